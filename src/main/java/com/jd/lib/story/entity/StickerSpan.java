package com.jd.lib.story.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Inline text span that draws a bitmap in place of characters, sized to the bitmap's intrinsic
 * size. It sits its bottom on the line's bottom, then lifts it by the font descent when the span's
 * text contains a letter or digit.
 */
public class StickerSpan extends DynamicDrawableSpan {

    private Drawable          mDrawable;

    public StickerSpan(Context context, Bitmap b) {
        super(ALIGN_BASELINE);
        this.setBitmap(context, b);
    }

    public void setBitmap(Context context, Bitmap b) {
        mDrawable = new BitmapDrawable(context.getResources(), b);
        int width = mDrawable.getIntrinsicWidth();
        int height = mDrawable.getIntrinsicHeight();
        // Negative intrinsic sizes are clamped to 0, so the bounds are never negative.
        mDrawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        Drawable b = mDrawable;
        // The save and restore pair keeps the translate below from moving whatever the canvas
        // draws next.
        canvas.save();
        // Puts the image's bottom on the line's bottom. For example, a line bottom of 60 and an
        // image bottom of 40 give transY 20.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            //添加了 letterOrDigit 的判断、避免在搜索框上图片在图片下方偏移
            int len = text.length();
            // Scans the whole text, not just start to end, and stops at the first letter or digit.
            // Text holding no letter or digit keeps the bottom alignment.
            for (int i = 0; i < len; i++) {
                char ch = text.charAt(i);
                if (Character.isLetterOrDigit(ch)) {
                    // The lift by descent is applied once. For example, transY 20 with a descent
                    // of 8 becomes 12.
                    transY -= paint.getFontMetricsInt().descent;
                    break;
                }
            }
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
