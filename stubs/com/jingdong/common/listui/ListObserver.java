package com.jingdong.common.listui;

import android.support.v7.widget.RecyclerView;

/**
 * Working replacement for the host app's list observer: how a list presenter tells its
 * fragment (BaseUIRecyleViewFragment.getObservable()) that a page arrived or failed.
 */
public interface ListObserver {

    /** The adapter holds the loaded items; hasMore says whether another page follows. */
    void onPageLoaded(RecyclerView.Adapter<?> adapter, boolean hasMore);

    void onPageFailed();
}
