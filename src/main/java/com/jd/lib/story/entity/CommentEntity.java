/*
 * Turns server comment JSON into CommentEntity objects, reading each field through JsonFields
 * under the key constants below. parse reads the "commentList" array and parsePubComment wraps the
 * single "commentInfo" object. Both go through parseEntity, whose fastjson overload converts its
 * input to an org.json object first.
 */
package com.jd.lib.story.entity;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.util.JsonFields;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses comments from server JSON; every missing field comes back through JsonFields as read.
 */
public class CommentEntity {
	
	
	private static final String LIST = "commentList";
	private static final String COMMENT_ID = "commentId";
	private static final String NICKNAME = "nickName";
	private static final String COMMENT_BODY = "body";
	private static final String PUBLISH_DATE = "pubDate";
	private static final String PUBUSER_ID = "pubUserId";
	private static final String IMG = "imgURL";
	private static final String CAN_DEL = "canDel";

	private static final String COMMENT_INFO = "commentInfo";
	private static final String COMMNET_INDEX = "commentIndex";

	private static final String IS_DEL = "IsDel";
	private static final String IS_TRUE = "1"; 

	/**
	 * Read from the "plusCode" and "plusUrl" keys, which have no constants; unlike the other
	 * fields, these start as null.
	 */
	public String plusCode;
	public String plusUrl;

	public String commentId = "";
	public String nickName = "";
	public String commentBody = "";
	public String pubDate = "";
	public String pubUserId = "";
	public String imgUrl = "";
	/**
	 * parseEntity overwrites this default from "canDel", so only a directly built entity keeps
	 * true.
	 */
	public boolean canDel = true;

	public static ArrayList<CommentEntity> parse(JSONObject object) {
		ArrayList<CommentEntity> commentList = new ArrayList<CommentEntity>();
		JSONArray array = JsonFields.getJsonArray(object, LIST);
		// The try wraps the whole loop, so an element that is not a JSON object stops parsing
		// there, and only the comments before it are returned.
		try {
			for (int i = 0; i < array.length(); i++) {
				CommentEntity entity = parseEntity(array.getJSONObject(i));
				commentList.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return commentList;

	}

	public static ArrayList<CommentEntity> parsePubComment(JSONObject object) {
		ArrayList<CommentEntity> commentList = new ArrayList<CommentEntity>();
		CommentEntity entity = parseEntity(JsonFields.getJsonObject(object,COMMENT_INFO));
		// A freshly posted comment is always deletable. Its pubDate is replaced with the device
		// clock as a decimal string of milliseconds.
		entity.canDel = true;
		entity.pubDate = "" + System.currentTimeMillis();
		commentList.add(entity);
		return commentList;
	}

	/** Same fields from a fastjson object (the comment list of the detail activity). */
	public static CommentEntity parseEntity(JDJSONObject object) {
		return parseEntity(new JSONObject(object));
	}

	public static CommentEntity parseEntity(JSONObject object) {
		CommentEntity entity = new CommentEntity();
		entity.commentId = JsonFields.getString(object, COMMENT_ID);
		// Comments without "commentId" fall back to "commentIndex", so commentId can hold the
		// value of either key.
		if (TextUtils.isEmpty(entity.commentId)) {
			entity.commentId = JsonFields.getString(object, COMMNET_INDEX);
		}

		entity.nickName = JsonFields.getString(object, NICKNAME);
		entity.commentBody = JsonFields.getString(object, COMMENT_BODY);
		entity.pubDate = JsonFields.getString(object, PUBLISH_DATE);
		entity.pubUserId = JsonFields.getString(object, PUBUSER_ID);
		entity.imgUrl=JsonFields.getString(object, IMG);

		// Only the exact string "1" marks a comment deletable; any other value, such as "true" or
		// "0", gives false.
		entity.canDel = JsonFields.getString(object, CAN_DEL).equals("1");
		entity.plusCode = JsonFields.getString(object, "plusCode");
		entity.plusUrl=JsonFields.getString(object, "plusUrl");

		return entity;
	}

}
