/*
 * Drawee image view that can be inflated from XML through the context-and-attributes constructor
 * and adds no behavior of its own.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class CloseButtonView extends SimpleDraweeView {
    public CloseButtonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


}
