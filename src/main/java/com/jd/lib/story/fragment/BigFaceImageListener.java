/*
 * Passes the result of an image load to the owning fragment: each finished load, whether it
 * succeeds, fails or is cancelled, calls setContentShown on it, while a starting load does
 * nothing.
 */
package com.jd.lib.story.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;

class BigFaceImageListener implements JDImageLoadingListener {

  final BigFaceFragment fragment;

  BigFaceImageListener(BigFaceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
    fragment.setContentShown(true, true, true);
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // Success is the only outcome that passes false as the third argument; failure and
    // cancellation both pass true.
    fragment.setContentShown(true, true, false);
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
    fragment.setContentShown(true, true, true);
  }


}
