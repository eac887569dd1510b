/*
 * Listener for a vote comment view that is bound to one VoteCommentState. A comment tap opens the
 * activity's comment dialog for that state's voteType, then sends an input tracking event.
 */
package com.jd.lib.story.mvp.activity;

import com.jd.lib.story.mvp.model.entity.VoteCommentState;
import com.jd.lib.story.ui.view.VoteCommentView;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class TopicPkVoteCommentCallback implements VoteCommentView.Listener
{
	final StoryTopicPkActivity activity;
	final VoteCommentState state;
	TopicPkVoteCommentCallback(final StoryTopicPkActivity activity,final VoteCommentState state){
		this.activity = activity;
		this.state = state;
	}
	@Override
	public void onCommentClick() {
		activity.showCommentDialog(state.voteType);
		JDMtaUtils.sendCommonData(activity,"Story_PK_Input","","", StoryTopicPkActivity.class.getName(), "", "", "", "Story_ActivityDetailList","");
	}
}
