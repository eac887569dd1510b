/*
 * Handles the server reply to a comment deletion and turns it into a toast for the user, plus a
 * posted callback on success. A reply counts as successful only when both codes in the parsed
 * ResultEntity are "0". The success hint prefers the server's "successInfo", and the failure hint
 * prefers "errInfo", each with a built-in fallback. The new comment count is parsed from
 * "commentCnt". Network errors take a separate path that shows the failure toast directly.
 */
package com.jd.lib.story.util;

import android.text.TextUtils;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.fragment.StoryDetailFragment;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JSONObjectProxy;
import com.jingdong.common.utils.Log;

//删除评论
final class DeleteCommentListener implements HttpGroup.OnCommonListener {
	final StoryActivityHost host;
	final StoryDetailFragment.PubCommentCnt pubCnt = null;
	final Runnable callback;

	DeleteCommentListener(StoryActivityHost host, Runnable callback) {
		this.host = host;
		this.callback = callback;
	}

	@Override
	public final void onEnd(HttpGroup.HttpResponse httpResponse) {
		Log.i(StoryRequests2.TAG, "httpResponse------------------->" + httpResponse);
		if (httpResponse != null) {
			JSONObjectProxy jSONObject = httpResponse.getJSONObject();
			String hint;
			if (jSONObject != null) {
				ResultEntity resultEntity = new ResultEntity(httpResponse.getFastJsonObject());
				// Both the general code and the story code must be "0". A reply with code "0" but
				// storyCode "1" falls into the failure branch.
				if ("0".equals(resultEntity.code) && "0".equals(resultEntity.storyCode)) {
					hint = JsonFields.getString(jSONObject, "successInfo");
					if (TextUtils.isEmpty(hint)) {
						hint = "删除成功！";
					}

					String commentCnt = JsonFields.getString(jSONObject, "commentCnt");
					// -1 marks a count that is absent or not a number. Integer.parseInt throws
					// NumberFormatException for null as well as for text like "abc", so both keep
					// -1, while "12" gives 12.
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
					// The success callback goes through host.post, so it runs wherever the host
					// dispatches posted work rather than on this network callback.
					host.post(callback);
				} else {
					hint = JsonFields.getString(jSONObject, "errInfo");
					if (TextUtils.isEmpty(hint)) {
						hint = "删除失败！";
					}
					Log.i(StoryRequests2.TAG, "errInfo------------->" + hint);
				}
			} else {
				hint = "删除失败！";
				Log.i(StoryRequests2.TAG, "requestPubComment() -> onEnd -> 发表评论失败");
			}

			// The toast is posted for every non-null response, whether it succeeded or failed. A
			// null response produces no toast and no callback.
			ToastHelper.postToast(host, hint);
		}
	}

	@Override
	public final void onError(HttpGroup.HttpError httpError) {
		ToastHelper.postToast(host, "删除失败！");
	}

	@Override
	public final void onReady(HttpGroup.HttpSettingParams httpSet) {
	}
}
