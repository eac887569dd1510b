/*
 * Abstract comment box that inflates a layout with a text field and send and cancel buttons into
 * itself; each constructor runs the same setup. The buttons get click listeners built with this
 * view, and subclasses supply onCommentSend and onCommentCancel. setContent, setHint and the
 * keyboard methods drive the text field.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.lib.story.R;

public abstract class CommentView extends FrameLayout {

    EditText editText;

    private Context context;

    public CommentView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context)
                .inflate(R.layout.lib_story_write_comment_dialog, this,true);
        TextView cancelView = (TextView) findViewById(R.id.lib_story_comment_cancle);
        TextView sendView = (TextView) findViewById(R.id.lib_story_comment_send);
        editText = (EditText) findViewById(R.id.lib_story_comment_edit);

        // Focusable in touch mode so that requestFocus works on touch devices and the soft
        // keyboard can target the field.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        sendView.setOnClickListener(new SendClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
    }

    public final void setContent(String content) {
        // A null argument keeps the current text, but the field still takes focus.
        if (content != null) {
            editText.setText(content);
        }

        editText.requestFocus();
    }

    public final void setHint(String hint) {
        if (hint != null) {
            editText.setHint(hint);
        }

        editText.requestFocus();
    }

    public final void showKeyboard() {
        if (editText != null) {
            // The field takes focus first because the input method only shows for the focused
            // view.
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager)editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    public final void hideKeyboard() {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager)editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard for the window this field belongs to.
            imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
        }
    }

    protected abstract void onCommentSend(String content);

    protected abstract void onCommentCancel(String content);

}
