/*
 * Parses the story's comment list response. Both comment lists are cleared, then the first five
 * entries fill the useful list and the rest go to the related list. Binding and stopping the
 * pull-refresh are then queued on the UI thread, and on a request error only the refresh is
 * stopped.
 */
package com.jd.lib.story.mvp.activity;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.util.StoryJsonUtils;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

final class CommentListRequestListener implements HttpGroup.OnAllListener
{
	final StoryDetailActivity activity;
	CommentListRequestListener(final StoryDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onStart() {

	}

	@Override
	public void onEnd(HttpResponse response) {
		final JDJSONObject jsonObject = response.getFastJsonObject();
		if (jsonObject != null) {
			// A missing count defaults to "0". A missing canPub defaults to false, which makes
			// PublishCommentTask refuse to publish.
			final String commentCnt = jsonObject.optString("commentCnt", "0");
			activity.mIsCanPub = jsonObject.optBoolean("canPub", false);
			activity.relatedCommentList.clear();
			activity.userfulCommentList.clear();
			final JDJSONArray commentList = StoryJsonUtils.optJSONArray(jsonObject, "commentList");
			try {
				for (int i = 0; i < commentList.size(); i++) {
					final CommentEntity entity = CommentEntity.parseEntity(commentList.getJSONObject(i));
					// For example, 7 entries put indexes 0-4 in the useful list and indexes 5-6 in
					// the related list.
					if (i < 5) {
						activity.userfulCommentList.add(entity);
					} else {
						activity.relatedCommentList.add(entity);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Binding is skipped when the useful list is empty, but the refresh is stopped either
			// way.
			if (activity.userfulCommentList.size() > 0) {
				activity.runOnUiThread(new CommentListBindTask(this,commentCnt));
			}
			activity.runOnUiThread(new ListRefreshCompleteTask(this));
		}
	}

	@Override
	public void onProgress(int loaded, int total) {

	}

	@Override
	public void onError(HttpError error) {
		activity.runOnUiThread(new ListRefreshErrorTask(this));
	}
}
