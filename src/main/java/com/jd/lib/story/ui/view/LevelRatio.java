/*
 * Draws a horizontal two-colour ratio bar and animates it growing from both ends. The support
 * segment grows rightward from the left edge and the oppose segment grows leftward from the right
 * edge. setVoteCounts turns the two counts into a clamped pair of ratios that sum to 1, and each
 * animator frame in onAnimationUpdate scales those ratios by the animated fraction. The animation
 * first starts from onMeasure, once the width is known, and resetStart lets a later measure replay
 * it. A shade bitmap fixes the bar height and is drawn, clipped, over each segment.
 */
package com.jd.lib.story.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.jd.lib.story.R;
import com.jd.lib.story.util.StoryUtils;

public class LevelRatio extends View implements RatioView {
    private float supportRatio;
    private float opposeRatio;
    private ValueAnimator animator;
    private int supportColor;
    private int opposeColor;
    private Paint supportPaint;
    private Paint opposePaint;
    private Bitmap shadeBitmap;
    /**
     * supportEndX is the right end of the support segment and opposeStartX is the left end of the
     * oppose segment; left and right are the bar edges set in onMeasure.
     */
    private float opposeStartX, supportEndX, right, left;
    private int viewHeight;
    //是否等待开始
    private boolean pendingStart;


    public LevelRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ratioView);
        supportColor = typedArray.getColor(R.styleable.ratioView_supportColor, Color.BLACK);
        opposeColor = typedArray.getColor(R.styleable.ratioView_opposeColor, Color.BLACK);
        typedArray.recycle();
        supportPaint = new Paint();
        supportPaint.setAntiAlias(true);
        supportPaint.setColor(supportColor);
        opposePaint = new Paint();
        opposePaint.setAntiAlias(true);
        opposePaint.setColor(opposeColor);
        // Each frame of this 0-to-1 animator is delivered to onAnimationUpdate through
        // addUpdateListener(this).
        animator = new ValueAnimator();
        animator.setFloatValues(0f, 1f);
        animator.setDuration(400);
        animator.addUpdateListener(this);
        animator.setInterpolator(new AccelerateInterpolator(0.16f));
        // The bitmap's height becomes the view height in onMeasure, so it must be decoded before
        // the first measure.
        shadeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lib_story_level_shade);//阴影
        // Set so that the first measure, not the constructor, starts the animation, because the
        // segment ends are computed from the measured width.
        pendingStart = true;
    }


    /**
     * The height always equals the shade bitmap's height, whatever the spec. The stroke width
     * equals that height, so a line along the vertical centre fills the whole bar.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), shadeBitmap.getHeight());
        left = 0;
        right = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        supportPaint.setStrokeWidth(viewHeight);
        opposePaint.setStrokeWidth(viewHeight);
        // The flag is cleared before starting, so later re-measures do not restart the animation
        // unless resetStart sets it again.
        if (pendingStart) {
            pendingStart = false;
            animator.start();
        }
    }

    /**
     * 重置View的start，下次测量时重新播放动画
     */
    public final void resetStart() {
        pendingStart = true;
    }

    /**
     * Replays the growth animation with the stored ratios.
     */
    public final void refreshRatio() {
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Segments of zero length are not drawn.
        if (supportEndX - left != 0) {
            canvas.drawLine(left, getMeasuredHeight() >> 1, supportEndX, getMeasuredHeight() >> 1, supportPaint);
        }

        if (right - opposeStartX != 0) {
            canvas.drawLine(opposeStartX, getMeasuredHeight() >> 1, right, getMeasuredHeight() >> 1, opposePaint);
        }

        // clipShade receives each segment's width as an int and may return null, which skips that
        // shade; the oppose shade is drawn from opposeStartX so that it sits over its own segment.
        Bitmap supportShadeBitmap = StoryUtils.clipShade((int) supportEndX, shadeBitmap);
        if (supportShadeBitmap != null) {
            canvas.drawBitmap(supportShadeBitmap, 0, 0, null);
        }

        Bitmap opposeShadeBitmap = StoryUtils.clipShade((int) (right - opposeStartX), shadeBitmap);
        if (opposeShadeBitmap != null) {
            canvas.drawBitmap(opposeShadeBitmap, opposeStartX, 0, null);
        }

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: width 500, supportRatio 0.14 and fraction 0.5 give supportEndX 35 and
        // opposeStartX 500 - 500*0.86*0.5 = 285. At fraction 1 both are 70, so the segments meet.
        supportEndX = (getMeasuredWidth() * supportRatio) * animation.getAnimatedFraction();
        opposeStartX = (getMeasuredWidth() - getMeasuredWidth() * opposeRatio * animation.getAnimatedFraction());
        invalidate();
    }

    /**
     * 设置支持、反对人数
     *
     * @param support 支持人数
     * @param oppose  反对人数
     */
    public final void setVoteCounts(int support, int oppose) {
        if (support < 0) {
            Log.e("LevelRatio", "人数值不能小于0");
            support = 0;
        }
        if (oppose < 0) {
            Log.e("LevelRatio", "人数值不能小于0");
            oppose = 0;
        }
        long all = support + oppose;

        // When both counts are zero the bar splits evenly.
        float rate = 0.5f;
        if (0 != all) {
            rate = (float) support / (float) all;
        }
        // Keeps each side at 14% of the width or more. Example: 3 support and 97 oppose give a
        // rate of 0.03, which is clamped to 0.14, with opposeRatio 0.86.
        if (0.14f > rate) {
            supportRatio = 0.14f;
        } else if (0.86f < rate) {
            supportRatio = 0.86f;
        } else {
            supportRatio = rate;
        }
        opposeRatio = 1 - supportRatio;
        // Restarting replays the growth from fraction 0 toward the new ratios.
        animator.start();
    }
}
