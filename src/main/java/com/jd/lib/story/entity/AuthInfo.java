package com.jd.lib.story.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried by an "auth_end" StoryEvent under "authInfo"; StoryUtils.handleAuthInfo only needs it
 * to be there, so it holds no fields.
 */
public class AuthInfo implements Parcelable {

    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel in) {
            // Nothing is written, so nothing is read, and each unparcel gives a fresh empty
            // instance.
            return new AuthInfo();
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, because the instance only marks that auth ended.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
