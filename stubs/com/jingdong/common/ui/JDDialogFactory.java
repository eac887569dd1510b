/*
 * Working replacement for the host app's dialog factory: builds JDDialogs in the styles the
 * module asks for.
 */
package com.jingdong.common.ui;

import android.content.Context;
import android.widget.ListAdapter;

public class JDDialogFactory {

    private static final JDDialogFactory INSTANCE = new JDDialogFactory();

    public static JDDialogFactory getInstance() {
        return INSTANCE;
    }

    /** A message and one button, the left one (negButton). */
    public JDDialog createJdDialogWithStyle1(Context context, String message, String button) {
        JDDialog dialog = new JDDialog(context);
        dialog.setTexts(null, message, button, null);
        return dialog;
    }

    /** A message and two buttons. */
    public JDDialog createJdDialogWithStyle2(Context context, String message, String left, String right) {
        JDDialog dialog = new JDDialog(context);
        dialog.setTexts(null, message, left, right);
        return dialog;
    }

    /** A title, a message and two buttons. */
    public JDDialog createJdDialogWithStyle6(Context context, String title, String message, String left,
            String right) {
        JDDialog dialog = new JDDialog(context);
        dialog.setTexts(title, message, left, right);
        return dialog;
    }

    /** A title, a list and one button, the right one (posButton). */
    public JDDialog createJdDialogWithStyle8(Context context, String title, ListAdapter adapter, String button) {
        JDDialog dialog = new JDDialog(context);
        dialog.setTexts(title, null, null, button);
        dialog.setList(adapter);
        return dialog;
    }
}
