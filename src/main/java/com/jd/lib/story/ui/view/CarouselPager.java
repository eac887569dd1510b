/*
 * A ViewPager that remembers the page count given with its adapter. Once attached to an activity
 * and a parent container, it handles its own touches and stops the parent from intercepting them
 * until the gesture ends.
 */
package com.jd.lib.story.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CarouselPager extends ViewPager implements View.OnTouchListener {


    private ViewGroup parentGroup;

    private Activity activity;

    private int pageCount;

    public CarouselPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselPager(Context context) {
        super(context);
    }

    /**
     * 绑定页面
     *
     * @param activity    活动
     */
    public final void attach(Activity activity, ViewGroup parentGroup) {
        // With no live activity, nothing is stored and no touch listener is set. The activity and
        // parent then keep their earlier values, which are null on a first call.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.parentGroup = parentGroup;
        this.activity = activity;
        setOnTouchListener(this);
    }


    /**
     * OnTouchListener接口的方法，控制父控件是否拦截触摸事件，并把事件交给ViewPager处理
     * @return true
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any action other than UP or CANCEL keeps the parent from taking the gesture, so a
        // scrolling parent such as a list does not steal horizontal swipes. UP and CANCEL hand
        // control back to the parent.
        switch (event.getAction()) {
            default:
                if (parentGroup != null) {
                    /**
                     * 当非UP或者CANCEL时就把RequestDisallowInterceptTouchEvent( )设置为true
                     */
                    parentGroup.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parentGroup != null) {
                    parentGroup.requestDisallowInterceptTouchEvent(false);

                }
                break;
        }
        try {
            // The event is fed to the pager directly because returning true from a touch listener
            // stops the view from calling onTouchEvent itself.
            onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public final int getPageCount() {
        return pageCount;
    }

    public final void setupAdapter(CarouselAdapter.DataSource adapter, int count, int layout, int mode) {
        // The count is stored here because getPageCount is what the carousel code reads. Each call
        // builds a new adapter.
        pageCount = count;
        setAdapter(new CarouselAdapter(activity, adapter, count, layout, mode));
    }


}
