/*
 * Working replacement for the host app's styled dialog: a title, a message, an optional list and
 * a row of one or two buttons (negButton on the left, posButton on the right).
 */
package com.jingdong.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jingdong.jdsdk.utils.DPIUtil;

public class JDDialog extends Dialog {

    /** Callback of the left button. */
    public interface OnLeftButtonClickListener {
        void onClick();
    }

    /** Left button. */
    public Button negButton;
    /** Right button. */
    public Button posButton;

    private final LinearLayout root;
    private final TextView titleView;
    private final TextView messageView;

    public JDDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = DPIUtil.dip2px(16);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setMinimumWidth(DPIUtil.dip2px(260));
        titleView = addText(18);
        messageView = addText(15);

        LinearLayout buttons = new LinearLayout(context);
        negButton = addButton(buttons);
        posButton = addButton(buttons);
        root.addView(buttons);
        setContentView(root);
    }

    private TextView addText(int sp) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, 0, 0, DPIUtil.dip2px(12));
        root.addView(view);
        return view;
    }

    private Button addButton(LinearLayout row) {
        Button button = new Button(getContext());
        // Until the caller sets its own listener a button just closes the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Fills the parts; an empty part is hidden. Used by JDDialogFactory. */
    void setTexts(String title, String message, String left, String right) {
        setText(titleView, title);
        setText(messageView, message);
        setText(negButton, left);
        setText(posButton, right);
    }

    /** Shows a list between the message and the buttons. Used by JDDialogFactory. */
    void setList(ListAdapter adapter) {
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        root.addView(list, 2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DPIUtil.dip2px(240)));
    }

    /** The left button closes the dialog, then calls the listener. */
    public void setOnLeftButtonClickListener(final OnLeftButtonClickListener listener) {
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick();
            }
        });
    }

    /** The right button calls the listener, which closes the dialog itself. */
    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        posButton.setOnClickListener(listener);
    }
}
