/*
 * A FrameLayout that places its first child next to a screen-wide square centered vertically: on
 * the left below the square, or on the right above it. The styleable type attribute chooses which.
 * The constructor reads the type and one margin dimension once, and onLayout applies them only
 * when the bounds change.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jd.lib.story.R;
import com.jingdong.jdsdk.utils.DPIUtil;

public class BigImgLayout extends FrameLayout {
    private int layoutType;
    private int leftMargin;
    private int rightMargin;
    private int firstOffset;
    private int bottomOffset;
    private int screenWidth;

    public BigImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib_story_bigimagelayout);
        layoutType = a.getInteger(R.styleable.lib_story_bigimagelayout_type, 0);
        a.recycle();
        screenWidth = DPIUtil.getWidth();

        int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.lib_story_product_image_margin_bottom);
        // Type 0 uses the margin as a left inset and a downward gap. Any other type uses it as a
        // right inset and an upward offset.
        if (layoutType == 0) { //left
            this.leftMargin = bottomMargin;
            this.firstOffset = bottomMargin;
        } else {
            this.rightMargin = bottomMargin;
            this.bottomOffset = bottomMargin;
        }
    }

    // Places the first child below (type 0) or above (other types) a vertically centered square as wide as the screen.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            View view = getChildAt(0);
            if (this.layoutType == 0) {
                // Example: height 1000, screenWidth 600, offset 20 gives (1000+600+20)/2 = 810,
                // which is 10 px below the square's bottom at 800.
                int bot = (this.getHeight() + screenWidth + firstOffset) / 2;
                view.layout(this.leftMargin, bot, this.leftMargin + view.getMeasuredWidth(), bot + view.getMeasuredHeight());
            } else {
                // Example: height 1000, screenWidth 600, offset 20 gives (1000-600-20)/2 - 20 =
                // 170, which is 30 px above the square's top at 200.
                int bot = (this.getHeight() - screenWidth - bottomOffset) / 2 - bottomOffset;
                int top = bot - view.getMeasuredHeight();
                view.layout(this.getWidth() - (view.getMeasuredWidth() + this.rightMargin), top, this.getWidth() - this.rightMargin, bot);
            }
        }
    }

}
