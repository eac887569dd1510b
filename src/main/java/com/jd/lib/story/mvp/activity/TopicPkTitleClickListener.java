/*
 * Title bar listener for the PK screen: tapping the back button finishes the activity.
 */
package com.jd.lib.story.mvp.activity;

import android.view.View;

import com.jingdong.common.widget.JDCommonTitle;

final class TopicPkTitleClickListener implements JDCommonTitle.OnTitleClickListener
{
	final StoryTopicPkActivity activity;
	TopicPkTitleClickListener(final StoryTopicPkActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onBackClicked(View backView) {
		activity.finish();
	}
}
