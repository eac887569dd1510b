/*
 * Shows one story in detail: a list whose first row is an image banner, followed by rows for the
 * circle, the body, the story's products, a favorite row and its comments, under a top bar that
 * fades to opaque white as the banner scrolls away. onCreate reads the story id and source code
 * from the intent, builds the views in initView, then sends getStoryInfo; initData, which needs
 * mStoryItem set, fills the header views, rebuilds allProducts as the row list of
 * StoryDetailAdapter and asks for comments, which setDataForCommentList appends after the comment
 * header row. Praise, bonus and comment changes go back to list screens either as EventBus events
 * keyed by curPositionOfList or as the "action_story_item_change" broadcast. The screen also plays
 * videos in an overlay StoryVideoPlayer, saving its position in onStop and restoring it in
 * onResume, and animates products flying into the cart.
 */
package com.jd.lib.story.mvp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.StoryEvent;
import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.Product;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.VideoItem;
import com.jd.lib.story.fragment.group.StoryMyFragmentGroup;
import com.jd.lib.story.listener.StoryDetailListener;
import com.jd.lib.story.mvp.model.entity.StoryEntity;
import com.jd.lib.story.mvp.adapter.StoryDetailAdapter;
import com.jd.lib.story.ui.StoryVideoPlayer;
import com.jd.lib.story.ui.XListView;
import com.jd.lib.story.ui.listener.RefreshListener;
import com.jd.lib.story.ui.view.StoryCommentDialog;
import com.jd.lib.story.ui.view.UserLabelView;
import com.jd.lib.story.util.StoryApi;
import com.jd.lib.story.util.StoryPopWindow;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.display.JDRoundedBitmapDisplayer;
import com.jingdong.cleanmvp.presenter.BaseNavigator;
import com.jingdong.cleanmvp.presenter.BasePresenter;
import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.entity.cart.CartSkuSummary;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.common.ui.JDCircleImageView;
import com.jingdong.common.unification.statusbar.UnStatusBarTintUtil;
import com.jingdong.common.utils.AnimUtils;
import com.jingdong.common.utils.CommonUtil;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.common.videoplayer.VideoPlayerController;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.utils.NetUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 晒单详情
 * page:Story_StoryPicDetailView
 */
public class StoryDetailActivity extends StoryBaseActivity implements StoryDetailListener, RefreshListener {

    protected static final String TAG = StoryDetailActivity.class.getName();
    /**
     * Sent as the second argument of the comment list request; kept as a string because
     * getCommentList is called here with string arguments only.
     */
    private static final String COMMENT_PAGE_NUM = "15";

    ArrayList<CommentEntity> relatedCommentList = new ArrayList<CommentEntity>();
    ArrayList<CommentEntity> userfulCommentList = new ArrayList<CommentEntity>();
    /**
     * Holds what initNetErrorLayout returns in initView.
     */
    Runnable runnable = null;

    RelativeLayout mRootViewGroup;

    XListView mDetailListView;
    private View mHeaderView;
    /**
     * Row model shared with StoryDetailAdapter: marker Products named "circle", "body",
     * "favorite", "comment_header", "comment_item" and "comment_footer" mixed with the story's
     * real products; the adapter gets this same list instance, so rows added later show up after
     * notifyDataSetChanged.
     */
    ArrayList<Product> allProducts = new ArrayList<>();
    StoryItem mStoryItem = null;
    /**
     * Chosen in onCreate from the intent's source code; stays empty for a missing or unknown code,
     * and is both the page param and the prefix of the page view string built in initData.
     */
    String mPageId = "";
    boolean mIsCanPub = true;

    /**
     * Pixel heights that updateHeader compares against the banner's top to decide how opaque the
     * top bar is.
     */
    private int bannerHeight;
    private int topBarHeight;
    View mScrollToTop;
    /**
     * While true, onAddToShopCartClick ignores further taps, so only one add-to-cart runs at a
     * time.
     */
    boolean isAddingShoppingCar = false;
    ImageView shopCartImage;
    TextView cartCount;
    boolean isShowVideoPlayer = false;
    /**
     * True when the story is to be loaded by the "storyID" extra instead of being already present.
     */
    private boolean isFromM = false;
    /**
     * Used by the info and comment requests; when empty no comment request is sent.
     */
    String storyId = "";
    /**
     * Id of the comment being replied to; empty means a new top-level comment.
     */
    String mReplyId = "";
    private TextView story_detail_title;
    ImageView btn_share;
    private SimpleDraweeView header_bg_view;
    private TextView tv_praise;
    private TextView tv_commentCount;
    private TextView et_pub_comment;
    private TextView tv_nickname;
    private TextView tv_pub_time;
    TextView tv_bonus_count;
    private TextView tv_plus_label;
    private JDCircleImageView iv_head_image;
    private ImageView btn_back;
    private TextView btn_titlename;
    private View topbarView;
    StoryPopWindow popwindow = null;
    StoryCommentDialog commentDialog;
    StoryDetailAdapter detailAdapter = null;
    View tv_bonus;
    View ll_bottom_bar;
    StoryVideoPlayer videoPlayer;
    /**
     * Captured in onPause and handed to doPauseResume in onResume; starts true.
     */
    private boolean isVideoPlaying = true;
    /**
     * Index of this story in the calling list, from the "id" extra; -1 means there is none, and
     * then praise and comment events are not posted.
     */
    private int curPositionOfList = -1;
    /**
     * One listener instance shared by the back, share, plus label, comment count, avatar,
     * nickname, praise, scroll-to-top, comment input and cart views.
     */
    View.OnClickListener commonClickListener = new CommonClickListener(this);
    /**
     * Video position saved in onStop; 0 means nothing to restore, and it is reset to 0 whenever
     * the player is released.
     */
    int curPos;
    UserLabelView userLabelView;

