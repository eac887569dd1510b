/*
 * Shows a user's story page with two tabs, "origin" and "favorite", each with its own item list,
 * adapter and has-more flag; currentPageName picks which one loads, broadcasts and deletes act on.
 * getCircleStoryList builds a first-page or next-page request through getHttpJDSetting and queues
 * it on the host activity's async pool. Results come back through setDataForStoryList,
 * resetViewAfterLoad, showNodataLayout and showNetErrorLayout, which post their view work to the
 * UI thread and skip it once detached. updateHeader moves the tab bar with the header and fades
 * the top bar, and a receiver live from onCreate to onDestroy patches counts of loaded stories.
 */
package com.jd.lib.story.fragment.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.adapter.MyStoryAdapter;
import com.jd.lib.story.adapter.StoryRefreshHandler;
import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.StoryBaseFragment;
import com.jd.lib.story.fragment.StoryMainFragment;
import com.jd.lib.story.photo.UserPhotoHelper;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.ui.FaceContainer;
import com.jd.lib.story.ui.MoreView;
import com.jd.lib.story.ui.MyStoryHeader;
import com.jd.lib.story.ui.TabGroupView;
import com.jd.lib.story.ui.XListView;
import com.jd.lib.story.ui.file.DeleteRefreshListener;
import com.jd.lib.story.ui.listener.RefreshListener;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.permission.PermissionHelper;
import com.jingdong.common.unification.statusbar.UnStatusBarTintUtil;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.io.File;
import java.util.ArrayList;

public class StoryMyFragmentGroup extends StoryBaseFragment implements RefreshListener, DeleteRefreshListener {

    /**
     * Opens this page in the story container with an empty intent. onCreate later reads
     * encryUserId and the event source from the hosting activity's intent, and gets null for each
     * extra that intent lacks.
     */
    public static void goActive(Context context){
        Intent intent = new Intent();
        StoryNavigator.startStoryContainer(context, StoryMyFragmentGroup.class, intent);
    }

    /**
     * The "my" tab of the home group; the listener is told when the message button has cleared
     * the unread counts.
     */
    public static StoryMyFragmentGroup newInstance(StoryMainFragment.OnHaveNewNoticeListner listener) {
        StoryMyFragmentGroup fragment = new StoryMyFragmentGroup();
        fragment.onHaveNewNoticeListner = listener;
        return fragment;
    }

    StoryMainFragment.OnHaveNewNoticeListner onHaveNewNoticeListner;

    /** Shows the original tab from its first page, e.g. after a story has been published. */
    public void switchToOriginList() {
        // mTabGroupView is set only in initView, so before onCreateView this does nothing.
        // Afterwards it selects the origin tab and reloads that tab from its first page.
        if (mTabGroupView != null) {
            mTabGroupView.selectTab(0);
            getCircleStoryList(true);
        }
    }

