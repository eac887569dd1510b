/*
 * A ListView whose first header row is a pull-to-refresh panel. Finger moves at the top of the
 * list grow or shrink the panel's visible height, and a release past headerHeight sets
 * pullRefreshing and calls the RefreshListener, while triggerRefresh reaches the same state from
 * code. resetHeaderHeight2 hands the panel's return to the Scroller, and computeScroll applies it
 * frame by frame, settling at headerHeight while refreshing and at 0 otherwise. stopRefresh clears
 * the flag and collapses the panel.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.ui.listener.PullScrollListener;
import com.jd.lib.story.ui.listener.RefreshListener;
import com.jingdong.common.utils.Log;

/**
 * 支持下拉刷新功能的列表控件XListView。
 */
public class XListView extends ListView {

	/**
	 * 下拉刷新辅助类对象。
	 */
	private XListViewHeader header;

	/**
	 * 下拉刷新头部布局控件。
	 */
	RelativeLayout headerContent;

	/**
	 * 下拉刷新头部控件的高度。
	 */
	int headerHeight;
	private TextView headerTime;

	private float lastY = -1;													// 记录上一次触点的位置
	private Scroller scroller;												// 滚动器

	private boolean enablePullRefresh = true;												// 是否开启了下拉刷新功能
	private volatile boolean pullRefreshing = false;														// 标记当前是否处于下拉刷新状态

	/**
	 * 头部操作方式值。
	 */
	private int headerScrollMode;

	private RefreshListener refreshListener;									// 开放给外部使用的刷新事件回调

	/**
	 * 列表滚动事件监听。
	 */
	private PullScrollListener scrollListener;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 列表滚动器初始化
		scroller = new Scroller(context, new DecelerateInterpolator());
		// 下拉刷新辅助控件初始化
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The panel is added as the list's first header, so position 0 is the panel itself.
		addHeaderView(header);

		//获取布局高度
		header.getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 marks that no gesture is in progress; seeding it here also covers an event stream
		// whose ACTION_DOWN never arrived.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			if (scrollListener != null) {
				//计算开始滑动时返回View顶部或者底部的距离
				ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			final float deltaY = ev.getRawY() - lastY;
			if (Math.abs(deltaY) > 0) {
			}

			lastY = ev.getRawY();
			// Acts only at the top of the list, and only while the panel shows or the finger pulls
			// down; the move is damped by 1.8, so 90 pixels of finger travel add 50 pixels of
			// panel.
			if ((getFirstVisiblePosition() == 0)
					&& (header.visibleHeight > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / 1.8f);
			}
			if (scrollListener != null) {
				if (header.getState() == 0 && header.visibleHeight <= 0) {
					ev.getY(); //手指滑动时返回View顶部或者底部的距离
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			if (scrollListener != null) {
				ev.getY();
			}
		// UP and CANCEL fall through into this branch, as does every action not handled above, so
		// each release resets lastY and runs the refresh check.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// 无论是轻按、滑动还是靠其他手势离开屏幕，释放后都进行必要的下拉刷新检查和回弹。
				if (enablePullRefresh && !pullRefreshing && header.visibleHeight > headerHeight) {
					// The flag is set before onRefresh is called, so a later release cannot start
					// another refresh until stopRefresh runs.
					pullRefreshing = true;
					header.setState(2);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				Log.i("XListView", "onTouchEvent: resetHeaderHeight执行了");
				resetHeaderHeight2();
			}

			
			break;
		}
		return super.onTouchEvent(ev);
	}


	/**
	 * 按手指移动距离调整头部可见高度。
	 * @param delta 高度变化量
	 */
	private void updateHeaderHeight(float delta) {
		int top = header.getTop();
		Log.i("MyListView", "updateHeaderHeight()-> headerTop: " + top);

		// 头部未被滚出顶端时才刷新 header
		if (top >= 0) {
			// Once the panel has scrolled off the top its top is negative, and the finger move is
			// ignored.
			header.setVisibleHeight2((int) delta + header.visibleHeight);
			if (enablePullRefresh && !pullRefreshing) { // 未处于刷新状态，更新箭头
				if (header.visibleHeight > headerHeight) {
					header.setState(1);
				} else {
					header.setState(0);
				}
			}

			header.onPullMove(header.visibleHeight);

			setSelection(0); // scroll to top each time
		}
	}

