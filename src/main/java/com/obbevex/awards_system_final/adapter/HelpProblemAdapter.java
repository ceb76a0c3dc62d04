/*
 * Lists help-center problems by title and forwards each row tap, with the tapped view and its
 * adapter position, to a listener given at construction. The list reference is stored as passed
 * and has no setter here, so the rows reflect that one list object.
 */
package com.obbevex.awards_system_final.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.datamodel.help_center.HelpProblemListModel;

import java.util.List;

public class HelpProblemAdapter extends RecyclerView.Adapter<HelpProblemAdapter.ProblemViewHolder> {

    public interface OnProblemClickListener {
        void onItemClick(View view, int position);
    }

    private List<HelpProblemListModel> problems;
    private OnProblemClickListener listener;

    public HelpProblemAdapter(List<HelpProblemListModel> problems, OnProblemClickListener listener) {
        this.problems = problems;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view instead of a crash in onBindViewHolder.
        return problems != null ? problems.size() : 0;
    }

    @Override
    public ProblemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_problem, parent, false);
        return new ProblemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProblemViewHolder holder, int position) {
        HelpProblemListModel model = problems.get(position);
        holder.titleView.setText(model.getTitle());
    }

    public class ProblemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ProblemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is passed unchecked, so it can be RecyclerView.NO_POSITION (-1)
                    // if the row is tapped while detached or during a data change; the listener
                    // has to guard against it.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
