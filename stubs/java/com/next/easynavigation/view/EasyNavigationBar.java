// Stand-in for EasyNavigationBar (com.next.easynavigation.view.EasyNavigationBar), the bottom tab
// bar library, which no registry here serves. It is the whole screen of its host: the fragments it
// is given fill a ViewPager, and under it a bar shows one button (icon and title) per tab with an
// optional number badge; a tap on a button asks the tab listener and then shows that fragment.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    /** Tab tap listener: return true to keep the current tab (the tap is handled), false to switch. */
    public interface OnTabClickListener {
        boolean onTabClickEvent(View view, int position);
    }

    private String[] titleItems = new String[0];
    private int[] selectIconItems = new int[0];
    private int[] normalIconItems = new int[0];
    private final List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabClickListener onTabClickListener;

    private int iconSize = 20;              // dp
    private int tabTextSize = 12;           // sp
    private int tabTextTop = 2;             // dp, gap between icon and title
    private int lineColor = Color.parseColor("#DDDDDD");
    private int lineHeight = 1;             // px
    private int normalTextColor = Color.parseColor("#666666");
    private int selectTextColor = Color.parseColor("#333333");
    private int navigationHeight = 60;      // dp
    private boolean smoothScroll = false;
    private boolean canScroll = false;
    private boolean hasPadding = true;
    private int msgPointLeft = -10;         // dp, badge left edge from the icon's right edge
    private int msgPointTop = -10;          // dp, see layoutBadge
    private int msgPointTextSize = 9;       // sp
    private int msgPointSize = 18;          // dp

    private TabViewPager viewPager;
    private LinearLayout tabBar;
    private final List<TabHolder> tabs = new ArrayList<>();

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    // ---- builder ----

    public EasyNavigationBar titleItems(String[] titles) {
        titleItems = titles;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        selectIconItems = icons;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        normalIconItems = icons;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        fragmentList.clear();
        fragmentList.addAll(fragments);
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager manager) {
        fragmentManager = manager;
        return this;
    }

    /** dp */
    public EasyNavigationBar iconSize(int size) {
        iconSize = size;
        return this;
    }

    /** sp */
    public EasyNavigationBar tabTextSize(int size) {
        tabTextSize = size;
        return this;
    }

    /** Gap between icon and title, dp */
    public EasyNavigationBar tabTextTop(int top) {
        tabTextTop = top;
        return this;
    }

    /** The line above the bar */
    public EasyNavigationBar lineColor(int color) {
        lineColor = color;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        selectTextColor = color;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
        return this;
    }

    /** Animate the page change on a tab tap */
    public EasyNavigationBar smoothScroll(boolean smooth) {
        smoothScroll = smooth;
        return this;
    }

    /** Whether the pages also change by swiping */
    public EasyNavigationBar canScroll(boolean scroll) {
        canScroll = scroll;
        return this;
    }

    /** The line above the bar, px (0 hides it) */
    public EasyNavigationBar lineHeight(int height) {
        lineHeight = height;
        return this;
    }

    /** Height of the bar, dp */
    public EasyNavigationBar navigationHeight(int height) {
        navigationHeight = height;
        return this;
    }

    /** The pages end above the bar (true) or run under it (false) */
    public EasyNavigationBar hasPadding(boolean padding) {
        hasPadding = padding;
        return this;
    }

    /** dp */
    public EasyNavigationBar msgPointLeft(int left) {
        msgPointLeft = left;
        return this;
    }

    /** dp */
    public EasyNavigationBar msgPointTop(int top) {
        msgPointTop = top;
        return this;
    }

    /** sp */
    public EasyNavigationBar msgPointTextSize(int size) {
        msgPointTextSize = size;
        return this;
    }

    /** dp */
    public EasyNavigationBar msgPointSize(int size) {
        msgPointSize = size;
        return this;
    }

    /** Makes the pages and the bar from the settings above and shows the first tab. */
    public EasyNavigationBar build() {
        removeAllViews();
        tabs.clear();
        setClipChildren(false);

        FrameLayout body = new FrameLayout(getContext());
        body.setClipChildren(false);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        viewPager = new TabViewPager(getContext());
        viewPager.setId(View.generateViewId());
        viewPager.setOffscreenPageLimit(Math.max(1, fragmentList.size()));
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (!hasPadding) {
            pagerParams.bottomMargin = -(dp(navigationHeight) + lineHeight);
        }
        body.addView(viewPager, pagerParams);

        View line = new View(getContext());
        line.setBackgroundColor(lineColor);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));

        tabBar = new LinearLayout(getContext());
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        tabBar.setClipChildren(false);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(navigationHeight)));

        for (int i = 0; i < titleItems.length; i++) {
            tabs.add(createTab(i));
        }

        if (fragmentManager != null) {
            viewPager.setAdapter(new TabPagerAdapter(fragmentManager, fragmentList));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(0);
        return this;
    }

    // ---- tabs ----

    /** Shows the tab at position, as a tap would without asking the listener. */
    public void selectTab(int position) {
        if (viewPager != null && position >= 0 && position < tabs.size()) {
            viewPager.setCurrentItem(position, smoothScroll);
            select(position);
        }
    }

    /** Shows count on the badge of the tab at position; 0 or less hides it, above 99 shows "99+". */
    public void setMsgPointCount(int position, int count) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        TextView badge = tabs.get(position).badge;
        if (count > 0) {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(VISIBLE);
        } else {
            badge.setText("");
            badge.setVisibility(GONE);
        }
    }

    private TabHolder createTab(final int position) {
        TabHolder holder = new TabHolder();
        FrameLayout item = new FrameLayout(getContext());
        item.setClipChildren(false);
        item.setClickable(true);
        tabBar.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setClipChildren(false);
        item.addView(column, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        FrameLayout iconBox = new FrameLayout(getContext());
        iconBox.setClipChildren(false);
        column.addView(iconBox, new LinearLayout.LayoutParams(dp(iconSize), dp(iconSize)));

        holder.icon = new ImageView(getContext());
        holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconBox.addView(holder.icon, new FrameLayout.LayoutParams(dp(iconSize), dp(iconSize)));

        holder.title = new TextView(getContext());
        holder.title.setText(titleItems[position]);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        holder.title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(tabTextTop);
        column.addView(holder.title, titleParams);

        holder.badge = new TextView(getContext());
        holder.badge.setTextColor(Color.WHITE);
        holder.badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, msgPointTextSize);
        holder.badge.setGravity(Gravity.CENTER);
        holder.badge.setIncludeFontPadding(false);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(Color.RED);
        dot.setCornerRadius(dp(msgPointSize) / 2f);
        holder.badge.setBackground(dot);
        holder.badge.setMinWidth(dp(msgPointSize));
        holder.badge.setVisibility(GONE);
        // The badge's left edge is msgPointLeft from the icon's right edge, and its top is
        // msgPointTop plus half the badge from the icon's top, so with the defaults it sits on the
        // icon's top-right corner.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dp(msgPointSize));
        badgeParams.gravity = Gravity.TOP | Gravity.START;
        iconBox.addView(holder.badge, badgeParams);
        holder.badge.setTranslationX(dp(iconSize) + dp(msgPointLeft));
        holder.badge.setTranslationY(dp(msgPointTop) + dp(msgPointSize) / 2f);

        item.setOnClickListener(v -> {
            if (onTabClickListener != null && onTabClickListener.onTabClickEvent(v, position)) {
                return;
            }
            selectTab(position);
        });
        holder.item = item;
        return holder;
    }

    private void select(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            TabHolder holder = tabs.get(i);
            boolean selected = i == position;
            int[] icons = selected ? selectIconItems : normalIconItems;
            if (i < icons.length) {
                holder.icon.setImageResource(icons[i]);
            }
            holder.title.setTextColor(selected ? selectTextColor : normalTextColor);
            holder.item.setSelected(selected);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static class TabHolder {
        View item;
        ImageView icon;
        TextView title;
        TextView badge;
    }

    /** The pages; swiping between them only when canScroll is set. */
    private class TabViewPager extends ViewPager {
        TabViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }

    @SuppressWarnings("deprecation")
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        TabPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
            // Pages get setUserVisibleHint as the library's pages do.
            super(manager);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
