/*
 * One comment in a topic list: it picks its view type from voteType, tells whether it may be
 * praised, and raises its own praise count locally.
 */
package com.jd.lib.story.mvp.model.entity;

import android.text.TextUtils;

public class TopicCommentEntity implements BaseEntity{

    public String nickName;
    public String content;

    public String commentId;
    /**
     * 此评论有多少人想赞
     */
    public String praiseNum;
    public String canPraise;
    public String plusCode;
    public String plusUrl;
    public String voteType;
    public String imgURL;

    @Override
    public int getType() {
        int type = 4;
        // voteType "0" selects type 5; null, empty or any other value keeps type 4.
        if(!TextUtils.isEmpty(voteType) && TextUtils.equals("0", voteType)){
            type = 5;
        }
        return type;
    }

    public boolean isCanPraise(){
        // True only when canPraise is exactly "0".
        return !TextUtils.isEmpty(canPraise) && TextUtils.equals("0", canPraise);
    }

    public void resetPraiseNumByAddOne(){
        // A null or empty count becomes "1"; otherwise "12" becomes "13". A non-numeric value
        // makes parseInt throw NumberFormatException.
        if(TextUtils.isEmpty(praiseNum)){
            praiseNum = "1";
        } else {
            int praiseSum = Integer.parseInt(praiseNum);
            praiseSum++;
            praiseNum = String.valueOf(praiseSum);
        }
    }

}
