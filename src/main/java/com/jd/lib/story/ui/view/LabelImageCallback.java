/*
 * An image-loading listener that, once a bitmap has loaded, sets it as the left compound drawable
 * of the label's TextView at the bitmap's own size, wrapping it with the label view's resources so
 * it scales for the screen density.
 */
package com.jd.lib.story.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.jingdong.app.util.image.listener.JDSimpleImageLoadingListener;

/**
 * Puts a loaded user-label icon to the left of the label's text.
 */
final class LabelImageCallback extends JDSimpleImageLoadingListener {

    final UserLabelView labelView;
    final TextView textView;

    LabelImageCallback(UserLabelView labelView, TextView textView) {
        this.labelView = labelView;
        this.textView = textView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap changes nothing, leaving whatever drawable the text already had.
        if (loadedImage != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    new BitmapDrawable(labelView.getResources(), loadedImage), null, null, null);
        }
    }
}
