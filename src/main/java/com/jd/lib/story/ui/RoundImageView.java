/*
 * Draws a Fresco image clipped to a circle centred in the view, then strokes a ring on that circle
 * in the border colour; onSizeChanged rebuilds the clip path that onDraw uses for both steps.
 */
package com.jd.lib.story.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.story.StoryResourceIds;

public class RoundImageView extends SimpleDraweeView {
	private int borderWidth;
	private int borderColor;
	private Path clipPath;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Theme to = context.getTheme();

		TypedArray a =
				to.obtainStyledAttributes(attrs, StoryResourceIds.StyleableIds.thirdIdGroup, 0, 0);

		// Border width is in pixels; the colour defaults to -1, which is opaque white.
		borderWidth = a.getDimensionPixelSize(0, 0);
		borderColor = a.getColor(1, -1);

		a.recycle();

		// 使用软件绘制层
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			RoundImageView.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Width and height are normally 0 before layout, so onSizeChanged rebuilds the path once
		// the real size is known.
		updateClipPath(getWidth(), getHeight());

	}

	private void updateClipPath(int width, int height) {
		// The radius uses width only: 100 px wide with a 4 px border gives radius 48, so the
		// stroke's outer edge reaches 50.
		clipPath = new Path();
		// 前两个为圆心位置
		clipPath.addCircle(width / 2.0f, height / 2.0f, width / 2.0f
				- borderWidth / 2.0f, Path.Direction.CW);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save(Canvas.CLIP_SAVE_FLAG);

		canvas.clipPath(clipPath);

		super.onDraw(canvas);

		// Restoring first keeps the outer half of the border from being clipped away.
		canvas.restore();

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth); // 线宽

		// 处理边框为0时的特殊情况
		if (borderWidth <= 0) {
			paint.setColor(Color.TRANSPARENT);
			paint.setStrokeWidth(2);
			// A transparent source under SRC_OUT erases the pixels beneath the 2 px stroke.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		}

		canvas.drawPath(clipPath, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			updateClipPath(w, h);
		}
	}
}
