/*
 * Shows photos from local file paths as image cells, and each cell reports its photo to the
 * listener when tapped, after a fast-click guard. Every bind resizes the cell to a third of the
 * screen's width and height and loads the image through the Glide request helper. setPhotos
 * replaces the whole list and redraws every cell.
 */
package com.obbevex.awards_system_final.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.datamodel.PhotoModel;

import java.util.ArrayList;

/**
 * @描述 选择相册适配
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private final Activity activity;

    private final OnPhotoClickListener listener;

    private ArrayList<PhotoModel> photos;


    public PhotoAdapter(Activity activity, OnPhotoClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427481, parent, false);
        return new PhotoViewHolder(view);
    }

    public void setPhotos(ArrayList<PhotoModel> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        PhotoModel photoModel = photos.get(position);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Integer division truncates, e.g. a 1080×2340 screen gives 360×780 cells; this is redone
        // on each bind.
        layoutParams.width = DensityUtils.getScreenWidth(activity) / 3;
        layoutParams.height = DensityUtils.getScreenHeight(activity) / 3;
        holder.itemView.setLayoutParams(layoutParams);
        Uri uri = Uri.parse("file://" + photoModel.getPath());
        // The same drawable is used while loading and when loading fails.
        GlideRequestHelper.with(activity).load(uri).placeholder(2131165391)
                .error(2131165391).into(holder.imageView);
        // The listener is set again on every bind so that a recycled cell reports the photo it now
        // shows, not the one bound before.
        holder.itemView.setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            if (listener != null) {
                listener.onPhotoClick(photoModel);
            }
        });
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_photo);
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(PhotoModel model);
    }
}
