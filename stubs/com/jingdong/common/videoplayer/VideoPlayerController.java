/*
 * Stand-in for the host app's video helper: the mobile-data warning dialog.
 */
package com.jingdong.common.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jingdong.common.R;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.common.ui.JDDialogFactory;

public final class VideoPlayerController {

    private VideoPlayerController() {
    }

    /** The host's wording; stubs/res holds only the resources the module names. */
    private static final String HINT = "当前为非Wi-Fi网络，继续播放将消耗流量";

    /** Left button: callback.cancel(); right button: callback.confirm(). */
    public static Dialog createTrafficDailog(Context context, final ITrafficDialog callback) {
        final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(context,
                HINT, context.getString(R.string.cancel),
                context.getString(R.string.alert_comment_discuss_ok));
        dialog.negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.cancel();
            }
        });
        dialog.posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.confirm();
            }
        });
        return dialog;
    }
}
