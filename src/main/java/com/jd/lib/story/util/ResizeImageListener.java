/*
 * Runs when an image finishes loading. It sizes the target ImageView to the screen width minus
 * gapWidth, with the height that keeps the bitmap's aspect ratio. It then adds the optional top
 * margin and shows the bitmap. The new params are LinearLayout.LayoutParams, so the view's parent
 * must accept that type.
 */
package com.jd.lib.story.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jingdong.app.util.image.listener.JDSimpleImageLoadingListener;
import com.jingdong.jdsdk.utils.DPIUtil;

final class ResizeImageListener extends JDSimpleImageLoadingListener {
	final int gapWidth;
	final int marginTop;
	final ImageView imageView;

	ResizeImageListener(int gapWidth, int marginTop, ImageView imageView) {
		super();
		this.gapWidth = gapWidth;
		this.marginTop = marginTop;
		this.imageView = imageView;
	}


	@Override
	public final void onLoadingComplete(final String imageUri, final View view,final Bitmap loadedImage) {

		int width = loadedImage.getWidth();
		int height = loadedImage.getHeight();

		// A zero dimension would divide by zero in the ratio, so nothing changes for such a
		// bitmap.
		if (width == 0 || height == 0) {
			return;
		}

		int screenWidth = DPIUtil.getWidth();
		final int finalWidth = screenWidth - gapWidth;
		// Worked example: a 1080 px screen with gapWidth 40 gives finalWidth 1040. An 800x600
		// bitmap has ratio 1.333, so 1040 / 1.333 = 780 px high.
		final int finalHeight = (int) (finalWidth * 1.0 / (width * 1.0 / (height * 1.0)));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(finalWidth, finalHeight);
		if (marginTop != 0) {
			lp.setMargins(0, marginTop, 0, 0);
		}
		imageView.setLayoutParams(lp);
		imageView.setImageBitmap(loadedImage);
	}
}
