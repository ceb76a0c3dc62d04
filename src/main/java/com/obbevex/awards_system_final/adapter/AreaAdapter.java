/*
 * Shows address areas as a list of text rows, one per area, and reports a tapped area to the
 * listener given at construction. Each name is drawn in one of two colour resources, picked by the
 * area's isIsUseSystem flag. setAreas swaps in a whole new list and redraws every row; until it is
 * first called the list is null and the adapter reports no rows.
 */
package com.obbevex.awards_system_final.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;

import java.util.ArrayList;

/**
 * @描述 地址适配
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {

    private ArrayList<AddressNextDataModel> areas;

    private final OnAreaClickListener listener;

    public AreaAdapter(OnAreaClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached to its RecyclerView
        // before setAreas is called.
        return areas != null ? areas.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull AreaViewHolder holder, int position) {
        AddressNextDataModel areaModel = areas.get(position);
        holder.nameView.setText(areaModel.getAreaname());
        if (areaModel.isIsUseSystem()) {
            holder.nameView.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            holder.nameView.setTextColor(ResourceUtils.getColor(2131034180));
        }
    }

    @NonNull
    @Override
    public AreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427483, parent, false);
        return new AreaViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAreas(ArrayList<AddressNextDataModel> areas) {
        // The caller's list object itself is kept, so later edits to it show only after another
        // notify call.
        this.areas = areas;
        notifyDataSetChanged();
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder {

        final TextView nameView;

        public AreaViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131230829);
            itemView.setOnClickListener(v -> {
                // The position is read at tap time rather than captured at bind time, so it stays
                // right after rows move; it is NO_POSITION while the row is being removed or
                // before a reset list is laid out.
                int position = getBindingAdapterPosition();
                if (listener != null && areas != null && position != RecyclerView.NO_POSITION) {
                    listener.onAreaClick(areas.get(position));
                }
            });

        }
    }

    public interface OnAreaClickListener {
        void onAreaClick(AddressNextDataModel model);
    }
}
