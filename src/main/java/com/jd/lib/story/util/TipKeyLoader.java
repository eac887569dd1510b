/*
 * Fetches keyword suggestions. requestTipKeys sends the request and clears the cancel flag, and
 * TipKeyListener forwards the reply to handleTipKeyResponse. That method parses entries into the
 * caller's list and then posts task on the host. A login-required reply starts a login check with
 * TipKeyRetryTask, which calls requestTipKeys again. cancel only stops pending replies from being
 * handled; it does not stop the request.
 */
package com.jd.lib.story.util;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryTipKeyEntity;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

import com.jd.framework.json.JDJSONObject;

final public class TipKeyLoader {

	/**
	 * Shared with TipKeyListener and reset by every new request. A cancel made before a request
	 * therefore has no effect on it.
	 */
	boolean cancelled;

	public final void requestTipKeys(final StoryActivityHost host, final String keyWord, final ArrayList<StoryTipKeyEntity> tipKeys, final Runnable task) {

		// Keywords over 20 characters skip the network, and task is posted with the list
		// unchanged. A null keyWord throws here.
		if(keyWord.length() > 20){
			host.post(task);
			return;
		}

		HttpGroup.HttpSetting setting = new HttpGroup.HttpSetting();
		cancelled = false;
		setting.setNotifyUser(false);
		setting = StoryRequests.getTipList(keyWord);
		setting.setListener(new TipKeyListener(this, host, keyWord, tipKeys, task));

		HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}

	public final void handleTipKeyResponse(final StoryActivityHost host, HttpGroup.HttpResponse httpResponse, final String keyWord, final ArrayList<StoryTipKeyEntity> tipKeys, final Runnable task) {

		if(httpResponse == null){
			if (Log.D) {
				Log.d("Temp", "HttpError  httpResponse-->> " + null);
			}

			host.post(task);
			return;
		}
		
		JDJSONObject json = httpResponse.getFastJsonObject();

		if (json != null) {
			Log.i("RequestTipKey", "onEnd()->JSONObject: " + json.toString());

			ResultEntity ennd = new ResultEntity(json);

			// Code "0" fills tipKeys and code "3" starts the login check. Any other code is only
			// logged.
			if ("0".equals(ennd.code)) {

				StoryTipKeyEntity.parseTipKeyEntity(json, tipKeys);

			} else if ("3".equals(ennd.code)){
				Log.i("RequestTipKey", "onEnd()-> no login");

				host.startForCheckLogin(new TipKeyRetryTask(this, host, keyWord, tipKeys, task),null);
				
			} else {
				Log.i("RequestTipKey", "onEnd()-> net error");
			}

		} else {
			Log.i("RequestTipKey", "onEnd()-> net error");
		}

		// Posted after every non-null response, including the login case. The retry's own reply
		// posts task again.
		host.post(task);
	}
	
	public final void cancel() {
		
		cancelled = true;
	}
	
	

}
