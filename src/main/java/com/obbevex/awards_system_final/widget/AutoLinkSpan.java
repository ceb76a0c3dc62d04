/*
 * A URLSpan whose text is always drawn blue and underlined, in place of the theme's link color.
 */
package com.obbevex.awards_system_final.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class AutoLinkSpan extends URLSpan {

    public AutoLinkSpan(String url) {
        super(url);
    }

    /**
     * Does not call super, so the paint's link color is never applied; only blue and underline are
     * set.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
    }
}
