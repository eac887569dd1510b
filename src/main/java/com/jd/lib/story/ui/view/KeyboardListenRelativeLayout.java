/*
 * Reports soft-keyboard shows and hides to one registered listener by watching height changes of
 * this layout.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A special relative layout that can listen keyboard show/hide event
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private KeyboardListener keyboardListener = null;

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Without a listener, size changes are laid out but not reported.
        if(null == keyboardListener) return;

        // oldH is 0 on the first layout, which says nothing about the keyboard, so that case is
        // skipped. A shrink counts as shown, for example 1800 to 1100; any other change, including
        // a width-only change, counts as hidden.
        if(0 != oldH) {
            if(h < oldH)
                keyboardListener.onKeyboardShown();
            else
                keyboardListener.onKeyboardHidden();
        }
    }

    /**
     * Register a keyboard listener
     * @param listener the listener
     */
    public final void setKeyboardListener(KeyboardListener listener) {
        // Replaces any earlier listener; passing null stops reporting.
        this.keyboardListener = listener;
    }

    /**
     * A keyboard listener
     */
    public interface KeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }
}
