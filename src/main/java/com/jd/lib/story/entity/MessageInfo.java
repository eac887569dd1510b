/*
 * Turns a story message JSON payload into MessageInfo objects. The JSON constructor reads one
 * message object's fields through StoryJsonUtils. parseMessageInfoList walks the "messageList"
 * array and builds each element with that constructor. parseNoticeList walks the same array but
 * fills only the text, date and image fields. Both parsers return null, not an empty list, when
 * the input is null, its string is empty, or the array is missing or empty. An element whose
 * parsing throws is logged and skipped, so the result can be shorter than the array.
 */
package com.jd.lib.story.entity;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.util.StoryJsonUtils;

import java.util.ArrayList;

/**
 * 消息实体
 */
public class MessageInfo {

    /**
     * Comma-separated list of the four type codes declared below, 1 to 4.
     */
    public static final String defaultType = "1,2,3,4";
    public static final String MESSAGE_LIST = "messageList";//消息列表
    public static final String MESSAGE_TYPE = "type";//消息类型表
    public static final String MESSAGE_COMMENT_INFO = "data";//评论正文信息
    public static final String MESSAGE_DATE = "date";//消息时间
    public static final String MESSAGE_IMG_URL = "imgURL";//图片地址
    public static final String MESSAGE_STORY_ID = "storyId";//故事id
    public static final String MESSAGE_IS_DEL = "isDel";//是否已删除 1删除
    public static final String MESSAGE_REPLY_USER_NAME = "replyUserNikeName";//回复故事的用户昵称

    public String commentInfo;
    public String date;
    public String imgUrl;//图片地址
    public String storyId;//故事ID
    /**
     * Holds one of the MESSAGE_TYPE_* codes parsed from the "type" string, and stays 0 when that
     * key is missing or empty.
     */
    public int type;
    public String replyUserName;
    /**
     * True only when "isDel" reads as 1.
     */
    public boolean isDel;
    public static final int MESSAGE_TYPE_COMMENT_NEW = 1;//表示新评论事件
    public static final int MESSGE_TYPE_REPLY_NEW = 2;//回复评论的事件
    public static final int MESSAGE_TYPE_FAVORITE_NEW = 3;//点赞的事件
    public static final int MESSAGE_TYPE_BONUS_NEW = 4;//领取红包事件

    public MessageInfo() {
    }

    /**
     *@Description 构建评论实体数据
     *@param jsonObject
     */
    public MessageInfo(JDJSONObject jsonObject) {
        // For null or empty-string JSON, every field keeps its default: null strings, type 0 and
        // isDel false.
        if (null == jsonObject || TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }
        storyId = StoryJsonUtils.getString(jsonObject, MESSAGE_STORY_ID);
        imgUrl = StoryJsonUtils.getString(jsonObject, MESSAGE_IMG_URL);
        String typeStr = StoryJsonUtils.getString(jsonObject, MESSAGE_TYPE);
        if (!TextUtils.isEmpty(typeStr)) {
            // Non-numeric text makes parseInt throw NumberFormatException out of the constructor,
            // and parseMessageInfoList catches it and drops that element.
            type = Integer.parseInt(typeStr);
        }
        commentInfo = StoryJsonUtils.getString(jsonObject, MESSAGE_COMMENT_INFO);
        date = StoryJsonUtils.getString(jsonObject, MESSAGE_DATE);
        replyUserName = StoryJsonUtils.getString(jsonObject, MESSAGE_REPLY_USER_NAME);
        // Any value other than 1, such as 0, gives false.
        isDel = StoryJsonUtils.getInt(jsonObject, MESSAGE_IS_DEL) == 1;
    }

    /**
     *@Description 消息解析器
     */
    public static ArrayList<MessageInfo> parseMessageInfoList(JDJSONObject jsonObject) {

        if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
            return null;
        }

        JDJSONArray array = StoryJsonUtils.getJSONArray(jsonObject, MESSAGE_LIST);
        // Stays null when the array is missing or has no elements, so callers must check for null
        // rather than for an empty list.
        ArrayList<MessageInfo> mesList = null;
        if (null != array && array.size() > 0) {
            mesList = new ArrayList<>();
            int len = array.size();
            for (int i = 0; i < len; i++) {
                try {
                    JDJSONObject obj = array.getJSONObject(i);
                    MessageInfo messageInfo = new MessageInfo(obj);
                    mesList.add(messageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mesList;
    }


    /**
     *@Description 推送信息
     *@param jsonObject
     *@param maxRequestTime 未使用
     */
    public static ArrayList<MessageInfo> parseNoticeList(JDJSONObject jsonObject,long maxRequestTime) {

        if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
            return null;
        }
        JDJSONArray array = StoryJsonUtils.getJSONArray(jsonObject, MESSAGE_LIST);
        ArrayList<MessageInfo> mesList = null;
        if (null != array && array.size() > 0) {
            mesList = new ArrayList<>();
            int len = array.size();
            for (int i = 0; i < len; i++) {
                try {
                    JDJSONObject obj = array.getJSONObject(i);
                    // Uses the empty constructor, so type stays 0, storyId and replyUserName stay
                    // null, and isDel stays false for notices.
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.commentInfo = StoryJsonUtils.getString(obj, MESSAGE_COMMENT_INFO);
                    messageInfo.date = StoryJsonUtils.getString(obj,MESSAGE_DATE);
                    messageInfo.imgUrl = StoryJsonUtils.getString(obj, MESSAGE_IMG_URL);
                    mesList.add(messageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mesList;
    }

}