    @Override
    public void onCreate(Bundle bundle) {
        statusBarTransparentEnable = true;
        super.onCreate(bundle);
        Intent mIntent = getIntent();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (mIntent != null) {
            // Defaults to -1 when the caller gave no list position.
            curPositionOfList = mIntent.getIntExtra("id", -1);
            // mStoryItem is still null here, so this branch runs whenever an intent is present.
            if(mStoryItem == null){
                isFromM = true;
                storyId = mIntent.getStringExtra("storyID");
            }
            // Example: source code 2 gives "Story_MyAccount", code 4 gives
            // "Story_MyAccountMyMessage"; any code not listed leaves mPageId empty.
            int sourceCode = mIntent.getIntExtra("list_to_detail_from_source", -1);
            if (sourceCode == 3) {
                mPageId = "Story_ActivityDetailList";
            } else if (sourceCode == 1 || sourceCode == 2) {
                mPageId = "Story_MyAccount";
            } else if (sourceCode == 0) {
                mPageId = "Story_SelectedView";
            } else if (sourceCode == 5) {
                mPageId = "Story_CommunityDetail";
            } else if (sourceCode == 4) {
                mPageId = "Story_MyAccountMyMessage";
            }
        }
        // initData sends its own page view through JDMtaUtils.sendPagePv with a composed page
        // string.
        setUseBasePV(false);
        initView();
        // Only a non-empty storyID leads to a request; otherwise the net error layout is shown,
        // which also hides the top bar and bottom bar.
        if (isFromM && !TextUtils.isEmpty(storyId)) {
            getStoryInfo();
        } else {
            if (!isFromM && mStoryItem != null) {
                initData();
            } else {
                showNetErrorLayout(mDetailListView);
            }
        }

    }

    @Override
    public String getPageParam() {
        return this.mPageId;
    }

    @Override
    protected BaseNavigator createNavigator() {
        // No navigator or presenter is used; this screen sends its own requests through the async
        // HTTP pool.
        return null;
    }

