/*
 * Adds a dot indicator to the carousel. The indicator is created on the first page-count report,
 * pinned bottom-centre, rebuilt on later counts, and moved to each newly selected page.
 */
package com.jd.lib.story.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.lib.story.R;
import com.jd.lib.story.fragment.StoryMainFragment;

public class CarouselControl extends CarouselFigureView {

    private IndicatorView indicator;

    public CarouselControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselControl(Context context) {
        super(context);
    }

    @Override
    public final void init(Activity activity, ViewGroup parentGroup, int height, int mode, StoryMainFragment.OnHaveNewNoticeListner listner){
        // With no live activity the base init is skipped, so no pager exists and later bind calls
        // return early.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.init(activity, parentGroup, height, mode, listner);
        this.mode = mode;
        // Clears any pull-to-jump state left over from an earlier init.
        pullToJumpShown = false;
    }

    @Override
    protected final void onPageCountChanged(int count) {
        // The first call creates and adds the indicator; later calls rebuild its dots in place,
        // keeping the mode it was created with.
        if (indicator == null) {
            indicator = IndicatorView.create(getContext(), count, mode);
            indicator.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dot_indicator_padding_bottom));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(CENTER_HORIZONTAL);
            addView(indicator, layoutParams);
        } else {
            IndicatorView.refreshDots(indicator, count);
        }

        // A single page or none needs no indicator, so it is hidden.
        if (count < 2) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int index) {
        // The base call reschedules auto-play in mode 1 before the dot moves to the new page.
        super.onPageSelected(index);
        IndicatorView.setSelectedDot(indicator, index);
    }
}
