package com.jd.lib.story.circle.detail.entity;

/**
 * The circle's share link ("shareInfo").
 */
public class CircleShareInfo {

    public String URL;
    public boolean shareSwitch;

    public boolean getShareSwitch() {
        return shareSwitch;
    }
}
