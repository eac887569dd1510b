/*
 * Fills a StoryItem with its praise count and the list of users who praised it, taken from the
 * server reply. The reply is applied only when both ResultEntity codes are "0". The item is then
 * updated in place, and the optional callback runs right away. Any other reply, or an HTTP error,
 * is only logged and leaves the item unchanged.
 */
package com.jd.lib.story.util;

import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.User;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JSONObjectProxy;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

final class PraiseUsersListener implements HttpGroup.OnCommonListener {
	final StoryItem item;
	final Runnable callback;

	PraiseUsersListener(StoryItem item, Runnable callback) {
		this.item = item;
		this.callback = callback;
	}

	@Override
	public final void onEnd(HttpGroup.HttpResponse httpResponse) {
		JSONObjectProxy jSONObject = httpResponse.getJSONObject();
		if (jSONObject != null) {
			ResultEntity resultEntity = new ResultEntity(httpResponse.getFastJsonObject());
			if ("0".equals(resultEntity.code) && "0".equals(resultEntity.storyCode)) {
				// The count comes from "cnt" via JsonFields.getInt, and the users come from the
				// "userInfoList" array of the fastjson view of the same response.
				item.praiseCnt = JsonFields.getInt(jSONObject, "cnt");
				ArrayList<User> arrayList = User.parseFavoriteUser(httpResponse.getFastJsonObject().optJSONArray("userInfoList"));
				item.favoriteUser = arrayList;
				// Unlike the host-posted callbacks elsewhere, this one runs directly on the thread
				// that delivers onEnd. The item fields are already assigned by then.
				if (callback != null) {
					callback.run();
				}
				Log.i(StoryRequests2.TAG, "requestStoryAction() -> onEnd -> 获取赞用户列表信息成功");
			} else {
				Log.i(StoryRequests2.TAG, "requestStoryAction() -> onEnd -> 获取赞用户列表信息失败");
			}
		} else {
			Log.i(StoryRequests2.TAG, "requestStoryAction() -> onEnd -> 获取赞用户列表信息失败");
		}
	}

	@Override
	public final void onError(HttpGroup.HttpError httpError) {
		Log.i(StoryRequests2.TAG, "requestStoryAction() -> onError -> 获取赞用户列表信息失败");
	}

	@Override
	public final void onReady(HttpGroup.HttpSettingParams httpSet) {
	}
}
