/*
 * A Parcelable pair holding a label's name and its URL. User fills a list of these from JSON, and
 * the entries are written to and read from a Parcel in the same order.
 */
package com.jd.lib.story.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLabelEntity implements Parcelable {

    public String featureName;
    public String featureUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.featureName);
        parcel.writeString(this.featureUrl);
    }

    public UserLabelEntity() {
    }

    /**
     * Reads featureName and then featureUrl, the same order in which writeToParcel wrote them.
     */
    protected UserLabelEntity(Parcel in) {
        this.featureName = in.readString();
        this.featureUrl = in.readString();
    }

    public static final Creator<UserLabelEntity> CREATOR = new Creator<UserLabelEntity>() {
        @Override
        public UserLabelEntity createFromParcel(Parcel source) {
            return new UserLabelEntity(source);
        }

        @Override
        public UserLabelEntity[] newArray(int size) {
            return new UserLabelEntity[size];
        }
    };
}
