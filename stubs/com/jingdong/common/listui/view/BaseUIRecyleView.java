package com.jingdong.common.listui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Working replacement for the host app's list view: a vertical RecyclerView.
 */
public class BaseUIRecyleView extends RecyclerView {

    public BaseUIRecyleView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void gotoTop() {
        scrollToPosition(0);
    }

    /** Drops the adapter and its rows. */
    public void clear() {
        setAdapter(null);
    }
}
