package com.jd.lib.story.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.story.R;

/**
 * The "load more" footer of the story lists. The list sets the click listener that loads the
 * next page; the footer shows the state the list gives it.
 */
public class MoreView extends LinearLayout {

    /** Idle: more can be loaded ("load more"). */
    public static final int STATE_READY = 0;
    /** A page is loading. */
    public static final int STATE_LOADING = 1;
    /** The last load failed; a click retries. */
    public static final int STATE_ERROR = 2;
    /** Nothing more to load. */
    public static final int STATE_NONE = 5;
    /** Short-lived state set just before a load starts or the footer is reset; shown as idle. */
    public static final int STATE_CLICK = 6;

    private final View progressView;
    private final TextView textView;
    private int state = STATE_READY;

    public MoreView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lib_story_more_view, this, true);
        progressView = findViewById(R.id.lib_story_more_progress);
        textView = (TextView) findViewById(R.id.lib_story_more_text);
        textView.setOnClickListener(new MoreViewClickListener(this));
        // Starts as "nothing more", so a click does nothing until the list sets a state.
        setState(STATE_NONE);
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        state = newState;
        // The progress view shows only while loading.
        progressView.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        switch (newState) {
            case STATE_LOADING:
                textView.setText(R.string.lib_story_more_loading);
                break;
            case STATE_ERROR:
                textView.setText(R.string.lib_story_more_error);
                break;
            case STATE_NONE:
                textView.setText(R.string.lib_story_more_none);
                break;
            // STATE_READY, STATE_CLICK and any unknown value show the ready text.
            default:
                textView.setText(R.string.lib_story_more_ready);
                break;
        }
    }

    /** Same as getState (MyListFragment's name). */
    public int getLoadingState() {
        return getState();
    }

    /** Same as setState (MyListFragment's name). */
    public void setLoadingState(int newState) {
        setState(newState);
    }

    /**
     * A click on the text runs the footer's own click listener, except while loading or when
     * there is nothing more.
     */
    void onMoreClicked() {
        // Ready, error and click states pass the click on. Loading and none swallow it, so a
        // second load is not started while one runs.
        if (state != STATE_LOADING && state != STATE_NONE) {
            performClick();
        }
    }
}
