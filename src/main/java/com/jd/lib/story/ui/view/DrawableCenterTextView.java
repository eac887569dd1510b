/*
 * Shifts a TextView's left drawable and its text together so the pair sits centred horizontally.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {



    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet set) {
        super(context, set);
    }

    public DrawableCenterTextView(Context context, AttributeSet set, int defStyle){
        super(context, set, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables= getCompoundDrawables();
        if (drawables.length > 0) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // Sums the text width, the drawable width and the padding between them. With a 300
                // px view, 100 px text, a 24 px drawable and 8 px padding, the body is 132 px and
                // the canvas moves right by 84 px before normal drawing.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }

        }
        super.onDraw(canvas);
    }
}
