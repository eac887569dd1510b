/*
 * Drives a circle's page as the view side of a presenter pair. onCreate reads the extras, builds
 * the views and asks the presenter to load the circle, and the presenter answers through the
 * CircleDetailView callbacks here. showDetailInfo builds a fresh adapter over the floor rows,
 * handlerContentTab fills the sticky tab strip, refreshAdd and refreshRemove redraw after a tab's
 * rows change, and the praise and comment handlers patch one story row. Scroll events feed
 * updateHeader and updateTabView. mIsInCircle tracks membership, and mIsReadyToPublish holds a
 * publish request until the user is a member.
 */
package com.jd.lib.story.circle.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jd.lib.story.R;
import com.jd.lib.story.circle.detail.entity.CircleInfoFloor;
import com.jd.lib.story.circle.detail.entity.CircleShareInfo;
import com.jd.lib.story.circle.detail.entity.ContentFloor;
import com.jd.lib.story.circle.detail.entity.StoryContentFloor;
import com.jd.lib.story.circle.detail.entity.TabInfo;
import com.jd.lib.story.mvp.activity.StoryBaseActivity;
import com.jingdong.cleanmvp.presenter.BaseNavigator;
import com.jingdong.cleanmvp.presenter.BasePresenter;
import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.common.ui.JDDialogFactory;
import com.jingdong.common.widget.PagerSlidingTabStripNoViewPage;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A circle's page: the floors (info, functions, banner, content tabs) and the selected tab's rows,
 * join or quit, share and publish. Opened with "circleId" and "isInCircle"; answers RESULT_OK when
 * the membership changed.
 */
public class StoryCircleDetailActivity extends StoryBaseActivity implements CircleDetailView {

    String circleId;
    String currentTabType;
    /**
     * isInCircle keeps the value the page was opened with; mIsInCircle starts equal to it and then
     * follows server replies and join or quit results.
     */
    boolean isInCircle;
    boolean mIsInCircle;
    /**
     * Set when the user asks to publish; handlerButton and handleOperateCircle act on it once
     * membership is known.
     */
    boolean mIsReadyToPublish;
    /**
     * When true, the next refreshAdd restores a saved scroll place once and clears the flag.
     */
    boolean mBackTop;
    boolean isRefresh;
    String circleTitle;
    String circleName;
    String circleDescription;
    String circleImgUrl;
    LinearLayoutManager layoutManager;
    /**
     * Saved scroll places keyed by tab type plus "-position" or "-offset", read back in
     * refreshAdd.
     */
    Map<String, Integer> tabsPosition = new HashMap<String, Integer>();
    View mScrollToTop;
    CircleDetailAdapter adapter;
    PagerSlidingTabStripNoViewPage tabStrip;
    View btn_share;
    RecyclerView refreshView;
    private PullToRefreshRecyclerView pullRefreshView;
    private PullToRefreshScrollView errorView;
    private View topBar;
    private View btnBack;
    private TextView titleView;
    private List<TabInfo> tabs;
    private View.OnClickListener backListener;

    @Override
    public void onCreate(Bundle bundle) {
        // The extras are read before super.onCreate, so they are set for anything the base class
        // runs during creation. Without an intent, circleId stays null and null is what gets
        // loaded.
        Intent intent = getIntent();
        if (intent != null) {
            circleId = intent.getStringExtra("circleId");
            isInCircle = intent.getBooleanExtra("isInCircle", false);
        }
        mIsInCircle = isInCircle;
        super.onCreate(bundle);
        initView();
        getCirclePresenter().loadCircle(circleId);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new CircleDetailPresenter(this);
    }

    @Override
    protected BaseNavigator createNavigator() {
        return new CircleNavigator();
    }

    @Override
    protected int createLayout() {
        return R.layout.lib_story_activity_circle_detail;
    }

    private CircleDetailPresenter getCirclePresenter() {
        // Relies on createPresenter returning a CircleDetailPresenter.
        return (CircleDetailPresenter) getPresenter();
    }

