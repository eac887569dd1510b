/*
 * A Parcelable holder for four texts and a URL, used for an unbind prompt. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order
 * through CREATOR.
 */
package com.jd.lib.story.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Unbound implements Parcelable {
    public String bindText;
    public String bindURL;
    public String cancelText;
    public String goText;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.bindText);
        parcel.writeString(this.bindURL);
        parcel.writeString(this.cancelText);
        parcel.writeString(this.goText);
    }

    public Unbound() {
    }

    /**
     * The read order must match the order in writeToParcel exactly, because Parcel strings are
     * read by position and not by name.
     */
    protected Unbound(Parcel in) {
        this.bindText = in.readString();
        this.bindURL = in.readString();
        this.cancelText = in.readString();
        this.goText = in.readString();
    }

    public static final Creator<Unbound> CREATOR = new Creator<Unbound>() {
        @Override
        public Unbound createFromParcel(Parcel source) {
            return new Unbound(source);
        }

        @Override
        public Unbound[] newArray(int size) {
            return new Unbound[size];
        }
    };
}
