/*
 * requestWithCallback hands it to RewardEndListener. It is never called when that request is
 * skipped.
 */
package com.jd.lib.story.util;

/**
 * 用于包裹不以String结果为关注的请求.
 * */
public interface SuccessCallback {
	
	void onSuccess();
}
