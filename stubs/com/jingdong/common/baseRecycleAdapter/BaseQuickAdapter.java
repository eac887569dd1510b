package com.jingdong.common.baseRecycleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement for the host app's recycler adapter base: a data list shown with one row
 * layout (subclasses may pick one per type), then the footer views, then a load-more row that
 * asks the RequestLoadMoreListener for the next page when it comes into view.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Asked for the next page. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_FOOTER = 0x10000222;
    private static final int TYPE_LOAD_MORE = 0x10000333;
    private static final int LOAD_IDLE = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout footerLayout;
    private RequestLoadMoreListener loadMoreListener;
    private int loadState = LOAD_IDLE;
    /** loadMoreEnd(true) hides the load-more row until the next complete. */
    private boolean loadMoreGone;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills one row. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadState = LOAD_IDLE;
        loadMoreGone = false;
        notifyDataSetChanged();
    }

    // ---- footer views ----

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (footerLayout != null && footerLayout.getChildCount() > 0) {
            footerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    private int footerCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        notifyDataSetChanged();
    }

    /** The page arrived; more may follow. */
    public void loadMoreComplete() {
        setLoadState(LOAD_IDLE, false);
    }

    /** The page failed; the row offers a retry. */
    public void loadMoreFail() {
        setLoadState(LOAD_FAIL, false);
    }

    /** No more pages; gone hides the row instead of saying so. */
    public void loadMoreEnd(boolean gone) {
        setLoadState(LOAD_END, gone);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    private void setLoadState(int state, boolean gone) {
        loadState = state;
        loadMoreGone = gone;
        notifyDataSetChanged();
    }

    private int loadMoreCount() {
        return loadMoreListener != null && !loadMoreGone && !mData.isEmpty() ? 1 : 0;
    }

    // ---- adapter ----

    @Override
    public int getItemCount() {
        return mData.size() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mData.size()) {
            return getDefItemViewType(position);
        }
        return position - mData.size() < footerCount() ? TYPE_FOOTER : TYPE_LOAD_MORE;
    }

    /** Row type of a data position; one type unless overridden. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Row layout of a type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_FOOTER) {
            // One footer view; a new holder takes it over from an old one.
            if (footerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
            }
            return createBaseViewHolder(footerLayout);
        }
        if (viewType == TYPE_LOAD_MORE) {
            TextView view = new TextView(mContext);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(view);
        }
        return createBaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false));
    }

    /** Makes the holder of a row; subclasses with their own holder type override it. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_FOOTER) {
            return;
        }
        if (type == TYPE_LOAD_MORE) {
            bindLoadMore(holder);
            return;
        }
        convert(holder, getItem(position));
    }

    private void bindLoadMore(K holder) {
        TextView view = (TextView) holder.itemView;
        view.setOnClickListener(null);
        if (loadState == LOAD_END) {
            view.setText("No more");
        } else if (loadState == LOAD_FAIL) {
            view.setText("Loading failed, tap to retry");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMore(v);
                }
            });
        } else {
            view.setText("Loading...");
            if (loadState == LOAD_IDLE) {
                requestMore(view);
            }
        }
    }

    /** Asks for the next page after the current layout pass. */
    private void requestMore(View view) {
        loadState = LOAD_LOADING;
        ((TextView) view).setText("Loading...");
        view.post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }
}
