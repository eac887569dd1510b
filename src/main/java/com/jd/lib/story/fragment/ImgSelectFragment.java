/*
 * Runs a product picker. The user lists their own wares, filtered by up to three source checkboxes
 * whose choice is saved in preferences, or switches to a search flow made of history, typed tip
 * keywords and paged search results. mCurState decides which adapter fills the shared list, which
 * request getHttpJDSetting builds and how parseData and parseResponse read the reply.
 * changeGroupViewState swaps the adapter and the state as the user moves between modes. Ticked
 * items collect in mSelectedEntities, shown in a horizontal strip and capped at maxProductSize,
 * and gobackEdit returns them as JSON strings in the activity result.
 */
package com.jd.lib.story.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.adapter.GridAdapter;
import com.jd.lib.story.adapter.ImgSelectAdapter;
import com.jd.lib.story.adapter.SearchHistoryAdapter;
import com.jd.lib.story.adapter.SearchResultAdapter;
import com.jd.lib.story.adapter.SelectedImageAdapter;
import com.jd.lib.story.adapter.TipListAdapter;
import com.jd.lib.story.entity.ImgBaseEntity;
import com.jd.lib.story.entity.ImgSelectEntity;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.SearchResultEntity;
import com.jd.lib.story.entity.StoryTipKeyEntity;
import com.jd.lib.story.ui.HorizontalListView;
import com.jd.lib.story.util.BaseHolder;
import com.jd.lib.story.util.TipKeyLoader;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.StoryPreferences;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * ImgSelectFragment
 *
 * @des 商品选择
 */