    private static final String TYPE_FAVORITE = "favorite";
    private static final String TYPE_ORIGIN = "origin";
    /**
     * Page size sent with every request. The response handler in StoryMyFragmentGroup$8 compares
     * page sizes against the literal 10, which matches this value.
     */
    private final int perPageCount = 10;
    public View my_message;
    /**
     * Package-visible so StoryMyFragmentGroup$4 can hide it on click. initTopBar and
     * setMessageRedDot show it while MessageCounter reports unread comments or likes.
     */
    ImageView my_message_red_dot;
    public static final String PERSONALITY_EVENT_KEY = "personality_key_from";
    public static final String PERSONALITY_EVENT_USER_PUB = "pubUser";// 别人主页和个人详情页TAB发表table页面
    public static final String PERSONALITY_EVENT_USER_PRAISE = "praiseUser";// 别人主页和个人详情页TAB赞过table页面
    /**
     * This page's current tab; the home "my" tab and another user's page each keep their own.
     * Broadcasts pick their list by this value at the moment they arrive.
     */
    String currentPageName = TYPE_ORIGIN;
    View mScrollToTop;
    TabGroupView mTabGroupView;
    Runnable onRefrshCompletedRunnable;
    private int bannerHeight;
    /**
     * Top bar height in pixels. initTopBar adds the status-bar height to it when tinting is on,
     * and updateHeader pins the tab bar at this offset.
     */
    private int topBarHeight;
    private ImageView btn_setting;
    private ImageView btn_back;
    private ImageView btn_message;
    private TextView btn_titlename;
    MoreView mMoreView;
    ViewGroup noDataLayout;
    ImageView img_noData;
    ImageView img_otherNoData;
    /**
     * Package-visible views read by the helper classes of this package (StoryMyFragmentGroup$10
     * calls listView.setSelection), so initView must have set them before a load result is
     * applied.
     */
    XListView listView;
    /**
     * Registered on the activity in onCreate and unregistered in onDestroy; keep the two calls
     * paired.
     */
    private StoryItemStateChangeReceiver mReceiver;
    /**
     * Applies an action_story_item_change broadcast to the matching loaded story and its visible
     * row. That is the only action the filter in onCreate admits. refresh_item 0 carries a
     * comment-count change and refresh_item 1 a praise change.
     */
    public class StoryItemStateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // mContents only points at one of the two tab lists; it is reassigned on every
            // broadcast and read nowhere else.
            if (TextUtils.equals(currentPageName, TYPE_FAVORITE))
                mContents = favoriteStoryItems;
            else
                mContents = originStoryItems;

            // There is nothing to patch when no intent arrives or the current tab has no stories
            // loaded yet.
            if (null == intent || mContents == null || mContents.size() == 0) {
                return;
            }
            // A missing refresh_item reads as -1, which matches neither branch below, so such a
            // broadcast is ignored.
            int refresh = intent.getIntExtra("refresh_item", -1);

