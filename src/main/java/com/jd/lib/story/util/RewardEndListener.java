/*
 * Handles the reply to a reward request. It calls the success callback when "result" is "0" and
 * always shows a long toast for a JSON reply. A non-empty server "resultInfo" is used as the toast
 * text. Otherwise a fixed success or failure text is chosen from "result". A response without JSON
 * gives no callback and no toast.
 */
package com.jd.lib.story.util;

import android.text.TextUtils;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JSONObjectProxy;
import com.jingdong.jdsdk.widget.ToastUtils;

final class RewardEndListener implements HttpGroup.OnEndListener {
	final SuccessCallback callback;

	RewardEndListener(SuccessCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onEnd(HttpGroup.HttpResponse httpResponse) {
		JSONObjectProxy jSONObject = httpResponse.getJSONObject();
		if (jSONObject != null) {
			String result = JsonFields.getString(jSONObject, "result");
			String resultInfo = JsonFields.getString(jSONObject, "resultInfo");
			// callback.onSuccess runs before the toast and is called without a null check, so a
			// SuccessCallback must be supplied.
			if (!TextUtils.isEmpty(result) && result.equals("0")) {
				// 成功
				callback.onSuccess();
			}

			// Server text takes precedence. For example, result "0" with resultInfo "ok" shows
			// "ok" rather than the default success text.
			if (!TextUtils.isEmpty(resultInfo)) {
				ToastUtils.longToast(resultInfo);
			} else {
				if (!TextUtils.isEmpty(result) && result.equals("0")) {
					// 成功
					ToastUtils.longToast("打赏成功");
				} else {
					// 失败
					ToastUtils.longToast("打赏失败");
				}
			}
		}
	}
}
