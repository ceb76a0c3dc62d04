/*
 * Draws the image view's normal content clipped to the largest circle centred in the view, so a
 * 200×100 view shows a circle of radius 50 centred at (100, 50).
 */
package com.obbevex.awards_system_final.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形图片控件：图片裁剪为控件内的最大圆形显示（人脸、证件头像）
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Reused across draws so onDraw allocates nothing, and reset on each draw because the view's
     * size can change.
     */
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Save and restore keep the circular clip from reaching anything drawn after this view's
        // content.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
