/*
 * Renders a ProgressBar as a circle whose fill is a moving wave that rises with progress. Each
 * frame clears two offscreen ARGB bitmaps. It draws the circle into one and the wave path into the
 * other, then composites the wave onto the circle with SRC_ATOP so the wave shows only inside it.
 * The static helpers take the view as an argument and change its package-visible wave state.
 * animateStep advances the offset and bounces the amplitude, then posts message 0 to animHandler
 * again after 100 ms; setProgress posts the first message when no animation is running.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.jd.lib.story.R;

public class WaveView extends ProgressBar {
    private final int defaultWaveColor = Color.rgb(0xf2, 0x30, 0x30);
    private final int defaultCircleColor = Color.rgb(0xee, 0xee, 0xee);
    /**
     * 40 dp in pixels, used when no radius attribute is given.
     */
    private final float defaultRadius = 40 * getResources().getDisplayMetrics().density + 0.5f;
    private int waveColor, circleColor;
    private float circleRadius;
    private Paint wavePaint, circlePaint, maskPaint, clearPaint;
    private Bitmap waveBitmap, circleBitmap;
    private Canvas waveCanvas, circleCanvas;
    private Path wavePath;
    /**
     * waveHeight bounds the amplitude swing and sets how far the level overshoots the circle at 0
     * and at full progress; waveSpeed is the number of pixels the wave shifts per frame.
     */
    int waveHeight, waveSpeed, waveOffset, waveAmplitude;
    boolean rising = false, hidden = false;
    private boolean animating = false;
    int viewWidth;
    private int viewHeight;
    Handler animHandler = new WaveHandler(this);


    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.lib_story_WaveView, defStyle, 0);
        waveColor = ta.getColor(R.styleable.lib_story_WaveView_wave_color, defaultWaveColor);
        circleColor = ta.getColor(R.styleable.lib_story_WaveView_circle_color, defaultCircleColor);
        circleRadius = ta.getDimension(R.styleable.lib_story_WaveView_circle_radius, defaultRadius);
        waveHeight = ta.getInt(R.styleable.lib_story_WaveView_wave_height, 10);
        waveSpeed = ta.getInt(R.styleable.lib_story_WaveView_wave_speed, 15);
        waveOffset = 0;
        waveAmplitude = 5;
        ta.recycle();

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(waveColor);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_ATOP keeps wave pixels only where the circle bitmap is already opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        clearPaint = new Paint();
        // CLEAR wipes a whole bitmap to transparent before each frame is redrawn.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        wavePath = new Path();
    }

    // 动画的一帧：推进波浪偏移，振幅在半高与全高之间往复，重绘后延时发送下一帧
    static void animateStep(WaveView view) {
        // Marks the loop as running, so setProgress does not post a second message chain.
        view.setAnimating(true);
        // The offset wraps by one view width, which is two wavelengths, so the shape stays
        // continuous. Example: with a width of 100 and a speed of 15, an offset of 90 becomes 105,
        // then 105 + 15 - 100 = 20.
        if (view.waveOffset < view.viewWidth) {
            view.waveOffset += view.waveSpeed;
        } else {
            view.waveOffset = view.waveOffset + view.waveSpeed - view.viewWidth;
        }
        // The amplitude climbs until it passes waveHeight, then falls until it drops below half of
        // it. With the default height of 10 and a start of 5, it swings between 4 and 11.
        if (view.waveAmplitude > view.waveHeight) {
            view.rising = false;
        }
        if (view.waveAmplitude < view.waveHeight / 2) {
            view.rising = true;
        }
        view.waveAmplitude = view.rising ? view.waveAmplitude + 1 : view.waveAmplitude - 1;
        view.invalidate();
        // Schedules the next frame 100 ms later, giving roughly ten frames a second.
        view.animHandler.sendEmptyMessageDelayed(0, 100L);
    }

    static void resetWave(WaveView view) {
        // With the amplitude at 0, the next step finds it below half the height and starts rising.
        view.waveAmplitude = 0;
        view.waveOffset = 0;
        view.rising = false;
    }

    static void stopAnimating(WaveView view) {
        view.setAnimating(false);
    }

    // 从窗口移除时标记为隐藏
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hidden = true;
    }

    /**
     * Synchronized on the view, like onMeasure, onDraw and setProgress.
     */
    final synchronized void setAnimating(boolean state) {
        animating = state;
    }

    // 如果Layout参数是具体数值的话，就直接设置View大小；
    // 如果Layout参数是wrap_content的话，就根据半径设置View大小；
    // 如果Layout参数是match_parent,就根据母节点大小设置View;
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth, viewHeight;
        viewWidth = measureDimension(widthMeasureSpec, true);
        viewHeight = measureDimension(heightMeasureSpec, false);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private int measureDimension(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding;
        if (isWidth) {
            padding = getPaddingLeft() + getPaddingRight();
        } else {
            padding = getPaddingBottom() + getPaddingTop();
        }
        // An exact width also redefines the radius as half the width inside the padding; an exact
        // height does not change the radius.
        if (mode == MeasureSpec.EXACTLY) {
            if (isWidth) {
                circleRadius = (size - padding) / 2f;
            }
            result = size;
        } else {
            // Otherwise the size is the diameter plus padding, capped by the parent's limit under
            // AT_MOST.
            result = padding + 2 * (int)circleRadius;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The bitmaps and canvases are created only on the first size change, and later size
        // changes keep that first size. onDraw needs them, so the view must be sized before it
        // draws.
        if (circleBitmap==null) {
            circleBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        }
        if (waveBitmap==null) {
            waveBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        }
        if (circleCanvas == null) {
            circleCanvas = new Canvas(circleBitmap);
        }
        if (waveCanvas == null) {
            waveCanvas = new Canvas(waveBitmap);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Both bitmaps are cleared, so that only the current frame's circle and wave remain.
        circleCanvas.drawPaint(clearPaint);
        waveCanvas.drawPaint(clearPaint);
        // The circle is centred at (radius, radius), from the bitmap's top-left corner.
        circleCanvas.drawCircle(circleRadius, circleRadius, circleRadius, circlePaint);
        wavePath.reset();
        // The path starts beyond the bottom-right corner, runs to beyond the bottom-left and then
        // rises to the wave's start at the fill level, so the area under the wave is closed.
        wavePath.moveTo(viewWidth+viewWidth/4, viewHeight);
        wavePath.lineTo(-viewWidth, viewHeight);
        // Fill level: height + waveHeight/2 - (height + waveHeight)*progress/max, in integer
        // arithmetic. Example: a height of 80 and a waveHeight of 10 give 85 at no progress (below
        // the bottom) and -5 at max (above the top).
        wavePath.lineTo(waveOffset-viewWidth, viewHeight+waveHeight/2-(viewHeight+waveHeight)*getProgress()/getMax());

        // Each loop iteration is one wavelength of half the width, a trough followed by a crest.
        // Ten iterations span five widths from waveOffset - width, which always reaches past the
        // right edge.
        float partWidth = viewWidth / 4f;
        for (int i = 0; i < 10; i++) {
            wavePath.rQuadTo(partWidth/2, waveAmplitude, partWidth, 0);
            wavePath.rQuadTo(partWidth/2, -waveAmplitude, partWidth, 0);
        }
        wavePath.close();
        waveCanvas.drawPath(wavePath, wavePaint);
        // The wave is masked by the circle's pixels, and only the composited circle bitmap reaches
        // the screen.
        circleCanvas.drawBitmap(waveBitmap, 0, 0, maskPaint);
        canvas.drawBitmap(circleBitmap, 0, 0, null);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Starts the frame loop only when it is not already running.
        if (!animating && animHandler != null) {
            animHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE sets hidden; other visibility values leave it unchanged.
        if (visibility == View.GONE) {
            hidden = true;
        }
    }
}