    protected int createLayout() {
        return R.layout.lib_story_fragment_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public void showProgress() {

    }

    public void hideProgress() {

    }

    public boolean isRetain() {
        return false;
    }

    @Override
    public void onResume() {

        // The cart badge is refreshed on every resume, since the cart count is read fresh from
        // ShoppingBaseController each time.
        super.onResume();
        showCartCount();

        // Restores the video only when onStop saved a non-zero position; a fresh or closed player
        // has curPos 0 and is left alone.
        if (videoPlayer != null && curPos != 0) {
            videoPlayer.setPosition(curPos);
            videoPlayer.doPauseResume(isVideoPlaying);
            videoPlayer.showLoading();
        }
    }

    /**
     * 初始化控件
     *
     */
    protected void initView() {
        // Both heights come from dimension resources; topBarHeight may grow below when the status
        // bar is tinted.
        bannerHeight = getResources().getDimensionPixelSize(R.dimen.lib_story_height_detail_header);
        topBarHeight = getResources().getDimensionPixelSize(R.dimen.lib_story_height_top_bar);
        topbarView = findViewById(R.id.lib_story_detail_top_bar);
        // With a tinted status bar the top bar extends under it: height and top padding both grow
        // by the status bar height, and topBarHeight follows so updateHeader's threshold stays
        // right, e.g. a 144px bar plus a 72px status bar gives 216.
        if (isStatusBarTintEnable()) {
            RelativeLayout.LayoutParams barLayoutParams = (RelativeLayout.LayoutParams) topbarView.getLayoutParams();
            int statusBarHeight = UnStatusBarTintUtil.getStatusBarHeight(this);
            barLayoutParams.height += statusBarHeight;
            topBarHeight = barLayoutParams.height;
            topbarView.setPadding(topbarView.getPaddingLeft(), statusBarHeight + topbarView.getPaddingTop(),
                    topbarView.getPaddingRight(), topbarView.getPaddingBottom());
        }
        mRootViewGroup = (RelativeLayout) findViewById(R.id.lib_story_detail_root_group);
        mDetailListView = (XListView) findViewById(R.id.mDetailListView);

        // The banner header is added here, before initData calls setAdapter, which older ListView
        // versions require for header views.
        addHeaderView();

        header_bg_view = (SimpleDraweeView) findViewById(R.id.lib_story_detail_header_bg);
        story_detail_title = (TextView) findViewById(R.id.story_detail_title);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this.commonClickListener);
        btn_share = (ImageView) findViewById(R.id.btn_share);
        // An empty cached share config triggers a config request instead; with a cached config the
        // share button is shown and wired only when sharing is enabled.
        if (TextUtils.isEmpty(MessageCounter.getShareConfig())) {
            getShareStoryConfig();
        } else if (MessageCounter.isShareEnabled()) {
            btn_share.setVisibility(View.VISIBLE);
            btn_share.setOnClickListener(this.commonClickListener);
        }
        btn_titlename = (TextView) findViewById(R.id.btn_titlename);
        netErrorLayout = findViewById(R.id.net_error);
        ll_bottom_bar = findViewById(R.id.ll_bottom_bar);

        tv_nickname = (TextView) findViewById(R.id.story_user_name);
        tv_pub_time = (TextView) findViewById(R.id.story_pub_time);
        tv_bonus_count =  (TextView) findViewById(R.id.story_bonus_count);
        tv_plus_label = (TextView) findViewById(R.id.story_plus_label);
        tv_plus_label.setOnClickListener(this.commonClickListener);
        userLabelView = (UserLabelView) findViewById(R.id.story_user_label);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        tv_commentCount = (TextView) this.findViewById(R.id.tv_comment);
        tv_commentCount.setOnClickListener(this.commonClickListener);
        tv_bonus = findViewById(R.id.tv_praise_bonus);
        et_pub_comment = (TextView) findViewById(R.id.tv_pub_comment);
        iv_head_image = (JDCircleImageView) findViewById(R.id.story_user_face);
        // The pull-to-refresh listener given to the error layout is the way back from a failed
        // load.
        runnable = initNetErrorLayout(getRootFrameLayout(), new StoryPullRefreshListener(this));
        mScrollToTop = findViewById(R.id.lib_story_scroll_to_top);
        shopCartImage = (ImageView) findViewById(R.id.product_list_shopcart);
        cartCount = (TextView) findViewById(R.id.product_shopping_car_count);
        mDetailListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        shopCartImage.setOnClickListener(this.commonClickListener);
    }


