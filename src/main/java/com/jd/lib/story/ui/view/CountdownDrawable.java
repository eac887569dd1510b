/*
 * Draws three rounded boxes left to right from the bounds' left edge, vertically centred in the
 * bounds, each with one time string centred in it, a colon between boxes and the suffix after the
 * last. The setters only store values: colours and sizes reach the paints when initTimePaint() or
 * initColonPaint() runs, so a change made after those calls is not drawn until they run again. The
 * time strings are read on every draw(), and none of the setters calls invalidateSelf(), so new
 * text shows on the next redraw of whatever hosts the drawable.
 */
package com.jd.lib.story.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Countdown "HH:MM:SS": each number in a rounded box, colons between, an optional text after.
 * Set the sizes and colours, call initTimePaint() and initColonPaint(), then the time.
 */
public class CountdownDrawable extends Drawable {

    private int timeBackWidth;
    private int timeBackHeight;
    private int timeBackColor;
    private int colonColor;
    private int timeTextColor;
    private float timeTextSize;
    private float colonTextSize;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint colonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String hour = "";
    private String minute = "";
    private String second = "";
    private String suffix = "";

    public void setTimeBackWidth(int width) {
        timeBackWidth = width;
    }

    public void setTimeBackHeight(int height) {
        timeBackHeight = height;
    }

    public void setTimeBackColor(int color) {
        timeBackColor = color;
    }

    public void setColonColor(int color) {
        colonColor = color;
    }

    public void setTimeTextColor(int color) {
        timeTextColor = color;
    }

    public void setTimeTextSize(float size) {
        timeTextSize = size;
    }

    public void setColonTextSize(float size) {
        colonTextSize = size;
    }

    public void initTimePaint() {
        backPaint.setColor(timeBackColor);
        timePaint.setColor(timeTextColor);
        timePaint.setTextSize(timeTextSize);
        timePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void initColonPaint() {
        colonPaint.setColor(colonColor);
        colonPaint.setTextSize(colonTextSize);
        colonPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTime(String hour, String minute, String second, String suffix) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.suffix = suffix;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    @Override
    public int getIntrinsicWidth() {
        // Three boxes, two colon slots each colonTextSize wide, and the suffix measured with
        // colonPaint; e.g. box width 40, colon size 12 and a 30 px suffix give 120 + 24 + 30 =
        // 174. The cast drops any fraction.
        return (int) (timeBackWidth * 3 + colonTextSize * 2 + colonPaint.measureText(suffix));
    }

    @Override
    public int getIntrinsicHeight() {
        return timeBackHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Centres the boxes vertically: bounds 100 high and boxes 60 high give top = bounds.top +
        // 20.
        float top = bounds.top + (bounds.height() - timeBackHeight) / 2f;
        float x = bounds.left;
        String[] parts = {hour, minute, second};
        for (int i = 0; i < parts.length; i++) {
            RectF box = new RectF(x, top, x + timeBackWidth, top + timeBackHeight);
            // The corner radius is a sixth of the box height, so a 60 px box gets 10 px corners.
            canvas.drawRoundRect(box, timeBackHeight / 6f, timeBackHeight / 6f, backPaint);
            canvas.drawText(parts[i], box.centerX(), baseline(box.centerY(), timePaint), timePaint);
            x += timeBackWidth;
            if (i < parts.length - 1) {
                // colonPaint aligns CENTER, so the colon is drawn at the middle of a slot
                // colonTextSize wide, not at its measured glyph width.
                canvas.drawText(":", x + colonTextSize / 2, baseline(box.centerY(), colonPaint), colonPaint);
                x += colonTextSize;
            }
        }
        // An empty suffix draws nothing; the suffix uses colonPaint, so it takes the colon's
        // colour and size.
        if (suffix.length() > 0) {
            float width = colonPaint.measureText(suffix);
            // With CENTER alignment the text's middle sits at the given x, so adding half the
            // width puts the suffix's left edge at x.
            canvas.drawText(suffix, x + width / 2, baseline(top + timeBackHeight / 2f, colonPaint), colonPaint);
        }
    }

    private static float baseline(float centerY, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so this puts the middle of the glyph box on
        // centerY; e.g. ascent -30 and descent 8 give a baseline 11 px below the centre.
        return centerY - (fm.ascent + fm.descent) / 2;
    }

    @Override
    public void setAlpha(int alpha) {
        // setColor in the init methods replaces the alpha with the colour's own, so an alpha set
        // here is lost if init runs afterwards.
        backPaint.setAlpha(alpha);
        timePaint.setAlpha(alpha);
        colonPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backPaint.setColorFilter(colorFilter);
        timePaint.setColorFilter(colorFilter);
        colonPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Rounded corners and text leave transparent pixels, so the drawable is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
