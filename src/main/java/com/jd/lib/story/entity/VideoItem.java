/*
 * Holds one video cover entry: its index, cover image URL, main-image flag and vu, all as strings.
 * It is built from JSON or from a Parcel. getIsMainImg turns the string flag into a boolean.
 */
package com.jd.lib.story.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.util.StoryJsonUtils;

public class VideoItem implements Parcelable {
    public String index; //当前封面序列
    public String coverUrl;//封面图片地址
    public String isMainImg;//是否主图
    public String vu;

    public VideoItem() {
    }

    public VideoItem(JDJSONObject json) {
        // On null or empty input every field stays null.
        if (json == null || TextUtils.isEmpty(json.toString())) {
            return;
        }
        this.index = StoryJsonUtils.optString(json, "index");
        this.coverUrl = StoryJsonUtils.optString(json, "coverUrl");
        this.isMainImg = StoryJsonUtils.optString(json, "isMainImg");
        this.vu = StoryJsonUtils.optString(json, "vu");
    }

    /**
     * Case-sensitive, so only the exact string "true" counts: "TRUE", "1" or null all give false.
     */
    public boolean getIsMainImg() {
        return !TextUtils.isEmpty(isMainImg) && TextUtils.equals("true", isMainImg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The parcel order is coverUrl, vu, isMainImg, index, which is not the declaration order.
        // The Parcel constructor below must read in this same order.
        parcel.writeString(this.coverUrl);
        parcel.writeString(this.vu);
        parcel.writeString(this.isMainImg);
        parcel.writeString(this.index);
    }

    protected VideoItem(Parcel in) {
        this.coverUrl = in.readString();
        this.vu = in.readString();
        this.isMainImg = in.readString();
        this.index = in.readString();
    }

    public static final Parcelable.Creator<VideoItem> CREATOR = new Parcelable.Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            return new VideoItem(source);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

}
