/*
 * Shows one circle's page: a list header with the circle's info and function entries, a tab switch
 * between a recommended feed and a newest feed, and a paged story list with a load-more footer.
 * onCreate reads circleId and the membership flag from the host activity's intent and registers a
 * broadcast receiver; onCreateView builds the views, requests the circle info and opens the
 * recommended tab. Each tab keeps its own cached item list and has-more flag; getCircleStoryList
 * requests a page for the active tab, and setDataForStoryList merges the reply on the UI thread,
 * splicing topic bars from barList into it. updateHeader fades the top bar and pins the tab strip
 * as the header scrolls, while EventBus publish events and item-change broadcasts patch the
 * publish button and visible rows in place.
 */
package com.jd.lib.story.fragment.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.adapter.FunctionGridAdapter;
import com.jd.lib.story.adapter.StoryListAdapter;
import com.jd.lib.story.entity.CircleEntity;
import com.jd.lib.story.entity.FunctionInfo;
import com.jd.lib.story.entity.StoryEvent;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.StoryTopicEntity;
import com.jd.lib.story.fragment.StoryBaseFragment;
import com.jd.lib.story.fragment.TopicListFragment;
import com.jd.lib.story.util.IntentObjectStore;
import com.jd.lib.story.util.StoryPublishUtil;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.mvp.activity.StoryDetailActivity;
import com.jd.lib.story.ui.FaceContainer;
import com.jd.lib.story.ui.MoreView;
import com.jd.lib.story.ui.XListView;
import com.jd.lib.story.ui.listener.RefreshListener;
import com.jd.lib.story.ui.view.NoScrollGridView;
import com.jd.lib.story.ui.view.WaveView;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.common.ui.JDDialogFactory;
import com.jingdong.common.unification.statusbar.UnStatusBarTintUtil;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.jdsdk.utils.DPIUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RefreshListener so the list's pull-to-refresh lands in onRefresh, which reloads both
 * the circle info and the first page of the active tab.
 */
