package com.jd.lib.story.util;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * Puts emoticon images into comment text before it is shown. The module carries no emoticon
 * image set of its own (emoji typed on the keyboard are plain Unicode and draw as text), so the
 * text is left as it is.
 */
public class PhizSpanner {

    /**
     * Does nothing, so both the text and the view are left unchanged.
     */
    public void applySpans(Context context, TextView textView, SpannableString text) {
    }
}
