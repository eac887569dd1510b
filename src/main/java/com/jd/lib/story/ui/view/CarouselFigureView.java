/*
 * Hosts a CarouselPager and acts as its page-change listener. init creates or resizes the pager
 * and attaches it to the activity and parent. bind then installs the adapter, reports the page
 * count to subclasses and, in mode 1, starts auto-play. Auto-play is a loop: each selected page
 * posts a delayed message to AutoScrollHandler, which advances the pager and so triggers the next
 * selection. In mode 3, dragging past the third page grows a pull-to-jump view and, once the drag
 * settles, asks the notice listener to open another fragment.
 */
package com.jd.lib.story.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jd.lib.story.R;
import com.jd.lib.story.fragment.StoryMainFragment;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.lang.ref.WeakReference;

/**
 * 焦点图控件基类
 */
public class CarouselFigureView extends RelativeLayout implements ViewPager.OnPageChangeListener{

    /**
     * 标签
     */
    private static final String TAG = CarouselFigureView.class.getSimpleName();

    /**
     * 自动循环的时间间隔 5秒
     */
    private final int autoPlayDelay = 5000;

    /**
     * Time stamp of the most recently scheduled auto-play message. It is static, so it is shared
     * by every instance, and a newer schedule anywhere makes older pending messages stale.
     */
    private static long lastSwitchTime = -1;


    private        BroadcastReceiver closeReceiver;

    private CarouselPager carouselPager;
    private  AutoScrollHandler handler;
    protected int mode = 0;

    /**
     * Cached lookup of the pull-to-jump view inside the pager. It is static, so init and
     * clearPullToJumpView reset it to force a fresh lookup.
     */
    private static View pullToJumpView = null;
    protected boolean pullToJumpShown = false;

    private StoryMainFragment.OnHaveNewNoticeListner noticeListener;

    public CarouselFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselFigureView(Context context) {
        super(context);
    }

    public static void clearPullToJumpView(){
        pullToJumpView = null;
    }

    public static CarouselControl create(Activity activity, final ListView listView, int height) {
        // Factory for the auto-play carousel: mode 1 with no notice listener.
        CarouselControl control = new CarouselControl(activity.getBaseContext());
        control.init(activity, listView, height, 1, null);
        return control;
    }



    public void init(Activity activity, final ViewGroup parentGroup, int height, int mode, StoryMainFragment.OnHaveNewNoticeListner listner) {

        this.mode = mode;
        noticeListener = listner;
        // The pager is created only once; on a repeated init only its height changes.
        if (carouselPager == null) {
            carouselPager = new CarouselPager(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    height);
            layoutParams.setMargins(0, 0, 0, 0);
            carouselPager.setPadding(0, 0, 0, 0);
            carouselPager.setLayoutParams(layoutParams);
            carouselPager.addOnPageChangeListener(this);
            addView(carouselPager);
        } else {
            ViewGroup.LayoutParams layoutParams = carouselPager.getLayoutParams();
            layoutParams.height = height;
            carouselPager.setLayoutParams(layoutParams);
            carouselPager.invalidate();
        }

        pullToJumpView = null;
        carouselPager.attach(activity, parentGroup);
    }

