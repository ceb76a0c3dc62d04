/*
 * Feeds a list widget with area records, one row per record showing its area name. A null list
 * counts as zero rows, and getItem then returns null. setAreas swaps in a new list and asks the
 * widget to redraw. Rows are recycled: a view is inflated only when none is passed in, and its
 * text view is cached in a holder stored as the view's tag.
 */
package com.obbevex.awards_system_final.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;

import java.util.ArrayList;

public class AreaAdapter2 extends BaseAdapter {
    ArrayList<AddressNextDataModel> areas;
    private final Context context;

    public AreaAdapter2(Context context, ArrayList<AddressNextDataModel> areas) {
        this.areas = areas;
        this.context = context;
    }

    public void setAreas(ArrayList<AddressNextDataModel> areas) {
        this.areas = areas;
        // Without this notification the widget keeps drawing rows from the old list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (areas != null) {
            return areas.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        AreaViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_area_list, null);
            holder = new AreaViewHolder();
            holder.nameView = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (AreaViewHolder) view.getTag();
        }
        // No null check here relies on getView only being asked for positions below getCount,
        // which is 0 for a null list.
        holder.nameView.setText(areas.get(pos).getAreaname());
        return view;
    }

    @Override
    public AddressNextDataModel getItem(int pos) {
        if (areas != null) {
            return areas.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int pos) {
        // The id is just the position, so it does not stay tied to one record across setAreas
        // calls.
        return pos;
    }

    public final static class AreaViewHolder {
        public TextView nameView;
    }
}
