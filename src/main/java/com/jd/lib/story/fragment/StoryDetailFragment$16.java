/*
 * Posts the typed comment for the current story. Blank text or a detached fragment ends the call
 * silently. A user without the right to publish gets a toast instead. Otherwise
 * StoryApi.postComment receives the story id, the text, the reply id and the shown comment list,
 * plus the success and error callbacks. A send event is logged as well.
 */
package com.jd.lib.story.fragment;

import android.text.TextUtils;

import com.jd.lib.story.R;
import com.jd.lib.story.util.StoryApi;
import com.jingdong.common.BaseActivity;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

class StoryDetailFragment$16 implements Runnable {
    final StoryDetailFragment fragment;
    final String commentText;
    StoryDetailFragment$16(StoryDetailFragment fragment,String commentText){

        this.fragment=fragment;
        this.commentText=commentText;
    }
    public void run() {
        // 处理评论逻辑

        if (fragment.getActivity() == null || TextUtils.isEmpty
                (commentText.trim())) {
            return;
        }

        // mIsCanPub is set from the canPub field of the comment list response.
        if (!fragment.mIsCanPub) {
            ToastUtils.showToast(fragment.getString(R.string.lib_story_comment_cannot_publish));
            return;
        }

         Runnable successCallback=new StoryDetailFragment$16$1(this);
         Runnable errorCallback= new StoryDetailFragment$16$2(this);

        if (fragment.getActivity() != null) {
            // userfulCommentList is passed along, and the success callback later reads its first
            // entry as the new comment.
            StoryApi.postComment((BaseActivity) fragment.getActivity(), fragment.storyId,commentText, fragment.mReplyId, fragment.userfulCommentList, successCallback, errorCallback);
            JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryPicture_Comment_Send", "", "", fragment,  fragment.mPageId, "", "", "Story_StoryPicDetailView");
        }

    }
}