    private void initView() {
        topBar = findViewById(R.id.lib_story_circle_detail_top_bar);
        btnBack = findViewById(R.id.btn_back);
        // Kept in a field so the system back key can run the same handler as the back button.
        backListener = new BackClickListener(this);
        btnBack.setOnClickListener(backListener);
        titleView = (TextView) findViewById(R.id.btn_titlename);
        btn_share = findViewById(R.id.btn_share);
        tabStrip = (PagerSlidingTabStripNoViewPage) findViewById(R.id.lib_story_circle_detail_tabs);
        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.lib_story_circle_detail_list);
        pullRefreshView.setOnRefreshListener(new RecyclerRefreshListener(this));
        // The inner RecyclerView takes the layout manager, scroll listener and adapter; the pull
        // wrapper only supplies the refresh gesture.
        refreshView = pullRefreshView.getRefreshableView();
        layoutManager = new LinearLayoutManager(this);
        refreshView.setLayoutManager(layoutManager);
        refreshView.addOnScrollListener(new DetailScrollListener(this));
        // A separate pull-to-refresh scroll view takes the list's place when the detail load
        // fails; it has its own refresh listener.
        errorView = (PullToRefreshScrollView) findViewById(R.id.lib_story_circle_detail_error);
        errorView.setOnRefreshListener(new ScrollViewRefreshListener(this));
        // One listener instance serves both the scroll-to-top view and the publish view.
        View.OnClickListener toolbarListener = new ToolbarClickListener(this);
        mScrollToTop = findViewById(R.id.lib_story_scroll_to_top);
        mScrollToTop.setOnClickListener(toolbarListener);
        findViewById(R.id.lib_story_circle_publish_view).setOnClickListener(toolbarListener);
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the title bar's back handler, so both exits behave the
        // same.
        backListener.onClick(btnBack);
    }

    @Override
    public void showDetailInfo(List<MultiItemEntity> data) {
        String shopId = null;
        // Only an info floor carries the description, picture and shop id. With none in the data,
        // shopId stays null and the fields keep their earlier values. With several, the last one's
        // values win.
        for (MultiItemEntity item : data) {
            if (item instanceof CircleInfoFloor) {
                circleDescription = ((CircleInfoFloor) item).circleInfo.description;
                circleImgUrl = ((CircleInfoFloor) item).circleInfo.imgUrl;
                shopId = ((CircleInfoFloor) item).circleInfo.shopId;
            }
        }
        // A new adapter is made on every call, so the tab and load-more listeners are attached
        // again each time.
        adapter = new CircleDetailAdapter(this, circleId, shopId, data);
        // tabs holds whatever handlerContentTab last stored and may still be null at this point.
        adapter.setOnTabClickListener(new TabClickListener(this, tabs));
        adapter.setOnLoadMoreListener(new DetailLoadMoreListener(this));
        refreshView.setAdapter(adapter);
        errorView.setVisibility(View.GONE);
        pullRefreshView.setVisibility(View.VISIBLE);
        // Both pull views are told the refresh is over, so whichever one was pulled stops its
        // indicator.
        post(new RefreshCompleteRunnable(this, errorView));
        pullRefreshView.onRefreshComplete();
        isRefresh = false;
        // Posted so the header alpha is computed after the new adapter has laid out its rows.
        post(new UpdateHeaderRunnable(this));
    }

    @Override
    public void handlerButton(String inCircle, String name) {
        // Only the exact string "true" counts as a member; null or any other value means not in
        // the circle.
        mIsInCircle = "true".equals(inCircle);
        circleName = name;
        circleTitle = name;
        titleView.setText(name);
        // A pending publish goes ahead for a member. For a non-member it is cleared and the join
        // hint dialog is shown instead.
        if (mIsReadyToPublish) {
            if (mIsInCircle) {
                post(new PublishStoryRunnable(this));
            } else {
                mIsReadyToPublish = false;
                showJoinHintDialog();
            }
        }
    }

    @Override
    public void handlerContentTab(List<TabInfo> data) {
        tabs = data;
        // With no tabs the strip is hidden and currentTabType becomes null.
        if (data == null || data.size() == 0) {
            currentTabType = null;
            tabStrip.setVisibility(View.GONE);
            return;
        }
        // Labels are added only while the strip is empty, so later replies keep the first labels
        // while the click listener below gets the new data.
        if (tabStrip.getTabsContainer().getChildCount() == 0) {
            List<String> names = new ArrayList<String>();
            for (TabInfo tab : data) {
                names.add(tab.name);
            }
            tabStrip.addTextTab(names);
        }
        tabStrip.setOnTabClickListener(new TabClickListener(this, data));
        // Every call resets the selection to the first tab and its id.
        tabStrip.setSelect(0);
        currentTabType = data.get(0).id;
    }

    @Override
    public void handlerGetDetailError() {
        // Detail load failed, so the list is hidden and the error view is shown in its place.
        pullRefreshView.onRefreshComplete();
        pullRefreshView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        post(new RefreshCompleteRunnable(this, errorView));
    }

    @Override
    public void handleGetContentListError() {
        isRefresh = false;
        pullRefreshView.onRefreshComplete();
    }

    @Override
    public void handleOperateCircle(Bundle bundle) {
        String type = bundle.getString("type");
        // Any type other than "join", including null, counts as having left the circle.
        mIsInCircle = "join".equals(type);
        String message = bundle.getString("message");
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.shortToast(message);
        }
        // The circle is reloaded so the header and join button show the new membership.
        getCirclePresenter().loadCircle(circleId);
        // A publish that was held back for joining starts once the join has succeeded.
        if (mIsInCircle && mIsReadyToPublish) {
            post(new PublishStoryRunnable(this));
        }
    }

    @Override
    public void handlePraiseState(Bundle bundle) {
        // Both state handlers go through storyAt, so a position that does not hold a story row is
        // ignored.
        StoryContentFloor story = storyAt(bundle);
        if (story != null) {
            // The type and message replace the row's praise state; StoryItemBinder shows the
            // message instead of the count once it is set.
            story.isPraise = bundle.getString("type");
            story.praiseMessage = bundle.getString("message");
            adapter.notifyItemChanged(bundle.getInt("id"));
        }
    }

    @Override
    public void handleCommentState(Bundle bundle) {
        StoryContentFloor story = storyAt(bundle);
        if (story != null) {
            story.commentMessage = bundle.getString("message");
            adapter.notifyItemChanged(bundle.getInt("id"));
        }
    }

    /** The story row at the list position the detail screen reports, or null. */
    private StoryContentFloor storyAt(Bundle bundle) {
        if (bundle == null || adapter == null) {
            return null;
        }
        // The position matches the "id" extra that StoryItemBinder puts on the detail intent.
        MultiItemEntity item = adapter.getItem(bundle.getInt("id", -1));
        return item instanceof StoryContentFloor ? (StoryContentFloor) item : null;
    }

    @Override
    public void setFooterState(String text) {
        // Before the first showDetailInfo there is no adapter, and the footer state is dropped.
        if (adapter != null) {
            post(new LoadMoreStateRunnable(this, text));
        }
    }

    void reachEnd() {
        adapter.loadMoreEnd(false);
    }

    @Override
    public void refreshAdd(List<MultiItemEntity> data, int start, int noticeSize) {
        isRefresh = false;
        // Refreshing ends even when there is no adapter yet, so the pull indicator is stopped in
        // either case.
        pullRefreshView.onRefreshComplete();
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // Example: with mBackTop set, a saved place of position 5 and offset -40, and more than 5
        // rows, the list returns to that place. With no saved place, start 4 and first visible row
        // 7, it scrolls so row 3 sits at the top.
        if (mBackTop) {
            mBackTop = false;
            Integer position = tabsPosition.get(currentTabType + "-position");
            Integer offset = tabsPosition.get(currentTabType + "-offset");
            if (position != null && offset != null && position < data.size()) {
                layoutManager.scrollToPositionWithOffset(position, offset);
            } else if (layoutManager.findFirstVisibleItemPosition() >= start) {
                layoutManager.scrollToPositionWithOffset(start - 1, 0);
            }
        }
        post(new UpdateHeaderRunnable(this));
    }

    @Override
    public void refreshRemove(List<MultiItemEntity> data, int start, int noticeSize) {
        if (adapter != null) {
            // A removal only needs a full redraw; the scroll place and header are left as they
            // are.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showShareButton(CircleShareInfo shareInfo) {
        btn_share.setVisibility(View.VISIBLE);
        // The share info is stored on the button as a tag under a resource id key.
        btn_share.setTag(R.id.lib_story_key_story_circle_share, shareInfo);
        btn_share.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    public void handleJDMtaParam(String shopId) {
        // The adapter may not exist yet; the page view is reported with the shop id either way.
        if (adapter != null) {
            adapter.setShopId(shopId);
        }
        JDMtaUtils.sendPagePv(this, this, circleId, "Story_CommunityDetail", shopId);
    }

    /**
     * The top bar turns opaque and shows the title as the circle's header scrolls away.
     */
    void updateHeader(int firstVisible) {
        float alpha = 1f;
        // Example: a 400 px header with its top at -100 gives alpha 0.25 and a background alpha of
        // 63, and the title stays hidden. At -400 or beyond, alpha is capped at 1 and the title
        // shows. When row 0 is not first, is not laid out or has no height, alpha stays 1.
        if (firstVisible <= 0) {
            View header = layoutManager.findViewByPosition(0);
            if (header != null && header.getHeight() > 0) {
                alpha = Math.min(1f, -header.getTop() / (float) header.getHeight());
            }
        }
        topBar.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
        titleView.setVisibility(alpha >= 1f ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The sticky tabs show once the list's own tab floor has passed under the top bar.
     */
    void updateTabView(int firstVisible) {
        // Index of the first ContentFloor row; it stays -1 when there is no adapter or no tab
        // floor, which keeps the strip hidden.
        int tabIndex = -1;
        if (adapter != null) {
            List<MultiItemEntity> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof ContentFloor) {
                    tabIndex = i;
                    break;
                }
            }
        }
        boolean show = false;
        if (tabIndex >= 0) {
            View tabFloor = layoutManager.findViewByPosition(tabIndex);
            // Example: with the tab floor at row 3, the strip shows once row 4 or later is first
            // visible, or while row 3's top lies above the top bar's bottom edge.
            show = firstVisible > tabIndex || (tabFloor != null && tabFloor.getTop() < topBar.getHeight());
        }
        tabStrip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void showJoinHintDialog() {
        JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(this,
                getString(R.string.lib_story_circle_join_hint), getString(R.string.lib_story_cancel),
                getString(R.string.lib_story_circle_join_and_publish));
        // A tap outside the dialog also dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.negButton.setOnClickListener(new CloseDialogListener(this, dialog));
        dialog.posButton.setOnClickListener(new JoinCircleClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Presenter loads show no progress indicator here; showProgress and hideProgress do nothing.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showToast(String hint) {
        ToastUtils.shortToast(hint);
    }

    @Override
    public boolean isRetain() {
        return false;
    }
}
