package com.jd.lib.story.mvp.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * List scrolling fades the title bar (not while a video shows), closes the bonus popup, and shows
 * back-to-top from the eighth row on.
 */
final class StoryScrollListener implements AbsListView.OnScrollListener {
    final StoryDetailActivity activity;

    StoryScrollListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the video player shows, the title bar is left as it is, so scrolling under the
        // video does not fade it.
        if (!activity.isShowVideoPlayer) {
            activity.updateHeader(firstVisibleItem);
        }
        // Any scroll closes an open bonus popup, so it never stays over rows that have moved.
        if (activity.popwindow != null && activity.popwindow.isShowing()) {
            activity.popwindow.dismiss();
        }
        // Back-to-top appears once the first visible row index is 8 or more; INVISIBLE keeps its
        // space in the layout.
        activity.mScrollToTop.setVisibility(firstVisibleItem >= 8 ? View.VISIBLE : View.INVISIBLE);
    }
}
