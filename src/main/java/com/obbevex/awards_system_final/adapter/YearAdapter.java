/*
 * Lists year records in a RecyclerView, labelling each row with the record's value and coloring
 * the row whose key matches the year passed in as exportTime. The list is stored as passed with no
 * setter, so getItemCount and onBindViewHolder read it directly, and a null list shows no rows. A
 * click first passes through FastClickGuard and is then reported to the StatusListener as the
 * row's adapter position, leaving the caller to look up the record.
 */
package com.obbevex.awards_system_final.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.datamodel.progress.RecordYearModel;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.StatusListener;

import java.util.List;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {
    private final StatusListener listener;
    private final List<RecordYearModel> years;
    private final Activity activity;
    /**
     * Compared as a string against each record's key; a null value matches no row.
     */
    private final String selectedYear;

    public YearAdapter(Activity activity, List<RecordYearModel> years, String exportTime, StatusListener listener) {
        this.years = years;
        this.listener = listener;
        this.activity = activity;
        this.selectedYear = exportTime;
    }

    @Override
    public int getItemCount() {
        if (years != null) {
            return years.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(YearViewHolder holder, int position) {
        RecordYearModel currentItem = years.get(position);
        holder.labelView.setText(currentItem.getValue());
        // The key is turned into a string before comparing, so a key of 5 matches only "5"; every
        // other row is reset to the unselected color, which recycled views need.
        if (String.valueOf(currentItem.getKey()).equals(selectedYear)) {
            holder.labelView.setTextColor(activity.getResources().getColor(R.color.setSelectedColor));
        } else {
            holder.labelView.setTextColor(activity.getResources().getColor(R.color.setUnselectedColor));
        }

    }

    @Override
    public YearAdapter.YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year_list, parent, false);
        return new YearViewHolder(view);
    }


    class YearViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView labelView;

        public YearViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            // The holder is its own click listener, registered once at creation, so binding never
            // re-attaches it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks the guard flags as too quick for this view id are dropped.
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            if (listener != null) {
                // getAdapterPosition gives the row's place at click time, which may differ from
                // its bind position; the status text passed is always empty.
                listener.onStatus(getAdapterPosition(), "");
            }
        }
    }
}
