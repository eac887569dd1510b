/*
 * One story in the feed, shown as item type 101, with all its fields arriving as strings. The
 * praise and comment getters parse their counts and pass the number to formatCount, which shortens
 * large values using string resources. The Context is needed only to read those resources.
 * encourageJingBeanCnt is parsed to an int without any formatting.
 */
package com.jd.lib.story.mvp.model.entity.storyinfo;

import android.content.Context;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.UserLabelEntity;
import com.jd.lib.story.entity.VideoItem;
import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

import java.util.List;

public class StoryInfoEntity implements MultiItemEntity{
    //故事id
    public String storyId;
    //故事标题
    public String title;
    //圈子id
    public String circleId;
    public String medalType;
    //圈子名
    public String circleName;
    //故事是否被点赞
    public String isPraise;
    //故事是否被推荐
    public String isRecom;
    //故事是否被置顶
    public String isTop;
    //故事是否可评论
    public String canViewComment;
    //故事是否被删除
    public String isDel;
    //日期属性
    public String dateVersion;
    //发布此故事的用户id
    public String pubUserId;
    //发布此故事的用户昵称
    public String pubUserName;
    //发布此故事的用户图像URL
    public String pubUserImg;
    //发布故事的时间
    public String pubDate;
    //此故事的点赞数
    public String praiseCnt;
    //此故事的评论数
    public String commentCnt;
    public String canEncourage;
    public String plusCode;
    public String plusUrl;
    //是否隐藏
    public String isHide;
    //是否是自拍故事
    public String isSelfie;
    //是否为偶像
    public String isIdol;
    //是否鼓励
    public String isEncourage;
    //鼓励京豆数量
    public String encourageJingBeanCnt;
    //故事是否被审核
    public String isVerify;
    public String isStoryVerify;
    //参与用户列表
    public List<UserInfoEntity> userInfoList;
    public List<UserLabelEntity> userFeatureList;
    //占位图
    public String placeHolderImageUrl = "";

    public List<WareInfoEntity> wareInfoList;
    public List<VideoItem> videoInfoList;
    public List<TextInfoEntity> textInfoList;
    public String body;

    public String takePartInfo;
    //是否被过滤
    public String isFilter;

    @Override
    public int getItemType() {
        return 101;
    }

    public String getPraiseCntMessage(Context context){
        // Stays "0" when praiseCnt is null or not an integer, so the view always gets text; a
        // valid count goes through formatCount.
        String message = "0";
        try{
            int praiseCnt = Integer.parseInt(this.praiseCnt);
            message = formatCount(context, praiseCnt);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        return message;
    }

    public String getCommentCntMessage(Context context){
        // Uses the same fallback as the praise count: "0" on unparsable input, formatted text
        // otherwise.
        String message = "0";
        try{
            int commentCnt = Integer.parseInt(this.commentCnt);
            message = formatCount(context, commentCnt);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        return message;
    }

    public int getEncourageJingBeanCnt(Context context){
        // Returns 0 for a missing or non-numeric value; the context argument is not read.
        int encourageJingBeanCnt = 0;
        try{
            encourageJingBeanCnt = Integer.parseInt(this.encourageJingBeanCnt);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        return encourageJingBeanCnt;
    }


    /**
     * Formats a count in three bands: up to 9999 as plain digits, 10000 to 99999 as ten-thousands
     * plus thousands through a format resource, and above 99999 as a fixed resource text.
     */
    private String formatCount(Context context, int count){
        String countStr = "";
        // A null context yields an empty string even for small counts, because the resources
        // cannot be read.
        if(context == null){
            // 没有context时返回空串
        } else if(count > 99999){
            countStr = context.getString(R.string.lib_story_too_more);
        } else if(count > 9999){
            // For 23456, wan is 2 and qian is 3, so the resource is formatted with "2" and "3";
            // the hundreds and below are dropped, not rounded.
            int wan = count / 10000;
            int qian = (count % 10000) / 1000;
            countStr = String.format(context.getString(R.string.lib_story_million_count),
                    String.valueOf(wan), String.valueOf(qian));
        } else {
            // Negative counts also land here and are printed as they are.
            countStr = String.valueOf(count);
        }

        return countStr;
    }

}
