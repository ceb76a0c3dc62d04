/*
 * Shows a list of download folders in a RecyclerView, one row per DownloadDirectoryModel with its
 * directory name, and reports row taps to a listener. The list starts null and is replaced whole
 * through setDirectories, which rebinds every row. The view holder reads the adapter's current
 * list at tap time, so a tap resolves against whichever list is set then.
 */
package com.obbevex.awards_system_final.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.datamodel.DownloadDirectoryModel;

import java.util.ArrayList;

/**
 * 下载文件夹列表适配器
 */
public class DownloadDirectoryAdapter extends RecyclerView.Adapter<DownloadDirectoryAdapter.DirectoryViewHolder> {

    public interface OnDirectoryClickListener {
        void onDirectoryClick(DownloadDirectoryModel model);
    }

    /**
     * Null until setDirectories is called; getItemCount reports zero meanwhile, so no row is bound
     * against a null list.
     */
    @Nullable
    private ArrayList<DownloadDirectoryModel> directories;
    private final OnDirectoryClickListener listener;

    public DownloadDirectoryAdapter(OnDirectoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return directories != null ? directories.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull DirectoryViewHolder holder, int position) {
        // Only reached for positions below getItemCount, which is zero while the list is null, so
        // the list is non-null here.
        DownloadDirectoryModel model = directories.get(position);
        holder.nameView.setText(model.getDirName());
    }

    @NonNull
    @Override
    public DirectoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_folder, parent, false);
        return new DirectoryViewHolder(view);
    }

    public void setDirectories(@Nullable ArrayList<DownloadDirectoryModel> directories) {
        this.directories = directories;
        // The whole list reference is swapped rather than single items, so every row is refreshed.
        notifyDataSetChanged();
    }

    public class DirectoryViewHolder extends RecyclerView.ViewHolder {

        final TextView nameView;

        public DirectoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.folder_name);
            itemView.setOnClickListener(s -> {
                int position = getAdapterPosition();
                // NO_POSITION is returned while the holder is detached or its data is changing, so
                // the tap is dropped instead of indexing the list with -1.
                if (listener != null && directories != null && position != RecyclerView.NO_POSITION) {
                    listener.onDirectoryClick(directories.get(position));
                }
            });
        }
    }
}
