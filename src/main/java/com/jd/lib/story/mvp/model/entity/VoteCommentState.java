/*
 * Vote and comment permissions for a topic, with support and against counts kept as strings.
 */
package com.jd.lib.story.mvp.model.entity;

public class VoteCommentState {

    public String canComment;
    public String supportCode;
    public String voteType;

    //踩票数量
    public String againstNum;
    public String supportNum;

    public String storyCode;

    public String message;
}
