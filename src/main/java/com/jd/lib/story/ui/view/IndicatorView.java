/*
 * Row of page dots built through static helpers that tolerate a null indicator. create and
 * refreshDots rebuild all dots for a count and select the first, and setSelectedDot moves the
 * selection. Each dot shows the selection through its selected state and its background drawable.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.story.R;

public class IndicatorView extends LinearLayout {

    private Context context;
    private int     mode      = 0;
    /**
     * Index of the selected child, or -1 when none is selected; kept so that selectDot can clear
     * the old dot.
     */
    private int     selectedIndex = -1;

    private IndicatorView(Context context) {
        super(context);
        this.context = context;
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public static IndicatorView create(Context context, int count, int mode) {
        IndicatorView indicatorView = new IndicatorView(context);
        indicatorView.mode = mode;
        indicatorView.populateDots(count);
        return indicatorView;
    }

    private void populateDots(int count) {
        // Resetting selectedIndex matters: otherwise the selectDot(0) below would be skipped when
        // 0 was already selected before the rebuild.
        removeAllViews();
        selectedIndex = -1;
        ImageView dot;
        LayoutParams layoutParams;
        for (int position = 0; position < count; position++) {
            dot = new SimpleDraweeView(context);
            try {
                // Mode 2 uses its own dot background; all other modes share a different one.
                if (mode == 2) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        dot.setBackground(getResources().getDrawable(R.drawable.lib_story_view_pager_indicator_bg, null));
                    } else {
                        dot.setBackgroundResource(R.drawable.lib_story_view_pager_indicator_bg);
                    }

                } else {
                    // Mode 3 stops at three dots, so a count of 5 gives children 0 to 2 only.
                    if (mode == 3 && position == 3) {
                        break;
                    }
                    if (Build.VERSION.SDK_INT >= 21) {
                        dot.setBackground(getResources().getDrawable(R.drawable.lib_story_carousel_dot_indicator_bg, null));
                    } else {
                        dot.setBackgroundResource(R.drawable.lib_story_carousel_dot_indicator_bg);
                    }
                }
            } catch (Resources.NotFoundException e) {
                // If a background resource is missing, the dot is still added, just without a
                // background.
                e.printStackTrace();
            }

            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = getDotMargin();
            layoutParams.rightMargin = getDotMargin();
            addView(dot, layoutParams);
        }
        if (count > 0) {
            selectDot(0);
        }
    }

    private void selectDot(int position) {
        // Positions past the last dot are ignored, so in mode 3 selecting page 4 leaves the
        // previous dot lit. Reselecting the current dot does nothing.
        if (position >= getChildCount() || selectedIndex == position) {
            return;
        }

        if (selectedIndex >= 0) {
            getChildAt(selectedIndex).setSelected(false);
        }
        selectedIndex = position;
        getChildAt(selectedIndex).setSelected(true);
    }

    private int getDotMargin() {
        return getResources().getDimensionPixelOffset(R.dimen.dot_indicator_horizontal_margin);
    }

    public static void setSelectedDot(IndicatorView indicatorView, int position) {
        if (indicatorView != null) {
            indicatorView.selectDot(position);
        }
    }

    public static void refreshDots(IndicatorView indicatorView, int count){
        if (indicatorView != null) {
            indicatorView.populateDots(count);
        }
    }
}
