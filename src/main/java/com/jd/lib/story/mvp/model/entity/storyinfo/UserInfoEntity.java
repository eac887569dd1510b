/*
 * Participant of a story, with a helper that reads the string encourage flag.
 */
package com.jd.lib.story.mvp.model.entity.storyinfo;

import android.text.TextUtils;

public class UserInfoEntity {
    //用户id
    public String userId;
    //用户头像URL
    public String imgURL;
    //是否鼓励过；true--鼓励过，false--没被鼓励过
    public String isEncourage;

    public boolean getIsEncourage(){
        // Only the exact string "true" gives true; null, empty or any other text gives false.
        return !TextUtils.isEmpty(isEncourage) && TextUtils.equals(isEncourage, "true");
    }
}
