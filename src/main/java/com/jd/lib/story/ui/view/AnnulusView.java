/*
 * Draws a ring split into two coloured arcs over a filled background, with an optional centred
 * foreground drawable and a full-size shade drawable on top. The support arc is centred at 180
 * degrees and the oppose arc at 0 degrees. setSupportAngle clamps the support share, makes the
 * oppose share its complement to 360, clears both paths and starts a 600 ms animator. Each
 * animator update scales both sweeps by the animated fraction and invalidates, so onDraw grows
 * both arcs together. onMeasure must run before onDraw because it creates the bounds and stroke
 * width that drawing uses.
 */
package com.jd.lib.story.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.jd.lib.story.R;

public class AnnulusView extends View implements AngleSetter {

    /**
     * Runs from 0 to 1. This view is registered as its update listener in the constructor, so each
     * frame lands in onAnimationUpdate.
     */
    private ValueAnimator animator = new ValueAnimator();

    private Paint supportPaint;

    private Paint opposePaint;

    private Paint centerPaint;

    private float supportAngle;

    private float opposeAngle;

    /**
     * Current animated sweep in degrees, truncated to whole degrees by onAnimationUpdate. It stays
     * 0 until the animator runs.
     */
    private float supportSweep;

    private float opposeSweep;

    private Path supportPath;

    private Path opposePath;

    private RectF arcBounds;

    private RectF viewBounds;

    private Rect centerBounds;

    private Drawable centerDrawable;
    private int centerColor;

    private int strokeWidth;

    private int supportColor;

    private int opposeColor;

    private Drawable shadeDrawable;

    /**
     * Diameter of the hole inside the ring; onMeasure turns the rest of the width into the stroke
     * width. It defaults to 0, which makes the stroke half the view width.
     */
    private float innerDiameter;

    public AnnulusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        animator.setFloatValues(0, 1.0f);
        animator.setDuration(600);
        animator.addUpdateListener(this);
        animator.setInterpolator(new AccelerateInterpolator(0.16f));

        // Attributes come from two styleable sets: the geometry and centre drawables from
        // annulusView, and the two arc colours from ratioView. Both arrays are recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.annulusView);
        TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.ratioView);

        centerDrawable = a.getDrawable(R.styleable.annulusView_centerForeground);
        centerColor = a.getColor(R.styleable.annulusView_centerBackground, Color.BLACK);

        innerDiameter = a.getDimension(R.styleable.annulusView_innerDiameter, 0);

        shadeDrawable = a.getDrawable(R.styleable.annulusView_shade);

        supportColor = b.getColor(R.styleable.ratioView_supportColor, Color.BLACK);
        opposeColor = b.getColor(R.styleable.ratioView_opposeColor, Color.BLACK);

        a.recycle();
        b.recycle();
        supportPaint = new Paint();
        initPaint(supportPaint);
        supportPaint.setColor(supportColor);

        opposePaint = new Paint();
        initPaint(opposePaint);
        opposePaint.setColor(opposeColor);

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(centerColor);

        supportSweep = 0;
        opposeSweep = 0;
        supportPath = new Path();
        opposePath = new Path();
        supportAngle = 0;
        opposeAngle = 0;
    }

    /**
     * Uses stroke style with round caps, so each arc ends in a half-circle as wide as the ring.
     */
    private static void initPaint(Paint paint){
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the whole view with the centre colour first, so the arcs and drawables paint over
        // it.
        canvas.drawRoundRect(viewBounds, 2.1474836E09f, 2.1474836E09f, centerPaint);

        if (centerDrawable != null) {
            centerDrawable.setBounds(centerBounds);
            centerDrawable.draw(canvas);
        }

        // The larger arc is painted last, with support winning ties, so its round caps lie over
        // the smaller arc. Each start angle subtracts half the integer sweep from that arc's
        // centre: with sweeps 200 and 160, the support arc covers 80 to 280 and the oppose arc
        // covers -80 to 80.
        if (supportAngle > opposeAngle || supportAngle - opposeAngle == 0) {
            opposePath.addArc(arcBounds, 0 - ((int) opposeSweep >> 1), opposeSweep);
            canvas.drawPath(opposePath, opposePaint);
            supportPath.addArc(arcBounds, 180 - ((int) supportSweep >> 1), supportSweep);
            canvas.drawPath(supportPath, supportPaint);
        } else {
            supportPath.addArc(arcBounds, 180 - ((int) supportSweep >> 1), supportSweep);
            canvas.drawPath(supportPath, supportPaint);
            opposePath.addArc(arcBounds, 0 - ((int) opposeSweep >> 1), opposeSweep);
            canvas.drawPath(opposePath, opposePaint);
        }


        // The shade spans the full measured size and is drawn after the arcs, so it overlays them.
        if (shadeDrawable != null) {
            shadeDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            shadeDrawable.draw(canvas);
        }
    }

    @Override
    public final void setSupportAngle(float angle) {
        // Keeps the support share between 50 and 310 degrees so each arc keeps at least 50. An
        // input of 20 becomes 50, which makes the oppose share 310.
        if (angle > 310) {
            this.supportAngle = 310;
        } else if (angle < 50) {
            this.supportAngle = 50;
        } else {
            this.supportAngle = angle;
        }
        opposeAngle = 360 - this.supportAngle;

        // Sweeps and paths are cleared before restarting so the animation grows from nothing
        // again.
        supportSweep = 0;
        opposeSweep = 0;
        supportPath.reset();
        opposePath.reset();
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The stroke fills the band between the inner hole and the outer edge: width 200 with
        // inner diameter 120 gives (200 - 120) / 2 = 40.
        strokeWidth = (int)(getMeasuredWidth() - innerDiameter) >> 1;

        // Inset by half the stroke because a stroke is centred on its path. With stroke 40 the arc
        // bounds run from 20 to 180, so the outer edge of the ring touches the view edge.
        arcBounds = new RectF(0 + ( strokeWidth >> 1), 0 + ( strokeWidth >> 1),
                getMeasuredWidth() - ( strokeWidth >> 1),
                getMeasuredHeight() - ( strokeWidth >> 1));
        supportPaint.setStrokeWidth(strokeWidth);
        opposePaint.setStrokeWidth(strokeWidth);

        viewBounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());

        // centerBounds is only built when a foreground drawable exists, which is also the only
        // case in which onDraw reads it. It centres the drawable at its intrinsic size.
        if (centerDrawable != null) {
            centerBounds = new Rect((getMeasuredWidth() >> 1) - (centerDrawable.getIntrinsicWidth() >> 1), (getMeasuredHeight() >> 1) - (centerDrawable.getIntrinsicHeight() >> 1),
                    (getMeasuredWidth() >> 1) + (centerDrawable.getIntrinsicWidth() >> 1), (getMeasuredHeight() >> 1) + (centerDrawable.getIntrinsicHeight() >> 1));
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // Both sweeps use the same fraction, so their ratio stays fixed while they grow. At
        // fraction 0.5 with angles 200 and 160, the sweeps are 100 and 80.
        supportSweep = (int) (supportAngle * (float) animation.getAnimatedValue());
        opposeSweep = (int) (opposeAngle * (float) animation.getAnimatedValue());

        invalidate();
    }

}
