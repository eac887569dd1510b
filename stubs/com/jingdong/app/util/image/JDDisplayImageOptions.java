/*
 * Working replacement for the host app's image display options: the placeholders, the sample
 * size and the rounded corners are used by JDImageUtils; the cache flags have no effect here.
 */
package com.jingdong.app.util.image;

import com.jingdong.app.util.image.display.JDRoundedBitmapDisplayer;

public class JDDisplayImageOptions {

    /** Read by JDImageUtils; 0 means none. */
    public int imageOnLoading;
    public int imageOnFail;
    public int imageForEmptyUri;
    public int sampleSize = 1;
    public JDRoundedBitmapDisplayer roundedDisplayer;

    public static JDDisplayImageOptions createSimple() {
        return new JDDisplayImageOptions();
    }

    public JDDisplayImageOptions showImageOnLoading(int resId) {
        imageOnLoading = resId;
        return this;
    }

    public JDDisplayImageOptions showImageOnFail(int resId) {
        imageOnFail = resId;
        return this;
    }

    public JDDisplayImageOptions showImageForEmptyUri(int resId) {
        imageForEmptyUri = resId;
        return this;
    }

    public JDDisplayImageOptions inSampleSize(int size) {
        sampleSize = size;
        return this;
    }

    public JDDisplayImageOptions displayer(JDRoundedBitmapDisplayer displayer) {
        roundedDisplayer = displayer;
        return this;
    }

    public JDDisplayImageOptions cacheInMemory(boolean cache) {
        return this;
    }

    public JDDisplayImageOptions cacheOnDisk(boolean cache) {
        return this;
    }

    public JDDisplayImageOptions considerExifParams(boolean consider) {
        return this;
    }

    public JDDisplayImageOptions isScale(boolean scale) {
        return this;
    }

    public JDDisplayImageOptions isUseThumbnail(boolean use) {
        return this;
    }
}
