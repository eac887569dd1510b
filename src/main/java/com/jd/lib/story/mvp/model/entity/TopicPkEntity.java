/*
 * Header item of a topic debate (type 1), holding both sides' counts, labels and icons as strings,
 * with helpers that turn the finish flag and the two timestamps into typed values.
 */
package com.jd.lib.story.mvp.model.entity;

import android.text.TextUtils;

public class TopicPkEntity implements BaseEntity {

    public String name;

    public String startTimeStamp;
    public String endTimeStamp;
    public String content;

    public String resourceState;

    public String storyCode;

    //是否已经结束
    public String isFinish;

    //踩票数量
    public String againstNum;
    public String supportNum;
    public String supportText;
    public String againstText;
    public String supportIcon;
    public String againstIcon;

    @Override
    public int getType() {
        return 1;
    }

    public boolean isTopicFinished(){
        // Only the exact string "true" counts as finished.
        return !TextUtils.isEmpty(isFinish) && TextUtils.equals("true", isFinish);
    }

    public long getStartTimeStamp(){
        // Null, empty or unparsable start values all yield 0, so callers cannot tell a missing
        // timestamp from zero; "1500" yields 1500.
        long timeStamp = 0L;
        if(!TextUtils.isEmpty(startTimeStamp)){
            try{
                timeStamp = Long.parseLong(startTimeStamp);
            } catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return timeStamp;
    }

    public long getEndTimeStamp(){
        // Uses the same rule as the start timestamp: 0 whenever the text is missing or not a long.
        long timeStamp = 0L;
        if(!TextUtils.isEmpty(endTimeStamp)){
            try{
                timeStamp = Long.parseLong(endTimeStamp);
            } catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return timeStamp;
    }

}
