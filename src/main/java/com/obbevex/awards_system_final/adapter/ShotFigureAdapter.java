/*
 * Shows a grid of picked photos plus a trailing add slot until maxCount is reached, and reports
 * taps on a photo or its close button to a StatusListener. getItemCount and onBindViewHolder share
 * one rule: positions below paths.size() are photos and the one after is the empty slot. Relative
 * paths are turned into absolute URLs with the application's web base before loading. setPaths
 * replaces the list and rebinds every cell.
 */
package com.obbevex.awards_system_final.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.StatusListener;

import java.util.ArrayList;

public class ShotFigureAdapter extends RecyclerView.Adapter<ShotFigureAdapter.PhotoViewHolder> {

    private final Activity activity;
    /**
     * Upper limit on photos; once the list reaches it, the add slot is no longer counted.
     */
    private final int maxCount;
    private ArrayList<String> paths;
    private final StatusListener listener;

    public ShotFigureAdapter(Activity activity, int maxCount, @Nullable ArrayList<String> paths, StatusListener listener) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if(paths != null){
            // One extra cell for the add slot while under the limit: with maxCount 3, two paths
            // give 3 cells and three paths also give 3; a null list still shows the single add
            // slot.
            return paths.size() >= maxCount ? paths.size() : paths.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // Positions past the list are the add slot; with two paths, position 2 is the slot.
        if(paths != null && paths.size() > position){
            loadPhoto(holder.photoView, paths.get(position));
            holder.container.setVisibility(View.VISIBLE);
        } else {
            // The drawable is cleared because a recycled holder may still show a photo; the slot
            // shows only its background and hides the container.
            holder.photoView.setImageDrawable(null);
            holder.photoView.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.sold_edu_double_shot, null));
            holder.container.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.photoView.getLayoutParams();
        // Every third cell (positions 2, 5, 8 and so on) gets no end margin, so the last cell of
        // each three-wide row reaches the edge; the others get 5 dp.
        if(position % 3 == 2){
            lp.setMarginEnd(0);
        } else {
            lp.setMarginEnd(DensityUtils.dp2px(activity, 5.0F));
        }
        // The params are set back so the margin change triggers a new layout pass.
        holder.photoView.setLayoutParams(lp);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_show_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    private void loadPhoto(ImageView imageView, String path) {
        // An empty path leaves whatever the view already shows.
        if(TextUtils.isEmpty(path)) return;

        path = path.replace(" ", "");
        if (!path.startsWith("http") && !path.startsWith("https")) {
            path = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + path;
        }

        AppLog.warn("ShotFigureAdapter", "path:" + path);

        GlideRequestHelper.with(activity)
                .load(path)
                .centerCrop()
                .placeholder(R.drawable.double_shot_background)
                .error(R.drawable.double_shot_background)
                .into(imageView);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;
        ImageView closeView;
        RelativeLayout container;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.my_iv_photo);
            closeView = itemView.findViewById(R.id.my_iv_close);
            container = itemView.findViewById(R.id.my_rl_container);
            photoView.setOnClickListener(s->{
                // Photo taps send "check" and close taps send "close"; the add slot's photo view
                // also sends "check", with a position equal to the number of photos, which is how
                // the listener can tell it apart.
                if(listener != null) listener.onStatus(getAdapterPosition(), "check");
            });
            closeView.setOnClickListener(s->{
                if(listener != null) listener.onStatus(getAdapterPosition(), "close");
            });
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setPaths(@Nullable ArrayList<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }
}
