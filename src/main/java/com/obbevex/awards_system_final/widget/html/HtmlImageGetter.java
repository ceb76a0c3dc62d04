/*
 * Supplies images for Html.fromHtml. Each img immediately gets an empty placeholder drawable,
 * while Glide fetches the bitmap, fits it to the TextView's text width, puts it into that
 * placeholder and sets the text again so it reflows around the new size. Relative sources are
 * resolved against the application's web base address.
 */
package com.obbevex.awards_system_final.widget.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obbevex.awards_system_final.base.JiShengApplication;

/**
 * Html 图片加载：&lt;img&gt; 先占位，图片下载完成后按 TextView 宽度缩放显示并刷新文字。
 * 不以 http 开头的地址前面补上网站根地址。
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView textView;

    public HtmlImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        // An empty source gets a placeholder that is never filled, so it keeps zero bounds and
        // takes no space.
        if (TextUtils.isEmpty(source)) {
            return urlDrawable;
        }
        // Spaces are stripped from the source before it is used as a URL.
        String url = source.replace(" ", "");
        if (!url.startsWith("http")) {
            url = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + url;
        }
        // The load is asynchronous, so getDrawable returns the placeholder at once and the
        // callback fills it in later.
        Glide.with(textView.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                Drawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // 宽于文字区域的图片按比例缩小到文字区域宽度
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Multiplying before dividing keeps integer precision. A 1920×1080 bitmap in a
                    // 1000-wide view with 20 px padding on each side gives maxWidth 960 and a
                    // 960×540 image. A view not yet laid out has width 0, so its bitmap keeps its
                    // own size.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.setBounds(0, 0, width, height);
                urlDrawable.setDrawable(drawable);
                // 重新设置文字，让 TextView 按图片的新尺寸重新排版
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    /**
     * 图片下载完成前为空的占位图，下载完成后画出图片
     */
    static class UrlDrawable extends Drawable {
        /**
         * The loaded image, null until the download completes, which is why each method below
         * checks it.
         */
        private Drawable drawable;

        void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            // Copying the inner bounds makes the ImageSpan reserve the image's size on the next
            // layout.
            setBounds(drawable.getBounds());
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
