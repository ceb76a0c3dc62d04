/*
 * Makes each image in parsed Html text tappable. By the time the parser reaches the closing html
 * tag, every img has become an ImageSpan, so a single pass wraps each span's range in a
 * ClickableSpan that opens the image address with ACTION_VIEW. The source therefore has to be
 * wrapped in an html element for anything to happen.
 */
package com.obbevex.awards_system_final.widget.html;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.obbevex.awards_system_final.base.JiShengApplication;

import org.xml.sax.XMLReader;

/**
 * Html 标签处理：整段 Html 解析完成（&lt;html&gt; 结束）时，让每张图片可以点击，
 * 点击后用系统浏览器打开原图（TextView 需设置 LinkMovementMethod）。
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final Context context;

    public HtmlTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening || !"html".equalsIgnoreCase(tag)) {
            return;
        }
        // Images without a source are skipped; relative sources get the application's web base
        // address in front, as the image getter does.
        for (ImageSpan imageSpan : output.getSpans(0, output.length(), ImageSpan.class)) {
            String source = imageSpan.getSource();
            if (TextUtils.isEmpty(source)) {
                continue;
            }
            final String url = source.startsWith("http") ? source
                    : JiShengApplication.getInstance().baseUrlEnum.getWebBase() + source;
            int start = output.getSpanStart(imageSpan);
            int end = output.getSpanEnd(imageSpan);
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
