/*
 * Recycler-view list fragment whose data is loaded by a FaxianSelectedPresenter. loadMore,
 * pageLoad and refresh each call the presenter's loadData with the host activity and the
 * fragment's observable. loadMore passes false, while pageLoad and refresh pass true. pageLoad
 * also scrolls to the top first, and onDestroy clears the list view.
 */
package com.jd.lib.story.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jd.lib.story.presenter.FaxianSelectedPresenter;
import com.jingdong.common.listui.ReqStatus;
import com.jingdong.common.listui.view.BaseUIRecyleViewFragment;

public class FaxianSelectedFragment extends BaseUIRecyleViewFragment<FaxianSelectedPresenter> {
    @Override
    public View onCreateViews(LayoutInflater layoutInflater, Bundle bundle) {
        // Ignores the supplied inflater and inflates from the application context instead of the
        // activity.
        return super.onCreateViews(LayoutInflater.from(getActivity().getApplicationContext()), bundle);
    }

    @Override
    protected FaxianSelectedPresenter buildPresenter() {
        return new FaxianSelectedPresenter();
    }

    public void loadMore() {
        // Shows the loading state on the footer before requesting data, when a footer exists.
        if (this.mLoadMoreView != null) {
            this.mLoadMoreView.setStatus(ReqStatus.LOADING);
        }
        ((FaxianSelectedPresenter) getPresenter()).loadData(this.thisActivity, getObservable(), false);
    }

    public void pageLoad() {
        // Does nothing while the list view is null, unlike refresh, which always loads.
        if (this.mBaseUIRecyleView != null) {
            this.mBaseUIRecyleView.gotoTop();
            ((FaxianSelectedPresenter) getPresenter()).loadData(this.thisActivity, getObservable(), true);
        }
    }

    public void refresh() {
        ((FaxianSelectedPresenter) getPresenter()).loadData(this.thisActivity, getObservable(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mBaseUIRecyleView != null) {
            this.mBaseUIRecyleView.clear();
        }
    }
}
