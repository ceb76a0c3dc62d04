/*
 * Lays the first child over the full item and places the other children end to end just past its
 * right edge, out of view. Revealing them is done only by horizontal scrolling: scrollX 0 is
 * closed, and the total measured width of the visible menus is fully open. The nested touch
 * listener, added to a RecyclerView, finds the item under the finger, drags its scroll with
 * horizontal moves, snaps it open or closed on release and keeps at most one item open.
 */
package com.obbevex.awards_system_final.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑菜单列表项：第一个子控件为内容，其余子控件为菜单，排在内容右侧，
 * 向左滑动列表项时露出菜单。配合 OnSwipeItemTouchListener 加到 RecyclerView 上使用。
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 菜单总宽度
     */
    public int getMenuWidth() {
        // GONE menus add nothing, and the result uses measured widths, so it is only meaningful
        // after a measure pass.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                width += menu.getMeasuredWidth();
            }
        }
        return width;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(getMenuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    /**
     * 按手指位置滑动，限制在关闭与完全打开之间
     */
    void dragTo(int scrollX) {
        // With a 200 px menu, a finger moving 80 px left from scrollX 0 gives 80; moving right
        // from 0 gives a negative value that is held at 0; anything past 200 stays at 200.
        scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View main = getChildAt(0);
        // The content is measured with the parent's specs, then measured again at exactly the
        // item's final size so it fills the item.
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(main.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(main.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            LayoutParams lp = menu.getLayoutParams();
            // MATCH_PARENT and WRAP_CONTENT are negative, so only a fixed pixel width is exact;
            // any other menu takes its own width. Every menu gets the item's height.
            int menuWidth = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View main = getChildAt(0);
        main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        int left = main.getMeasuredWidth();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(left, 0, left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            left += menu.getMeasuredWidth();
        }
        // If the menus have become narrower since the item was opened, for example because one
        // turned GONE, the scroll is pulled back so no blank space shows.
        if (getScrollX() > getMenuWidth()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    /**
     * 列表的触摸监听：横向滑动列表项时打开或关闭其菜单；有打开的菜单时，
     * 点在别处先关闭它。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        private SwipeItemLayout touchedItem;
        /**
         * The single fully open item; a later touch on any other row closes it.
         */
        private SwipeItemLayout openItem;
        private float downX;
        private float downY;
        /**
         * The scroll at the down event, so a drag continues from where the item already stood.
         */
        private int downScrollX;
        private boolean dragging;
        /**
         * Set when a down event only closed another item; the rest of that gesture is consumed
         * without reaching any row.
         */
        private boolean swallowing;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    swallowing = false;
                    touchedItem = findSwipeItem(rv.findChildViewUnder(e.getX(), e.getY()));
                    // A down on the open item itself skips this branch, so that item can be
                    // dragged closed.
                    if (openItem != null && openItem != touchedItem) {
                        // 点在别处：关闭已打开的菜单，本次触摸不再往下传
                        openItem.close();
                        openItem = null;
                        swallowing = true;
                        return true;
                    }
                    if (touchedItem != null) {
                        downScrollX = touchedItem.getScrollX();
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (touchedItem != null && !dragging) {
                        float dx = e.getX() - downX;
                        float dy = e.getY() - downY;
                        // A drag starts only when the horizontal move passes the touch slop and
                        // exceeds the vertical move, so vertical list scrolling keeps working.
                        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                            dragging = true;
                            // Keeps the containers around the list from taking the gesture once it
                            // is a swipe.
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // Returning true intercepts the gesture, and RecyclerView then hands the rest
                    // of it to onTouchEvent.
                    return dragging;
                default:
                    // For a swallowed gesture, the release is still intercepted, so no row
                    // receives it.
                    return dragging || swallowing;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (swallowing || touchedItem == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving left increases the scroll, so the item follows the finger from where
                    // it stood at the down event.
                    touchedItem.dragTo(downScrollX - (int) (e.getX() - downX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 超过菜单一半时打开，否则关闭
                    if (touchedItem.getScrollX() > touchedItem.getMenuWidth() / 2) {
                        // With a 200 px menu, a release at scrollX 101 opens fully, and one at 100
                        // closes.
                        touchedItem.open();
                        openItem = touchedItem;
                    } else {
                        touchedItem.close();
                        if (openItem == touchedItem) {
                            openItem = null;
                        }
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Checks only the row view and its direct children and returns the first SwipeItemLayout
         * found; one nested deeper is not found.
         */
        private static SwipeItemLayout findSwipeItem(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof SwipeItemLayout) {
                        return (SwipeItemLayout) group.getChildAt(i);
                    }
                }
            }
            return null;
        }
    }
}
