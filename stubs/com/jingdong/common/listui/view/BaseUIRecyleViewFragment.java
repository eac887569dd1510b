package com.jingdong.common.listui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jingdong.common.listui.ListObserver;
import com.jingdong.common.listui.ReqStatus;

/**
 * Working replacement for the host app's list fragment base: a RecyclerView with a load-more
 * footer, driven by a presenter that reports pages through getObservable(). Reaching the end of
 * the list, or tapping the footer, calls loadMore().
 */
public abstract class BaseUIRecyleViewFragment<P> extends Fragment {

    protected Activity thisActivity;
    protected BaseUIRecyleView mBaseUIRecyleView;
    protected LoadMoreView mLoadMoreView;
    private P presenter;

    private final ListObserver observer = new ListObserver() {
        @Override
        public void onPageLoaded(RecyclerView.Adapter<?> adapter, boolean hasMore) {
            if (mBaseUIRecyleView != null) {
                if (mBaseUIRecyleView.getAdapter() != adapter) {
                    mBaseUIRecyleView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            if (mLoadMoreView != null) {
                mLoadMoreView.setStatus(hasMore ? ReqStatus.IDLE : ReqStatus.END);
            }
        }

        @Override
        public void onPageFailed() {
            if (mLoadMoreView != null) {
                mLoadMoreView.setStatus(ReqStatus.FAILED);
            }
        }
    };

    protected abstract P buildPresenter();

    public P getPresenter() {
        return presenter;
    }

    public ListObserver getObservable() {
        return observer;
    }

    /** Asks for the next page; subclasses say how. */
    public void loadMore() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        thisActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = buildPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViews(inflater, savedInstanceState);
    }

    /** Builds the list and its footer. */
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mBaseUIRecyleView = new BaseUIRecyleView(context);
        root.addView(mBaseUIRecyleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mLoadMoreView = new LoadMoreView(context);
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreIfIdle(true);
            }
        });
        root.addView(mLoadMoreView);
        mBaseUIRecyleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    moreIfIdle(false);
                }
            }
        });
        return root;
    }

    private void moreIfIdle(boolean retryFailed) {
        ReqStatus status = mLoadMoreView.getStatus();
        if (status == ReqStatus.IDLE || (retryFailed && status == ReqStatus.FAILED)) {
            loadMore();
        }
    }
}
