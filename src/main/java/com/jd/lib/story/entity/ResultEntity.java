/*
 * Wraps the status fields of a story response. isSuccess needs both code and storyCode to be "0",
 * while isNoLogin needs code "0" with storyCode "3".
 */
package com.jd.lib.story.entity;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.util.StoryJsonUtils;

import java.util.ArrayList;

public class ResultEntity {

	/**
	 * Not filled by the constructor.
	 */
	public ArrayList data;
	public String code;
	public String resourceState;
	public String storyCode;

	private String message;
	
	
//	storyCode : 0	获取数据成功
//	storyCode : 3	没有登录
	public ResultEntity(JDJSONObject obj) {
		code = StoryJsonUtils.getString(obj,"code");
		storyCode = StoryJsonUtils.getString(obj,"storyCode");
		resourceState = StoryJsonUtils.getString(obj,"resourceState");
		message = StoryJsonUtils.getString(obj,"message");
	}

	public boolean isSuccess() {
		if (code.equals("0") && storyCode.equals("0")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isNoLogin() {
		if (code.equals("0") && storyCode.equals("3")) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getMessage(){
		return message;
	}

}
