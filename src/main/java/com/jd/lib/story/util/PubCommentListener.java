/*
 * Handles the reply to publishing a comment. On success it puts the comments parsed from the reply
 * at the front of the caller's list and posts the success callback through the host. On any
 * failure, whether an error code, a missing JSON body or an HTTP error, it posts the optional
 * failure callback. For non-null replies the user also gets a toast, preferring the server's
 * "successInfo" or "errInfo" text over built-in defaults. The caller's comments list is changed in
 * place, so the success callback is where the UI should read it again. A null host makes onEnd do
 * nothing at all, and postFail also does nothing in that case.
 */
package com.jd.lib.story.util;

import android.text.TextUtils;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.fragment.StoryDetailFragment;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JSONObjectProxy;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

//发布评论
final class PubCommentListener implements HttpGroup.OnCommonListener {
	final StoryActivityHost host;
	final StoryDetailFragment.PubCommentCnt pubCnt;
	final ArrayList comments;
	final Runnable callback;
	final Runnable failCallback;

	/**
	 * Builds a listener with no failure callback, so failures only show a toast or a log.
	 */
	PubCommentListener(StoryActivityHost host, ArrayList comments, Runnable callback) {
		this(host, comments, callback, null);
	}

	PubCommentListener(StoryActivityHost host, ArrayList comments, Runnable callback, Runnable failCallback) {
		this.host = host;
		this.pubCnt = null;
		this.comments = comments;
		this.callback = callback;
		this.failCallback = failCallback;
	}

	@Override
	public final void onEnd(HttpGroup.HttpResponse httpResponse) {
		Log.i(StoryRequests2.TAG, "httpResponse------------------->" + httpResponse);
		if (host != null && httpResponse != null) {
			JSONObjectProxy jSONObject = httpResponse.getJSONObject();
			String hint;
			if (jSONObject != null) {
				ResultEntity resultEntity = new ResultEntity(httpResponse.getFastJsonObject());
				if ("0".equals(resultEntity.code) && "0".equals(resultEntity.storyCode)) {
					String commentCnt = JsonFields.getString(jSONObject, "commentCnt");
					// -1 stands for a missing or non-numeric "commentCnt", because parseInt throws
					// NumberFormatException for both, while "5" gives 5.
					int cnt = -1;
					try {
						cnt = Integer.parseInt(commentCnt);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (pubCnt != null && cnt >= 0) {
						pubCnt.count = cnt;
						pubCnt.isSuccess = true;
					}
					hint = JsonFields.getString(jSONObject, "successInfo");
					if (TextUtils.isEmpty(hint)) {
						hint = "发表成功！";
					}

					ArrayList commentEntities = CommentEntity.parsePubComment(jSONObject);
					Log.i(StoryRequests2.TAG, "commentEntities------------------->" + commentEntities.size());
					// Inserting at index 0 puts the new comments before the existing ones while
					// keeping their parsed order. For example, existing [a, b] plus parsed [x, y]
					// becomes [x, y, a, b].
					comments.addAll(0, commentEntities);
					// The list is changed before the callback is posted, so the callback sees the
					// new comments.
					host.post(callback);
				} else {
					hint = JsonFields.getString(jSONObject, "errInfo");
					if (TextUtils.isEmpty(hint)) {
						hint = "发表失败！";
					}
					Log.i(StoryRequests2.TAG, "errInfo------------->" + hint);
					// Every failure inside onEnd goes through postFail before the toast, so a
					// retry callback and the error toast are both queued.
					postFail();
				}
			} else {
				hint = "发表失败！";
				postFail();
				Log.i(StoryRequests2.TAG, "requestPubComment() -> onEnd -> 发表评论失败");
			}

			// Reached for both success and failure whenever the host and response are non-null.
			ToastHelper.postToast(host, hint);
		}
	}

	@Override
	public final void onError(HttpGroup.HttpError httpError) {
		// HTTP errors are logged and routed to the failure callback, but unlike onEnd failures
		// they show no toast.
		Log.e("ddd" + httpError.getErrorCode(), httpError.getErrorCodeStr() + httpError.getMessage() + String.valueOf(httpError.getHttpResponse()));
		postFail();
	}

	// Lets the sender try again after a failure.
	private void postFail() {
		// Both checks are needed. The short constructor leaves failCallback null, and posting
		// needs a host.
		if (host != null && failCallback != null) {
			host.post(failCallback);
		}
	}

	@Override
	public final void onReady(HttpGroup.HttpSettingParams httpSet) {
	}
}
