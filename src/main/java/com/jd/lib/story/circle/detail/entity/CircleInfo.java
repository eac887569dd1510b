package com.jd.lib.story.circle.detail.entity;

/**
 * The circle itself, read from the root of the getCircle reply.
 */
public class CircleInfo {

    public String inCircle;
    public String name;
    public String shopId;
    public String bgImg;
    public String imgUrl;
    public String description;
    public String userCnt;

    public boolean getInCircle() {
        // Only the exact string "true" counts; null or "True" means not a member.
        return "true".equals(inCircle);
    }
}