public class StoryCircleFragmentGroup extends StoryBaseFragment implements
        RefreshListener {
    /**
     * Both type strings are sent as the page type in list requests and are also stored in
     * currentPageName to tell which tab's cached list is active.
     */
    private static final String TYPE_NEW = "new";
    private static final String TYPE_RECOMMEND = "recommend";
    /**
     * Sent as the page size; a reply with at least this many items is taken to mean another page
     * exists.
     */
    private final int perPageCount = 10;
    View topBarView;
    private ImageView btn_back;
    TextView btn_titlename;
    XListView listView;
    SimpleDraweeView circleImageView;
    TextView circleName;
    TextView circleDescreption;
    TextView circlePopularity;
    View circleJoinOrQuit;
    NoScrollGridView functionGridView;
    RelativeLayout functionOneLayout;
    FrameLayout functionLayout;
    SimpleDraweeView functionImg;
    TextView functionName;
    View mScrollToTop;
    View mTabGroupView;
    ImageView publishView;
    private WaveView waveView;
    private View tabSwitch;
    /**
     * Returned by initNetErrorLayout and run first whenever a refresh result is applied.
     */
    Runnable onRefreshCompletedRunnable;
    /**
     * Load-more footer; created once in addFooterView, and its state is driven by
     * getCircleStoryList and setDataForStoryList.
     */
    MoreView mMoreView = null;
    String circleId = "";
    String circleTitle = "";
    StoryListAdapter mAdapter = null;
    /**
     * Working reference only: getLastItem and the receiver repoint it at whichever tab list is
     * active, so it owns no data of its own.
     */
    private ArrayList<StoryItem> mContents = new ArrayList<StoryItem>();
    /**
     * Per-tab caches; a tab switch reuses the cached list and only fetches when it is empty.
     */
    ArrayList<StoryItem> newStoryItems = new ArrayList<StoryItem>();
    ArrayList<StoryItem> recommendStoryItems = new ArrayList<StoryItem>();
    /**
     * Topic bars spliced into the story list by setBarForStoryList; each index is a position in
     * the tab's combined item list.
     */
    ArrayList<StoryTopicEntity> barList = new ArrayList<StoryTopicEntity>();
    /**
     * Set from each page's size; once false, getCircleStoryList stops paging that tab.
     */
    boolean mNewHasMore = true;
    boolean mRecommendHasMore = true;
    boolean mIsReadyToPublish = false;

    private View mHeaderView = null;

    CircleEntity circleEntity = null;
    /**
     * Membership at the time the page opened; goBack and onKeyDown compare it with
     * circleEntity.getInCircle() to decide whether to return RESULT_OK.
     */
    private Boolean isInCircle = false;
    private int circleInfoHeight;
    int bannerHeight;
    private int topBarHeight;
    /**
     * Caps the top bar's white background alpha: 0.9 gives an ARGB alpha of (int)(255 * 0.9) =
     * 229.
     */
    private double maxAlphaValue = 0.9;
    /**
     * Static, so every instance of this fragment shares it; onResume re-syncs it from the tab
     * switch for that reason.
     */
    static String currentPageName = "recommend";

    /* 列表是否正在滑动 */
    boolean isScrollFlag = false;
    /**
     * barCount counts bars spliced since the last refresh, and barPositionList holds their
     * absolute list positions; both are cleared on refresh, and the positions go to the adapter
     * only on the recommended tab.
     */
    int barCount = 0;
    ArrayList<Integer> barPositionList = new ArrayList<Integer>();
    /**
     * ----------------Function 功能入口的成员变量------------------------------
     */
    FunctionGridAdapter functionAdapter;
    int functionHeight;

    /**
     * One listener shared by the right button, join/quit, scroll-to-top, publish and other views.
     */
    OnClickListener clickListener = new CircleOnClickListener(this);

    /**
     * Passes only circleId, so the opened page reads isInCircle as false.
     */
    public static void goActive(Context context, String circleId) {
        Intent intent = new Intent();
        intent.putExtra("circleId", circleId);
        StoryNavigator.startStoryContainer(context, StoryCircleFragmentGroup.class,
                intent);
    }

    /**
     * The context is cast to Activity, so it must be one; a null context starts nothing. The
     * fragment class travels through IntentObjectStore rather than as an intent extra.
     */
    public static void goActiveForResult(Context context, String circleId,
                                         boolean isInCircle, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("circleId", circleId);
        intent.putExtra("isInCircle", isInCircle);
        if (context != null) {
            intent.setClass(context, StoryContainerActivity.class);
            IntentObjectStore.putObject(intent, "fragmentClass", StoryCircleFragmentGroup.class);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
    /**
     * The receiver registered here is unregistered in onDestroy, so the two must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is absent circleId becomes null; the request methods test it with
        // TextUtils.isEmpty, which treats null as empty, and skip.
        if (getActivity().getIntent() != null) {
            circleId = getActivity().getIntent().getStringExtra("circleId");
            isInCircle = getActivity().getIntent().getBooleanExtra("isInCircle", false);
        }
        mReceiver = new StoryItemStateChangeReceiver();
        IntentFilter filter = new IntentFilter("action_story_item_change");
        getActivity().registerReceiver(mReceiver, filter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before the requests, because their callbacks write into the views it
        // finds; the recommended tab is the one shown first.
        View view = inflater.inflate(R.layout.lib_story_fragment_circle_detail_view, container, false);
        initView(inflater, view);
        getCircleInfo();
        onRecommendTabSelected();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selected switch means the recommended tab, unselected means newest.
        currentPageName = tabSwitch.isSelected() ? TYPE_RECOMMEND : TYPE_NEW;
        JDMtaUtils.sendPagePv(getActivity(), StoryCircleFragmentGroup.class
                .getSimpleName(), circleId, "Story_CommunityDetail", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground but unregister happens only in onDestroy,
        // so the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView(LayoutInflater inflater, View view) {
        /*---------------------初始化top bar------------------------*/
        circleInfoHeight = bannerHeight = getResources().getDimensionPixelSize(R.dimen.lib_story_circle_detail_banner_height_diameter);
        topBarHeight = getResources().getDimensionPixelSize(R.dimen.lib_story_height_top_bar);
        topBarView = view
                .findViewById(R.id.lib_story_circle_detail_top_bar);
        // With a tinted status bar the top bar extends under it: its height grows by the status
        // bar height, its top padding pushes the content down, and topBarHeight takes the new
        // height so the pin threshold includes it, e.g. 48 + 24 = 72 px.
        if(((BaseActivity) (Object) getActivity()).isStatusBarTintEnable()){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBarView.getLayoutParams();
            int statusBarHeight = UnStatusBarTintUtil.getStatusBarHeight(getActivity());
            params.height += statusBarHeight;
            topBarHeight = params.height;
            topBarView.setPadding(topBarView.getPaddingLeft(), statusBarHeight + topBarView.getPaddingTop(), topBarView.getPaddingRight(), topBarView.getPaddingBottom());
        }
        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        btn_titlename = (TextView) view.findViewById(R.id.btn_titlename);
        view.findViewById(R.id.rigthBt).setOnClickListener(clickListener);
        /*---------------------初始化listView------------------------*/
        listView = (XListView) view.findViewById(R.id.circle_story_listview);
        // Inflated with a null parent, so the list supplies the header's layout params when it is
        // added.
        mHeaderView = inflater.inflate(R.layout.lib_story_circle_story_header,
                null, false);

        // Header and footers are added before setAdapter below, which older ListView versions
        // require.
        listView.addHeaderView(mHeaderView);
        addFooterView();
        circleImageView = (SimpleDraweeView) mHeaderView
                .findViewById(R.id.circle_icon);
        circleName = (TextView) mHeaderView.findViewById(R.id.circle_name);
        circleDescreption = (TextView) mHeaderView.findViewById(R.id.circle_describe);
        circlePopularity = (TextView) mHeaderView
                .findViewById(R.id.circle_popularity);
        circleJoinOrQuit = mHeaderView.findViewById(R.id.circle_join_quit);
        circleJoinOrQuit.setOnClickListener(clickListener);
        functionLayout = (FrameLayout) mHeaderView.findViewById(R.id.function_layout);
        functionOneLayout = (RelativeLayout) mHeaderView.findViewById(R.id.function_one_layout);
        functionGridView = (NoScrollGridView) mHeaderView.findViewById(R.id.function_grid);
        functionImg = (SimpleDraweeView) mHeaderView.findViewById(R.id.function_icon);
        functionName = (TextView) mHeaderView.findViewById(R.id.function_name);
        mAdapter = new StoryListAdapter(getActivity(), 5, "Story_CommunityDetail");
        listView.setAdapter(mAdapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        /* 初始化右下角到顶部按钮 */
        mScrollToTop = view.findViewById(R.id.lib_story_scroll_to_top);
        mScrollToTop.setOnClickListener(clickListener);

        /* 初始化发布按钮 */
        publishView = (ImageView) view
                .findViewById(R.id.lib_story_circle_publish_view);
        waveView = (WaveView) view.findViewById(R.id.lib_story_circle_publish_wave_view);
        initPublishView();
        publishView.setOnClickListener(clickListener);
        mTabGroupView = view.findViewById(R.id.circle_detail_tabview);
        tabSwitch = mTabGroupView.findViewById(R.id.circle_switch_button);

        // 初始化Error Layout
        onRefreshCompletedRunnable = initNetErrorLayout(view, new CircleRefreshListener(this));
        setListenerForScrollView();
        listView.setRefreshListener(this);
        // The tab strip starts shifted down by the banner height so it sits just below the header
        // until updateHeader moves it.
        mTabGroupView.setTranslationY(bannerHeight);

    }

    /**
     * Replays the current upload status through the event handler directly, since EventBus is not
     * registered until onStart, so an upload already running shows up right away.
     */
    private void initPublishView() {
        StoryEvent storyEvent = new StoryEvent("Publish_Progress");
        storyEvent.setProgress(StoryPublishUtil.getPublishStatus());
        onEventMainThread(storyEvent);
    }

    private void setListenerForScrollView() {

        tabSwitch.setOnClickListener(new CircleTabClickListener(this));
        listView.setOnScrollListener(new CircleStoryScrollListener(this));
    }

    /**
     * 全部的点击事件
     */
    final void onALLTabSelected() {
        tabSwitch.setSelected(false);
        mAdapter.setContents(null);
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
        currentPageName = TYPE_NEW;
        // The newest tab shows no bar positions; only the recommended tab passes barPositionList
        // to the adapter.
        mAdapter.setInsertPositions(null);
        // An empty cache means this tab was never loaded or was cleared, so its first page is
        // fetched.
        if (newStoryItems.isEmpty()) {
            getCircleStoryList(true);
        } else {
            mAdapter.setContents(newStoryItems);
        }
    }

    /**
     * 逛逛推荐TAB点击
     */
    final void onRecommendTabSelected() {
        tabSwitch.setSelected(true);
        mAdapter.setContents(null);
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
        currentPageName = TYPE_RECOMMEND;
        mAdapter.setInsertPositions(barPositionList, 2);
        if (recommendStoryItems.isEmpty()) {
            getCircleStoryList(true);
        } else {
            mAdapter.setContents(recommendStoryItems);
        }
    }

    /**
     * Scroll position drives both the tab strip and the top bar. Example with bannerHeight 600 and
     * topBarHeight 150: header top -300 is not below -450, so the strip translates to 300 and the
     * bar alpha is 300/600 = 0.5; header top -500 is below -450, so the title shows and the strip
     * is pinned at 150.
     */
    final void updateHeader(int firstVisibleItem) {
        // circleInfoHeight and bannerHeight are set equal in initView, so this threshold and the
        // inner one match.
        if (mHeaderView.getTop() < -circleInfoHeight + topBarHeight) {
            showTitle();
            if (mHeaderView.getTop() < -bannerHeight + topBarHeight) {
                mTabGroupView.setTranslationY(topBarHeight);
            } else {
                mTabGroupView.setTranslationY(bannerHeight + mHeaderView.getTop());
                // Once the first visible position is past the header row, the strip is pinned
                // regardless of the header's reported top.
                if (firstVisibleItem > 1) {
                    mTabGroupView.setTranslationY(topBarHeight);
                }
            }
        } else {
            mTabGroupView.setTranslationY(bannerHeight + mHeaderView.getTop());
            if (mHeaderView.getTop() < 0) {
                // Alpha grows with scroll distance as a fraction of the banner height; hideTitle
                // caps it.
                hideTitle(-mHeaderView.getTop() * 1.0 / bannerHeight);
            } else {
                hideTitle(0);
            }
            if (firstVisibleItem > 1) {
                mTabGroupView.setTranslationY(topBarHeight);
                showTitle();
            }
        }
    }

    /**
     * Uses the capped alpha, 229, and swaps the back icon and shows the title only on the change
     * from invisible, so repeated scroll calls don't reset the image.
     */
    private void showTitle() {
        int color = Color.argb((int) (255 * maxAlphaValue), 255, 255, 255);
        topBarView.setBackgroundColor(color);
        if (btn_titlename.getVisibility() == View.INVISIBLE) {
            btn_back.setImageResource(R.drawable.lib_story_my_icon_back_selected);
            btn_titlename.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caps the alpha so the fade never goes past showTitle's colour, e.g. 0.95 becomes 0.9; the
     * title is hidden only on the change from visible.
     */
    private void hideTitle(double alpha) {
        if (alpha > maxAlphaValue) {
            alpha = maxAlphaValue;
        }
        int color = Color.argb((int) (255 * alpha), 255, 255, 255);
        topBarView.setBackgroundColor(color);
        if (btn_titlename.getVisibility() == View.VISIBLE) {
            btn_back.setImageResource(R.drawable.lib_story_my_icon_back_normal);
            btn_titlename.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取圈详情
     */
    final void getCircleInfo() {
        if (!TextUtils.isEmpty(circleId)) {
            HttpSetting setting = StoryRequests.getCircle(circleId);
            setting.setListener(new CircleInfoResponseListener(this));
            if (getActivity() != null) {
                ((StoryActivityHost) getActivity()).getStoryHttpGroupaAsynPool().add(setting);
            }
        }
    }

    /**
     * 在获得圈详情时把数据更新
     *
     */
    final void setDataForCircleInfo() {
        // The header update is posted to the UI thread and only when a circle entity has been
        // stored.
        if (getActivity() != null && circleEntity != null) {
            getActivity().runOnUiThread(new StoryCircleFragmentGroup$7(this));
        }
    }

    /**
     * 加载圈故事列表
     */
    final void getCircleStoryList(final boolean isRefresh) {
        if (!TextUtils.isEmpty(circleId)) {
            String timeStamp = "0";
            if (!isRefresh) {
                if (TextUtils.equals(TYPE_NEW, currentPageName)) {
                    if (newStoryItems.size() <= 0 || !mNewHasMore) {
                        mMoreView.setState(MoreView.STATE_READY);
                        mMoreView.setState(MoreView.STATE_NONE);
                        return;
                    }
                    // The footer is stepped through CLICK to LOADING while the page is fetched.
                    mMoreView.setState(MoreView.STATE_CLICK);
                    mMoreView.setState(MoreView.STATE_LOADING);
                    timeStamp = getLastItem();
                } else if (TextUtils.equals(TYPE_RECOMMEND, currentPageName)) {
                    if (recommendStoryItems.size() <= 0 || !mRecommendHasMore) {
                        mMoreView.setState(MoreView.STATE_READY);
                        mMoreView.setState(MoreView.STATE_NONE);
                        return;
                    }
                    mMoreView.setState(MoreView.STATE_CLICK);
                    mMoreView.setState(MoreView.STATE_LOADING);
                    timeStamp = getLastItem();
                } else {
                    mMoreView.setState(MoreView.STATE_READY);
                    mMoreView.setState(MoreView.STATE_NONE);
                    return;
                }
            }
            // The tab is captured at send time so that a reply arriving after a tab switch is
            // dropped in onEnd instead of being merged into the other tab's list.
            final String pageName = currentPageName;
            HttpSetting setting = StoryRequests.getCircleStoryList(circleId,
                    String.valueOf(perPageCount), currentPageName, timeStamp);
            setting.setListener(new HttpGroup.OnCommonListener() {

                @Override
                public void onEnd(HttpResponse response) {
                    if (!TextUtils.equals(pageName, currentPageName)) {
                        return;
                    }
                    ArrayList<StoryItem> items = StoryItem.parseStoryList(response.getFastJsonObject());
                    // A full page of 10 or more means more may follow; setDataForStoryList's own
                    // size > 9 check gives the same answer.
                    setDataForStoryList(isRefresh, items,
                            items != null && items.size() >= perPageCount);
                }

                @Override
                public void onError(HttpError error) {
                    // Only a failed refresh shows the error layout; a failed page load changes
                    // nothing here.
                    if (isRefresh) {
                        showNetErrorLayout(listView);
                    }
                }

                @Override
                public void onReady(HttpGroup.HttpSettingParams params) {
                }
            });
            if (getActivity() != null) {
                ((StoryActivityHost) getActivity()).getStoryHttpGroupaAsynPool().add(
                        setting);
                Log.e("circle", "");
            }
        }
    }

    /**
     * 更新圈故事列表数据
     *
     * @param isRefresh
     * @param mContents
     */
    final void setDataForStoryList(final boolean isRefresh,
                                   final ArrayList<StoryItem> mContents, boolean hasMore) {

        if (getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Counted before bars are spliced in: 10 items shows the footer ready, 7 items
                    // hides it.
                    boolean hasMoreData = mContents != null && mContents.size() > perPageCount - 1;
                    if (hasMoreData) {
                        mMoreView.setVisibility(View.VISIBLE);
                        mMoreView.setState(MoreView.STATE_CLICK);
                        mMoreView.setState(MoreView.STATE_READY);
                    } else {
                        mMoreView.setState(MoreView.STATE_NONE);
                        mMoreView.setState(MoreView.STATE_CLICK);
                        mMoreView.setVisibility(View.GONE);
                    }
                    if (isRefresh) {
                        // Ends the pull-to-refresh state before the data is swapped.
                        onRefreshCompletedRunnable.run();
                        mAdapter.clearContents();
                        barCount = 0;
                        barPositionList.clear();
                        // Clears only the active tab's cache; onEnd has already checked that this
                        // matches the tab that sent the request.
                        if (TextUtils.equals(currentPageName, TYPE_NEW)) {
                            newStoryItems.clear();
                        } else {
                            recommendStoryItems.clear();
                        }
                        if (mContents == null || mContents.size() == 0) {
                            mAdapter.notifyDataSetChanged();
                            showNetErrorLayout(listView);
                        }
                    }
                    if (mContents == null || mContents.size() < 1) {
                        return;
                    }
                    // Offset is the number of items this tab already holds, bars included, and is
                    // taken before the new page is appended.
                    int offset = TextUtils.equals(currentPageName, TYPE_NEW)
                            ? newStoryItems.size() : recommendStoryItems.size();
                    // Splices bars into the incoming page in place, so the list appended below
                    // already contains them.
                    setBarForStoryList(offset, mContents);
                    if (TextUtils.equals(currentPageName, TYPE_NEW)) {
                        newStoryItems.addAll(mContents);
                        mNewHasMore = hasMoreData;
                    } else {
                        recommendStoryItems.addAll(mContents);
                        mRecommendHasMore = hasMoreData;
                    }
                    mAdapter.setContents(TextUtils.equals(currentPageName, TYPE_NEW) ? newStoryItems : recommendStoryItems);
                    // Once the adapter has rows, the error layout is hidden and the list shown
                    // again.
                    if (netErrorLayout != null && mAdapter.getCount() > 0) {
                        netErrorLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 添加运营商内容动态插入
     *
     * @param offset
     * @param mContents
     */
    final void setBarForStoryList(final int offset, List<StoryItem> mContents) {
        if (barList != null && barList.size() > 0) {
            for (StoryTopicEntity operatorBar : barList) {
                // Because barPositionList grows inside the loop, each bar placed shifts the window
                // used for the bars after it.
                if (operatorBar.index > offset - barPositionList.size()
                        && operatorBar.index + barPositionList.size() <= mContents.size()
                        + offset) {
                    StoryItem storyItem = new StoryItem();
                    storyItem.setInsertEntity(operatorBar);
                    int i = operatorBar.index - offset;
                    i = i + barCount;
                    mContents.add(i, storyItem);
                    barPositionList.add(i + offset);
                    barCount = barCount + 1;
                } else if (operatorBar.index == 0 && offset == 0) {
                    StoryItem storyItem = new StoryItem();
                    storyItem.setInsertEntity(operatorBar);
                    mContents.add(operatorBar.index, storyItem);
                    barPositionList.add(operatorBar.index);
                    barCount = barCount + 1;
                }
            }
        }
    }

    /**
     * 圈子加入退出
     *
     * @param action
     */
    final void joinOrDropCircle(final String action) {
        HttpSetting setting = StoryRequests.joinOrDropCircle(circleId,
                action);
        setting.setListener(new CircleJoinOrQuitListener(this, action));

        HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
    }

    /**
     * 设置加入全部变量成功
     *
     * @param type
     * @param resultCode
     * @param message
     */
    final void setDataForJoinOrQuit(final String type, final String resultCode,
                                    final String message) {
        // Posts the result handling to the UI thread and drops it when the fragment has no
        // activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new CircleJoinOrQuitResultRunnable(this, resultCode, type, message));
        }
    }

    /**
     * 退出圈弹框
     */
    final void showQuitHintDialog() {
        // The circle's title is quoted in the prompt; the buttons get their own listeners holding
        // the dialog so they can dismiss it.
        final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(getActivity(), "真的要退出“" + circleTitle + "”吗？",
                "取消", "退出");
        dialog.setCanceledOnTouchOutside(true);
        dialog.negButton.setOnClickListener(new CircleQuitCancelListener(this, dialog));
        dialog.posButton.setOnClickListener(new CircleQuitConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * 加入需要圈的提示弹框
     */
    final void showJoinHintDialog() {
        // Shown when publishing needs membership first; the confirm listener receives the dialog
        // to dismiss it.
        final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(getActivity(),
                "加入该圈子后才能发表，需要加入嘛？", "取消", "加入并发表");
        dialog.setCanceledOnTouchOutside(true);
        dialog.negButton.setOnClickListener(new CircleDialogDismissListener(this, dialog));
        dialog.posButton.setOnClickListener(new CircleJoinConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * 获取新、最后一条消息的标杆和它的时间戳
     *
     * @return 时间戳
     */
    public String getLastItem() {
        if (TextUtils.equals(currentPageName, TYPE_NEW)) {
            // Repoints the shared mContents field at the active tab's list.
            mContents = newStoryItems;
        } else {
            mContents = recommendStoryItems;
        }
        if (mContents != null && mContents.size() > 0) {
            for (int i = mContents.size() - 1; i >= 0; i--) {
                StoryItem storyItem = mContents.get(i);
                if (!TextUtils.isEmpty(storyItem.pubDate)) {
                    return storyItem.pubDate;
                }
            }
        }
        return "0";
    }

    @Override
    public void onRefresh() {
        getCircleInfo();
        getCircleStoryList(true);
    }


    /**
     * Requests the share configuration on the host's pool; the reply goes to
     * CircleShareConfigListener.
     */
    final void getShareStoryConfig() {
        HttpGroup.OnEndListener listener = new CircleShareConfigListener(this);
        HttpSetting setting = StoryRequests.getShareStoryConfig();
        setting.setListener(listener);
        ((StoryActivityHost) getActivity()).getStoryHttpGroupaAsynPool().add(setting);
    }

    /**
     * Posts the base behaviour to the UI thread, since it is called from HTTP callbacks such as
     * onError.
     */
    @Override
    protected void showNetErrorLayout(final View netContentView) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StoryCircleFragmentGroup.super.showNetErrorLayout(netContentView);
                    // keep the error page below the top bar
                    if (netErrorLayout != null) {
                        netErrorLayout.setPadding(0, topBarHeight, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * RESULT_OK is set only when membership changed during the visit, so the caller of
     * goActiveForResult can tell a join or quit happened.
     */
    @Override
    protected void goBack() {
        Activity activity = getActivity();
        if (activity != null) {
            if (circleEntity != null) {
                if (isInCircle != circleEntity.getInCircle()) {
                    activity.setResult(Activity.RESULT_OK);
                }
            }
            activity.finish();
        }
    }

    /**
     * Guarded so footers are added only once; a blank 62dp spacer is added below the load-more
     * view.
     */
    private void addFooterView() {
        if (mMoreView == null) {
            mMoreView = new MoreView(getActivity());
            mMoreView.setOnClickListener(new CircleRetryListener(this));
            mMoreView.setState(MoreView.STATE_NONE);
            listView.addFooterView(mMoreView, null, true);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DPIUtil.dip2px(62));
            View view = new View(getActivity());
            view.setLayoutParams(param);
            listView.addFooterView(view);
        }
    }

    /* -----------------------Function相关的方法------------------------- */

    /**
     * 更新Function的Item布局
     *
     */
    final void setDataForFunction(final List<FunctionInfo> functionInfos) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (functionInfos == null || functionInfos.size() <= 0) {
                        functionLayout.setVisibility(View.GONE);
                    } else if (functionInfos.size() == 1) {
                        final FunctionInfo functionInfo = functionInfos.get(0);
                        functionLayout.setVisibility(View.VISIBLE);
                        functionOneLayout.setVisibility(View.VISIBLE);
                        functionGridView.setVisibility(View.GONE);
                        functionName.setText(functionInfo.name);
                        functionImg.setImageURI(functionInfo.icon);
                        functionOneLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                functionClickJump(functionInfo);
                            }
                        });
                    } else {
                        functionLayout.setVisibility(View.VISIBLE);
                        functionOneLayout.setVisibility(View.GONE);
                        functionGridView.setVisibility(View.VISIBLE);
                        functionAdapter = new FunctionGridAdapter(getActivity(), functionInfos);

                        functionGridView.setAdapter(functionAdapter);
                        functionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Null entries in the list are ignored on tap.
                                if (functionInfos.get(position) != null) {
                                    functionClickJump(functionInfos.get(position));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Function的跳转
     *
     */
    final void functionClickJump(FunctionInfo functionInfo) {
        if ("H5".equals(functionInfo.type)) {
            StoryNavigator.openStoryWebLink(getActivity(), functionInfo.data);
        } else if ("TopicList".equals(functionInfo.type)) {
            Intent to = new Intent();
            to.putExtra("circleId", circleId);
            StoryNavigator.startStoryContainer(getActivity(), TopicListFragment.class, to);
        } else if ("Story".equals(functionInfo.type)) {
            Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
            intent.putExtra("list_to_detail_from_source", 5);
            intent.putExtra("storyID", functionInfo.data);
            getActivity().startActivity(intent);
        }
        JDMtaUtils.sendCommonData(getActivity(),
                "StoryCommunity_Function", functionInfo.name,
                "", this, "", "", "", "Story_CommunityDetail", "");
    }

    // 屏幕发生物理点击事件回调的方法 keyCode 被按键的值 event 事件描述
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() != null) {
                if (circleEntity != null) {
                    if (isInCircle != circleEntity.getInCircle()) {
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Undoes the receiver registered in onCreate and the EventBus registration from onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Progress 100 or -1 ends the upload and restores the normal publish icon; -2 shows the failed
     * icon; any other value shows the wave with that progress.
     */
    public void onEventMainThread(StoryEvent event) {
        switch (event.getType()) {
            case "Publish_Progress":
                int progress = event.getProgress();
                if (progress == 100 || progress == -1) {
                    // With request code 3 on the newest tab the list refreshes at once; otherwise
                    // the newest cache is cleared, so onALLTabSelected fetches it again the next
                    // time.
                    if (event.requestCode == 3 && TextUtils.equals(TYPE_NEW, currentPageName)) {
                        getCircleStoryList(true);
                    } else {
                        newStoryItems.clear();
                    }
                    waveView.setVisibility(View.GONE);
                    publishView.setImageDrawable(getResources().getDrawable(R.drawable.lib_story_circle_publish_icon_selector));
                } else if (progress == -2) {
                    publishView.setImageDrawable(getResources().getDrawable(R.drawable.lib_story_publish_failed));
                    waveView.setVisibility(View.GONE);
                } else {
                    // The cloud icon is set only when the wave first appears, not on every
                    // progress tick.
                    if (waveView.getVisibility() != View.VISIBLE) {
                        waveView.setVisibility(View.VISIBLE);
                        publishView.setImageDrawable(getResources().getDrawable(R.drawable.lib_story_upload_cloud));
                    }
                    waveView.setProgress(progress);
                }
                break;
            default:
                break;
        }


    }
    private StoryItemStateChangeReceiver mReceiver;
    /**
     * Keeps loaded items in step with changes made on other screens. refresh_item 0 updates the
     * comment count and 1 updates the praise state; rows are found by their storyId tag, so only
     * rows on screen are repainted, while the model is updated either way.
     */
    public class StoryItemStateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (TextUtils.equals(currentPageName, TYPE_NEW)) {
                mContents = newStoryItems;
            } else {
                mContents = recommendStoryItems;
            }
            if (intent == null || mContents == null || mContents.size() == 0) {
                return;
            }
            int refreshItem = intent.getIntExtra("refresh_item", -1);
            // The receiver's filter already limits the action to this value.
            if (refreshItem == 0 && intent.getAction().equals("action_story_item_change")) {
                String storyId = intent.getStringExtra("key");
                int arg1 = intent.getIntExtra("key1", 0);
                // The comment branch doesn't break, so every item with a matching storyId is
                // updated.
                for (Object object : mContents) {
                    if (object instanceof StoryItem) {
                        StoryItem storyItem = (StoryItem) object;
                        if (storyItem.storyId != null && storyItem.storyId.equals(storyId)) {
                            storyItem.commentCnt = arg1;
                            View grandView = listView.findViewWithTag(storyItem.storyId);
                            if (grandView != null) {
                                TextView tv_comment_count = (TextView) grandView.findViewById(R.id.story_comment_count);
                                // A negative count leaves the text unchanged; zero shows the plain
                                // label instead of a number.
                                if (arg1 >= 0) {
                                    if (arg1 == 0) {
                                        tv_comment_count.setText("评论");
                                    } else {
                                        tv_comment_count.setText(storyItem.getCommentCntMessage(arg0));
                                    }
                                }
                            }
                        }
                    }
                }

            }
            // The praise branch stops at the first matching item and patches its row only when it
            // is on screen.
            if (refreshItem == 1) {
                String storyId = intent.getStringExtra("key");
                for (Object object : mContents) {
                    if (object instanceof StoryItem) {
                        StoryItem storyItem = (StoryItem) object;
                        if (storyItem.storyId != null && storyItem.storyId.equals(storyId)) {
                            View itemView = listView.findViewWithTag(storyItem.storyId);
                            if (itemView != null) {
                                refreshItem(intent, storyItem, itemView);
                            }
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Copies extras key1 to key5 into the model first, so a recycled row binds the new values,
     * then patches the visible views. A negative praise count leaves the text unchanged and zero
     * shows the plain label.
     */
    private void refreshItem(Intent intent, StoryItem storyItem, View itemView) {
        final int praiseCnt = intent.getIntExtra("key1", 0);
        final boolean isPraise = intent.getBooleanExtra("key2", false);
        ArrayList favoriteUsers = intent.getParcelableArrayListExtra("key3");
        final int bonusBeanCount = intent.getIntExtra("key4", 0);
        final boolean isBonus = intent.getBooleanExtra("key5", false);
        storyItem.praiseCnt = praiseCnt;
        storyItem.isPraise = isPraise;
        storyItem.favoriteUser = favoriteUsers;
        storyItem.bonusBeanCount = bonusBeanCount;
        storyItem.isBonus = isBonus;
        TextView tv_favorite_count = (TextView) itemView.findViewById(R.id.story_favorite_count);
        ImageView iv_favorite_heart = (ImageView) itemView.findViewById(R.id.story_favorite_heart);
        FaceContainer favoriteContainer = (FaceContainer) itemView.findViewById(R.id.story_favorite_container);
        if (praiseCnt >= 0) {
            if (praiseCnt == 0) {
                tv_favorite_count.setText("喜欢");
            } else {
                tv_favorite_count.setText(storyItem.getPraiseCntMessage(getActivity()));
            }
        }
        if (isPraise) {
            iv_favorite_heart.setImageResource(R.drawable.lib_story_icon_favorite_normal);
        } else {
            iv_favorite_heart.setImageResource(R.drawable.lib_story_icon_favorite_no);
        }
        // A null user list leaves the container as it was; an empty one hides it.
        if (favoriteUsers != null) {
            if (favoriteUsers.size() <= 0) {
                favoriteContainer.setVisibility(View.GONE);
            } else {
                favoriteContainer.setVisibility(View.VISIBLE);
            }
            favoriteContainer.setFavoriteUsers(favoriteUsers, storyItem.storyId);
        }
    }
}