    /**
     * OnPageChangeListener接口方法
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {
	// Pull-to-jump applies only in mode 3, while the drag is on the page at index 2 and more than
	// 3 pages exist. It stops resizing once full height has been reached.
	if (mode != 3) {
        return;
	}
	if (i == 2) {
	    if (carouselPager.getPageCount() <= 3) {
            return;
	    }
	   if (pullToJumpShown) {
           return;
       }
	   // Above 10 dp the height follows 2.4 times the drag offset, and above 50 dp it goes to 120
	   // dp. Since 2.4 times 50 dp is 120 dp, the height does not jump at the switch.
	   if (i2 > DPIUtil.dip2px(50.0f)) {
	       setPullToJumpHeight(DPIUtil.dip2px(120.0f));
           pullToJumpShown = true;
       } else if (i2 > DPIUtil.dip2px(10.0f)) {
           setPullToJumpHeight((int)(i2 * 2.4));
       }
	}
    }

    /**
     * The layout params are cast to RelativeLayout.LayoutParams, so the found view must sit inside
     * a RelativeLayout. Heights below 0 are clamped to 0.
     */
    private synchronized void setPullToJumpHeight(int height) {
        if (pullToJumpView == null && carouselPager != null) {
            pullToJumpView = carouselPager.findViewById(R.id.pull_to_jump_layout);
        }
        if (pullToJumpView != null) {
            if (height < 0) {
                height = 0;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pullToJumpView.getLayoutParams();
            layoutParams.height = height;
            pullToJumpView.setLayoutParams(layoutParams);
            pullToJumpView.postInvalidate();
        }
    }

    /**
     * OnPageChangeListener接口方法
     */
    @Override
    public void onPageSelected(int i) {
        // In mode 1, every page change, whether by hand or by the handler, restarts the 5 second
        // wait.
        if (mode == 1) {
            scheduleAutoScroll();
        }
    }

    /**
     * Tags the message with the current page index in what and the schedule time in obj. The
     * handler drops any message whose time is no longer lastSwitchTime, so only the latest
     * schedule advances the pager.
     */
    private synchronized void scheduleAutoScroll() {
        if (carouselPager == null) {
            return;
        }

        if (handler == null) {
            handler = new AutoScrollHandler(carouselPager);
        }
        lastSwitchTime = System.currentTimeMillis();
        Message msg = Message.obtain();
        msg.what = carouselPager.getCurrentItem();
        msg.obj = lastSwitchTime;
        handler.sendMessageDelayed(msg, autoPlayDelay);
    }

    public final synchronized void cancelAutoScroll() {
        if (carouselPager != null && handler != null) {
            // Removes only the pending messages tagged with the current page index.
            handler.removeMessages(carouselPager.getCurrentItem());
        }
    }

    public final synchronized void restartAutoScroll() {
        if (mode == 1) {
            scheduleAutoScroll();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the idle state, reached when a drag or settle ends; the jump fires here
        // rather than during the drag.
        if (state != 0) {
            return;
        }
        if (mode != 3 || !pullToJumpShown) {
            return;
        }
        // The flag is cleared first so the next drag can show the pull-to-jump view again.
        pullToJumpShown = false;

        if (noticeListener != null) {
            Intent intent = new Intent();
            intent.putExtra("subDes", "circleList");
            noticeListener.onStartOtherFragment(intent);
        }
    }

    public final void bind(CarouselAdapter.DataSource adapter, int count, int mode) {
	if (carouselPager == null) {
	    return;
	}
	// Both the layout value and this view's mode are passed on to build the adapter.
	carouselPager.setupAdapter(adapter, count, mode, this.mode);
	int curItem = carouselPager.getCurrentItem();
	onPageCountChanged(count);
	if (this.mode == 1) {
	    scheduleAutoScroll();
	}
    }

    protected void onPageCountChanged(int count) {
        /**
         * 派生类可以重写写自己自定义的逻辑
         */
    }

    /**
     * Only one receiver is held. A second registration is ignored until the first is unregistered
     * with the same instance.
     */
    public final void registerCloseReceiver(BroadcastReceiver receiver) {
        if (receiver == null || closeReceiver != null) {
            return;
        }
        closeReceiver = receiver;
        IntentFilter filter = new IntentFilter("ACTION_CLOSE_CAROUSEL");
        getContext().registerReceiver(receiver, filter);
    }

    public final void unregisterCloseReceiver(BroadcastReceiver receiver) {
        if (receiver == null || closeReceiver == null || closeReceiver != receiver) {
            return;
        }
        closeReceiver = null;
        getContext().unregisterReceiver(receiver);
    }


    public final void scrollToFirst() {
	if (carouselPager != null && carouselPager.getPageCount() > 0) {
	    carouselPager.setCurrentItem(0);
	}
    }

    /**
     * Holds the pager weakly, so a pending message does not keep it alive; a collected pager ends
     * the loop.
     */
    final static class AutoScrollHandler extends Handler {
        /**
         * handler 置为静态类防止内存泄漏
         */
        WeakReference<CarouselPager> pagerRef;


        public AutoScrollHandler(CarouselPager pager) {
            pagerRef = new WeakReference<CarouselPager>(pager);
        }

        @Override
        public final void handleMessage(Message msg) {

            final CarouselPager pager
                    = pagerRef.get();
            if (pager == null || pager.getChildCount() <= 1) {
                return;
            }

            long sendTime = 0;
            try {
                // A message without a long time stamp in obj is dropped.
                sendTime = (long)msg.obj;
            } catch (Exception e) {
                if (Log.E) {
                    e.printStackTrace();
                }
                return;
            }

            if (lastSwitchTime - sendTime != 0) {
                return;
            }
            // Wraps from the last page to the first: what 4 with a page count of 5 selects 0. The
            // resulting onPageSelected schedules the next step.
            pager.setCurrentItem((msg.what + 1) % pager.getPageCount());
            Log.i(TAG, "MyHandler -> handlerMessage() -> currentItem: " + msg.what);
        }
    }
}
