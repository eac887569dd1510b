/*
 * Shows and hides two overlays as the PK list scrolls, based on the first visible position. The
 * ratio bar appears from position 2 onward and is refreshed each time it becomes visible. The view
 * given to the constructor appears beyond position 6.
 */
package com.jd.lib.story.mvp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class TopicPkScrollListener extends RecyclerView.OnScrollListener
{
	final StoryTopicPkActivity activity;
	final View view;
	TopicPkScrollListener(final StoryTopicPkActivity activity, final View view) {
		this.activity = activity;
		this.view = view;
	}
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// Nothing changes while the list has three or fewer children attached.
		if(recyclerView.getChildCount() > 3) {
			activity.firstVisibleItem = activity.lm.findFirstVisibleItemPosition();
			if (activity.firstVisibleItem >= 2) {
				if (activity.levelRatio.getVisibility() == View.GONE) {
					activity.levelRatio.refreshRatio();
					activity.levelRatio.setVisibility(View.VISIBLE);
				}
			} else if (activity.firstVisibleItem < 2 && activity.levelRatio.getVisibility() == View.VISIBLE) {
				activity.levelRatio.setVisibility(View.GONE);
			}
			if (activity.firstVisibleItem > 6 && view.getVisibility() == View.INVISIBLE) {
				view.setVisibility(View.VISIBLE);
			} else if (activity.firstVisibleItem < 6 && view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
}
