/*
 * Keeps the detail list's overlays in step with scrolling. It updates the header unless a video
 * player is showing, closes any open bonus popup, and shows the scroll-to-top control once
 * firstVisibleItem reaches 8.
 */
package com.jd.lib.story.fragment;

import android.view.View;
import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener{

    final StoryDetailFragment fragment;

    ScrollListener(StoryDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // VideoItemClickListener sets isShowVideoPlayer when it opens the player, and while it is
        // true the header is not updated.
        if(!fragment.isShowVideoPlayer){
            fragment.updateHeader(firstVisibleItem);
        }
        if(fragment.popwindow != null && fragment.popwindow.isShowing()){
            fragment.popwindow.dismiss();
        }

        // Example: firstVisibleItem 7 hides the control and 8 shows it. INVISIBLE keeps its layout
        // space.
        if(firstVisibleItem >= 8){
            fragment.mScrollToTop.setVisibility(View.VISIBLE);
        }else{
            fragment.mScrollToTop.setVisibility(View.INVISIBLE);
        }
    }
}
