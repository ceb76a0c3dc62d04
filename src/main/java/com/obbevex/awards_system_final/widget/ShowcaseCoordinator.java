/*
 * Lays a guide layout over the whole activity window and moves each registered highlight view onto
 * its target's on-screen rectangle, with its hint beside it. The Builder collects targets. show()
 * then inflates the overlay into the decor view and posts the placement, so placement reads real
 * sizes and positions rather than zeros. Tapping the overlay anywhere removes it.
 */
package com.obbevex.awards_system_final.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新功能引导：在页面上盖一层引导布局，布局中的高亮控件盖在目标控件的位置上，
 * 说明控件放在高亮控件下方（下方放不下时放上方）；点击任意位置关闭。
 */
public class ShowcaseCoordinator {

    /**
     * One registration: the page view to point at, plus the ids of its highlight and hint inside
     * the guide layout.
     */
    private static class Target {
        final View view;
        final int highlightId;
        final int hintId;

        Target(View view, int highlightId, int hintId) {
            this.view = view;
            this.highlightId = highlightId;
            this.hintId = hintId;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final int layoutId;
        private final List<Target> targets = new ArrayList<>();

        /**
         * @param layoutId 引导布局，根布局为 FrameLayout
         */
        public Builder(Activity activity, int layoutId) {
            this.activity = activity;
            this.layoutId = layoutId;
        }

        /**
         * @param target      页面上要引导的控件
         * @param highlightId 引导布局中盖在目标控件上的控件 id
         * @param hintId      引导布局中的说明控件 id
         */
        public Builder addTarget(View target, int highlightId, int hintId) {
            targets.add(new Target(target, highlightId, hintId));
            return this;
        }

        public void show() {
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // Inflating against the decor view without attaching gives the root proper layout
            // params; it is added at full window size just below.
            final View overlay = LayoutInflater.from(activity).inflate(layoutId, decor, false);
            // Being clickable makes the overlay consume every touch, so the page underneath gets
            // none while the guide is up.
            overlay.setClickable(true);
            overlay.setOnClickListener(v -> decor.removeView(overlay));
            decor.addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 等目标控件与引导层都完成布局后再摆放
            overlay.post(() -> {
                for (Target target : targets) {
                    place(overlay, target);
                }
            });
        }

        /**
         * Returns without placing anything when the page view or its highlight is missing; a
         * missing hint leaves only the highlight placed.
         */
        private void place(View overlay, Target target) {
            View highlight = overlay.findViewById(target.highlightId);
            View hint = overlay.findViewById(target.hintId);
            if (target.view == null || highlight == null) {
                return;
            }
            int[] overlayLocation = new int[2];
            int[] targetLocation = new int[2];
            overlay.getLocationInWindow(overlayLocation);
            target.view.getLocationInWindow(targetLocation);
            // Both positions are window coordinates, so their difference is the target's offset
            // inside the overlay, which the FrameLayout margins reproduce.
            int left = targetLocation[0] - overlayLocation[0];
            int top = targetLocation[1] - overlayLocation[1];

            FrameLayout.LayoutParams highlightParams = new FrameLayout.LayoutParams(
                    target.view.getWidth(), target.view.getHeight());
            highlightParams.leftMargin = left;
            highlightParams.topMargin = top;
            highlight.setLayoutParams(highlightParams);

            if (hint != null) {
                int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        activity.getResources().getDisplayMetrics());
                hint.measure(View.MeasureSpec.makeMeasureSpec(overlay.getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Keeps the hint inside the overlay horizontally: with an overlay 1080 wide, a
                // 400-wide hint and left 900, it moves to 680; a negative result becomes 0.
                hintParams.leftMargin = Math.max(0, Math.min(left, overlay.getWidth() - hint.getMeasuredWidth()));
                int below = top + target.view.getHeight() + gap;
                // With an 8 dp gap of 24 px, a target at top 1500 and 100 tall gives below 1624; a
                // 300-tall hint would end at 1924, past an 1800-tall overlay, so it goes above at
                // 1500 - 24 - 300 = 1176, never under 0.
                if (below + hint.getMeasuredHeight() <= overlay.getHeight()) {
                    hintParams.topMargin = below;
                } else {
                    hintParams.topMargin = Math.max(0, top - gap - hint.getMeasuredHeight());
                }
                hint.setLayoutParams(hintParams);
            }
        }
    }
}
