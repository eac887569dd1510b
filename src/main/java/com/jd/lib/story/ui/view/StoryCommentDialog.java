package com.jd.lib.story.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jd.lib.story.R;

/**
 * The comment input dialog at the bottom of the screen: a CommentView whose send hands the text
 * and the reply target to the listener, and whose cancel closes the dialog with the draft.
 */
public class StoryCommentDialog extends Dialog {

    public interface SendCallback {
        void onCancle(String text);

        void onSend(String text, String commentId);
    }

    private final CommentView commentView;
    private SendCallback sendCallback;
    private String replyId;

    public StoryCommentDialog(Context context) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        commentView = new CommentView(context) {
            @Override
            protected void onCommentSend(String content) {
                if (sendCallback != null) {
                    // replyId is read at send time, so setReplyId between sends changes the target
                    // of the next one.
                    sendCallback.onSend(content, replyId);
                }
            }

            @Override
            protected void onCommentCancel(String content) {
                // Dismisses before the callback, so the callback finds the dialog closed and
                // receives the draft.
                dismiss();
                if (sendCallback != null) {
                    sendCallback.onCancle(content);
                }
            }
        };
        setContentView(commentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Resize mode keeps the input above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnSendListener(SendCallback callback) {
        sendCallback = callback;
    }

    public void setHintText(String hint) {
        commentView.setHint(hint);
    }

    public void setInputText(String text) {
        commentView.setContent(text);
    }

    /** The comment being replied to; null or "" for a top-level comment. */
    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    /** While sending, the send button is disabled. */
    public void setSending(boolean sending) {
        commentView.findViewById(R.id.lib_story_comment_send).setEnabled(!sending);
    }

    public void onDialogShown() {
        commentView.showKeyboard();
    }

    public void onDialogDismissed() {
        commentView.hideKeyboard();
    }
}
