/*
 * Shows news items with a title, a summary and a thumbnail, and reports taps by position. During
 * binding a one-shot pre-draw listener checks how many lines the title actually takes and sets the
 * summary's line limit to match, keeping rows at a similar height. Thumbnails go through
 * loadImage, which turns relative paths into absolute URLs using the application's configured web
 * base and falls back to a default ad image.
 */
package com.obbevex.awards_system_final.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.NewsListModel;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private final Activity activity;
    private List<NewsListModel> newsList;
    private final OnNewsClickListener listener;

    public NewsAdapter(Activity activity, List<NewsListModel> newsList, OnNewsClickListener listener) {
        this.activity = activity;
        this.newsList = newsList;
        this.listener = listener;
    }

    /**
     * Replaces the reference and rebinds all rows.
     */
    public void setNewsList(List<NewsListModel> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return newsList != null ? newsList.size() : 0;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_st, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {
        NewsListModel model = newsList.get(position);

        // 当标题只有一行时，显示 3 行摘要，否则显示 2 行摘要
        holder.titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the listener runs once per bind; left in place it would run on
                // every frame and pile up on recycled holders.
                holder.titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (holder.titleView.getLineCount() == 1) {
                    holder.summaryView.setMaxLines(3);
                } else {
                    holder.summaryView.setMaxLines(2);
                }
                // Returning false cancels this draw pass so the row is laid out again with the new
                // summary line limit before it is shown.
                return false;
            }
        });

        // Only CRLF pairs are stripped, so lone newline characters stay; title and summary must be
        // non-null or replaceAll throws.
        holder.titleView.setText(model.getTitle().replaceAll("\r\n", ""));
        holder.summaryView.setText(model.getSummary().replaceAll("\r\n", ""));
        loadImage(holder.imageView, model);

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is the one captured at bind time and is handed to the listener as
                // is.
                listener.onNewsClick(position);
            }
        });
    }

    private void loadImage(ImageView imageView, NewsListModel news) {
        // A missing model or empty image URL loads the default ad drawable directly instead of
        // requesting an empty path.
        if (news == null || TextUtils.isEmpty(news.getImgUrl())) {
            GlideRequestHelper.with(activity)
                    .load(R.drawable.home_img_default_ad)
                    .into(imageView);
        } else {
            // Spaces are removed anywhere in the path; a path not starting with "http" is treated
            // as relative and prefixed with the web base, so "/upload/a.jpg" becomes the web base
            // followed by "/upload/a.jpg".
            String path = news.getImgUrl().replace(" ", "");
            if (!path.startsWith("http") && !path.startsWith("https")) {
                path = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + path;
            }
            GlideRequestHelper.with(activity)
                    .load(path)
                    .placeholder(R.drawable.home_img_default_ad)
                    .error(R.drawable.home_img_default_ad)
                    .into(imageView);
        }
    }

    public static final class NewsViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView summaryView;
        final ImageView imageView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_title_text);
            summaryView = itemView.findViewById(R.id.news_summary_text);
            imageView = itemView.findViewById(R.id.news_img);
        }
    }

    public interface OnNewsClickListener {
        void onNewsClick(int position);
    }
}
