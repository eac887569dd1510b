package com.jd.lib.story.util;

import android.widget.ImageView;

import com.jd.lib.story.R;
import com.jingdong.common.utils.JDImageUtils;

/**
 * Images of the story detail rows, shown over one placeholder.
 */
public final class StoryImageUtils {

    private StoryImageUtils() {
    }

    /**
     * Shows the placeholder until a picture is loaded.
     */
    public static void setPlaceholder(ImageView view) {
        if (view != null) {
            view.setImageResource(R.drawable.lib_story_image_placeholder);
        }
    }

    /**
     * Loads url into view; the placeholder shows while loading, for an empty url and on failure.
     */
    public static void display(String url, ImageView view) {
        // A null view is ignored rather than passed to the loader.
        if (view == null) {
            return;
        }
        JDImageUtils.displayImage(url, view,
                ImageOptionsFactory.createImageOptions(R.drawable.lib_story_image_placeholder));
    }
}
