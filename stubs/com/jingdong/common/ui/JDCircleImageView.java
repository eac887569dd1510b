/*
 * Working replacement for the host app's round image view: an ImageView drawn inside a circle.
 */
package com.jingdong.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class JDCircleImageView extends ImageView {

    private final Path clip = new Path();

    public JDCircleImageView(Context context) {
        super(context);
    }

    public JDCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
