/*
 * Working replacement for the host app's tab strip without a ViewPager: the caller adds the text
 * tabs and selects one on a tab click.
 */
package com.jingdong.common.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PagerSlidingTabStripNoViewPage extends PagerSlidingTabStrip {

    public PagerSlidingTabStripNoViewPage(Context context) {
        super(context);
    }

    public PagerSlidingTabStripNoViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