    /**
     * The header's height equals the same dimension as bannerHeight, so updateHeader can compare
     * its top directly against bannerHeight.
     */
    private void addHeaderView() {
        this.mHeaderView = LayoutInflater.from(this).inflate(R.layout.lib_story_detail_header, null, false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.lib_story_height_detail_header));
        this.mHeaderView.setLayoutParams(layoutParams);
        this.mDetailListView.addHeaderView(this.mHeaderView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 列表刷新与滚动的监听
     */
    private void setListenerForScrollView() {
        // Called from initData, so refresh and scroll handling start only after story data exists.
        mDetailListView.setRefreshListener(this);
        mDetailListView.setOnScrollListener(new StoryScrollListener(this));

    }

    private void updateReplyPerson(String cid, String name) {
        showCommentDialog(cid, name);
    }

    /**
     * The dialog and its send, show and dismiss listeners are created once and reused for later
     * comments and replies.
     */
    final void showCommentDialog(String cid, String name) {
        if (commentDialog == null) {
            commentDialog = new StoryCommentDialog(this);
            commentDialog.setOnSendListener(new CommentSendListener(this));
            commentDialog.setOnShowListener(new CommentDialogShowListener(this));
            commentDialog.setOnDismissListener(new CommentDialogDismissListener(this));
        }

        // A null cid means a top-level comment: the reply id and hint are cleared but the typed
        // text is kept; a reply gets a "reply to name" hint and an empty input.
        if (cid == null) {
            mReplyId = "";
            commentDialog.setHintText("");
        } else {
            commentDialog.setHintText(getString(R.string.lib_story_reply_hint, name));
            commentDialog.setInputText("");
        }
        commentDialog.setReplyId(cid);
        commentDialog.show();

    }

    /**
     * Requires mStoryItem to be set; rebuilds allProducts from scratch on each call and reuses the
     * adapter when it already exists.
     */
    final void initData() {
        shop_id = mStoryItem.shopId;
        StringBuilder page = new StringBuilder();
        // Page string is pageId_circleId_shopId_commentCnt_praiseCnt with negative counts written
        // as 0, e.g. "Story_SelectedView_c1_s9_3_0" for 3 comments and no praise.
        page.append(this.mPageId).append("_").append(this.mStoryItem.getCircleId()).append("_").append(shop_id).append("_").append(String.valueOf(mStoryItem.commentCnt > 0 ? mStoryItem.commentCnt : 0)).append("_").append(String.valueOf(mStoryItem.praiseCnt > 0 ? mStoryItem.praiseCnt : 0));
        JDMtaUtils.sendPagePv(this, this, page.toString(), "Story_StoryPicDetailView", shop_id);
        allProducts.clear();
        btn_titlename.setText(mStoryItem.title);
        netErrorLayout.setVisibility(View.GONE);
        mDetailListView.setVisibility(View.VISIBLE);
        ll_bottom_bar.setVisibility(View.VISIBLE);
        topbarView.setVisibility(View.VISIBLE);

        this.tv_nickname.setText(mStoryItem.pubUserName);
        tv_nickname.requestFocus();
        tv_pub_time.setText(StoryEntity.formatPubDate(mStoryItem.pubDate));

        // The bonus count is only ever shown here, never hidden, and only when positive.
        if(mStoryItem.bonusBeanCount > 0) {
            tv_bonus_count.setText(String.format(getResources().getString(R.string.lib_story_story_list_bonus_count),""+mStoryItem.bonusBeanCount));
            tv_bonus_count.setVisibility(View.VISIBLE);
        }
        StoryUtils.showPlusLabel(mStoryItem.plusCode, mStoryItem.plusUrl, tv_plus_label);
        // Posted so it runs after the pending layout pass, when the bonus and plus labels report
        // measured widths; getMaxLabelNumber reads those widths.
        tv_bonus_count.post(new UserLabelRefreshTask(this));

        JDImageUtils.displayImage(mStoryItem.pubUserImg, iv_head_image);
        this.iv_head_image.setOnClickListener(this.commonClickListener);
        this.tv_nickname.setOnClickListener(this.commonClickListener);

        // Row order built here is circle, body, products, favorite, comment header; comment rows
        // are appended after it when the comment reply arrives.
        if (!TextUtils.isEmpty(mStoryItem.getCircleName()) && !TextUtils.isEmpty(mStoryItem.getCircleId())) {
            allProducts.add(new Product("circle"));
        }
        if (mStoryItem.isShowBody && !TextUtils.isEmpty(mStoryItem.body)) {
            allProducts.add(new Product("body"));
        }
        if (!TextUtils.isEmpty(mStoryItem.title)) {
            story_detail_title.setText(mStoryItem.title);
        }
        // The banner background shows the image of the first product only.
        if (mStoryItem.products != null && mStoryItem.products.size() > 0) {
            JDImageUtils.displayImage(mStoryItem.products.get(0).imgUrl, this.header_bg_view);
        }
        if (mStoryItem.allProducts != null && mStoryItem.allProducts.size() > 0) {
            if (mDetailListView != null) {
                allProducts.addAll(mStoryItem.allProducts);
            }
        }
        Product favoriteProduct = new Product("favorite");
        allProducts.add(favoriteProduct);
        allProducts.add(new Product("comment_header"));
        // The adapter is created once and holds the allProducts instance itself, so later calls
        // only need notifyDataSetChanged.
        if (detailAdapter == null) {
            detailAdapter = new StoryDetailAdapter(this, allProducts, storyId, shop_id);
            mDetailListView.setAdapter(detailAdapter);
        } else {
            detailAdapter.notifyDataSetChanged();
        }
        detailAdapter.setStoryItem(mStoryItem);
        this.tv_praise.setOnClickListener(this.commonClickListener);
        this.setListenerForScrollView();
        this.mScrollToTop.setOnClickListener(this.commonClickListener);
        et_pub_comment.setOnClickListener(this.commonClickListener);
        // The bonus button stays only when the story can take a bonus and is not the user's own;
        // if a bonus was already given it is shown selected and disabled.
        if (mStoryItem.canBonus && !mStoryItem.isSelfie) {
            if (mStoryItem.isBonus) {
                tv_bonus.setBackgroundResource(R.drawable.lib_story_detail_bonus_select);
                tv_bonus.setEnabled(false);
            }
        } else {
            tv_bonus.setVisibility(View.GONE);
        }
        tv_bonus.setOnClickListener(bonusListener);
        if (mStoryItem.isPraise) {
            this.tv_praise.setBackgroundResource(R.drawable.lib_story_detail_favorite_circle_pressed);
        } else {
            this.tv_praise.setBackgroundResource(R.drawable.lib_story_detail_favorite_circle_normal);
        }
        // Broadcasts the current praise and bonus state so list screens match this story.
        this.refreshItem(mStoryItem);

        // Comments are requested last so their rows land after the comment header row.
        getCommentInfoList();
    }

    /**
     * 点赞或打赏完成后的处理
     */
    final void onPraiseOrBonusFinished() {
        // isPraise is "1" or "0" and drives both the praise icon and the analytics value.
        String isPraise = "";
        if (this.mStoryItem.isPraise) {
            isPraise = "1";
            this.tv_praise.setBackgroundResource(R.drawable.lib_story_detail_favorite_circle_pressed);
        } else {
            isPraise = "0";
            this.tv_praise.setBackgroundResource(R.drawable.lib_story_detail_favorite_circle_normal);
        }
        detailAdapter.notifyDataSetChanged();
        // Callers with a list position get an EventBus event with that position and the praise
        // message; without one the state goes out as a broadcast instead.
        if (this.curPositionOfList >= 0) {
            StoryEvent storyEvent2 = new StoryEvent("story_circle_set_praise_state");
            Bundle bundle = new Bundle();
            bundle.putInt("id", this.curPositionOfList);
            bundle.putString("type", isPraise);
            bundle.putString("message", this.mStoryItem.getPraiseCntMessage(this));
            storyEvent2.extras = bundle;
            EventBus.getDefault().post(storyEvent2);
        } else {
            this.refreshItem(mStoryItem);
        }
        StringBuilder builder = new StringBuilder();
        // Analytics value is storyId_circleId_shopId_isPraise, e.g. "s1_c1_s9_1" after a praise.
        builder.append(mStoryItem.storyId).append("_").append(mStoryItem.getCircleId()).append("_").append(mStoryItem.shopId).append("_").append(isPraise);
        JDMtaUtils.sendCommonData(getApplicationContext(), "StroyCommunity_Detail_Like", builder.toString(), "onClick", this, "", "",
                "", "Story_StoryPicDetailView", "");
    }

    /**
     * Also used by onRefresh and onActivityResult to reload the story; the response goes to
     * StoryInfoRequestListener.
     */
    final void getStoryInfo() {
        HttpSetting httpSetting = StoryRequests.getStoryInfo(storyId);
        httpSetting.setListener(new StoryInfoRequestListener(this));
        getHttpGroupaAsynPool().add(httpSetting);
    }

    private void getCommentInfoList() {

        if (!TextUtils.isEmpty(storyId)) {
            HttpSetting httpSetting = StoryRequests.getCommentList(storyId, COMMENT_PAGE_NUM, "100000000", "true");
            httpSetting.setListener(new CommentListRequestListener(this));
            getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    /**
     * Skipped while the activity is finishing or before initData has created the adapter;
     * commentList must not be null, since addAll is called on it.
     */
    final void setDataForCommentList(ArrayList<CommentEntity> commentList, String header) {
        if (isFinishing() || allProducts == null || detailAdapter == null)
            return;

        ArrayList<CommentEntity> list = new ArrayList<>();
        list.addAll(commentList);
        if (list.size() > 0) {
            for (CommentEntity comment : list) {
                allProducts.add(new Product("comment_item", comment));
            }
        }
        // One footer row follows the comment rows, even when there are no comments.
        allProducts.add(new Product("comment_footer"));
        // header carries the total comment count; a non-numeric value makes parseInt throw
        // NumberFormatException. Example: header "20" with 15 comments loaded sets has-more to
        // true.
        int commentCnt = Integer.parseInt(header);
        detailAdapter.setHasMoreComment(commentCnt > list.size());
        setCommentCnt(commentCnt);
        detailAdapter.notifyDataSetChanged();
        changCommentView();
    }

    /**
     * Also pushes the new count into the adapter and, when there is a list position, posts a
     * comment state event for the calling list.
     */
    final void setCommentCnt(int commentCnt) {
        mStoryItem.commentCnt = commentCnt;
        if (detailAdapter != null) {
            detailAdapter.setStoryItem(mStoryItem);
        }
        // Label rule: 0 or less shows the generic comment text, 1 to 999 the number, and 1000 or
        // more "999+".
        if (commentCnt <= 0) {
            tv_commentCount.setText(getResources().getString(R.string.lib_story_comment));
        } else if (commentCnt < 1000) {
            tv_commentCount.setText(String.valueOf(commentCnt));
        } else {
            tv_commentCount.setText("999+");
        }
        if (this.curPositionOfList >= 0) {
            StoryEvent storyEvent2 = new StoryEvent("story_circle_set_comment_state");
            Bundle bundle = new Bundle();
            bundle.putInt("id", this.curPositionOfList);
            bundle.putString("message", this.mStoryItem.getCommentCntMessage(this));
            storyEvent2.extras = bundle;
            EventBus.getDefault().post(storyEvent2);
        }
    }

    /**
     * The comment task is handed to executeLoginRunnable instead of running directly, so it passes
     * through the login helper first.
     */
    final void pubComment(String msg, String url) {
        PublishCommentTask commentTask = new PublishCommentTask(this, msg);
        LoginUserHelper.getInstance().executeLoginRunnable(this, commentTask, "");
    }

    /**
     * The rotate animation starts at once, before the praise task is handed to the login helper.
     */
    final void actionToPraise() {
        Animation circle_anim = AnimationUtils.loadAnimation(this, R.anim.lib_story_favorite_rotate);
        this.tv_praise.startAnimation(circle_anim);
        PraiseTask raiseTask = new PraiseTask(this);
        LoginUserHelper.getInstance().executeLoginRunnable(this, raiseTask, "");
    }

    /**
     * Opens the publisher's page, identified by encryUserId, inside the story container.
     */
    final void gotoSelfPage() {
        JDMtaUtils.sendCommonData(this, "StoryPicture_Head", "", "", StoryDetailActivity.class, mPageId, "", "", "Story_StoryPicDetailView");
        Intent intent = new Intent();
        intent.putExtra("encryUserId", mStoryItem.encryUserId);
        intent.putExtra("personality_key_from", "pubUser");
        StoryNavigator.startStoryContainer(this, StoryMyFragmentGroup.class, intent);
    }

    /**
     * 广播通知列表刷新该条晒单的状态
     *
     * @param item
     */
    final void refreshItem(StoryItem item) {
        // refresh_item 1 marks a praise and bonus update; key1 to key5 carry praise count, praise
        // flag, favorite users, bonus count and bonus flag for the story in key.
        Intent intent2 = new Intent("action_story_item_change");
        intent2.putExtra("refresh_item", 1);
        intent2.putExtra("key", item.storyId);
        intent2.putExtra("key1", item.praiseCnt);
        intent2.putExtra("key2", item.isPraise);
        intent2.putExtra("key3", item.favoriteUser);
        intent2.putExtra("key4", item.bonusBeanCount);
        intent2.putExtra("key5", item.isBonus);
        sendBroadcast(intent2);
    }


    /**
     * Broadcast with refresh_item 0 carries only the comment count for storyId.
     */
    final void changCommentView() {
        Intent intent2 = new Intent("action_story_item_change");
        intent2.putExtra("refresh_item", 0);
        intent2.putExtra("key", storyId);
        intent2.putExtra("key1", mStoryItem.commentCnt);
        sendBroadcast(intent2);
    }

    /**
     * listview滚动到最顶部
     */
    final void scrollToTop() {
        if (mDetailListView != null) {
            mDetailListView.setSelection(0);
        }
    }

    /**
     * product.commentEntitie must be set; a deletable comment gets a one-item delete dialog, any
     * other comment opens a reply addressed to its nickname, or to its user id when the nickname
     * is empty.
     */
    private void onCommentListItemClick(final Product product) {
        CommentEntity commentEntity = product.commentEntitie;
        if (commentEntity.canDel) {
            Runnable deleteComment = new CommentDeleteTask(this, product, commentEntity);
            showDialog(new String[]{getString(R.string.lib_story_delete)}, deleteComment);
        } else {
            String pubUserId = commentEntity.pubUserId;
            String userName = !TextUtils.isEmpty(commentEntity.nickName) ? commentEntity.nickName : pubUserId;
            mReplyId = commentEntity.commentId;
            updateReplyPerson(mReplyId, userName);
        }
    }

    /**
     * The chosen item is handled by DialogConfirmListener, which receives the action runnable.
     */
    private void showDialog(String[] stringArray, final Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(stringArray, new DialogConfirmListener(this, runnable));

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The top bar and bottom bar are hidden along with the content; initData makes them visible
     * again.
     */
    @Override
    protected void showNetErrorLayout(View view) {
        super.showNetErrorLayout(view);
        ll_bottom_bar.setVisibility(View.GONE);
        topbarView.setVisibility(View.GONE);
    }

    private void getShareStoryConfig() {
        HttpSetting httpSetting = StoryRequests.getShareStoryConfig();
        httpSetting.setListener(new ShareConfigRequestListener(this));
        getHttpGroupaAsynPool().add(httpSetting);
    }

    @Override
    public void onRefresh() {
        getStoryInfo();
    }

    private double maxAlphaValue = 1.0;

    /**
     * i is the list's first visible position. Example with bannerHeight 600 and topBarHeight 150:
     * a header top of -500 is below -450, so the bar is fully shown; a top of -300 gives alpha
     * 0.5; a top of 0 or more gives alpha 0.
     */
    final void updateHeader(int i) {
        if (this.mHeaderView.getTop() < (-this.bannerHeight + this.topBarHeight)) {
            showTitle();
        } else {
            if (this.mHeaderView.getTop() < 0) {
                this.hideTitle((-this.mHeaderView.getTop()) * 1.0 / this.bannerHeight);
            } else {
                this.hideTitle(0.0);
            }
            // Once the first visible position is past 1 the title is forced on, even after
            // hideTitle above.
            if (i > 1) {
                showTitle();
            }
        }
    }

    private void showTitle() {
        // Always fully opaque white, since maxAlphaValue is 1.0.
        int color = Color.argb((int) (255 * maxAlphaValue), 255, 255, 255);
        topbarView.setBackgroundColor(color);
        // Icons and status bar change only on the switch from hidden to shown, so repeated scroll
        // calls do not reset them; without light status bar support a fixed background resource is
        // used.
        if (this.btn_titlename.getVisibility() == View.INVISIBLE) {
            btn_back.setImageResource(R.drawable.lib_story_my_icon_back_selected);
            this.btn_titlename.setVisibility(View.VISIBLE);
            if (btn_share.getVisibility() == View.VISIBLE) {
                btn_share.setImageResource(R.drawable.lib_story_share_grey);
            }
            if (!UnStatusBarTintUtil.setStatusBarLightMode(this)) {
                UnStatusBarTintUtil.setBackgroundResource(this, com.jingdong.common.R.color.status_bar_bg);
            }
        }
    }

    private void hideTitle(double alpha) {
        // Alpha is capped at maxAlphaValue; e.g. 0.5 gives (int)(255 * 0.5) = 127 for the white
        // bar's alpha.
        if (alpha > maxAlphaValue) {
            alpha = maxAlphaValue;
        }
        int color = Color.argb((int) (255 * alpha), 255, 255, 255);
        this.topbarView.setBackgroundColor(color);
        // Icon and status bar swaps happen only on the switch from shown to hidden; the status bar
        // color is set to 0, which is fully transparent.
        if (this.btn_titlename.getVisibility() == View.VISIBLE) {
            btn_back.setImageResource(R.drawable.lib_story_my_icon_back_normal);
            this.btn_titlename.setVisibility(View.INVISIBLE);
            if (btn_share.getVisibility() == View.VISIBLE) {
                btn_share.setImageResource(R.drawable.lib_story_share_white);
            }
            UnStatusBarTintUtil.setBackgroundColor(this,0);
        }
    }

    protected View.OnClickListener bonusListener = new BonusClickListener(this);

    /**
     * An empty id shows the cart icon and an error toast without any request; otherwise one unit
     * of the sku goes to the cart and AddToCartCallback gets the result.
     */
    public void addToCart(Product product, final ImageView animIcon) {
        ArrayList<CartSkuSummary> tempCartInfoList = new ArrayList<>();
        String id = String.valueOf(product.id);
        if (TextUtils.isEmpty(id)) {
            StoryUtils.showShopCartIcon(shopCartImage);
            ToastUtils.showToast(getString(R.string.lib_story_add_card_error));
        } else {
            tempCartInfoList.add(new CartSkuSummary(id, 1));
            ShoppingBaseController.addMultiProductToCart(this, tempCartInfoList, null,
                    new AddToCartCallback(this, product, animIcon), true, false, false);
        }
    }

    /**
     * The cart icon is revealed before the product image flies toward it.
     */
    public void showShoppingCartBtn(Product product, ImageView animIcon) {
        StoryUtils.showShopCartIcon(shopCartImage);
        handleShoppingCartAnimation(animIcon, product.imgUrl);
    }

    /**
     * The badge is shown only while the cart icon is visible.
     */
    public void showCartCount() {
        if (shopCartImage.getVisibility() == View.VISIBLE) {
            int productCount = ShoppingBaseController.getProductCount();
            handleCartCount(productCount);
        } else {
            cartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Badge rule: 0 or less hides it, 1 to 99 shows the number, 100 or more shows "99+".
     */
    private void handleCartCount(int productCount) {
        if (productCount > 0) {
            cartCount.setVisibility(View.VISIBLE);
            if (productCount < 100) {
                cartCount.setText(String.valueOf(productCount));
            } else {
                cartCount.setText("99+");
            }
        } else {
            cartCount.setVisibility(View.GONE);
        }
    }

    /**
     * 商品加入购物车动画
     */
    private void handleShoppingCartAnimation(ImageView animIcon, String imgUrl) {
        // The image starts at the centre of the tapped icon and ends at its top-right corner: an
        // 80x80 icon at window position (100, 400) starts at (140, 440) and ends at (180, 400).
        int w = animIcon.getWidth();
        int h = animIcon.getHeight();
        int shopcartW = w >> 1;
        int shopcartH = h >> 1;

        SimpleDraweeView ball = new SimpleDraweeView(this);
        JDDisplayImageOptions options = new JDDisplayImageOptions();
        // The flying image is drawn with rounded corners of 35dp.
        options.displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(35)));
        JDImageUtils.displayImage(imgUrl, ball, options);

        int[] start = new int[2];
        animIcon.getLocationInWindow(start);
        int startX = start[0] + shopcartW;
        int startY = start[1] + shopcartH;

        int endX = start[0] + w;
        int endY = start[1];
        AnimUtils.startAddCarAnim(this, ball, new int[]{startX, startY}, new int[]{endX, endY}, shopCartImage, new CartAnimationListener(this), 70);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reloads the story when that request returns with RESULT_OK.
            if (requestCode == 7471) {
                onRefresh();
            }
        }
    }

    /**
     * Asks StoryApi for the playable address of the video vu; VideoUrlCallback receives the
     * answer.
     */
    final void getVideoAdr(String vu) {
        StoryApi.fetchVideoUrl(vu, new VideoUrlCallback(this));
    }

    @Override
    public void onPause() {
        if (this.videoPlayer != null) {
            // Playing state is read before super.onPause so onResume can restore it.
            this.isVideoPlaying = this.videoPlayer.isPlaying();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Position is saved after the activity stops and restored in onResume.
        if (this.videoPlayer != null) {
            this.curPos = this.videoPlayer.getCurrentPosition();
        }
    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
            // The player is released and the saved position cleared before the activity is
            // destroyed.
            videoPlayer.onDestory();
            curPos = 0;
        }
        if (popwindow != null) {
            popwindow = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            // Only a visible player is resized: portrait uses full width at 16:9 below a 49dp bar
            // (width 1080 gives height 607), landscape fills the whole screen with no top margin;
            // any exception is printed and ignored.
            if (videoPlayer != null && videoPlayer.isShown()) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
                    layoutParams.width = DPIUtil.getWidth();
                    layoutParams.height = layoutParams.width * 9 / 16;
                    layoutParams.topMargin = DPIUtil.dip2px(49);
                    videoPlayer.requestLayout();
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
                    layoutParams.width = DPIUtil.getWidth();
                    layoutParams.height = DPIUtil.getHeight();
                    layoutParams.topMargin = 0;
                    videoPlayer.requestLayout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the top bar, since opening the player forced the title on, then releases and
     * removes the player and returns to portrait if landscape was requested.
     */
    final void onVideoPlayerClosed() {
        this.isShowVideoPlayer = false;
        updateHeader(mDetailListView.getFirstVisiblePosition());
        if (videoPlayer != null) {
            this.videoPlayer.onDestory();
            this.mRootViewGroup.removeView(videoPlayer);
        }
        curPos = 0;
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Does nothing when no player has been created.
     */
    final void setPlayer(String url) {
        if (this.videoPlayer != null) {
            this.videoPlayer.setVideoUri(Uri.parse(url));
            this.videoPlayer.start();
        }
    }

    @Override
    public void onVideoItemClick(View view) {
        Object obj = view.getTag();
        // Only a VideoItem tag with a non-empty vu starts playback; the analytics event at the end
        // is sent for every click.
        if (obj != null && (obj instanceof VideoItem)) {
            VideoItem vd = (VideoItem) obj;
            if (!TextUtils.isEmpty((vd.vu))) {
                // The player is created once and reused; a player already on screen is released
                // and reset instead of added again.
                if (videoPlayer == null) {
                    videoPlayer = new StoryVideoPlayer(this);
                    videoPlayer.setiViewPlayerControl(new PlayerControlListener(this));
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DPIUtil.getWidth() * 9 / 16);
                layoutParams.topMargin = DPIUtil.dip2px(49);
                videoPlayer.setLayoutParams(layoutParams);
                if (!this.videoPlayer.isShown()) {
                    mRootViewGroup.addView(videoPlayer);
                } else {
                    videoPlayer.onDestory();
                    curPos = 0;
                    videoPlayer.doPauseResume(true);
                }
                this.isShowVideoPlayer = true;
                showTitle();
                // Three cases: no network shows the player's error layout; mobile data with the
                // "is_remind_none_wifi" preference on (default true) asks first through the
                // traffic dialog; otherwise loading starts and the address is fetched.
                if (!NetUtils.isNetworkAvailable()) {
                    this.videoPlayer.showNetErrorlayout();
                }else if (!NetUtils.isWifi() && CommonUtil.getJdSharedPreferences().getBoolean("is_remind_none_wifi", true)) {
                    VideoPlayerController.createTrafficDailog(this, new TrafficDialogCallback(this, vd)).show();
                }else {
                    this.videoPlayer.showLoading();
                    getVideoAdr(vd.vu);
                }
            }
        }
        JDMtaUtils.sendCommonData(this, "StoryPicture_Video", "", "", StoryDetailActivity.class, "", "", "", "Story_StoryPicDetailView");
    }

    @Override
    public void onCommentItemClick(Product product) {
        onCommentListItemClick(product);
    }

    @Override
    public void onAddToShopCartClick(Product product, ImageView animImageView) {
        // Repeated taps are dropped while isAddingShoppingCar is true.
        if (!isAddingShoppingCar) {
            isAddingShoppingCar = true;
            addToCart(product, animImageView);
        }
    }

    /**
     * Returns 3 when the bonus count is hidden; otherwise the number of 50dp slots left after
     * 98dp, the bonus count and any visible plus label, floored at 0. Example at 3x density: (1080
     * - 294 - 150 - 0) / 150 = 4.
     */
    final int getMaxLabelNumber() {

        int maxlabelnumber = 3;
        if (tv_bonus_count.getVisibility() == View.VISIBLE) {
            maxlabelnumber = (DPIUtil.getWidth() - DPIUtil.dip2px(98) - tv_bonus_count.getWidth() -
                    ((tv_plus_label.getVisibility() == View.VISIBLE) ? tv_plus_label.getWidth() : 0)) / DPIUtil.dip2px(50);

            if (maxlabelnumber <= 0) {
                maxlabelnumber = 0;
            }
        }
        return maxlabelnumber;
    }

}
