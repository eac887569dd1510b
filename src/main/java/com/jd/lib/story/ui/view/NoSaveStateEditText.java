/*
 * An EditText that passes null instead of the saved state when its state is restored, so state
 * saved by an earlier instance is not applied.
 */
package com.jd.lib.story.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不保存状态的EditText
 */
public class NoSaveStateEditText extends EditText {

    public NoSaveStateEditText(Context context) {
        super(context);
    }

    public NoSaveStateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSaveStateEditText(Context context, AttributeSet attrs, int defStyle) {
        // Funnels into the four-argument form with defStyleRes 0.
        this(context, attrs, defStyle, 0);
    }

    /**
     * The four-argument EditText constructor exists only from API 21, which is why the NewApi lint
     * check is suppressed here; the three-argument constructor also reaches it.
     */
    @SuppressLint("NewApi")
    public NoSaveStateEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * 以null调用父类方法，从而不恢复已保存的状态
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(null);
    }


}
