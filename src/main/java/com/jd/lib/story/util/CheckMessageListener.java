/*
 * Listens to a request, logs each stage, and inspects only the final JSON's "result" field,
 * logging success when it equals "0". No state is kept and nothing is reported back to the caller.
 * Errors and non-zero results are only logged or ignored.
 */
package com.jd.lib.story.util;

import android.text.TextUtils;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JSONObjectProxy;
import com.jingdong.common.utils.Log;

final class CheckMessageListener implements HttpGroup.OnCommonListener {
	@Override
	public final void onReady(HttpGroup.HttpSettingParams httpSet) {
		Log.i(StoryRequests2.TAG, "-------------------->onReady");
	}

	@Override
	public final void onError(HttpGroup.HttpError httpError) {
		Log.i(StoryRequests2.TAG, "-------------------->onError");
	}

	@Override
	public final void onEnd(HttpGroup.HttpResponse httpResponse) {
		Log.i(StoryRequests2.TAG, "requestCheckMessage() -------------------->onEnd");
		// The response is dereferenced without a null check, so onEnd expects a non-null response
		// from HttpGroup.
		JSONObjectProxy jSONObject = httpResponse.getJSONObject();
		if (jSONObject != null) {
			String result = JsonFields.getString(jSONObject, "result");

			// The emptiness check comes first, so a missing "result" ends here without a success
			// log.
			if (!TextUtils.isEmpty(result) && result.equals("0")) {
				// 成功
				Log.i(StoryRequests2.TAG, "requestCheckMessage()--->onEnd()--> success");
			}
		}
	}
}
