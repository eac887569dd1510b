/*
 * Click handler for the topic PK screen. The support and against views each send the same vote
 * tracking event, then pass "1" or "0" to handlerBottomClick. The lib_story_scroll_to_top view
 * scrolls the list back to position 0, and clicks on any other view do nothing.
 */
package com.jd.lib.story.mvp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.story.R;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class TopicPkClickListener implements View.OnClickListener
{
	final StoryTopicPkActivity activity;
	TopicPkClickListener(final StoryTopicPkActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.support_view){
			JDMtaUtils.sendCommonData(activity,"Story_PK_Vote","","", StoryTopicPkActivity.class.getName(), "", "", "", "Story_ActivityDetailList","");
			activity.handlerBottomClick("1");

		}else if (v.getId() == R.id.against_view){
			JDMtaUtils.sendCommonData(activity,"Story_PK_Vote","","", StoryTopicPkActivity.class.getName(), "", "", "", "Story_ActivityDetailList","");
			activity.handlerBottomClick("0");
		}else if (v.getId() == R.id.lib_story_scroll_to_top) {
			((RecyclerView) activity.loadMoreRecyclerView.getRefreshableView()).scrollToPosition(0);
		}
	}
}
