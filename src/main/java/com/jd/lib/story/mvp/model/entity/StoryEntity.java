/*
 * Holds one feed story: author details, title and body, praise and comment counts, bonus state,
 * videos, content blocks and users who favorited it. It reports view type 101 to a multi-type list
 * adapter. The static formatPubDate turns a millisecond timestamp into a minutes-ago label or a
 * formatted date. formatCount shortens the praise and comment counts for display.
 */
package com.jd.lib.story.mvp.model.entity;

import android.text.TextUtils;

import com.jd.lib.story.entity.UserLabelEntity;
import com.jd.lib.story.entity.VideoItem;
import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;
import com.jingdong.jdsdk.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoryEntity implements MultiItemEntity {

    private String TAG = "StoryItem";
    public String title;
    public String body;
    public String storyId;
    public int commentCnt;
    public int praiseCnt;
    public boolean isSelfie;
    public String plusCode;// 0-非plus，1-plus
    public String plusUrl;// plus头衔图片
    public List<VideoItem> videoInfoList = null;
    public List<UserLabelEntity> userFeatureList;
    public String placeHolderImageUrl = "";//占位图url
    public String encryUserId; //用户userId
    public String pubUserName;//发布者昵称
    public String pubUserImg;// 用户头像
    public String pubDate = "";
    public boolean isPraise;
    public boolean isBonus = false;
    private String isEncourage;
    public boolean canBonus = false;
    public int bonusBeanCount = 0;
    public boolean isTop = false;

    public StoryEntity() {

    }

    /**
     * @param pubDateStr 时间戳，毫秒数
     * @return 一小时内显示分钟数，否则显示格式化日期
     */
    public static String formatPubDate(String pubDateStr) {

        String string = "";
        if (!TextUtils.isEmpty(pubDateStr)) {
            // A null or empty input returns an empty string; non-numeric text makes parseLong
            // throw NumberFormatException.
            long pubDate = Long.parseLong(pubDateStr);
            // Whole minutes since publication, truncated, so a story published 5 minutes 30
            // seconds ago gives 5.
            int interval = (int) ((System.currentTimeMillis() - pubDate) / FOMARTE_MINUTE);
            // Only 1 to 59 minutes shows the minutes label; under one minute, an hour or more, or
            // a future timestamp (negative interval) falls back to the formatted date.
            if (interval > 0 && interval < 60) {
                string = interval + "分钟前";
            } else {
                string = FormatUtils.formatDate(new Date(Long.parseLong(pubDateStr)));
            }
        }
        return string;
    }

    private static final int FOMARTE_MINUTE = 60 * 1000;//一分钟的毫秒数

    //点赞数
    public String getPraiseCntMessage() {
        return formatCount(praiseCnt);
    }

    //评论数
    public String getCommentCntMessage() {
        return formatCount(commentCnt);
    }


    /**
     * 点赞数和评论数格式化
     */
    public String formatCount(int count) {
        StringBuilder sb = new StringBuilder();
        // Any count above 99999 shows a fixed overflow label instead of a number.
        if (count > 99999) {
            sb.append("爆表");
        } else if (count > 9999) {
            // From 10000 to 99999 the count is shown in units of ten thousand with one truncated
            // decimal: 12345 gives div1 1 and div2 2, so "1.2万+".
            int div1 = count / 10000;
            int div2 = (count % 10000) / 1000;
            sb.append(div1).append(".").append(div2).append("万+");
        } else {
            // Counts up to 9999, negatives included, are shown as the plain number.
            sb.append(count);
        }
        return sb.toString();
    }


    private Object insertEntity = null;
    public ArrayList<ProductEntity> products = new ArrayList<>();
    public ArrayList<ProductEntity> allProducts = new ArrayList<>();
    public ArrayList<UserEntity> favoriteUser = new ArrayList<>();

    @Override
    public int getItemType() {
        // 101 separates story rows from topic rows (102) in the same list.
        return 101;
    }

    public boolean isShowBody = true;

    private String canDel;
    private String canEncourage;
    private String encourageJingBeanCnt;
    private String userInfoList;
    private String wareInfoList;
    private String storyInfoList;
    private String circleId;
    private String circleName;
    private String topStoryList;
}
