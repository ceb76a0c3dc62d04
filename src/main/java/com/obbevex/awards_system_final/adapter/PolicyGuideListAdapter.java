/*
 * Lists guide entries as rows of title and release time. A tapped row's position is reported
 * through StatusListener.onStatus, with an empty string as the second argument. setItems swaps in
 * a new list and redraws every row.
 */
package com.obbevex.awards_system_final.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.util.StatusListener;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.datamodel.policy_guide.PolicyGuideListModel;

import java.util.ArrayList;

public class PolicyGuideListAdapter extends RecyclerView.Adapter<PolicyGuideListAdapter.ListViewHolder> {

    private final StatusListener listener;
    /**
     * Starts empty; setItems can replace it with null, which getItemCount treats as zero rows.
     */
    private ArrayList<PolicyGuideListModel> listItems = new ArrayList<>();

    public PolicyGuideListAdapter(StatusListener l) {
        listener = l;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy_guide_list, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        PolicyGuideListModel list = listItems.get(position);
        holder.titleView.setText(list.getPolicyTitle());
        holder.dateView.setText(list.getReleaseTime());
    }

    @Override
    public int getItemCount() {
        if (listItems != null) {
            return listItems.size();
        }
        return 0;
    }

    public void setItems(ArrayList<PolicyGuideListModel> items) {
        listItems = items;
        notifyDataSetChanged();
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView dateView;

        public ListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_policy_title);
            dateView = itemView.findViewById(R.id.tv_item_policy_guide_date);
            // Set once per holder and reads the position only at click time, so a recycled holder
            // reports the row it currently shows.
            itemView.setOnClickListener(v -> {
                //重复点击判断
                if (FastClickGuard.isFastDoubleClick(v.getId())) {
                    return;
                }
                // Clicks are dropped when no listener was passed to the constructor.
                if (listener != null) {
                    listener.onStatus(getAdapterPosition(), "");
                }
            });
        }
    }
}
