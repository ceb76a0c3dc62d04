// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: the text header shown above the content
// while the user pulls down and while a refresh runs.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {

    public static final String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static final String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static final String REFRESH_HEADER_REFRESHING = "正在刷新...";

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.DKGRAY);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setMinHeight(height);
        setText(REFRESH_HEADER_PULLING);
    }

    /** Called by SmartRefreshLayout: pulled far enough to refresh on release, or not. */
    public void onPulling(boolean enough) {
        setText(enough ? REFRESH_HEADER_RELEASE : REFRESH_HEADER_PULLING);
    }

    /** Called by SmartRefreshLayout when the refresh starts (true) or finishes (false). */
    public void onRefreshing(boolean refreshing) {
        setText(refreshing ? REFRESH_HEADER_REFRESHING : REFRESH_HEADER_PULLING);
    }
}
