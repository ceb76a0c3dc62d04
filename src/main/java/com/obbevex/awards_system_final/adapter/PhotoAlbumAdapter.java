/*
 * Shows photo albums as rows with a name and a cover image, and reports the tapped album to the
 * listener after a fast-click guard. The cover is the first photo of the album, loaded from its
 * file path through the Glide request helper; an album with no photos shows a default drawable.
 * setAlbums replaces the whole list and redraws every row, and until then the adapter reports no
 * rows.
 */
package com.obbevex.awards_system_final.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.datamodel.PhotoListModel;

import java.util.ArrayList;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.AlbumViewHolder> {


    private final Activity activity;

    private final OnAlbumClickListener listener;

    private ArrayList<PhotoListModel> albums;


    public PhotoAlbumAdapter(Activity activity, OnAlbumClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427482, parent, false);
        return new AlbumViewHolder(view);
    }

    public void setAlbums(ArrayList<PhotoListModel> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        PhotoListModel photoListModel = albums.get(position);
        holder.nameView.setText(photoListModel.getName());
        // getPhotoModels must not return null here, since its size is read directly.
        if (photoListModel.getPhotoModels().size() > 0) {
            // Only the first photo is used as the cover, turned into a file URI from its path.
            Uri uri = Uri.parse("file://" + photoListModel.getPhotoModels().get(0).getPath());
            GlideRequestHelper.with(activity).load(uri).placeholder(2131165391).error(2131165391).into(holder.coverView);
        } else {
            // Loading the default drawable into the view replaces any cover left from a recycled
            // row that showed another album.
            GlideRequestHelper.with(activity).load(2131165391).into(holder.coverView);
        }
        // The click listener is reset on every bind so a recycled row reports the album it now
        // shows.
        holder.itemView.setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            if (listener != null) {
                listener.onAlbumClick(photoListModel);
            }
        });
    }


    public interface OnAlbumClickListener {
        void onAlbumClick(PhotoListModel model);
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        final ImageView coverView;
        final TextView nameView;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.img_cover);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
