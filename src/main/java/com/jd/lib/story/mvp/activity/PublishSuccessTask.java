/*
 * Success callback for postComment that puts the newly added comment into the detail list. It
 * treats index 0 of the useful list as the new comment and keeps that list at five entries by
 * moving its last entry to the front of the related list. It then clears the reply id, scrolls the
 * list, closes the dialog and sends a tracking event.
 */
package com.jd.lib.story.mvp.activity;

import android.view.View;

import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.Product;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
* PublishCommentTask-run
*/
final class PublishSuccessTask implements Runnable
{
	final PublishCommentTask parent;
	PublishSuccessTask(final PublishCommentTask parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		// With exactly one entry, the whole comment section is bound with the count "1" instead of
		// one row being inserted, and the count is not incremented here.
		if (parent.activity.userfulCommentList.size() == 1) {
			parent.activity.setDataForCommentList(parent.activity.userfulCommentList, "1");
		} else {
			if (parent.activity.userfulCommentList.size() > 5) {
				parent.activity.detailAdapter.setHasMoreComment(true);
				// Removes the second-to-last product; with 10 products, index 8 is removed.
				parent.activity.allProducts.remove(parent.activity.allProducts.size() - 2);
				final CommentEntity lastEntity = parent.activity.userfulCommentList.remove(parent.activity.userfulCommentList.size() - 1);
				if (lastEntity != null) {
					parent.activity.relatedCommentList.add(0, lastEntity);
				}
			}
			final CommentEntity commentEntity = parent.activity.userfulCommentList.get(0);
			// The index is size minus the useful count, which puts the new comment ahead of the
			// other comment rows; with 12 products and 5 comments it is inserted at 7.
			parent.activity.allProducts.add(parent.activity.allProducts.size() - parent.activity.userfulCommentList.size(), new Product("comment_item", commentEntity));
			parent.activity.detailAdapter.notifyDataSetChanged();
			parent.activity.setCommentCnt(parent.activity.mStoryItem.commentCnt + 1);
		}
		if (parent.activity.mStoryItem.canBonus) {
			parent.activity.tv_bonus.setVisibility(View.VISIBLE);
		}
		parent.activity.mReplyId ="";
		parent.activity.mDetailListView.setSelection(parent.activity.allProducts.size() - 2);
		parent.activity.changCommentView();
		if (parent.activity.commentDialog != null) {
			parent.activity.commentDialog.setSending(false);
			parent.activity.commentDialog.setInputText("");
			parent.activity.commentDialog.dismiss();
		}
		StringBuffer mParam = new StringBuffer();
		mParam.append(parent.activity.storyId).append("_").append(parent.activity.mStoryItem.getCircleId()).append("_").append(parent.activity.shop_id);
		JDMtaUtils.sendCommonData(parent.activity, "StoryPicture_Comment_Send", mParam.toString(), "", StoryDetailActivity.class, parent.activity.mPageId, "", "", "Story_StoryPicDetailView");
	}
}