            // key is a storyId and key1 the new comment count. Rows are found with
            // findViewWithTag(storyId), so a story scrolled off screen only gets its model field
            // updated.
            if (refresh == 0 && intent.getAction().equals("action_story_item_change")) {
                String key = intent.getStringExtra("key");
                int count = intent.getIntExtra("key1", 0);
                // There is no break here, so every loaded item with that storyId is updated,
                // unlike the praise branch, which stops at its first match.
                for (Object obj : mContents) {
                    if (obj instanceof StoryItem) {
                        StoryItem item = (StoryItem) obj;
                        if (item.storyId != null && item.storyId.equals(key)) {
                            item.commentCnt = count;
                            View view = listView.findViewWithTag(item.storyId);
                            if (view != null) {
                                TextView commentTV = (TextView) view.findViewById(R.id.story_comment_count);
                                // A negative count changes only the model. 0 shows the plain
                                // comment label, and a positive count shows the formatted message,
                                // which needs an activity.
                                if (count >= 0) {
                                    if (count == 0) {
                                        commentTV.setText(R.string.lib_story_comment);
                                    } else {
                                        if (getActivity() != null) {
                                            commentTV.setText(item.getCommentCntMessage(getActivity()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Praise change: key is the storyId, and refreshItem reads the remaining extras and
            // redraws the row.
            if (refresh == 1) {
                String key = intent.getStringExtra("key");

                for (Object obj : mContents) {
                    if (obj instanceof StoryItem) {
                        StoryItem item = (StoryItem) obj;
                        if (item.storyId != null && item.storyId.equals(key)) {
                            View view = listView.findViewWithTag(item.storyId);
                            if (view != null) {
                                refreshItem(intent, item, view);
                            }
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * Only the scroll-to-top button uses this listener; it jumps the list back to position 0.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lib_story_scroll_to_top:
                    listView.setSelection(0);
                    break;
            }
        }
    };
    boolean isClick = true;
    MyStoryAdapter mOriginAdapter = null;
    StoryRefreshHandler mFavoriteAdapter = null;
    private ArrayList<StoryItem> mContents = new ArrayList<StoryItem>();
    /**
     * The two tab lists are handed to their adapters in initView and are cleared and appended in
     * place by StoryMyFragmentGroup$10, so the same list objects stay in use.
     */
    ArrayList<StoryItem> favoriteStoryItems = new ArrayList<StoryItem>();
    ArrayList<StoryItem> originStoryItems = new ArrayList<StoryItem>();
    /**
     * Both start true. The load response sets a flag false once a page comes back short or empty,
     * and getCircleStoryList(false) sends no request while the current tab's flag is false.
     */
    boolean mFavoriteHasMore = true;
    boolean mOriginHasMore = true;
    MyStoryHeader mHeaderView = null;
    /**
     * Stays null until an origin response carries userInfo. The load handler fills it only while
     * it is null, and initTopBarData dereferences it, so that call must come after.
     */
    User userInfo = null;
    /**
     * Replaced in onCreate by the encryUserId extra, which is null when absent; every request
     * builder receives this value.
     */
    private String pubUserId = "";
    /** Where the page was opened from (PERSONALITY_EVENT_KEY), sent with the first origin page. */
    private String eventSrc;
    /**
     * Copied from userInfo.isSelfPage when user info is first parsed; both adapters receive the
     * same flag at that point.
     */
    boolean isSelfPage = false;
    private View topbarView = null;

    /**
     * The activity must already be attached here, because its intent supplies the user id and
     * event source and the receiver is registered on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent() != null) {
            pubUserId = getActivity().getIntent().getStringExtra("encryUserId");
            eventSrc = getActivity().getIntent().getStringExtra(PERSONALITY_EVENT_KEY);

        }
        mReceiver = new StoryItemStateChangeReceiver();
        IntentFilter filter = new IntentFilter(
                "action_story_item_change");
        getActivity().registerReceiver(mReceiver, filter);
    }

    /**
     * The layout is inflated without attaching it to container, since the fragment manager adds
     * the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.lib_story_fragment_selfpage_view, container, false);

        initView(parentView);
        return parentView;
    }

    /**
     * Order matters here. initTopBar may enlarge topBarHeight before it is used, the header and
     * both footers are added before setAdapter, and setListenerForScrollView needs listView and
     * mTabGroupView to exist before it selects the first tab.
     */
    private void initView(View parentView) {
        // Banner height in pixels; updateHeader compares the header's top edge against its
        // negative value.
        bannerHeight = getResources().getDimensionPixelSize(R.dimen.lib_story_my_header_height_really);
        topBarHeight = getResources().getDimensionPixelSize(R.dimen.lib_story_height_top_bar);
        initTopBar(parentView);
        listView = (XListView) parentView
                .findViewById(R.id.circle_story_listview);
        mHeaderView = new MyStoryHeader(getActivity());
        mHeaderView.initView();
        mHeaderView.setVisibility(View.VISIBLE);
        listView.addHeaderView(mHeaderView);
        // The empty-state views live inside the list header, so they scroll together with it.
        noDataLayout = (ViewGroup) mHeaderView.findViewById(R.id.no_data);
        img_noData = (ImageView) noDataLayout.findViewById(R.id.img_nostory);
        img_otherNoData = (ImageView) noDataLayout.findViewById(R.id.img_other_nostory);
        addFooterView();

        // The origin adapter gets this fragment as its RefreshListener. The favorite adapter gets
        // it as its delete listener, whose callback is onDeleteRefresh.
        mOriginAdapter = new MyStoryAdapter(getActivity());
        mOriginAdapter.setRefreshListener(this);
        mOriginAdapter.setContents(originStoryItems);

        mFavoriteAdapter = new StoryRefreshHandler(getActivity());
        mFavoriteAdapter.setOnDeleteListener(this);
        mFavoriteAdapter.setContents(favoriteStoryItems);

        // The origin list is shown first, matching the initial value of currentPageName.
        listView.setAdapter(mOriginAdapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollToTop = parentView.findViewById(R.id.lib_story_scroll_to_top);
        mScrollToTop.setOnClickListener(clickListener);
        mTabGroupView = (TabGroupView) parentView.findViewById(R.id.tabGroupView);
        mTabGroupView.setTabTitles(new String[]{getString(R.string.lib_story_original), getString(R.string.lib_story_love)});
        // Pulling the error layout reloads the first page of the current tab.
        onRefrshCompletedRunnable = initNetErrorLayout(parentView, new PullRefreshListener(this));
        setListenerForScrollView();
        listView.setPullRefreshEnable(true);
        // Pull-to-refresh calls onRefresh, which reloads the current tab from its first page.
        listView.setRefreshListener(this);
        // Starts the tab bar 169dp down, below the header, until updateHeader repositions it from
        // the scroll position.
        mTabGroupView.setTranslationY(DPIUtil.dip2px(169f));

    }

    /**
     * Hides the dot only when both unread counts are zero or less. Any exception from the counter
     * is printed, and the dot is left as it was.
     */
    public void setMessageRedDot() {

        if (my_message_red_dot != null) {
            try {
                if (MessageCounter.getCommentCount() <= 0 && MessageCounter.getLikeCount() <= 0) {
                    my_message_red_dot.setVisibility(View.GONE);
                } else {
                    my_message_red_dot.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * The host must be a BaseActivity or the cast throws. With status-bar tinting the bar is drawn
     * under the status bar: its height and top padding both grow by the status-bar height, and
     * topBarHeight follows. For example, a 48px bar with a 24px status bar becomes 72px.
     */
    private void initTopBar(View parentView) {
        topbarView = parentView.findViewById(R.id.my_top_bar);
        if(((BaseActivity)getActivity()).isStatusBarTintEnable()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)topbarView.getLayoutParams();
            int statusHeight = UnStatusBarTintUtil.getStatusBarHeight(getActivity());
            layoutParams.height += statusHeight;
            topBarHeight = layoutParams.height;
            topbarView.setPadding(topbarView.getPaddingLeft(),
                    statusHeight + topbarView.getPaddingTop(),
                    topbarView.getPaddingRight(),
                    topbarView.getPaddingBottom());
        }
        btn_setting = (ImageView) parentView.findViewById(R.id.btn_setting);
        btn_back =(ImageView) parentView.findViewById(R.id.btn_back);
        btn_message = (ImageView) parentView.findViewById(R.id.img_user_message_image_view);
        btn_back.setOnClickListener(new BackClickListener(this));
        btn_titlename = (TextView) parentView.findViewById(R.id.btn_titlename);
        my_message = parentView.findViewById(R.id.img_user_message);
        my_message_red_dot = (ImageView) parentView.findViewById(R.id.img_user_red_dot);
        my_message.setOnClickListener(new MessageClickListener(this));
        if (MessageCounter.getCommentCount() > 0 || MessageCounter.getLikeCount() > 0) {//有评论或有赞
            my_message_red_dot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run on the UI thread after userInfo is set. Only one's own page gets the setting and
     * message buttons and a UserPhotoHelper bound to the header's face and background views;
     * another user's page only shifts the title with right padding.
     */
    final void initTopBarData() {
        btn_titlename.setText(userInfo.name);
        btn_back.setImageResource(R.drawable.lib_story_my_icon_back_normal);
        if (userInfo.isSelfPage) {
            //个人主页
            btn_setting.setImageResource(R.drawable.lib_story_my_icon_setting_normal);
            btn_message.setImageResource(R.drawable.lib_story_my_icon_message_normal);
            my_message_red_dot.setImageResource(R.drawable.lib_story_new_message_tip);
            mUserPhotoUpload = new UserPhotoHelper((StoryActivityHost) getActivity(), mHeaderView.faceView, mHeaderView.backgroundView);
            btn_setting.setVisibility(View.VISIBLE);
            // The setting button edits the nickname and intro (result 7459).
            btn_setting.setOnClickListener(new EditInfoClickListener(this));
            my_message.setVisibility(View.VISIBLE);
            btn_titlename.setPadding(DPIUtil.dip2px(20f), 0, 0, 0);

        } else {
            //他人主页
            btn_titlename.setPadding(0, 0, DPIUtil.dip2px(43f), 0);
        }

    }

    private void setListenerForScrollView() {
        // The tab listener is installed before selectTab(0) so that the initial selection goes
        // through it.
        mTabGroupView.setOnTabSelectListener(new MyTabSelectListener(this));
        // The first selection is not tracked as a click.
        isClick = false;
        mTabGroupView.selectTab(0);
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The red dot is recomputed from MessageCounter on every resume, and then a page view is
        // reported.
        setMessageRedDot();
        JDMtaUtils.sendPagePv(this.getActivity(),
                StoryMyFragmentGroup.class, "", "Story_MyAccount", "");
    }

    /**
     * Places the tab bar and top bar from the header's top edge h, which is negative while
     * scrolled. With bannerHeight 600 and topBarHeight 150, h = -300 is not below -450, so the tab
     * bar sits at 600 - 300 = 300 and the bar gets alpha 0.5. h = -500 is below -450, so the tab
     * bar is pinned at 150 and the title is shown. Once the first visible position is past 1, the
     * tab bar is pinned regardless of h.
     */
    final void updateHeader(int firstVisibleItem) {
        if (mHeaderView.getTop() < -bannerHeight+topBarHeight) {
            mTabGroupView.setTranslationY((float) topBarHeight);
            //恒定alpha
            showTitle();
        } else {
            mTabGroupView.setTranslationY((float) (bannerHeight + mHeaderView.getTop()));
            if (mHeaderView.getTop() < 0) {
                double ratio = -mHeaderView.getTop() * 1.00 / bannerHeight;
                hideTitle(ratio);
            } else {
                //消除了预留banner在top上时对alpha的影响值
                hideTitle(0d);
            }
            if (firstVisibleItem > 1) {
                mTabGroupView.setTranslationY((float) topBarHeight);
                //恒定alpha
                showTitle();
            }
        }
    }

    /**
     * Upper bound for the top-bar alpha fraction; showTitle and hideTitle both scale 255 by at
     * most this value.
     */
    private double maxAlphaValue= 1.0d ;

    /**
     * Paints the bar fully white (alpha 255 with maxAlphaValue 1.0). The icon swap and status-bar
     * change run only on the transition from an invisible title, so repeated scroll calls redo
     * just the color. If the light status-bar mode cannot be set, a status-bar background color is
     * used instead.
     */
    private void showTitle() {
        int CC = 255;
        int alpha = (int) (CC * maxAlphaValue);
        int RGB = Color.argb(alpha, 255, 255, 255);
        topbarView.setBackgroundColor(RGB);
        if (btn_titlename.getVisibility() == View.INVISIBLE) {
            //initTopBar 里有检测setStatusBarTintEnable
            btn_back.setImageResource(R.drawable.lib_story_my_icon_back_selected);
            if (userInfo != null && userInfo.isSelfPage) {
                btn_setting.setImageResource(R.drawable.lib_story_my_icon_setting_slected);
                btn_message.setImageResource(R.drawable.lib_story_my_icon_message_selected);
            }
            btn_titlename.setVisibility(View.VISIBLE);
            if (!UnStatusBarTintUtil.setStatusBarLightMode(getActivity())) {
                UnStatusBarTintUtil.setBackgroundResource(getActivity(), com.jingdong.common.R.color.status_bar_bg);
            }
        }
    }

    /**
     * Sets the bar's white alpha to 255 times the ratio, capped at maxAlphaValue; for example,
     * ratio 0.5 gives (int) 127.5 = 127. Icons, title and the transparent status bar switch only
     * while the title is still visible, so this method and showTitle toggle on btn_titlename's
     * visibility.
     */
    private void hideTitle(double ratio) {
        int CC = 255;
        double tempALpha = ratio;
        if (ratio > maxAlphaValue) {
            tempALpha = maxAlphaValue;
        }
        int alpha = (int) (CC * tempALpha);
        int RGB = Color.argb(alpha, 255, 255, 255);
        topbarView.setBackgroundColor(RGB);
        if (btn_titlename.getVisibility() == View.VISIBLE) {
            btn_back.setImageResource(R.drawable.lib_story_my_icon_back_normal);
            if (userInfo != null && userInfo.isSelfPage) {

                btn_setting.setImageResource(R.drawable.lib_story_my_icon_setting_normal);
                btn_message.setImageResource(R.drawable.lib_story_my_icon_message_normal);
            }
            btn_titlename.setVisibility(View.INVISIBLE);
            UnStatusBarTintUtil.setBackgroundColor(getActivity(), Color.TRANSPARENT);
        }
    }

    /**
     * A first load sends a first-page request for the current tab right away. A next-page load
     * needs a non-empty list and a true has-more flag for that tab; the footer then shows loading,
     * and the tab's last item anchors the request. Otherwise the footer goes to STATE_NONE, which
     * its click handler ignores, and nothing is sent. A built request is queued on the host's
     * async pool with a listener carrying the first flag; a detached fragment sends nothing.
     */
    final void getCircleStoryList(boolean first) {
        HttpSetting request = null;
        String storyId = "";
        String pubDate = "";
        if (first) {
        } else {
            if (TextUtils.equals(TYPE_FAVORITE, currentPageName) && favoriteStoryItems.size() > 0 && mFavoriteHasMore) {
                mMoreView.setState(MoreView.STATE_CLICK);
                mMoreView.setState(MoreView.STATE_LOADING);
                storyId = favoriteStoryItems.get(favoriteStoryItems.size() - 1).storyId;
                pubDate = favoriteStoryItems.get(favoriteStoryItems.size() - 1).pubDate;
            } else if (TextUtils.equals(TYPE_ORIGIN, currentPageName) && originStoryItems.size() > 0 && mOriginHasMore) {
                mMoreView.setState(MoreView.STATE_CLICK);
                mMoreView.setState(MoreView.STATE_LOADING);
                storyId = originStoryItems.get(originStoryItems.size() - 1).storyId;
                pubDate = originStoryItems.get(originStoryItems.size() - 1).pubDate;
            } else {
                mMoreView.setState(MoreView.STATE_READY);
                mMoreView.setState(MoreView.STATE_NONE);
                return;
            }
        }

        // Returns null when currentPageName is neither tab name, in which case no request is made.
        request = getHttpJDSetting(first, storyId, pubDate);

        if (request != null) {
            request.setListener(new StoryListLoadListener(this, first));
            if (getActivity() != null) {
                ((StoryActivityHost) getActivity()).getStoryHttpGroupaAsynPool().add(request);
            }
        }
    }

    /**
     * Posts the refresh-complete work to the UI thread, so the HTTP callbacks can call this
     * method; a detached fragment skips it.
     */
    final void resetViewAfterLoad() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new RefreshCompleteRunnable(this));
        }
    }

    /**
     * Posts the parsed page and the first flag to the UI thread, and skips the work when the
     * fragment is detached.
     */
    final void setDataForStoryList(final boolean first,
                         final ArrayList<StoryItem> circleStoryList, boolean hasMore) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new StoryListUpdateRunnable(this, first, circleStoryList));
        }
    }

    /**
     * Pull-to-refresh lands here and reloads the current tab from its first page.
     */
    @Override
    public void onRefresh() {
        getCircleStoryList(true);
    }

    /**
     * Overridden to post the error layout to the UI thread, because the load response handler
     * calls it; a detached fragment skips it.
     */
    @Override
    protected void showNetErrorLayout(final View view) {
        if(getActivity() !=null)
            getActivity().runOnUiThread(new NetErrorRunnable(this, view));
    }

    /** Re-declared so the click helpers of this package can call it. */
    @Override
    protected void goBack() {
        super.goBack();
    }

    /**
     * Adds the footer only once: first a MoreView that loads the next page on click unless it is
     * in STATE_NONE, then a 62dp blank footer below it.
     */
    private void addFooterView() {
        if (mMoreView == null) {
            mMoreView = new MoreView(getActivity());
            mMoreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mMoreView.getState() != MoreView.STATE_NONE) {
                        getCircleStoryList(false);
                    }

                }
            });
            mMoreView.setState(MoreView.STATE_NONE);
            listView.addFooterView(mMoreView, null, true);
            View space	= new View(getActivity());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DPIUtil.dip2px(62f));
            space.setLayoutParams(layoutParams);
            listView.addFooterView(space);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so getActivity() must still return the
        // activity here.
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * Created only in initTopBarData for one's own page, so the photo results below are ignored
     * until then.
     */
    private UserPhotoHelper mUserPhotoUpload;

    /**
     * Handles only RESULT_OK results. 7456 passes the picked image's URI to the crop step. 7457
     * and 7458 first check external-storage permission and run afterCameraGetPermission or
     * afterPhotoZoom at once when the check returns true, otherwise from the grant callback. 7459
     * applies the edited nickname and intro.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7456: {
                    if (data != null && mUserPhotoUpload != null)
                        mUserPhotoUpload.startPhotoZoom(data.getData());
                    break;
                }
                case 7457: {
                    if (mUserPhotoUpload != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("moduleName", "bundle_story");
                        // The bundle names the caller for the permission helper; className
                        // receives the current tab name.
                        bundle.putString("className", currentPageName);
                        bundle.putString("methodName", "onActivityResult");
                        if (PermissionHelper.hasGrantedExternalStorage(getActivity(), bundle, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                afterCameraGetPermission();
                            }
                        })) {
                            afterCameraGetPermission();
                        }
                    }
                    break;
                }
                case 7458: {
                    if (data != null && mUserPhotoUpload != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("moduleName", "bundle_story");
                        bundle.putString("className", currentPageName);
                        bundle.putString("methodName", "onActivityResult");
                        if (PermissionHelper.hasGrantedExternalStorage(getActivity(), bundle, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                afterPhotoZoom();
                            }
                        })) {
                            afterPhotoZoom();
                        }
                    }
                    break;
                }
                case 7459:
                    String nickname = data.getStringExtra("nickName");
                    String intro = data.getStringExtra("intro");
                    if (userInfo != null && mHeaderView != null && btn_titlename != null) {
                        userInfo.name = nickname;
                        userInfo.intro = intro;
                        mHeaderView.nameView.setText(nickname);
                        btn_titlename.setText(nickname);
                        // An empty intro leaves the intro view as it was rather than hiding it.
                        if (!TextUtils.isEmpty(intro)) {
                            mHeaderView.introView.setVisibility(View.VISIBLE);
                            mHeaderView.introView.setText(intro);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    final void afterCameraGetPermission() {// 照相
        if (getActivity() != null) {
            File file = mUserPhotoUpload.getPhotoFile(false);
            if (file != null && file.isFile()) {
                Uri uri = null;
                if (Build.VERSION.SDK_INT > 23) {
                    uri =
                            FileProvider.getUriForFile(getActivity(), "com.jingdong.app.mall.fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                mUserPhotoUpload.startPhotoZoom(uri);
            }
        }
    }

    /**
     * Makes the same URI choice for the cropped file (getPhotoFile(true)) and uploads it. A
     * missing or non-regular file does nothing.
     */
    final void afterPhotoZoom() {

        File file = mUserPhotoUpload.getPhotoFile(true);
        if (file != null && file.isFile()) {
            Uri uri = null;
            if (Build.VERSION.SDK_INT > 23) {
                uri =
                        FileProvider.getUriForFile(getActivity(), "com.jingdong.app.mall.fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            mUserPhotoUpload.uploadPhoto(uri);
        }
    }

    /**
     * After a delete, shows the empty state when the current tab's adapter list has become empty;
     * a null list is left alone.
     */
    @Override
    public void onDeleteRefresh() {
        if (TextUtils.equals(currentPageName, TYPE_FAVORITE)) {
            ArrayList<StoryItem> favoriteStoryItems = mFavoriteAdapter.getContents();
            if (null != favoriteStoryItems && favoriteStoryItems.size() <= 0) {
                showNodataLayout();
            }
        } else {
            ArrayList<StoryItem> originStoryItems = mOriginAdapter.getContents();
            if (null != originStoryItems && originStoryItems.size() <= 0) {
                showNodataLayout();
            }
        }
    }

    /**
     * Shows the empty image that matches the current tab and whether the page is one's own.
     */
    protected void showNodataLayout() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ShowNoDataRunnable(this));
        }
    }

    final void hideNoDataLayout() {
        // Like showNodataLayout, this is posted to the UI thread and skipped when the fragment is
        // detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new HideNoDataRunnable(this));
        }
    }

    /**
     * Applies a praise broadcast. key1 (praise count), key2 (praised flag), key3 (praising users),
     * key4 (bonus count) and key5 (first-bonus flag) go into the model before the row's views are
     * redrawn.
     */
    private void refreshItem(Intent intent, StoryItem item, View view) {

        int praiseCnt = intent.getIntExtra("key1", 0);
        boolean isPraise = intent.getBooleanExtra("key2", false);
        ArrayList praiseDatas = intent.getParcelableArrayListExtra("key3");

        int bonus = intent.getIntExtra("key4", 0);

        item.praiseCnt = praiseCnt;
        item.isPraise = isPraise;
        item.favoriteUser = praiseDatas;
        item.bonusBeanCount = bonus;
        boolean sfirstBonus = intent.getBooleanExtra("key5", false);
        item.isBonus = sfirstBonus;

        TextView favoriteTV = (TextView) view
                .findViewById(R.id.story_favorite_count);
        ImageView favoriteIV = (ImageView) view
                .findViewById(R.id.story_favorite_heart);
        FaceContainer faceLayout = (FaceContainer) view.findViewById(R.id.story_favorite_container);

        // Follows the same rule as the comment count: a negative count leaves the text, and 0
        // shows the plain label.
        if (praiseCnt >= 0) {
            if (praiseCnt == 0) {
                favoriteTV.setText(R.string.lib_story_favorite);
            } else {
                if (getActivity() != null) {
                    favoriteTV.setText(item.getPraiseCntMessage(getActivity()));
                }
            }
        }

        // An un-praised story that is in the favorite list is passed to mFavoriteAdapter, which
        // removes it on one's own page.
        if (isPraise) {
            favoriteIV.setImageResource(R.drawable.lib_story_icon_favorite_normal);
        } else {
            favoriteIV.setImageResource(R.drawable.lib_story_icon_favorite_no);
            if (null != favoriteStoryItems && favoriteStoryItems.contains(item)) {
                if (null != mFavoriteAdapter) {
                    mFavoriteAdapter.bindData(item);
                }
            }
        }
        // A null user list leaves the face row untouched; an empty one hides the row but still
        // passes the list on.
        if (praiseDatas != null) {
            if (praiseDatas.size() <= 0) {
                faceLayout.setVisibility(View.GONE);
            } else {
                faceLayout.setVisibility(View.VISIBLE);
            }
            faceLayout.setFavoriteUsers(praiseDatas, item.storyId);
        }
    }

    /**
     * Picks the builder by tab and by first page or next page. Page size is always perPageCount.
     * A next page pages from the tab's last item (favorites by its praise date).
     */
    private HttpSetting getHttpJDSetting(boolean first, String storyId, String pubDate) {
        HttpSetting request = null;
        // A tab name other than the two constants gets no request, and null is returned.
        if (TextUtils.equals(TYPE_FAVORITE, currentPageName)) {
            if (first) {
                request = StoryRequests.getUserHomePraiseFirstLoad(String.valueOf(perPageCount), pubUserId, "0");
            } else {
                request = StoryRequests.getUserPraiseStoryList(String.valueOf(perPageCount), pubUserId, favoriteStoryItems.get(favoriteStoryItems.size() - 1));
            }
        } else if (TextUtils.equals(TYPE_ORIGIN, currentPageName)) {
            if (first) {
                request = StoryRequests.getUserHomeFirstLoad(String.valueOf(perPageCount), pubUserId, "0", eventSrc);
            } else {
                request = StoryRequests.getUserPubStoryList(String.valueOf(perPageCount), pubUserId, originStoryItems.get(originStoryItems.size() - 1));
            }
        }
        return request;
    }
}
