package com.jd.lib.story.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one row that scrolls sideways, for the strips of picked products and
 * pictures. Each data change makes every item view again; the lists here are short.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final HorizontalListDataObserver observer = new HorizontalListDataObserver(this);
    final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Starts true so that the first layout makes the item views.
     */
    private boolean dataChanged = true;
    /** How far the row is scrolled, 0 to maxX. */
    private int offsetX;
    private int maxX;
    /** Item to scroll into view at the next layout, or -1. */
    private int selection = -1;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling, so the row stays where the finger caught it.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A sideways drag belongs to this row, not to a list around it.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A leftward drag gives a positive distanceX and brings later items into view.
                // onLayout clamps the offset to 0..maxX.
                offsetX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Negated because a leftward fling has negative velocity but must raise offsetX.
                // The fling is bounded by 0 and maxX.
                scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }
        });
        setOnTouchListener(new HorizontalListTouchListener(this));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unhooked so that changes in the old adapter no longer mark this view's data as
            // changed.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        resetLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item ends at the right edge; a position past the end scrolls to the end.
     */
    @Override
    public void setSelection(int position) {
        selection = position;
        requestLayout();
    }

    final void handleDataChange() {
        dataChanged = true;
    }

    /**
     * Back to the start of the row, with the item views made again.
     */
    public final void resetLayout() {
        dataChanged = true;
        offsetX = 0;
        scroller.forceFinished(true);
    }

    /**
     * Lays the row out again after the current pass.
     */
    public final void refreshLayout() {
        post(new HorizontalListLayoutRunnable(this));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Every item view is made anew with no recycling (convertView null), so the cost grows
            // with the item count.
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                // Width is unbounded and height is at most the row's current height.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            }
            dataChanged = false;
        }
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
            if (i == selection) {
                // Puts the right edge of the selected item at the view's right edge. Example:
                // items 100 px wide, view 250 px, selection 4 gives width 500 and offsetX 250.
                // Early items give a negative offset, which is clamped to 0 below.
                offsetX = width - getWidth();
            }
        }
        // 0 when the items are narrower than the view, so the row cannot scroll.
        maxX = Math.max(0, width - getWidth());
        if (selection >= getChildCount()) {
            offsetX = maxX;
        }
        // A selection applies to one layout only.
        selection = -1;
        // A running fling overrides any offset from a drag or a selection.
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
        }
        offsetX = Math.max(0, Math.min(offsetX, maxX));
        int x = -offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (!scroller.isFinished()) {
            // While the fling runs, another pass is posted so the row keeps moving until the
            // scroller finishes.
            post(new HorizontalListLayoutRunnable(this));
        }
    }
}
