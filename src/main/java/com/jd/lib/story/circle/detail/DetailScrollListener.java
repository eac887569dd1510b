package com.jd.lib.story.circle.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tracks list scrolling on the detail page. While a tab is selected, each scroll saves the first
 * attached child's top offset and adapter position in tabsPosition, under the keys "<tab>-offset"
 * and "<tab>-position". It then refreshes the header and tab view from the first visible position.
 * The back-to-top button is shown once that position exceeds 5: item 6 shows it, item 5 hides it.
 */
final class DetailScrollListener extends RecyclerView.OnScrollListener {
    final StoryCircleDetailActivity activity;

    DetailScrollListener(StoryCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //recyclerView第一个可见元素
        int firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition();

        //记录tab的位置
        if (activity.currentTabType != null) {
            // Child 0 is the first attached view. If the list has no children this returns null,
            // and nothing is saved.
            View firstVisibleView = activity.layoutManager.getChildAt(0);
            if (firstVisibleView != null) {
                activity.tabsPosition.put(activity.currentTabType + "-offset", firstVisibleView.getTop());
                activity.tabsPosition.put(activity.currentTabType + "-position", activity.layoutManager.getPosition(firstVisibleView));
            }
        }
        //更新底部button及top文字描述信息
        activity.updateHeader(firstVisibleItem);

        activity.updateTabView(firstVisibleItem);

        if (firstVisibleItem > 5) {
            activity.mScrollToTop.setVisibility(View.VISIBLE);
        } else {
            activity.mScrollToTop.setVisibility(View.INVISIBLE);
        }
    }
}
