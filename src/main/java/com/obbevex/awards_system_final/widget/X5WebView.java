/*
 * A plain WebView subclass adding nothing beyond the three standard constructors, so layouts can
 * inflate it and callers use it as a WebView.
 */
package com.obbevex.awards_system_final.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 详情页使用的网页控件
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
