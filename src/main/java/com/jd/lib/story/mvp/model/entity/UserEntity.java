/*
 * Carries a user's display profile: id, type, avatar, background, nickname, introduction, plus
 * membership, labels and reward fields; StoryEntity keeps these in favoriteUser.
 */
package com.jd.lib.story.mvp.model.entity;

import com.jd.lib.story.entity.UserLabelEntity;

import java.util.List;

public class UserEntity {

    public String userId;       //用户ID
    public String userType;     //用户类型
    public String userPraiseDate;     //点赞时间
    public String imgURL;       //头像
    public String bgImgURL;     //背景图
    public String nickName;     //名称
    public String selfIntroduction;
    public String plusCode;     //0，非plus用户；1，plus用户
    public String plusUrl;      //头衔地址
    public String encourageJingBeanNum;
    public boolean isSelfPage;
    /**
     * A Boolean object, so it stays null when unset, unlike the primitive isSelfPage, which
     * defaults to false.
     */
    public Boolean isEncourage;//打赏状态
    public String prizeType;//打赏按钮展示
    public String noteInfo;//个人页打赏按钮数据字段
    public List<UserLabelEntity> userFeatureList;
}
