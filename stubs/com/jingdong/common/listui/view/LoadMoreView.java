package com.jingdong.common.listui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.jingdong.common.listui.ReqStatus;

/**
 * Working replacement for the host app's list footer: shows the paging status.
 */
public class LoadMoreView extends TextView {

    private ReqStatus status = ReqStatus.IDLE;

    public LoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setStatus(ReqStatus.IDLE);
    }

    public void setStatus(ReqStatus status) {
        this.status = status;
        switch (status) {
            case LOADING:
                setText("Loading...");
                break;
            case FAILED:
                setText("Loading failed, tap to retry");
                break;
            case END:
                setText("No more");
                break;
            default:
                setText("Load more");
                break;
        }
    }

    public ReqStatus getStatus() {
        return status;
    }
}
