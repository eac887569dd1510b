/*
 * Measures the grid against a very large AT_MOST height, so it takes the height of all its rows
 * instead of a bounded, scrolling one. A public flag is raised for the span between a measure pass
 * and the next layout.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//以最大可用高度测量，使GridView展开全部内容
public class NoScrollGridView extends GridView {
    /**
     * True from onMeasure until the next onLayout; public so that other code can tell whether a
     * measure pass is in progress.
     */
    public boolean measuring = false;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the remaining
        // 30; shifting MAX_VALUE right by two gives the largest size that fits.
        int rHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        measuring = true;
        super.onMeasure(widthMeasureSpec, rHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

}
