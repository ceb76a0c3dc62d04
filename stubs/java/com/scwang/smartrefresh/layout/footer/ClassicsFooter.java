// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter: the text footer shown below the content
// while the user pulls up at the end of the list and while a load-more runs.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    public static final String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static final String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static final String REFRESH_FOOTER_LOADING = "正在加载...";

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.DKGRAY);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setMinHeight(height);
        setText(REFRESH_FOOTER_PULLING);
    }

    /** Called by SmartRefreshLayout: pulled far enough to load on release, or not. */
    public void onPulling(boolean enough) {
        setText(enough ? REFRESH_FOOTER_RELEASE : REFRESH_FOOTER_PULLING);
    }

    /** Called by SmartRefreshLayout when the load starts (true) or finishes (false). */
    public void onLoading(boolean loading) {
        setText(loading ? REFRESH_FOOTER_LOADING : REFRESH_FOOTER_PULLING);
    }
}
