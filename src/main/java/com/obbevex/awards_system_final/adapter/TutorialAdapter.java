/*
 * Lists help tutorials with a cover image, a title and the date part of their add time, and
 * reports row taps with the view and position. setTutorials replaces the list and rebinds every
 * row. Cover paths are made absolute with the application's web base when they do not start with
 * "http", and load with a default cover as placeholder and error image.
 */
package com.obbevex.awards_system_final.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.help_center.HelpTutorialModel;

import java.util.List;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder> {

    private final Activity activity;
    private List<HelpTutorialModel> tutorials;
    private final OnTutorialClickListener listener;

    public interface OnTutorialClickListener {
        void onItemClick(View view, int position);
    }

    public TutorialAdapter(Activity activity, List<HelpTutorialModel> tutorials, OnTutorialClickListener listener) {
        this.activity = activity;
        this.tutorials = tutorials;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view instead of a crash in onBindViewHolder.
        return tutorials != null ? tutorials.size() : 0;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setTutorials(List<HelpTutorialModel> tutorials) {
        this.tutorials = tutorials;
        notifyDataSetChanged();
    }

    @Override
    public TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_tutorial, parent, false);
        return new TutorialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TutorialViewHolder holder, int position) {
        // Cover path, title and add time must be non-null, since loadCover and split call methods
        // on them directly.
        HelpTutorialModel tutorial = tutorials.get(position);
        loadCover(tutorial.getCoverImage(), holder.coverView);
        holder.titleView.setText(tutorial.getTitle());
        // Keeps only the text before the first "T", so an ISO-style timestamp shows just its date
        // part; a value with no "T" is shown whole.
        holder.timeView.setText(tutorial.getAddTime().split("T")[0]);
    }

    private void loadCover(String path, ImageView target) {
        // Spaces are removed anywhere in the path before the prefix check.
        path = path.replace(" ", "");
        if (!path.startsWith("http") && !path.startsWith("https")) {
            path = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + path;
        }
        GlideRequestHelper.with(activity)
                .load(path)
                .placeholder(R.drawable.default_tutorial_cover)
                .error(R.drawable.default_tutorial_cover)
                .into(target);
    }

    public class TutorialViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView titleView;
        TextView timeView;

        public TutorialViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_image);
            titleView = itemView.findViewById(R.id.tutorial_title);
            timeView = itemView.findViewById(R.id.tutorial_time);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // getBindingAdapterPosition gives the position within this adapter even when
                    // it is nested in a concatenated adapter; it can still be NO_POSITION while
                    // data is changing.
                    listener.onItemClick(v, getBindingAdapterPosition());
                }
            });
        }
    }
}