	/**
	 * 重置头部高度。
	 */
	private void resetHeaderHeight2() {
		Log.i("XListView", "resetHeaderHeight(): start");
		int height = header.visibleHeight;
		Log.i("XListView", "resetHeaderHeight()-> height: " + height);
		if (0 == height) { // 当前已恢复状态 or 下拉距离不够
			return;
		}
		Log.i("XListView", "resetHeaderHeight()-> mPullRefreshing: " + pullRefreshing);
		Log.i("XListView", "resetHeaderHeight()-> mHeaderViewHeight: " + headerHeight);

		// 正在刷新且头部未超出刷新高度时保持不动
		if (pullRefreshing && height <= headerHeight) {
			return;
		}

		// 正在刷新 and 下拉距离超过刷新高度 时，回弹到刷新高度；
		// 否则恢复到初始状态。
		int finalHeight = 0; // 默认为恢复到初始状态
		// For example, refreshing with 300 pixels showing and a headerHeight of 200 animates by
		// -100 back to 200, while not refreshing with 150 showing animates down to 0.
		if (pullRefreshing && height > headerHeight) {
			finalHeight = headerHeight; // 刷新完毕时，回稍做回弹
		}

		// Mode 0 tells computeScroll to feed the scroller position into the panel height.
		headerScrollMode = 0;
		// trigger computeScroll
		scroller.startScroll(0, height, 0, finalHeight - height, 100);
		invalidate();
		Log.i("XListView", "resetHeaderHeight(): end");
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current y as the panel height and posts another frame
		// until the animation ends.
		if (scroller.computeScrollOffset()) {
			if(headerScrollMode==0){
				header.setVisibleHeight2(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * 触发下拉刷新执行。
	 * <p>
	 * 下拉刷新有两种触发方式：
	 * <ul>
	 * <li>滑动到头部后继续往下拉，当拉动的高度超过设定高度后手动触发下拉刷新；
	 * <li>通过调用触发下拉刷新{@link #triggerRefresh()}方法。
	 * </ul>
	 */
	public final void triggerRefresh() {
		// Starts only from a fully collapsed panel at the top, and the 100 ms opening animation
		// and onRefresh begin together.
		if (getFirstVisiblePosition() == 0 && enablePullRefresh && !pullRefreshing
				&& header.visibleHeight == 0) { // 当前位于头部、已开启下拉刷新、未处于下拉刷新状态
			pullRefreshing = true;
			header.setState(2);
			headerScrollMode = 0;

			// 执行一个平滑滚动
			scroller.startScroll(0, 0, 0, headerHeight, 100);
			invalidate();
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		}
	}

	/**
	 * 获取下拉刷新辅助控件。
	 * @return 下拉刷新辅助控件对象。
	 */
	public final View getHeaderView() {
		return header;
	}


	/**
	 * 设置刷新时间。
	 * @param time 刷新时间的字符串。
	 */
	public final void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public final void stopRefresh() {
		// Has no effect unless a refresh is running; clearing the flag first makes
		// resetHeaderHeight2 collapse the panel to 0 instead of holding it at headerHeight.
		if(pullRefreshing){
			pullRefreshing = false;
			if (header != null) {
				header.setState(0);
			}
			resetHeaderHeight2();
		}
	}

	/**
	 * 设置是否启用下拉刷新。
	 * @param enable true表示开启下拉刷新功能，false表示关闭。
	 */
	public final void setPullRefreshEnable(boolean enable) {
		this.enablePullRefresh = enable;
		if (!this.enablePullRefresh) { // disable, hide pull refresh view
			// INVISIBLE keeps the space the content takes up in the panel.
			headerContent.setVisibility(View.INVISIBLE);
		}else{ // enable, show pull refresh view
			headerContent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The listener is called synchronously from onTouchEvent or triggerRefresh when a refresh
	 * starts.
	 */
	public final void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

}
