/*
 * Working replacement for the host app's image load callback.
 */
package com.jingdong.app.util.image.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.jingdong.app.util.image.assist.JDFailReason;

public interface JDImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, JDFailReason failReason);

    /** loadedImage is null when the image was shown by Fresco or from a resource. */
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
