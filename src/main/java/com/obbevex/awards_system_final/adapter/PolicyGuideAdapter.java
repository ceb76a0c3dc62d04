/*
 * Shows each guide as a title plus an HTML body in a RecyclerView, cutting bodies longer than six
 * lines down to six with a toggle that expands or collapses them. The body is first rewritten so
 * images start on their own line, then rendered through Html.fromHtml with HtmlImageGetter and
 * HtmlTagHandler. The expanded flag lives in each PolicyGuideContentModel. A toggle click flips it
 * and rebinds the row, and the bind step reads it after layout through a one-shot pre-draw
 * listener.
 */
package com.obbevex.awards_system_final.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.datamodel.policy_guide.PolicyGuideContentModel;
import com.obbevex.awards_system_final.widget.html.HtmlTagHandler;
import com.obbevex.awards_system_final.widget.html.HtmlImageGetter;

import java.util.ArrayList;

public class PolicyGuideAdapter extends RecyclerView.Adapter<PolicyGuideAdapter.GuideViewHolder> {
    private final Activity activity;
    /**
     * Null until setGuides is called, and getItemCount reports 0 in that state; it holds the
     * caller's list itself.
     */
    private ArrayList<PolicyGuideContentModel> guides;

    public PolicyGuideAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy_guide, parent, false);
        return new GuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GuideViewHolder holder, int position) {
        PolicyGuideContentModel guide = guides.get(position);
        holder.titleView.setText(guide.getGuideTitle());
        // Makes links in the rendered HTML clickable.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Puts a line break before every image; e.g. "<p>a<img ...>" becomes "<p>a<br/><img ...>".
        String content = guide.getGuideContent().replace("<img", "<br/><img");
        if (content.startsWith("<br/><img")) {
            // 去掉开头多加的换行
            content = content.substring("<br/>".length());
        }
        // Collapses breaks doubled by the insertion and drops the one placed right after an
        // opening paragraph, so "<p><img" returns to its first form.
        content = content.replace("<br/><br/>", "<br/>")
                .replace("<br></br><br/>", "<br/>")
                .replace("<p><br/><img", "<p><img");
        // Logs the processed HTML with the activity's class name as tag.
        AppLog.warn(activity.getClass().getSimpleName(), content);
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(holder.contentView);
        HtmlTagHandler tagHandler = new HtmlTagHandler(activity);
        holder.contentView.setText(Html.fromHtml(content, htmlImageGetter, tagHandler));
        // Lifts any line limit left from a recycled row so getLineCount below measures the full
        // text.
        holder.contentView.setMaxLines(Integer.MAX_VALUE);
        holder.contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so it fires once per bind; returning true lets this frame draw.
                holder.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                int lines = holder.contentView.getLineCount();
                // Only bodies over six lines get the toggle; shorter ones are shown whole and the
                // toggle is hidden.
                if (lines > 6) {
                    if (guide.isUnfold()) {
                        // 如果是展开
                        // 设置行数接着展开
                        holder.contentView.setMaxLines(lines);
                        Drawable top = ResourceUtils.getDrawable(R.drawable.icon_fold);
                        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                        holder.toggleView.setCompoundDrawables(null, null, top, null);
                        holder.toggleView.setText("收起");
                    } else {
                        // 如果是收缩
                        // 设置行数
                        holder.contentView.setMaxLines(6);
                        Drawable top = ResourceUtils.getDrawable(R.drawable.icon_unfold);
                        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                        holder.toggleView.setCompoundDrawables(null, null, top, null);
                        holder.toggleView.setText("展开");
                    }
                    holder.toggleView.setVisibility(View.VISIBLE);
                } else {
                    holder.contentView.setMaxLines(lines);
                    holder.toggleView.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        if (guides != null) {
            return guides.size();
        }
        return 0;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setGuides(ArrayList<PolicyGuideContentModel> guides) {
        // Replaces the whole list and redraws every row.
        this.guides = guides;
        notifyDataSetChanged();
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView toggleView;

        public GuideViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_policy_guide_title);
            toggleView = itemView.findViewById(R.id.tv_item_policy_guide_label);
            contentView = itemView.findViewById(R.id.tv_item_policy_guide_content);
            toggleView.setOnClickListener(v -> {
                //重复点击判断
                if (FastClickGuard.isFastDoubleClick(v.getId())) {
                    return;
                }
                // Ignores a click on a row that is no longer bound to this adapter.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                PolicyGuideContentModel guide = guides.get(position);
                // Flips the stored flag and rebinds the row, so the pre-draw listener applies the
                // new line limit, icon and label.
                guide.setUnfold(!guide.isUnfold());
                notifyItemChanged(position);
            });
        }
    }
}
