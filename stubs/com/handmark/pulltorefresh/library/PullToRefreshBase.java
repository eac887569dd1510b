/*
 * Working replacement for the host app's pull-to-refresh base view: a vertical LinearLayout
 * holding a header and the refreshable view. Pulling down while the refreshable view is at its
 * top (or calling setRefreshing()) shows the header and calls the OnRefreshListener;
 * onRefreshComplete() hides the header. Children given in XML go into the refreshable view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingdong.common.R;
import com.jingdong.jdsdk.utils.DPIUtil;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T refreshableView;
    private final TextView header;
    private final int refreshHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> refreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshHeight = DPIUtil.dip2px(50);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the view that scrolls and gets refreshed. */
    protected abstract T createRefreshableView(Context context);

    /** True when the refreshable view shows its top, so a pull down refreshes. */
    protected abstract boolean isReadyForPullStart();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    private boolean canPull() {
        // Only a pull down from the start can refresh in this stub: PULL_FROM_END acts like
        // DISABLED and BOTH like PULL_FROM_START, whereas in the library PULL_FROM_END and BOTH
        // also refresh on a pull up at the end.
        return !refreshing && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
    }

    /** Shows the refreshing header and calls the listener. */
    public final void setRefreshing() {
        if (!canPull()) {
            return;
        }
        refreshing = true;
        setHeader(refreshHeight, R.string.pull_to_refresh_header_hint_loading);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        setHeader(0, R.string.pull_to_refresh_header_hint_normal);
    }

    /**
     * The header is a plain TextView whose height is set at once with no animation, unlike the
     * library's animated loading layout.
     */
    private void setHeader(int height, int textId) {
        header.setText(textId);
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isReadyForPullStart()
                && event.getY() - downY > touchSlop) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return super.onTouchEvent(event);
        }
        int pull = (int) (event.getY() - downY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling || (isReadyForPullStart() && pull * 2 > touchSlop)) {
                    pulling = true;
                    setHeader(Math.max(0, pull), pull >= refreshHeight
                            ? R.string.pull_to_refresh_header_hint_ready
                            : R.string.pull_to_refresh_header_hint_normal);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (pull >= refreshHeight) {
                        setRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
