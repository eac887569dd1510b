/*
 * Reports the result of an image load back to BigFaceFragment through setContentShown, always
 * passing true for the first two flags. Only a completed load passes false as the third flag,
 * while failure and cancellation pass true. The start of loading does nothing.
 */
package com.jd.lib.story.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;

class BigFaceImageLoadingListener implements JDImageLoadingListener {

    final private BigFaceFragment fragment;

    BigFaceImageLoadingListener(BigFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, JDFailReason jdFailReason) {
        fragment.setContentShown(true, true, true);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        fragment.setContentShown(true, true, false);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        fragment.setContentShown(true, true, true);
    }
}