public class ImgSelectFragment extends MyListFragment implements
        CompoundButton.OnCheckedChangeListener, ImgSelectAdapter.OnImgCheckedChangedListener,
        GridAdapter.OnItemClickListener {
    /**
     * 水平列表器是否滑动至尾部标识
     **/
    private static final int H_LISTVIEW_SCROLLER_RIGHT = 9999;
    /**
     * 当前界面状态.
     **/
    private static final int STATE_NOMAL = 0;
    /**
     * 搜索状态
     **/
    private static final int STATE_GO_REARCH = 4;
    /**
     * 搜索界面走过走过焦点了
     **/
    private static final int STATE_SEARCH_PUTIN = 1;
    /**
     * 当前页面显示的是搜索结果
     **/
    private static final int STATE_SEARCH_RESULT = 1;
    /**
     * 当前页面显示的搜索历史
     **/
    private static final int STATE_HISTORY = 2;
    /**
     * 当前页面显示的搜索提示关键字
     **/
    private static final int STATE_TIP_KEY = 3;
    /**
     * 当前页面搜索为normal模式
     **/
    private static final int STATE_SEARCH_NOMAL = 0;
    /**
     * Confirm button; changeOkBtState rewrites its label with the selected count and the cap after
     * every selection change.
     */
    private TextView mOkBt;
    private ViewGroup mBuyedGroup;
    private CheckBox mBuyedBox;
    private ViewGroup mCollectionGroup;
    private CheckBox mCollectionBox;
    private ViewGroup mShoppingGroup;
    private CheckBox mShoppingBox;
    private ViewGroup mBrowsedGroup;
    private View mGroupView;
    /**
     * Furthest distance in pixels that onScroll may move mGroupView upward; read from a dimension
     * in onCreate.
     */
    private int mMaxScrollHeight;
    private LinearLayout mSelectedMode;
    private Resources mReousrces;
    private View mHeaderView;
    private ImageView im_back;// 返回键

    /**
     * 选择素材的source
     **/
    private static final String SOURCES = "lib_story_img_source";
    /**
     * Used when no source string was saved; initCheckBox checks one box per letter found, so this
     * default checks all three boxes (A collection, C shopping cart, O bought).
     */
    private static final String DEFAULT_SOURCES = "A,C,O";
    /**
     * Page number for search requests. It is reset to 1 when a new search starts and raised in
     * parseData after each search reply of load type 0 or 2.
     */
    private int curPage = 1;
    /**
     * 用于展示的历史记录数
     **/
    private static final int HISTORY_NUM = 20;
    private static final String TAG = "ImgSelectFragment";
    /**
     * store all imgBaseEntities which be selected
     **/
    private ArrayList<ImgBaseEntity> mSelectedEntities = new ArrayList<ImgBaseEntity>();
    /**
     * Strip of already selected items, fed by mSelectedAdapter, which is built over
     * mSelectedEntities, so it reflects changes to that list after notifyDataSetChanged.
     */
    HorizontalListView mHListView;
    SelectedImageAdapter mSelectedAdapter;
    StoryActivityHost editActivity;
    /**
     * Holds one of the STATE_ constants; STATE_SEARCH_RESULT and STATE_SEARCH_PUTIN share the
     * value 1, and STATE_GO_REARCH (4) is set briefly before a search is started.
     */
    int mCurState = STATE_NOMAL;
    /**
     * 上一个步骤的状态,有一些特殊处理,要求时.
     */
    int mLastState = STATE_NOMAL;
    AutoCompleteTextView mSearchTextView;
    private ImageView clearSearchBt;
    /**
     * 用户输入的关键字
     **/
    private String keyWord;
    /**
     * Loader for tip keywords; every branch of changeGroupViewState cancels it before switching
     * mode.
     */
    private TipKeyLoader mRequestTipKey;
    private SharedPreferences preferences;
    /**
     * 搜索历史列表
     **/
    private ArrayList<String> historys = new ArrayList<String>();
    /**
     * 列表头部视图的高度
     */
    private int mHeaderHeight = 1;
    private View.OnClickListener mOkBtListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gobackEdit();
        }
    };
    /**
     * Attached to a source row only when that row's checkbox has been disabled as the last
     * remaining source, so tapping the row explains why it can't be unchecked.
     */
    private View.OnClickListener mNoticeListener = new View.OnClickListener() {

        /**
         * 当一次性checkbox都取消的时候,将对应的布局设置成监听的.
         */
        @Override
        public void onClick(View v) {
            /** 提示至少保留一个来源 **/
            if (mBrowsedGroup == v) {
                // Each branch fills the same hint template with the display name of the source
                // that was tapped.
                ToastUtils.longToast(String.format(
                        getString(R.string.lib_story_max_hint),
                        getString(R.string.lib_story_import_goods_browse)));
            } else if (mShoppingGroup == v) {
                ToastUtils.longToast(String.format(
                        getString(R.string.lib_story_max_hint),
                        getString(R.string.lib_story_shopping_cart)));
            } else if (mBuyedGroup == v) {
                ToastUtils.longToast(String.format(
                        getString(R.string.lib_story_max_hint),
                        getString(R.string.lib_story_bought)));
            } else if (mCollectionGroup == v) {
                ToastUtils.longToast(String.format(
                        getString(R.string.lib_story_max_hint),
                        getString(R.string.lib_story_collection)));
            }
        }
    };
    /**
     * No-data view inflated once and kept, so showNodataLayout adds it to noDataLayout only on the
     * first call.
     */
    private View view;
    /**
     * Cap on selected items. It is 0 when the intent lacks the extra, and then onImgCheckedChanged
     * refuses every new tick, because size >= 0 always holds.
     */
    private int maxProductSize = 0;

    @Override
    public void onCreate(Bundle bundle) {
        // The selection and the cap come from the saved bundle after a recreation, otherwise from
        // the launching intent. They must be filled here, before onCreateView builds the strip
        // adapter over mSelectedEntities.
        super.onCreate(bundle);
        ArrayList<String> arrayList = null;
        if (bundle != null) {
            arrayList = bundle.getStringArrayList("key3");
            maxProductSize = bundle.getInt("key4");
        } else {
            Intent intent = getActivity().getIntent();
            arrayList = intent.getStringArrayListExtra("key");
            maxProductSize = intent.getIntExtra("key1", 0);
        }
        // A null list leaves the selection empty.
        parse(arrayList);
        // 软键盘弹出时平移窗口,不压缩布局
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Needed by onCreateView to restore the source checkboxes and by onDestroyView to save
        // them.
        preferences = StoryPreferences.getPreferences();
        // The host activity must implement StoryActivityHost, or this cast throws
        // ClassCastException.
        editActivity = (StoryActivityHost) getActivity();
        mReousrces = this.getResources();
        mRequestTipKey = new TipKeyLoader();
        // 定义一个变化值，当滚动时，mGroupView上移避开list
        mMaxScrollHeight = getResources().getDimensionPixelSize(
                R.dimen.lib_story_img_select_photo);

        // PV页面统计的代码
        JDMtaUtils.sendPagePv(getActivity(), TAG, "", "Story_Productlist", "");
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {// 初始化最上面的几个view组件
        // Inflates the header area, the source checkboxes, the selected strip and the search box;
        // the list itself comes from the base class through initAdapter.
        View jdImgFrameContentView = inflater.inflate(
                R.layout.lib_story_fragment_select_img, null, false);
        mGroupView = jdImgFrameContentView.findViewById(R.id.viewGroup);
        mBuyedBox = (CheckBox) jdImgFrameContentView.findViewById(R.id.buyed);
        mShoppingBox = (CheckBox) jdImgFrameContentView
                .findViewById(R.id.shoppingCar);
        mCollectionBox = (CheckBox) jdImgFrameContentView
                .findViewById(R.id.collected);

        mBuyedGroup = (ViewGroup) jdImgFrameContentView
                .findViewById(R.id.buyedGroup);
        mShoppingGroup = (ViewGroup) jdImgFrameContentView
                .findViewById(R.id.shoppingCarGroup);
        mCollectionGroup = (ViewGroup) jdImgFrameContentView
                .findViewById(R.id.collectedGroup);
        mBrowsedGroup = (ViewGroup) jdImgFrameContentView
                .findViewById(R.id.browsedGroup);
        mSelectedMode = (LinearLayout) jdImgFrameContentView
                .findViewById(R.id.selectedMode);
        mHListView = (HorizontalListView) jdImgFrameContentView
                .findViewById(R.id.selectedListView);
        mSelectedAdapter = new SelectedImageAdapter(
                editActivity.getThisActivity(), mSelectedEntities, false, null);
        mHListView.setAdapter(mSelectedAdapter);

        // Scrolls the strip so that the most recently selected item is visible.
        if (mSelectedEntities.size() > 0) {
            // 滚动到最后一个已选商品
            mHListView.setSelection(mSelectedEntities.size() - 1);
        }
        mOkBt = (TextView) jdImgFrameContentView.findViewById(R.id.btn_ok);
        mOkBt.setOnClickListener(mOkBtListener);
        // Must run after mOkBt is assigned, because it sets that button's text from the restored
        // selection.
        changeOkBtState();

        im_back = (ImageView) jdImgFrameContentView
                .findViewById(R.id.im_back);
        // Closing with a cancel result only happens in normal or search-result mode; in history or
        // tip-key mode the tap is ignored.
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurState == STATE_NOMAL || mCurState == STATE_SEARCH_RESULT) {
                    editActivity.getThisActivity().setResult(Activity.RESULT_CANCELED);
                    editActivity.getThisActivity().finish();
                }
            }
        });
        mSearchTextView = (AutoCompleteTextView) jdImgFrameContentView
                .findViewById(R.id.searchtext_autoComplete);
        clearSearchBt = (ImageView) jdImgFrameContentView
                .findViewById(R.id.clear_result_Bt);
        this.initSearchTextView();
        // Reads the comma-separated source letters that onDestroyView wrote through buildSource.
        String sources = preferences.getString(SOURCES, DEFAULT_SOURCES);
        // Boxes are restored before their listeners are attached, so restoring them does not fire
        // onCheckedChanged and start reloads.
        initCheckBox(sources);
        initCheckBoxLinener();
        return jdImgFrameContentView;
    }

    /**
     * 初始化搜索框的各监听事件
     */
    private void initSearchTextView() {
        // Empty text hides the clear button and opens history. Any other text opens the tip
        // keywords, and because STATE_SEARCH_RESULT equals STATE_SEARCH_PUTIN, passing it to
        // changSearchViewState takes the branch that shows the clear button. The watcher also
        // fires on setText calls made by code.
        mSearchTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().equals("")) {
                    changSearchViewState(STATE_SEARCH_NOMAL);
                    changeGroupViewState(STATE_HISTORY, false);
                } else {
                    changSearchViewState(STATE_SEARCH_RESULT);
                    changeGroupViewState(STATE_TIP_KEY, false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Touching the box in normal or result mode opens history; returning false lets the field
        // still take focus and place the cursor.
        mSearchTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCurState == STATE_NOMAL
                        || mCurState == STATE_SEARCH_RESULT) {
                    changeGroupViewState(STATE_HISTORY, false);
                }
                return false;
            }
        });
        // Enter with non-blank text saves it to history and starts a fresh search. Enter with
        // blank text while tip keywords are shown goes back to history. Returning false leaves the
        // key event unconsumed.
        mSearchTextView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 跳转到搜索结果界面
                    if (!mSearchTextView.getText().toString().trim().equals("")) {
                        // The temporary state is recorded as mLastState once changeGroupViewState
                        // switches to search results.
                        mCurState = STATE_GO_REARCH;
                        StoryUtils.hideSoftInput(editActivity.getThisActivity(),
                                mSearchTextView);
                        StoryUtils.saveSearchHistory(mSearchTextView.getText().toString()
                                .trim());
                        // Passing false clears mContents, resets curPage to 1 and loads from
                        // scratch, and getHttpJDSetting then reads the keyword from the box
                        // because curPage is 1.
                        changeGroupViewState(STATE_SEARCH_RESULT, false);
                    } else if (mSearchTextView.getText().toString().trim()
                            .equals("")
                            && mCurState == STATE_TIP_KEY) {
                        changeGroupViewState(STATE_HISTORY, true);
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void showNetErrorLayout(View view) {
        // The selected strip is hidden while the error layout shows; showListView makes it visible
        // again.
        mSelectedMode.setVisibility(View.GONE);
        super.showNetErrorLayout(view);
    }

    @Override
    protected void showListView() {
        super.showListView();
        mSelectedMode.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showNodataLayout() {
        super.showNodataLayout();
        // Looked up lazily, because the base class may not have set noDataLayout yet.
        if (noDataLayout == null) {
            noDataLayout = (ViewGroup) mRootView.findViewById(R.id.notice);
        }
        LayoutInflater inflater = LayoutInflater.from(editActivity
                .getThisActivity());
        if (view == null) {
            view = inflater.inflate(
                    R.layout.lib_story_fragment_img_no_data, null, false);
            noDataLayout.addView(view);
        }
        ImageView noDataNormal = (ImageView) view
                .findViewById(R.id.noDataNormal);
        TextView noDataSearch = (TextView) view.findViewById(R.id.noDataSearch);
        LinearLayout search_empty_layout = (LinearLayout) view
                .findViewById(R.id.search_empty_layout);

        // The message depends on the mode. Normal mode also puts mGroupView back at the top, since
        // no list is left to scroll. In tip-key mode no branch matches, so the three children keep
        // whatever visibility they had before.
        if (mCurState == STATE_NOMAL) {
            noDataNormal.setVisibility(View.VISIBLE);
            noDataSearch.setVisibility(View.GONE);
            search_empty_layout.setVisibility(View.GONE);
            startAnimation(0);
        } else if (mCurState == STATE_SEARCH_RESULT) {
            noDataNormal.setVisibility(View.GONE);
            noDataSearch.setVisibility(View.VISIBLE);
            search_empty_layout.setVisibility(View.GONE);

        } else if (mCurState == STATE_HISTORY) {
            noDataNormal.setVisibility(View.GONE);
            noDataSearch.setVisibility(View.GONE);
            search_empty_layout.setVisibility(View.VISIBLE);
        }
        noDataLayout.setVisibility(View.VISIBLE);
    }

    final void changSearchViewState(int state) {

        // Only the clear button changes here. Its click listener is attached again each time it is
        // shown.
        switch (state) {
            case STATE_SEARCH_NOMAL:
                clearSearchBt.setVisibility(View.GONE);
                break;
            case STATE_SEARCH_PUTIN:
                clearSearchBt.setVisibility(View.VISIBLE);
                clearSearchBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // 清除输入框并且显示搜索输入框.
                        mSearchTextView.setText("");
                        changeGroupViewState(STATE_HISTORY, false);
                        clearSearchBt.setVisibility(View.GONE);
                        mSearchTextView.requestFocus();
                    }
                });

                break;
            default:
                break;
        }
    }

    final void changeGroupViewState(final int state,
                                    final boolean isShowCacheContents) {
        // Makes the list and the selected strip visible before any mode switch. Each branch then
        // records the state, cancels pending tip requests, sizes the header and replaces the
        // adapter only when its type differs from the target mode.
        showListView();
        switch (state) {
            case STATE_NOMAL:
                mLastState = mCurState;
                mCurState = state;
                // Removing focus from the box here and in search-result mode lets a later touch on
                // the box open history again.
                mSearchTextView.clearFocus();
                mGroupView.setVisibility(View.VISIBLE);
                mRequestTipKey.cancel();
                // Normal mode gives the header its full height, so the list starts below the
                // floating source bar.
                mHeaderView.getLayoutParams().height = mHeaderHeight;
                if (!(mAdapter instanceof ImgSelectAdapter)) {
                    mAdapter = new ImgSelectAdapter(
                            editActivity.getThisActivity(), this);
                    mListView.setAdapter(mAdapter);
                    ((GridAdapter) mAdapter).setOnItemClickListener(this);
                    mListView.setDivider(null);
                }
                // With isShowCacheContents the current mContents are shown again without a
                // request; an empty cache shows the no-data layout instead.
                if (isShowCacheContents) {
                    if (mContents.size() > 0) {
                        mAdapter.setContents(mContents);
                    } else {
                        this.showNodataLayout();
                    }

                } else {
                    mContents.clear();
                    loadData(0);
                }
                // Normal mode and search results page on scroll; history turns paging off below.
                this.hasMore(true);
                break;
            case STATE_SEARCH_RESULT:
                mLastState = mCurState;
                mCurState = state;
                mSearchTextView.clearFocus();
                mGroupView.setVisibility(View.GONE);
                mRequestTipKey.cancel();
                // The source bar is hidden in search modes, so the header shrinks to 1 pixel.
                mHeaderView.getLayoutParams().height = 1;

                if (!(mAdapter instanceof SearchResultAdapter)) {
                    mAdapter = new SearchResultAdapter(
                            editActivity.getThisActivity(), this);
                    ((GridAdapter) mAdapter).setOnItemClickListener(this);
                    mListView.setAdapter(mAdapter);
                    mListView.setFooterDividersEnabled(false);
                    mListView.setHeaderDividersEnabled(false);
                    mListView.setDivider(ContextCompat.getDrawable(
                            getActivity(), R.drawable.lib_story_product_list_divider));
                }
                if (isShowCacheContents) {
                    if (mContents.size() > 0) {
                        mAdapter.setContents(mContents);
                    } else {
                        this.showNodataLayout();
                    }

                } else {
                    mContents.clear();
                    // Resetting curPage makes getHttpJDSetting read the keyword again from the box
                    // for this new search.
                    curPage = 1;
                    loadData(0);
                }
                this.hasMore(true);
                break;
            case STATE_HISTORY:
                mLastState = mCurState;
                mCurState = state;
                mGroupView.setVisibility(View.GONE);
                mRequestTipKey.cancel();
                historys.clear();
                mHeaderView.getLayoutParams().height = 1;

                // History is read again on every entry, so searches saved since the last visit
                // appear.
                String[] recentKey = StoryUtils.getSearchHistory();
                Collections.addAll(historys, recentKey);

                // With no history, mCurState is already STATE_HISTORY, so showNodataLayout shows
                // the empty-search layout.
                if (historys.size() > 0) {
                    if (!(mAdapter instanceof SearchHistoryAdapter)) {
                        mAdapter = new SearchHistoryAdapter(
                                editActivity.getThisActivity(), historys);
                        ((GridAdapter) mAdapter).setOnItemClickListener(this);
                        mListView.setAdapter(mAdapter);
                        mListView.setFooterDividersEnabled(false);
                        mListView.setHeaderDividersEnabled(false);
                        mListView.setDivider(ContextCompat.getDrawable(
                                getActivity(),
                                R.drawable.lib_story_product_list_divider));
                    }
                } else {
                    this.showNodataLayout();
                }
                this.hasMore(false);
                break;
            case STATE_TIP_KEY:
                // Unlike the other branches, this one leaves mLastState unchanged.
                mCurState = state;
                mGroupView.setVisibility(View.GONE);
                mRequestTipKey.cancel();
                mHeaderView.getLayoutParams().height = 1;

                // The loader receives backCache as well as the callback, and the callback reads
                // from the same list. Only when it ends up non-empty does it replace mContents.
                final ArrayList<StoryTipKeyEntity> backCache = new ArrayList<StoryTipKeyEntity>();
                if (!(mAdapter instanceof TipListAdapter)) {
                    mAdapter = new TipListAdapter(
                            editActivity.getThisActivity());
                    ((GridAdapter) mAdapter).setOnItemClickListener(this);
                    mListView.setAdapter(mAdapter);
                    mListView.setFooterDividersEnabled(false);
                    mListView.setHeaderDividersEnabled(false);
                    mListView.setDivider(ContextCompat.getDrawable(
                            getActivity(),
                            R.drawable.lib_story_product_list_divider));
                }
                // The loader fills backCache from the "tip" reply, then posts this to the host.
                Runnable callback = new Runnable() {

                    @Override
                    public void run() {
                        if (backCache.size() > 0) {
                            mContents.clear();
                            mContents.addAll(backCache);
                            mAdapter.setContents(mContents);
                        } else {
                            showNodataLayout();
                        }
                    }
                };
                // The untrimmed text of the box is sent as the prefix for tip keywords.
                String wname = mSearchTextView.getText().toString();
                mRequestTipKey.requestTipKeys(editActivity, wname, backCache, callback);
                break;
            default:
                break;
        }
    }

    final void changeOkBtState() {
        // Example: 3 items selected with a cap of 9 give the button label followed by a new line
        // and "3/9"; with none selected only the label is shown.
        int size = mSelectedEntities.size();
        if (size == 0) {
            mOkBt.setText(mReousrces
                    .getString(R.string.lib_story_img_button_ok));
        } else {
            mOkBt.setText(mReousrces
                    .getString(R.string.lib_story_img_button_ok)
                    + "\n"
                    + size
                    + "/" + maxProductSize);
        }
    }

    final void gobackEdit() {
        // Each selected entity is turned into JSON in selection order, and the list is returned
        // with RESULT_OK even when it is empty.
        Intent data = new Intent();
        ArrayList<String> jsonStrList = new ArrayList<String>();
        for (ImgBaseEntity item : mSelectedEntities) {
            jsonStrList.add(item.toJson());
        }
        data.putExtra("key5", jsonStrList);
        editActivity.getThisActivity().setResult(Activity.RESULT_OK, data);
        editActivity.getThisActivity().finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen only in normal or search-result mode; in other modes it returns
        // false, leaving the key unhandled here.
        boolean isHandledKey = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (mCurState == STATE_NOMAL | (mCurState == STATE_SEARCH_RESULT))) {
            editActivity.getThisActivity().setResult(Activity.RESULT_CANCELED);
            editActivity.getThisActivity().finish();
            isHandledKey = true;
        }
        return isHandledKey;
    }

    /**
     * initialize the three checkboxes for filter
     **/
    private void initCheckBoxLinener() {
        // Every checkbox shares this fragment as its listener, so any change runs onCheckedChanged
        // and reloads the list.
        mBuyedBox.setOnCheckedChangeListener(this);
        mShoppingBox.setOnCheckedChangeListener(this);
        mCollectionBox.setOnCheckedChangeListener(this);
    }

    private void initCheckBox(String sources) {
        // Example: "A,C,O" checks all three boxes; "C" checks only the shopping box and disables
        // it, so the single remaining source can't be unchecked. This path doesn't attach
        // mNoticeListener; only onCheckedChanged does.
        int selectCount = 0;
        if (sources.contains("A")) {
            mCollectionBox.setChecked(true);
            setDrawablePadding(mCollectionBox);
            selectCount++;
        }
        if (sources.contains("C")) {
            mShoppingBox.setChecked(true);
            setDrawablePadding(mShoppingBox);
            selectCount++;
        }
        if (sources.contains("O")) {
            mBuyedBox.setChecked(true);
            setDrawablePadding(mBuyedBox);
            selectCount++;
        }
        if (selectCount == 1) {
            if (mCollectionBox.isChecked()) {
                mCollectionBox.setEnabled(false);
            } else if (mShoppingBox.isChecked()) {
                mShoppingBox.setEnabled(false);
            } else if (mBuyedBox.isChecked()) {
                mBuyedBox.setEnabled(false);
            }
        }
    }

    /**
     * 处理多选按钮状态变化时的监听
     *
     * @param button
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking a box disables whichever box is left alone and makes its row show a hint when
        // tapped. Example: with collection and bought checked, unchecking bought leaves only
        // collection, so the third test disables the collection box and attaches mNoticeListener
        // to its row. The unchecked box also loses its check icon.
        if (!isChecked) {
            // 第一步，如果checkbox被取消，则对其他两个checkbox状态作按钮是否可以使用的相应处理
            if (!mBuyedBox.isChecked() && !mCollectionBox.isChecked()) {
                mShoppingBox.setEnabled(false);
                // 设置一个监听作用域,进行对用户按钮的点击事件进行提示
                mShoppingGroup.setOnClickListener(mNoticeListener);
            }
            if (!mShoppingBox.isChecked() && !mCollectionBox.isChecked()) {
                mBuyedBox.setEnabled(false);
                // 设置一个监听作用域,进行对用户按钮的点击事件进行提示
                mBuyedGroup.setOnClickListener(mNoticeListener);
            }
            if (!mShoppingBox.isChecked() && !mBuyedBox.isChecked()) {
                mCollectionBox.setEnabled(false);
                // 设置一个监听作用域,进行对用户按钮的点击事件进行提示
                mCollectionGroup.setOnClickListener(mNoticeListener);
            }
            button.setCompoundDrawables(null, null, null, null);
            button.setCompoundDrawablePadding(0);
        } else {
            // 如果一开始是单个选择,然后又变成多选,那么要还原现场,全部checkbox可以选,并且清除监听器
            setDrawablePadding(button);
            mShoppingGroup.setOnClickListener(null);
            mBrowsedGroup.setOnClickListener(null);
            mBuyedGroup.setOnClickListener(null);
            mCollectionGroup.setOnClickListener(null);
            mShoppingBox.setEnabled(true);
            mBuyedBox.setEnabled(true);
            mCollectionBox.setEnabled(true);

        }
        // Each change clears the current items and reloads from the first page with the source
        // string from buildSource.
        mContents.clear();
        this.loadData(0);
    }

    @Override
    protected ArrayList parseData(JDJSONObject json, int type) {
        // Normal mode builds ImgSelectEntity items and search mode builds SearchResultEntity
        // items, both given the current selection; other modes return an empty list.
        ArrayList arrayList = new ArrayList();
        switch (mCurState) {
            case STATE_NOMAL:
                arrayList = ImgSelectEntity.parse(json, mSelectedEntities);
                break;
            case STATE_SEARCH_RESULT:
                // Example: a new search requests page 1, this reply raises curPage to 2, and the
                // next scroll load (type 2) asks for page 2.
                if (type == 2 || type == 0)
                    curPage = curPage + 1;
                arrayList = SearchResultEntity.parse(json, mSelectedEntities);
                break;
            default:
                break;
        }
        return arrayList;
    }

    /*--------------------------- 初始化商品列表并对商品多选进行监听 ---------------------------*/

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i) {
        // In history and tip-key mode a tap runs a search for that term. In the other modes it
        // toggles the row's checkbox, so tapping anywhere on a row acts like tapping its box.
        if (mCurState == STATE_HISTORY) {
            // 对历史搜索记录不为空的状态进行封装
            if (historys != null && historys.size() > i) {
                mCurState = STATE_GO_REARCH;
                // setText fires the watcher, which briefly switches to tip-key mode and starts a
                // tip request; the changeGroupViewState call below cancels it and opens search
                // results.
                mSearchTextView.setText(historys.get(i));
                StoryUtils.hideSoftInput(editActivity.getThisActivity(),
                        mSearchTextView);
                StoryUtils.saveSearchHistory(historys.get(i));
                changeGroupViewState(STATE_SEARCH_RESULT, false);
            }
        } else if (mCurState == STATE_TIP_KEY) {
            mCurState = STATE_GO_REARCH;
            // If the holder's object is not a tip entity, an empty string is searched and saved.
            BaseHolder itemTag = (BaseHolder) view.getTag();
            String wname = "";
            if (itemTag.obj instanceof StoryTipKeyEntity) {
                wname = ((StoryTipKeyEntity) itemTag.obj).mWname;
            }
            mSearchTextView.setText(wname);
            StoryUtils.hideSoftInput(editActivity.getThisActivity(),
                    mSearchTextView);
            StoryUtils.saveSearchHistory(wname);
            changeGroupViewState(STATE_SEARCH_RESULT, false);
        } else {
            CheckBox box = (CheckBox) view.findViewById(R.id.selectImgBt);
            if (box != null) {
                if (box.isChecked()) {
                    box.setChecked(false);
                } else {
                    box.setChecked(true);
                }
            }
        }
    }

    /*----------------------------存储选中的多选结果---------------------------*/

    private void parse(ArrayList<String> arrayList) {
        if (arrayList != null) {
            for (String jsonStr : arrayList) {
                ImgBaseEntity entity = new ImgBaseEntity();
                entity.parse(jsonStr);
                mSelectedEntities.add(entity);
            }
        }
    }

    /*----------------------------商品多选的最大值,且不能重复多选---------------------------*/

    @Override
    public void onImgCheckedChanged(CompoundButton compoundButton,
                                    boolean isChecked) {
        ImgBaseEntity entity = (ImgBaseEntity) compoundButton.getTag();
        // Example: with a cap of 5 and 5 selected, ticking a sixth item shows the limit toast and
        // unticks it. If that untick calls back here, isSelected is still false, so the removal
        // branch does nothing.
        if (mSelectedEntities.size() >= maxProductSize && isChecked
                && entity.isSelected != true) {
            ToastUtils.longToast(String.format(
                    getString(R.string.lib_story_product_max_hint), ""
                            + maxProductSize));
            compoundButton.setChecked(false);
            return;
        }
        // isSelected guards against a repeated checked event adding the same entity twice.
        if (isChecked && entity.isSelected != true) {
            entity.isSelected = true;
            mSelectedEntities.add(entity);
            refreshHListView();
        }
        if (!isChecked && entity.isSelected == true) {
            entity.isSelected = false;
            // Removal matches wareId rather than the object, because entities restored from JSON
            // in onCreate are separate objects from the ones behind the list rows. Only the first
            // match is removed.
            Iterator<ImgBaseEntity> iterator = mSelectedEntities.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().wareId.equals(entity.wareId)) {
                    iterator.remove();
                    break;
                }
            }
            refreshHListView();
        }

    }

    /**
     * 刷新已选商品列表并滚动到末尾
     */
    private void refreshHListView() {
        // Posted to the host so the update runs after the current check event finishes. The large
        // selection index scrolls the strip to its end, and the button label is updated from the
        // new count.
        editActivity.post(new Runnable() {
            @Override
            public void run() {
                mSelectedAdapter.notifyDataSetChanged();
                mHListView.refreshLayout();
                mHListView.setSelection(H_LISTVIEW_SCROLLER_RIGHT);
                changeOkBtState();
            }
        });
    }

    @Override
    protected BaseListAdapter initAdapter() {
        // The invisible header reserves room at the top of the list for mGroupView, which sits
        // over the list and is moved by onScroll.
        mAdapter = new ImgSelectAdapter(editActivity.getThisActivity(), this);
        ((GridAdapter) mAdapter).setOnItemClickListener(this);
        mHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.lib_story_fragment_select_header, null, false);
        mHeaderView.setVisibility(View.INVISIBLE);
        mListView.addHeaderView(mHeaderView);
        // Saved so that normal mode can give this height back after search modes collapse the
        // header.
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        return mAdapter;
    }

    @Override
    protected HttpSetting getHttpJDSetting(int type) {
        String dateScore = "";
        HttpSetting request = null;
        // Only normal and search-result modes build a request; every other mode returns null.
        switch (mCurState) {
            case STATE_NOMAL:
                String source = buildSource();
                Log.i(TAG, "getHttpSetting-count------------->"
                        + (mContents == null ? "null" : mContents.size()));
                // For scroll loads (type 2), the dateScore of the last loaded item is the paging
                // cursor; other load types send an empty cursor and start from the top.
                if (type == 2 && mContents != null
                        && mContents.size() > 0) {
                    // Normal mode fills mContents with ImgSelectEntity items, which this cast
                    // relies on.
                    dateScore = ((ImgSelectEntity) (mContents
                            .get(mContents.size() - 1))).dateScore;
                }
                String wareIds = "";

                Log.i(TAG, "source---------------->" + source);
                Log.i(TAG, "wareIds---------------->" + wareIds);
                //商品选择
                String pageSize = "20";
                String process = "";
                request = StoryRequests.getWareList(pageSize, dateScore, source, process);
                break;
            case STATE_SEARCH_RESULT:
                // The keyword is captured only for page 1, so later pages keep the same query even
                // if the box has been edited since.
                if (curPage == 1) {
                    keyWord = mSearchTextView.getText().toString();
                }
                request = StoryRequests.searchStories("10", keyWord, curPage + "");

                break;

            default:
                break;
        }
        return request;
    }

    private String buildSource() {
        // Example: collection and bought checked give "A,O," and the last character is removed to
        // give "A,O". The checkbox rules keep at least one box checked.
        StringBuilder builder = new StringBuilder();
        if (mCollectionBox.isChecked()) {
            builder.append("A,");
        }
        if (mShoppingBox.isChecked()) {
            builder.append("C,");
        }
        if (mBuyedBox.isChecked()) {
            builder.append("O,");
        }
        builder.delete(builder.length() - 1, builder.length());
        return builder.toString();
    }

    @Override
    protected void parseResponse(HttpResponse response, final int loadType) {
        // Other modes use the base class handling. Search results are handled here: a missing
        // response, a missing JSON body or an unknown code send 5, code "0" with no items sends 4,
        // code "0" with items sends them under loadType, and code "3" goes through login.
        if (mCurState != STATE_SEARCH_RESULT) {
            super.parseResponse(response, loadType);
        } else {
            if ((response == null)) {
                sendHandlerMessage(5, null, loadType);
            } else {
                JDJSONObject json = response.getFastJsonObject();
                if (json != null) {
                    Log.i(TAG, "onEnd()->JSONObject: " + json.toString());
                    ResultEntity result = new ResultEntity(json);
                    if ("0".equals(result.code)) {
                        result.data = parseData(json, loadType);
                        if ((result.data == null) || (result.data.size() == 0)) {
                            sendHandlerMessage(4, null, loadType);
                        } else {
                            sendHandlerMessage(loadType, result.data, loadType);
                        }
                    } else if ("3".equals(result.code)) {
                        Log.i(TAG, "onEnd()-> no login");
                        Runnable callback = new Runnable() {

                            @Override
                            public void run() {
                                loadData(loadType);
                            }

                        };
                        // Error code "3" starts the login flow, then retries the same load type
                        // once logged in.
                        editActivity.startForCheckLogin(callback, null);
                    } else {
                        sendHandlerMessage(5, null, loadType);
                        Log.i(TAG, "onEnd()-> net error");
                    }
                } else {
                    sendHandlerMessage(5, null, loadType);
                    Log.i(TAG, "onEnd()-> net error");
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The sources are saved before the views are released, because buildSource reads the
        // checkbox states.
        SharedPreferences.Editor sharePreferences = preferences.edit();
        sharePreferences.putString(SOURCES, buildSource());
        sharePreferences.commit();
        clearSearchBt = null;
        im_back = null;
        mBrowsedGroup = null;
        mBuyedBox = null;
        mBuyedGroup = null;
        mCollectionBox = null;
        mCollectionGroup = null;
        mGroupView = null;
        mHListView = null;
        mHeaderView = null;
        mOkBt = null;
        mSearchTextView = null;
        mSelectedMode = null;
        mShoppingBox = null;
        mShoppingGroup = null;
        view = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmaps still reachable through the selected entities' references, skipping
        // any already recycled.
        if (mSelectedEntities != null) {
            for (ImgBaseEntity itemEntity : mSelectedEntities) {
                if (itemEntity.refBitmap != null) {
                    Bitmap bitmap = itemEntity.refBitmap.get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Stops any pending request when the screen leaves the foreground.
        mHttpRequest.stop();
        super.onStop();
    }

    private void setDrawablePadding(CompoundButton button) {
        // Screens under 720 pixels wide lose the button padding. The check icon is set to fixed
        // 18x13 pixel bounds left of the text, with a 1dp gap.
        if (DPIUtil.getWidth() < 720) {
            button.setPadding(0, 0, 0, 0);
        }

        Drawable selectDrawable = ContextCompat.getDrawable(getActivity(),
                R.drawable.lib_story_edit_checkbox_selected);
        if (selectDrawable != null) {
            selectDrawable.setBounds(0, 0, 18, 13);
            button.setCompoundDrawables(selectDrawable, null, null, null);
            button.setCompoundDrawablePadding(DPIUtil.dip2px(1f));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // mGroupView follows the header row. Example: with mMaxScrollHeight 120, a header top of
        // -50 puts the bar at -50, a top of -200 is clamped to -120, a positive top keeps it at 0,
        // and any later first row moves it fully up to -120.
        int location = 0;
        if (firstVisibleItem == 0) {
            View startView = view.getChildAt(firstVisibleItem);
            if (startView == null) {
                startAnimation(location);
            } else {
                int top = 0;
                if (startView.getTop() > 0) {
                    location = top;
                } else {
                    location = startView.getTop();
                }
                location = Math.max(location, -mMaxScrollHeight);
                startAnimation(location);
            }
        } else {
            startAnimation(-mMaxScrollHeight);
        }
    }

    @SuppressLint("NewApi")
    private void startAnimation(int y) {
        // The zero-duration animator sets the view's y at once; on API levels below 11 top padding
        // shifts it instead.
        if (Build.VERSION.SDK_INT >= 11) {
            // 通过属性动画设置控件的y坐标
            ObjectAnimator anim = ObjectAnimator.ofFloat(mGroupView, "y",
                    new float[]{y});
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(0);
            anim.start();
        } else {
            // 通过padding偏移控件
            mGroupView.setPadding(0, y, 0, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the selection and the cap under the same keys that onCreate reads from a saved
        // bundle.
        ArrayList<String> arrayList = new ArrayList<String>();
        for (ImgBaseEntity imgBaseEntity : mSelectedEntities) {
            arrayList.add(imgBaseEntity.toJson());
        }
        outState.putStringArrayList("key3", arrayList);
        outState.putInt("key4", maxProductSize);
        super.onSaveInstanceState(outState);
    }

}
