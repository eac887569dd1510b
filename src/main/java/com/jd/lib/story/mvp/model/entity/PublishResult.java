/*
 * Holds the outcome of a publish request; most string fields start empty, while plusCode, plusUrl
 * and voteType start null.
 */
package com.jd.lib.story.mvp.model.entity;

public class PublishResult {

    public String message = "";
    public String resultCode = "";
    public String commentId = "";
    public String nickName = "";
    public String imgURL = "";

    public String plusCode;
    public String plusUrl;
    public String voteType;
    public String storyCode = "";
}
