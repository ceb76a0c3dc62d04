/*
 * Renders news items as a compact list of title, summary and formatted date, on a layout whose
 * image slot is always hidden here. Data arrives through the constructor or setNewsList, which
 * replaces the list and rebinds every row. Row taps pass through FastClickGuard first and then go
 * to a StatusListener with the position and an empty status string.
 */
package com.obbevex.awards_system_final.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.datamodel.NewsListModel;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.StatusListener;
import com.obbevex.awards_system_final.util.ValidateUtils;

import java.util.ArrayList;

public class NewsInfoAdapter extends RecyclerView.Adapter<NewsInfoAdapter.NewsInfoViewHolder> {

    /**
     * Created once from the activity so every onCreateViewHolder call reuses it.
     */
    private final LayoutInflater inflater;
    private final StatusListener listener;
    @Nullable
    private ArrayList<NewsListModel> newsList;

    public NewsInfoAdapter(Activity activity, ArrayList<NewsListModel> newsList, StatusListener listener) {
        this.newsList = newsList;
        this.inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return newsList != null ? newsList.size() : 0;
    }

    public void setNewsList(ArrayList<NewsListModel> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NewsInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_news_info, parent, false);
        return new NewsInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsInfoViewHolder holder, int position) {
        NewsListModel model = newsList.get(position);
        holder.titleView.setText(model.getTitle().replaceAll("\r\n", ""));
        // The cast requires the title and summary to sit directly in a LinearLayout in
        // item_news_info; the start margin is reset to zero on each bind so recycled rows all
        // start at the same edge.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
        lp.setMarginStart(0);

        holder.summaryView.setText(model.getSummary().replaceAll("\r\n", ""));
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holder.summaryView.getLayoutParams();
        lp2.setMarginStart(0);

        // INVISIBLE hides the slot but keeps its space, so the text lines up the same way on every
        // row.
        holder.imageView.setVisibility(View.INVISIBLE);

        holder.dateView.setText(ValidateUtils.formatTime(model.getAddTime()));
    }

    public class NewsInfoViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final TextView dateView;
        final TextView summaryView;
        final ImageView imageView;

        public NewsInfoViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_text);
            dateView = itemView.findViewById(R.id.time_text);
            summaryView = itemView.findViewById(R.id.content_text);
            // The image field is bound to the view with ID unread_dot, following the IDs of the
            // inflated layout.
            imageView = itemView.findViewById(R.id.unread_dot);

            itemView.setOnClickListener(v -> {
                AppLog.warn("NewsInfoAdapter", "setOnClickListener");
                // When the guard reports a fast repeat for this view ID the tap is dropped before
                // it reaches the listener.
                if (FastClickGuard.isFastDoubleClick(v.getId())) return;

                if (listener != null) {
                    // The status string is empty, so the listener can only tell taps apart by
                    // position, which may be NO_POSITION.
                    listener.onStatus(getAdapterPosition(), "");
                }
            });
        }
    }
}
