/*
 * Builds display options that show the same drawable resource while loading, for an empty URI, and
 * when loading fails.
 */
package com.jd.lib.story.util;

import com.jingdong.app.util.image.JDDisplayImageOptions;

public final class ImageOptionsFactory {

	public final static JDDisplayImageOptions createImageOptions(final int resId) {

		return new JDDisplayImageOptions().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId);
	}

}
