/*
 * Binds a list of image path strings to grid cells and loads each one through the image request
 * helper. Relative paths get the application's web base prefixed, and the image is center-cropped,
 * with a placeholder shown while loading and on error. The end margin is set by column, and a tap
 * on an image reports the cell's adapter position, with an empty message, to the status listener.
 */
package com.obbevex.awards_system_final.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.StatusListener;

import java.util.ArrayList;

/**
 * 图片展示RecyclerView适配器
 */

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    /**
     * Held by reference, not copied. It may be null, and the grid then shows no cells.
     */
    private ArrayList<String> items;

    private Activity activity;

    private StatusListener itemClickListener;

    /**
     * The activity serves both as the image-loading context and for the dp-to-px conversion. The
     * listener may be null, and taps are then ignored.
     */
    public ImageGridAdapter(Activity activity, ArrayList<String> data, StatusListener listener) {
        this.activity = activity;
        this.items = data;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_upload_item_layout, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        loadImage(holder.image, items.get(position));
        // Hidden on every bind, so a recycled cell never shows the container.
        holder.container.setVisibility(View.GONE);
        // The cast requires the image's parent in the item layout to be a RelativeLayout. Both
        // branches set the margin, because a recycled view keeps its old one: positions 2, 5 and 8
        // get 0, while 0, 1, 3 and 4 get 5dp converted to pixels.
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) holder.image.getLayoutParams());
        // last column of the three-column grid has no end margin
        if (position % 3 == 2) {
            params.setMarginEnd(0);
        } else {
            params.setMarginEnd(DensityUtils.dp2px(activity, 5.0f));
        }
        holder.image.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    private void loadImage(ImageView imageView, String path) {
        // A null or empty path issues no request, so the view keeps whatever image it already
        // shows.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Removes every space, not just those at the ends: "/img/a b.png" becomes "/img/ab.png"
        // and then gets the web base prefixed.
        path = path.replace(" ", "");
        if (!(path.startsWith("http") || path.startsWith("https"))) {
            path = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + path;
        }
        AppLog.debug("ShotFigureAdapter", "path:" + path);
        GlideRequestHelper.with(activity)
                .load(path)
                .centerCrop()
                .placeholder(R.drawable.default_loadpicture)  //默认图片占位
                .error(R.drawable.default_loadpicture)        //加载失败图片
                .into(imageView);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        RelativeLayout container;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            container = itemView.findViewById(R.id.container);

            // The position is read at click time, so it stays correct after items shift. It can be
            // RecyclerView.NO_POSITION (-1) while a layout change is pending.
            image.setOnClickListener(view -> {
                if (itemClickListener != null) itemClickListener.onStatus(getAdapterPosition(), "");
            });
        }
    }
}
