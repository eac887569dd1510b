/*
 * Shows one story's detail page as a header banner plus a single ListView whose rows all come from
 * one flat list of Product entries. onCreate reads the launching Intent for the story id and a
 * source flag, which becomes the analytics page id. onCreateView inflates the layout once and then
 * either requests the story by id, binds an already present StoryItem through initData, or shows
 * the error layout. initData rebuilds the rows from the story's products, appends a favorite
 * marker and a comment-header marker, then asks for comments; setDataForCommentList later appends
 * one row per comment and a footer. Praise, bonus and comment counts are broadcast under
 * "action_story_item_change", and the video player's position and play state are saved in
 * onPause/onStop and restored in onResume.
 */
package com.jd.lib.story.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.activity.StoryReportActivity;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.Product;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.VideoItem;
import com.jd.lib.story.fragment.group.StoryCircleFragmentGroup;
import com.jd.lib.story.fragment.group.StoryMyFragmentGroup;
import com.jd.lib.story.mvp.activity.StoryDetailActivity;
import com.jd.lib.story.ui.StoryVideoPlayer;
import com.jd.lib.story.ui.XListView;
import com.jd.lib.story.ui.listener.RefreshListener;
import com.jd.lib.story.ui.view.StoryCommentDialog;
import com.jd.lib.story.ui.view.OverlayFaceContainer;
import com.jd.lib.story.util.BaseHolder;
import com.jd.lib.story.util.StoryPopWindow;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jd.lib.story.util.PhizSpanner;
import com.jd.lib.story.util.ShopCartAnimator;
import com.jd.lib.story.util.StoryApi;
import com.jd.lib.story.util.StoryImageUtils;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.display.JDRoundedBitmapDisplayer;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.entity.cart.CartSkuSummary;
import com.jingdong.common.ui.JDCircleImageView;
import com.jingdong.common.utils.AnimUtils;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 晒单详情页面，展示详情信息，点赞，评论等
 */
public class StoryDetailFragment extends StoryBaseFragment implements RefreshListener {

    protected static final String TAG = StoryDetailActivity.class.getName();

    /**
     * Passed as the second argument of StoryApi.getCommentList in getCommentInfoList, next to the
     * story id; it stays a String because that call takes its arguments as text.
     */
    private static final String COMMENT_PAGE_NUM = "15";

    //评论列表
    ArrayList<CommentEntity> relatedCommentList = new ArrayList<CommentEntity>();
    ArrayList<CommentEntity> userfulCommentList = new ArrayList<CommentEntity>();
    /**
     * Holds the Runnable returned by initNetErrorLayout in initView, which is built with the
     * pull-refresh listener.
     */
    Runnable runnable = null;
    //ListView显示的子元素(Product)
    ArrayList<Product> allProducts = new ArrayList<Product>();
    /**
     * The story on screen: initData, setCommentCnt, showFaceContainer and the adapter's favorite,
     * header and comment rows all read it without a null check, so it must be set before initData
     * runs.
     */
    StoryItem mStoryItem = null;
    /**
     * Analytics page id chosen in onCreate from the source flag; it stays "" when the flag is
     * missing or unknown, and is sent in onResume and gotoSelfPage.
     */
    String mPageId = "";
    // 用户是否可以发表评论，默认可以
    boolean mIsCanPub = true;
    //是否正在提交购物车
    boolean isAddingShoppingCar = false;
    //是否显示播放器界面
    boolean isShowVideoPlayer = false;
    /**
     * Assigned only when the adapter first inflates the favorite row (view type 5);
     * showFaceContainer, which that row calls, relies on it being set.
     */
    private OverlayFaceContainer faceContainer;
    //晒单具备共性的 Header界面
    private View mHeaderView;
    /**
     * Inflated once in onCreateView; onDestroyView does not clear it, so a recreated view reuses
     * this same tree and initView plus the first data load run once per fragment instance.
     */
    private View mRootView;
    /**
     * Header height in pixels, the same dimension used for the list header, so updateHeader can
     * turn the header's top offset into a 0 to 1 scroll fraction.
     */
    private int bannerHeight;
    /**
     * Height of the top bar; updateHeader shows the opaque title once the header has scrolled up
     * by bannerHeight minus this value.
     */
    private int topBarHeight;
    private View topbarView;
    private JDCircleImageView iv_head_image;
    private SimpleDraweeView header_bg_view;
    private ImageView btn_back;
    private TextView btn_titlename;
    private TextView et_pub_comment;
    private TextView story_detail_title;
    private TextView tv_praise;
    private TextView tv_commentCount;
    private TextView tv_nickname;
    private TextView tv_pub_time;
    private TextView tv_body;
    /**
     * True when the server's comment total exceeds the comments received; the footer row reads it
     * to choose its text and whether it takes a click.
     */
    boolean mHasMore;
    /**
     * Set from the favorite row's layout when that row is first inflated; showFaceContainer hides
     * it when the praise count is zero or less.
     */
    private View ll_container;
    //是否需要根据storyId从接口获取数据
    private boolean isFromM = false;
    /**
     * Read from the "storyID" extra only when mStoryItem is still null in onCreate; used for the
     * detail and comment requests, the report screen and the comment-count broadcast.
     */
    String storyId = "";
    /**
     * Id of the comment being replied to; onCommentListItemClick sets it, and showCommentDialog
     * resets it to "" when opened for a new top-level comment.
     */
    String mReplyId = "";
    StoryPopWindow popwindow = null;
    RelativeLayout mRootViewGroup;
    XListView mDetailListView;
    /**
     * Shares the allProducts list object with the fragment, so appending to allProducts and
     * calling notifyDataSetChanged updates the rows.
     */
    StoryDetailAdapter detailAdapter = null;
    View ll_bottom_bar;
    ImageView shopCartImage;
    TextView cartCount;
    /**
     * Guards addStoryBodyView so the body text header is added once, even when initData runs again
     * after a refresh.
     */
    private boolean isBodyViewAdded = false;
    /**
     * Created lazily by showCommentDialog, which attaches its send, show and dismiss listeners
     * once and reuses the dialog afterwards.
     */
    StoryCommentDialog commentDialog;
    /**
     * 滚动到顶部
     */
    View mScrollToTop;
    /**
     * Points at the praise-count TextView of the favorite row; set when that row is inflated and
     * written by showFaceContainer.
     */
    public TextView tv_praise_user_count;
    View tv_bonus;
    TextView tv_bonus_count;
    /**
     * Checked for null before each use in this class; onVideoPlayerClosed releases it and removes
     * it from mRootViewGroup.
     */
    StoryVideoPlayer videoPlayer;
    /**
     * Playback position in milliseconds saved in onStop; onResume restores it only when it is
     * non-zero, and onDestroy and onVideoPlayerClosed reset it to 0 so nothing is restored after
     * the player is gone.
     */
    int curPos;
    /**
     * Play state captured in onPause and handed to doPauseResume on resume; it starts true, so a
     * position restored before any pause resumes playing.
     */
    private boolean isVideoPlaying = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Intent comes from the host activity, since this fragment has no arguments Bundle of
        // its own.
        Intent intent = getActivity().getIntent();
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (intent != null) {
            // A null story here means no StoryItem was supplied, so the story must be fetched by
            // id; isFromM then picks that branch in onCreateView.
            if (mStoryItem == null) {
                // 代表需要根据storyId从接口获取数据
                isFromM = true;
                // May be null when the extra is absent; onCreateView's TextUtils.isEmpty check
                // then sends the page to the error layout.
                storyId = intent.getStringExtra("storyID");
            }

            // 来源区分
            int iFlag = intent.getIntExtra("list_to_detail_from_source", -1);
            //活动列表进入详情页
            if (iFlag == 3) {
                // Flag 3 maps to the activity-list page id; for example flag 5 gives
                // "Story_CommunityDetail", and -1 (extra missing) or any other value leaves
                // mPageId as "".
                mPageId = "Story_ActivityDetailList";
            } else if (iFlag == 1 || iFlag == 2) {
                //我的晒单
                // 个人中心
                mPageId = "Story_MyAccount";
            }
            //精选进入详情
            else if (iFlag == 0) {
                mPageId = "Story_SelectedView";
            }
            //圈子进入详情
            else if (iFlag == 5) {
                mPageId = "Story_CommunityDetail";
            }
            //消息中心
            else if (iFlag == 4) {
                mPageId = "Story_MyAccountMyMessage";
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the cart badge on every resume from ShoppingBaseController's product count;
        // it needs shopCartImage, which initView sets.
        showCartCount();
        // Page-view event with the page id derived from the source flag in onCreate.
        JDMtaUtils.sendPagePv(getActivity(), this.getCurrentFragment(), mPageId, "Story_StoryPicDetailView", "");
        //恢复播放器的进度和播放状态
        if (videoPlayer != null && curPos != 0) {
            videoPlayer.setPosition(curPos);
            videoPlayer.doPauseResume(isVideoPlaying);
            videoPlayer.showLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, view lookup and the first data load happen only on the first call; later
        // calls return the cached root.
        if (mRootView == null) {
            mRootView = onCreateView(inflater, container);
            initView();
            // Three cases: a fetch is needed and an id exists, so the story is requested; a story
            // was supplied, so it is bound at once; otherwise (fetch needed but no id) only the
            // error layout is shown.
            if (isFromM && !TextUtils.isEmpty(storyId)) {
                getStoryInfo();
            } else if (!isFromM && mStoryItem != null) {
                initData();
            } else {
                showNetErrorLayout(mDetailListView);
            }
        }
        return mRootView;
    }

    /**
     * Finds every view and wires the list; it must run after mRootView is inflated and before
     * initData, which writes to these views.
     */
    protected void initView() {
        bannerHeight = getResources().getDimensionPixelSize(R.dimen.lib_story_height_detail_header);
        topBarHeight = getResources().getDimensionPixelSize(R.dimen.lib_story_height_top_bar);
        topbarView = mRootView.findViewById(R.id.lib_story_detail_top_bar);
        mRootViewGroup = (RelativeLayout) mRootView.findViewById(R.id.lib_story_detail_root_group);
        mDetailListView = (XListView) mRootView.findViewById(R.id.mDetailListView);
        // The header is added before setAdapter below, because on older Android versions ListView
        // rejects header views added after an adapter is set.
        addHeaderView();
        header_bg_view = (SimpleDraweeView) mRootView.findViewById(R.id.lib_story_detail_header_bg);
        story_detail_title = (TextView) mRootView.findViewById(R.id.story_detail_title);
        btn_back = (ImageView) mRootView.findViewById(R.id.btn_back);
        // Click handlers for the back button and comment count are separate listener classes given
        // this fragment.
        btn_back.setOnClickListener(new StoryDetailFragment$1(this));
        View btn_share = mRootView.findViewById(R.id.btn_share);
        btn_share.setVisibility(View.VISIBLE);
        btn_share.setOnClickListener(shareListener);
        btn_titlename = (TextView) mRootView.findViewById(R.id.btn_titlename);
        // netErrorLayout is inherited from StoryBaseFragment and is what showNetErrorLayout and
        // initData toggle.
        netErrorLayout = mRootView.findViewById(R.id.net_error);
        // 底部评论条
        ll_bottom_bar = mRootView.findViewById(R.id.ll_bottom_bar);
        tv_nickname = (TextView) mRootView.findViewById(R.id.story_user_name);
        tv_pub_time = (TextView) mRootView.findViewById(R.id.story_pub_time);
        tv_bonus_count = (TextView) mRootView.findViewById(R.id.story_bonus_count);
        tv_praise = (TextView) mRootView.findViewById(R.id.tv_praise);
        tv_commentCount = (TextView) mRootView.findViewById(R.id.tv_comment);
        tv_commentCount.setOnClickListener(new StoryDetailFragment$2(this));
        tv_bonus = mRootView.findViewById(R.id.tv_praise_bonus);
        et_pub_comment = (TextView) mRootView.findViewById(R.id.tv_pub_comment);
        iv_head_image = (JDCircleImageView) mRootView.findViewById(R.id.story_user_face);
        // The error layout's retry goes through PullRefreshListener, the same object type used for
        // pull-to-refresh.
        runnable = initNetErrorLayout(mRootView, new PullRefreshListener(this));
        mScrollToTop = mRootView.findViewById(R.id.lib_story_scroll_to_top);
        shopCartImage = (ImageView) mRootView.findViewById(R.id.product_list_shopcart);
        cartCount = (TextView) mRootView.findViewById(R.id.product_shopping_car_count);
        mDetailListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter is created with the still empty allProducts list; rows appear once initData
        // fills it and notifies the adapter.
        detailAdapter = new StoryDetailAdapter(getActivity(), allProducts);
        mDetailListView.setAdapter(detailAdapter);
        shopCartImage.setOnClickListener(new ShoppingCartClickListener(this));
    }

    /**
     * Builds the banner header with a fixed height equal to bannerHeight, so the header's getTop
     * maps directly onto the scroll fraction used by updateHeader.
     */
    private void addHeaderView() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.lib_story_detail_header, null, false);
        AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.lib_story_height_detail_header));
        mHeaderView.setLayoutParams(headerLayoutParams);
        mDetailListView.addHeaderView(mHeaderView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called from initData, so pull-to-refresh and scroll-driven title changes start only once a
     * story is bound.
     */
    private void setListenerForScrollView() {
        mDetailListView.setRefreshListener(this);
        mDetailListView.setOnScrollListener(new ScrollListener(this));
    }

    /**
     * Inflated with attachToRoot false because the Fragment framework attaches the returned view
     * to the container itself.
     */
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.lib_story_fragment_detail, container, false);
        return view;
    }

    private void updateReplyPerson(String commentId, String pubUser) {
        showCommentDialog(commentId, pubUser);
    }

    /**
     * Drops the popup reference; mRootView is kept so onCreateView can reuse it.
     */
    @Override
    public void onDestroyView() {
        if (popwindow != null) {
            popwindow = null;
        }
        super.onDestroyView();
    }

    /**
     * Builds the body text view in code as an extra list header and marks it added; the caller
     * must check isBodyViewAdded first to avoid a second header.
     */
    private View addStoryBodyView() {
        tv_body = new TextView(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_body.setBackgroundColor(getResources().getColor(R.color.lib_story_white));
        tv_body.setLayoutParams(layoutParams);
        tv_body.setGravity(Gravity.BOTTOM);
        tv_body.setTextColor(getResources().getColor(R.color.lib_story_title_right_text_clickable));
        // The size is read in pixels and applied with COMPLEX_UNIT_PX so the already scaled
        // dimension is not scaled again.
        tv_body.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.lib_story_t_high_size));
        // Padding of 10dp on the left, top and right and none at the bottom.
        tv_body.setPadding(DPIUtil.dip2px(10), DPIUtil.dip2px(10), DPIUtil.dip2px(10), 0);
        isBodyViewAdded = true;
        return tv_body;
    }

    /**
     * A null commentId opens the dialog for a new top-level comment; otherwise it opens as a reply
     * to pubUser with the input cleared.
     */
    final void showCommentDialog(String commentId, String pubUser) {
        if (commentDialog == null) {
            commentDialog = new StoryCommentDialog(getActivity());
            commentDialog.setOnSendListener(new CommentSendListener(this));
            commentDialog.setOnShowListener(new CommentShowListener(this));
            commentDialog.setOnDismissListener(new CommentDismissListener(this));
        }
        // For a new comment the stored reply id and the hint are both cleared.
        if (commentId == null) {
            mReplyId = "";
            commentDialog.setHintText("");
        } else {
            commentDialog.setHintText(getString(R.string.lib_story_reply_hint, pubUser));
            commentDialog.setInputText("");
        }
        // The dialog's reply id is set even when null, which marks the send as a top-level
        // comment.
        commentDialog.setReplyId(commentId);
        commentDialog.show();
    }

    /**
     * Rebuilds the whole page from mStoryItem, which must be non-null. Row order is: story
     * products, then one "favorite" marker, then one "comment_header" marker; comments and a
     * footer are appended later by setDataForCommentList. Example: 3 products give rows 0 to 2,
     * the favorite row 3, the header row 4, and comments from 5 on.
     */
    final void initData() {
        // Cleared first so a rerun after refresh does not duplicate rows.
        allProducts.clear();
        btn_titlename.setText(mStoryItem.title);
        // Undoes what showNetErrorLayout hid: the list, bottom bar and top bar become visible
        // again.
        netErrorLayout.setVisibility(View.GONE);
        mDetailListView.setVisibility(View.VISIBLE);
        ll_bottom_bar.setVisibility(View.VISIBLE);
        topbarView.setVisibility(View.VISIBLE);
        // The body is added only when the story asks for it, the text is not empty, and no body
        // header exists yet.
        if (mStoryItem.isShowBody && !TextUtils.isEmpty(mStoryItem.body) && !isBodyViewAdded) {
            mDetailListView.addHeaderView(addStoryBodyView());
            tv_body.setText(mStoryItem.body);
        }

        tv_nickname.setText(mStoryItem.pubUserName);
        tv_nickname.requestFocus();
        String pub_time = com.jd.lib.story.mvp.model.entity.StoryEntity.formatPubDate(mStoryItem.pubDate);
        tv_pub_time.setText(pub_time);

        // The bonus count is shown only when positive; otherwise the view keeps its layout
        // visibility.
        if (mStoryItem.bonusBeanCount > 0 && getActivity() != null) {
            tv_bonus_count.setText(String.format(getResources().getString(R.string.lib_story_story_list_bonus_count), mStoryItem.bonusBeanCount + ""));
            tv_bonus_count.setVisibility(View.VISIBLE);
        }
        JDImageUtils.displayImage(mStoryItem.pubUserImg, iv_head_image);
        iv_head_image.setOnClickListener(new StoryDetailFragment$10(this));
        tv_nickname.setOnClickListener(new SelfPageClickListener(this));
        if (!TextUtils.isEmpty(mStoryItem.title)) {
            story_detail_title.setText(mStoryItem.title);
        }
        // The header background uses the first product's image; with no products it stays as laid
        // out.
        if (mStoryItem.products != null && mStoryItem.products.size() > 0) {
            JDImageUtils.displayImage(mStoryItem.products.get(0).imgUrl, header_bg_view);
        }
        if (mStoryItem.allProducts != null && mStoryItem.allProducts.size() > 0) {
            if (mDetailListView != null) {
                allProducts.addAll(mStoryItem.allProducts);
            }
        }
        // 点赞区
        Product point = new Product("favorite");
        allProducts.add(point);
        // comment头
        Product comment = new Product("comment_header");
        allProducts.add(comment);
        // initView already created the adapter, so normally only the notify branch runs.
        if (detailAdapter == null) {
            detailAdapter = new StoryDetailAdapter(getActivity(), allProducts);
            mDetailListView.setAdapter(detailAdapter);
        } else {
            detailAdapter.notifyDataSetChanged();
        }
        tv_praise.setOnClickListener(new StoryDetailFragment$11(this));
        setListenerForScrollView();

        mScrollToTop.setOnClickListener(new StoryDetailFragment$12(this));
        // 添加评论
        et_pub_comment.setOnClickListener(new StoryDetailFragment$13(this));

        // The bonus button is hidden when bonus is not allowed or isSelfie is set; when the user
        // has already given a bonus it shows the selected background and is disabled.
        if (!mStoryItem.canBonus || mStoryItem.isSelfie) {
            tv_bonus.setVisibility(View.GONE);
        } else {
            if (mStoryItem.isBonus && getActivity() != null) {
                tv_bonus.setBackgroundResource(R.drawable.lib_story_detail_bonus_select);
                tv_bonus.setEnabled(false);
            }
        }
        tv_bonus.setOnClickListener(bonusListener);
        if (mStoryItem.isPraise) {
            tv_praise.setBackgroundResource(R.drawable.lib_story_detail_favorite_circle_pressed);
        } else {
            tv_praise.setBackgroundResource(R.drawable.lib_story_detail_favorite_circle_normal);
        }
        // Broadcasts the story's current praise and bonus state, then requests comments.
        refreshItem(mStoryItem);
        getCommentInfoList();
    }

    /**
     * Redraws the praise button from mStoryItem.isPraise, rebinds the rows so the favorite row
     * recalculates its counts, and rebroadcasts the item.
     */
    final void onPraiseOrBonusFinished() {
        if (mStoryItem.isPraise) {
            tv_praise.setBackgroundResource(R.drawable.lib_story_detail_favorite_circle_pressed);
        } else {
            tv_praise.setBackgroundResource(R.drawable.lib_story_detail_favorite_circle_normal);
        }
        detailAdapter.notifyDataSetChanged();
        refreshItem(mStoryItem);
    }

    /**
     * Requests the story by storyId; the host activity must implement StoryActivityHost, and
     * unlike getCommentInfoList there is no null check, so it must run while attached.
     */
    final void getStoryInfo() {
        HttpSetting httpSetting = StoryApi.getStoryDetail(storyId);
        httpSetting.setListener(new StoryDetailFragment$14(this));
        ((StoryActivityHost) getActivity()).getStoryHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * 评论列表的获取
     */
    private void getCommentInfoList() {
        // With an empty storyId no request is made, so no comment rows or footer are appended.
        if (!TextUtils.isEmpty(storyId)) {
            String encryCommentId = "100000000";
            HttpSetting httpSetting = StoryApi.getCommentList(storyId, COMMENT_PAGE_NUM, encryCommentId, "true");
            httpSetting.setListener(new StoryDetailFragment$15(this));
            if (getActivity() != null) {
                ((StoryActivityHost) getActivity()).getStoryHttpGroupaAsynPool().add(httpSetting);
            }
        }
    }

    /**
     * Appends one "comment_item" row per comment and a single "comment_footer", then updates the
     * count. countStr goes through Integer.parseInt, so a null or non-numeric value throws
     * NumberFormatException. Example: total 40 with 15 comments sets mHasMore true; total 15 with
     * 15 comments, or null datas, sets it false.
     */
    final void setDataForCommentList(ArrayList<CommentEntity> datas, String countStr) {
        if (getActivity() != null) {
            if (allProducts != null && detailAdapter != null) {
                if (datas != null && datas.size() > 0) {
                    for (CommentEntity cm : datas) {
                        allProducts.add(new Product("comment_item", cm));
                    }
                }
                //评论底部
                allProducts.add(new Product("comment_footer"));
                detailAdapter.notifyDataSetChanged();
            }
            int total = Integer.parseInt(countStr);
            mHasMore = (datas != null && total > datas.size());
            if (getActivity() != null) {
                setCommentCnt(total);
            }
            // Broadcasts the new comment count after setCommentCnt has stored it in mStoryItem.
            changCommentView();
        }

    }

    /**
     * Stores the count in mStoryItem and renders it: 0 or less shows the plain comment label, 250
     * shows "250", and 1000 or more shows "999+".
     */
    final void setCommentCnt(int count) {
        mStoryItem.commentCnt = count;
        if (mStoryItem.commentCnt <= 0) {
            this.tv_commentCount.setText(getResources().getString(R.string.lib_story_comment));
        } else {
            if (mStoryItem.commentCnt < 1000) {
                this.tv_commentCount.setText(String.valueOf(mStoryItem.commentCnt));
            } else {
                this.tv_commentCount.setText("999+");
            }
        }
    }

    /**
     * The comment is sent after a login check.
     */
    final void pubComment(final String comment, String pubUser) {
        ((StoryActivityHost) getActivity()).startForCheckLogin(new StoryDetailFragment$16(this, comment), null);
    }

    /**
     * The rotate animation starts before the login check, so it plays even if the user then has to
     * log in.
     */
    final void actionToPraise() {
        Animation rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.lib_story_favorite_rotate);
        tv_praise.startAnimation(rotateAnim);
        final StoryActivityHost storyMainActivity = (StoryActivityHost) getActivity();
        storyMainActivity.startForCheckLogin(new StoryDetailFragment$17(this, storyMainActivity), null);
    }

    /**
     * Needs the favorite row's views (ll_container, faceContainer, tv_praise_user_count), so it is
     * only safe while that row has been inflated. The praise block is hidden for counts of 0 or
     * less, and avatars appear only when the favoriteUser list is non-empty.
     */
    private void showFaceContainer() {
        if (getActivity() != null) {
            if (mStoryItem.praiseCnt <= 0) {
                ll_container.setVisibility(View.GONE);
            } else {
                ll_container.setVisibility(View.VISIBLE);
            }

            if (mStoryItem.favoriteUser != null && mStoryItem.favoriteUser.size() > 0) {
                faceContainer.setVisibility(View.VISIBLE);
                faceContainer.setFavoriteUsers(mStoryItem.favoriteUser, storyId);
            } else {
                faceContainer.setVisibility(View.GONE);
            }
            SpannableString ss = new SpannableString(String.format(getString(R.string.lib_story_favorite_user_number), (mStoryItem.praiseCnt + "")));
            // The span starts at index 2 and covers as many characters as the count has digits, so
            // the format string must put the number at index 2; with praiseCnt 37 it covers
            // characters 2 and 3 (end 4, exclusive).
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.detail_favorite_count_style), 2, String.valueOf(mStoryItem.praiseCnt).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_praise_user_count.setText(ss, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Logs the head click, then opens the author's StoryMyFragmentGroup page with their
     * encryUserId and "pubUser" as the origin.
     */
    final void gotoSelfPage() {
        JDMtaUtils.sendCommonData(getActivity(), "StoryPicture_Head", "", "", this, mPageId, "", "", "Story_StoryPicDetailView");
        Intent intent = new Intent();
        intent.putExtra("encryUserId", mStoryItem.encryUserId);
        intent.putExtra("personality_key_from", "pubUser");
        if (getActivity() != null) {
            StoryNavigator.startStoryContainer(getActivity(), StoryMyFragmentGroup.class, intent);
        }
    }

    /**
     * Broadcasts praise and bonus state under "action_story_item_change" with refresh_item 1, so a
     * receiver can tell it apart from changCommentView's comment-count broadcast (refresh_item 0).
     * Nothing is sent once the fragment is detached.
     */
    final void refreshItem(StoryItem item) {
        Intent intent = new Intent("action_story_item_change");
        intent.putExtra("refresh_item", 1);
        intent.putExtra("key", item.storyId);
        intent.putExtra("key1", item.praiseCnt);
        intent.putExtra("key2", item.isPraise);
        intent.putExtra("key3", item.favoriteUser);
        intent.putExtra("key4", item.bonusBeanCount);
        intent.putExtra("key5", item.isBonus);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Comment-count variant of the broadcast; it keys on the storyId field rather than
     * mStoryItem.storyId.
     */
    final void changCommentView() {
        Intent intent = new Intent("action_story_item_change");
        intent.putExtra("refresh_item", 0);
        intent.putExtra("key", storyId);
        intent.putExtra("key1", mStoryItem.commentCnt);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Position 0 is the banner header, so this returns to the very top.
     */
    final void scrollToTop() {
        if (mDetailListView != null) {
            mDetailListView.setSelection(0);
        }
    }

    /**
     * A deletable comment opens a one-item dialog ("删除", delete) whose action
     * StoryDetailFragment$18 gets the row and the entity; any other comment opens a reply, naming
     * the author by nickname or, if that is empty, by pubUserId.
     */
    final void onCommentListItemClick(final Product model) {
        final CommentEntity data = model.commentEntitie;
        if (data.canDel) {
            showDialog(new String[]{"删除"}, new StoryDetailFragment$18(this, model, data));
        } else {
            String pubUserId = data.pubUserId;
            String pubUser = !TextUtils.isEmpty(data.nickName) ? data.nickName : pubUserId;
            mReplyId = data.commentId;
            updateReplyPerson(mReplyId, pubUser);
        }
    }

    /**
     * Builds a list dialog whose item listener receives the action, and lets a touch outside
     * dismiss it.
     */
    private void showDialog(String[] items, final Runnable action) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setItems(items, new StoryDetailFragment$19(this, action));
        AlertDialog alertDialog = dialog.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Also hides the bottom comment bar and the top bar; initData shows them again once data is
     * bound.
     */
    @Override
    protected void showNetErrorLayout(View groupView) {
        super.showNetErrorLayout(groupView);
        ll_bottom_bar.setVisibility(View.GONE);
        topbarView.setVisibility(View.GONE);
    }

    /**
     * 分享
     */
    private View.OnClickListener shareListener = new StoryDetailFragment$20(this);
    /**
     * Listener for the bonus button; initData attaches it after deciding the button's visibility
     * and state.
     */
    protected View.OnClickListener bonusListener = new BonusClickListener(this);
    /**
     * Run on the UI thread by addToCart when the ware id is empty, so the flag is cleared and the
     * cart button reset without a request.
     */
    Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before the reset so a later tap can start a new add-to-cart.
            isAddingShoppingCar = false;
            // Resets the cart button and asks the user to try again.
            new ShopCartAnimRunnable(StoryDetailFragment.this).run();
        }
    };
    /**
     * 视频封面点击，打开播放器并获取视频地址
     */
    View.OnClickListener commonClickListener = new VideoItemClickListener(this);

    /**
     * Requests the share configuration; the listener gets the share icon passed in. Like
     * getStoryInfo it casts the host activity without a null check.
     */
    final void getShareStoryConfig(final String shareIcon) {
        HttpSetting httpSetting = StoryApi.getShareConfig();
        httpSetting.setListener(new StoryDetailFragment$21(this, shareIcon));
        ((StoryActivityHost) getActivity()).getStoryHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * Pull-to-refresh and a successful report both refetch the whole story by id.
     */
    @Override
    public void onRefresh() {
        getStoryInfo();
    }

    /**
     * 用于header滚动改变标题栏的背景色
     *
     * @param position
     */
    final void updateHeader(int position) {
        if (mHeaderView.getTop() < -bannerHeight + topBarHeight) {
            showTitle();
        } else {
            if (mHeaderView.getTop() < 0) {
                hideTitle(-mHeaderView.getTop() * 1.0 / bannerHeight);
            } else {
                hideTitle(0);
            }
            if (position > 1) {
                showTitle();
            }
        }
    }

    /**
     * The icon and title are swapped only when the title is still INVISIBLE, so repeated scroll
     * calls only reset the background.
     */
    final void showTitle() {
        int progress = 255;
        int color = Color.argb(progress, 255, 255, 255);
        topbarView.setBackgroundColor(color);
        if (btn_titlename.getVisibility() == View.INVISIBLE) {
            btn_back.setImageResource(R.drawable.lib_story_my_icon_back_selected);
            btn_titlename.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Alpha is f times 255 (f = 0.5 gives 127). On the path from updateHeader, f stays below
     * (bannerHeight - topBarHeight) / bannerHeight, so this branch never reaches full opacity.
     */
    private void hideTitle(double f) {
        int progress = (int) (f * 255);
        int color = Color.argb(progress, 255, 255, 255);
        topbarView.setBackgroundColor(color);
        if (btn_titlename.getVisibility() == View.VISIBLE) {
            btn_back.setImageResource(R.drawable.lib_story_my_icon_back_normal);
            btn_titlename.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends a one-unit add-to-cart for the product's id; ShoppingCartListener receives the result
     * with the product and tapped image for the animation.
     */
    public void addToCart(final Product model, final ImageView imageView) {
        ArrayList<CartSkuSummary> list = new ArrayList<CartSkuSummary>();
        String wareId = String.valueOf(model.id);
        if (TextUtils.isEmpty(wareId)) {
            // The early exit resets state through errorRunnable on the UI thread and sends no
            // request.
            getActivity().runOnUiThread(errorRunnable);
            return;
        }
        list.add(new CartSkuSummary(wareId, 1));
        ShoppingBaseController.addMultiProductToCart((BaseActivity) getActivity(), list, null,
                new ShoppingCartListener(this, model, imageView), true, false, false);
    }

    public void hideShoppingCartBtn() {
        ShopCartAnimator.hide(shopCartImage);
        ShopCartAnimator.hide(cartCount);
    }

    /**
     * Reveals the cart button, then flies the product image into it.
     */
    public void showShoppingCartBtn(Product model, ImageView imageView) {
        ShopCartAnimator.show(shopCartImage);
        handleShoppingCartAnimation(imageView, model.imgUrl);
    }

    /**
     * The badge shows only while the cart button is visible; otherwise it is hidden whatever the
     * count.
     */
    public void showCartCount() {
        if (shopCartImage.getVisibility() == View.VISIBLE) {
            int count = ShoppingBaseController.getProductCount();
            handleCartCount(count);
        } else {
            cartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Example counts: 0 or less hides the badge, 42 shows "42", and 100 or more shows "99+".
     */
    private void handleCartCount(int count) {
        if (count > 0) {
            cartCount.setVisibility(View.VISIBLE);
            if (count >= 100) {
                cartCount.setText("99+");
            } else {
                cartCount.setText(String.valueOf(count));
            }
        } else {
            cartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Flies a rounded copy of the product image (35dp corner radius) from the centre of the tapped
     * image to its top-right corner, towards the cart button. Example: a 200x120 image at window
     * position (50, 300) starts at (150, 360) and ends at (250, 300).
     */
    private void handleShoppingCartAnimation(ImageView imageView, String imgUrl) {
        int[] start_location = new int[2];
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        SimpleDraweeView addProductImageView = new SimpleDraweeView(getActivity());
        JDDisplayImageOptions displayImageOptions = new JDDisplayImageOptions();
        int radius = DPIUtil.dip2px(35);
        JDRoundedBitmapDisplayer roundedDisplayer = new JDRoundedBitmapDisplayer(radius);
        displayImageOptions.displayer(roundedDisplayer);
        JDImageUtils.displayImage(imgUrl, addProductImageView, displayImageOptions);
        imageView.getLocationInWindow(start_location);
        int[] fromLocation = new int[2];
        // Shifting right by 1 halves the size, giving the image's centre.
        fromLocation[0] = start_location[0] + (width >> 1);
        fromLocation[1] = start_location[1] + (height >> 1);
        int[] toLocation = new int[2];
        toLocation[0] = start_location[0] + width;
        toLocation[1] = start_location[1];
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Animation end hands over to CartAnimFinishListener; start and repeat need no
                // handling.
                new CartAnimFinishListener(StoryDetailFragment.this).onFinish();
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        };
        AnimUtils.startAddCarAnim(getActivity(), addProductImageView, fromLocation, toLocation, shopCartImage, listener, 70);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7471 is the request code the favorite row uses to open the report screen; an OK result
        // reloads the story.
        if (resultCode == Activity.RESULT_OK && requestCode == 7471) {
            onRefresh();
        }
    }

    final void getVideoAdr(String videoId) {
        // Fetches the playable address for a video id asynchronously; StoryResultListener receives
        // it.
        StoryApi.fetchVideoUrl(videoId, new StoryResultListener(this));
    }

    @Override
    public void onPause() {
        if (videoPlayer != null) {
            // The play state is read before super.onPause, while the player still reports it.
            isVideoPlaying = videoPlayer.isPlaying();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The position saved here is what onResume seeks back to.
        if (videoPlayer != null) {
            curPos = videoPlayer.getCurrentPosition();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and clears the position so nothing is restored later.
        if (videoPlayer != null) {
            videoPlayer.onDestory();
            curPos = 0;
        }
    }

    /**
     * Resizes a visible player on rotation: in portrait it takes full width at 16:9 below a 49dp
     * margin (width 1080 gives height 607 with integer division); in landscape it fills the screen
     * with no margin. The cast assumes RelativeLayout params, and any exception is caught and
     * logged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (videoPlayer != null && videoPlayer.isShown()) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
                    params.width = DPIUtil.getWidth();
                    params.height = params.width * 9 / 16;
                    params.topMargin = DPIUtil.dip2px(49);
                    videoPlayer.requestLayout();
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
                    params.width = DPIUtil.getWidth();
                    params.height = DPIUtil.getHeight();
                    params.topMargin = 0;
                    videoPlayer.requestLayout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频播放界面关闭回调
     */
    final void onVideoPlayerClosed() {
        // Clears the flag first, then recomputes the title bar for the current scroll position.
        isShowVideoPlayer = false;
        updateHeader(mDetailListView.getFirstVisiblePosition());
        if (videoPlayer != null) {
            videoPlayer.onDestory();
            mRootViewGroup.removeView(videoPlayer);
        }
        // Reset so onResume does not restore a position for a removed player.
        curPos = 0;
        // Portrait is requested only if landscape was forced; other orientations are left alone.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Starts playback of the fetched address; it does nothing when no player is attached.
     */
    final void setPlayer(String url) {
        if (videoPlayer != null) {
            videoPlayer.setVideoUri(Uri.parse(url));
            videoPlayer.start();
        }
    }

    /**
     * Inner (non-static) adapter that reads fragment state directly (mStoryItem, mHasMore,
     * storyId) and writes the favorite row's views back into fragment fields. Each Product's type
     * string picks one of the layouts, and each layout keeps its holder under its own tag key.
     */
    class StoryDetailAdapter extends BaseListAdapter<Product> {
        final StoryDetailFragment fragment = StoryDetailFragment.this;
        /**
         * Milliseconds per minute (60 * 1000), used by convertDate to turn elapsed time into
         * minutes.
         */
        private static final int MIUNTE_VERT = 60 * 1000;

        // 数据
        private ArrayList<Product> mStoryItems = new ArrayList<Product>();
        // 评论中的表情处理
        private PhizSpanner emojiUtils = null;
        // 头像
        private JDDisplayImageOptions options;

        /**
         * Stores the caller's list itself, so later changes to allProducts show after
         * notifyDataSetChanged; commenter avatars use the default face drawable as their
         * placeholder.
         */
        public StoryDetailAdapter(Context context, ArrayList<Product> objects) {
            super(context, objects);
            this.mStoryItems = objects;
            options = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
            emojiUtils = new PhizSpanner();
        }

        /**
         * ListView hands back a convertView only from the same view type, so each branch can cast
         * the holder it stored under that type's tag key.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Product model = mStoryItems.get(position);
            int type = getItemViewType(position);
            // Type 1 ("selfie") is an image with an optional caption.
            if (type == 1) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.lib_story_detail_image_item, null, false);
                    holder.mImg = (ImageView) convertView.findViewById(R.id.story_detail_item_image);
                    holder.mText = (TextView) convertView.findViewById(R.id.story_detail_item_image_text);
                    convertView.setTag(R.id.lib_story_key_detail_image_view, holder);
                } else {
                    holder = (ViewHolder) convertView.getTag(R.id.lib_story_key_detail_image_view);
                }
                setImageListData(model, holder);
            } else if (type == 2) {
                ProductViewHolder holder = null;
                if (convertView == null) {
                    holder = new ProductViewHolder();
                    convertView = mInflater.inflate(R.layout.lib_story_detail_product_item, null, false);
                    holder.imgView = (ImageView) convertView.findViewById(R.id.product_item_image);
                    holder.textName = (TextView) convertView.findViewById(R.id.product_item_name);
                    holder.textPrice = (TextView) convertView.findViewById(R.id.product_item_price);
                    // The price is always visible on product rows; only the add-to-cart button
                    // depends on the price.
                    holder.textPrice.setVisibility(View.VISIBLE);
                    holder.addToShoppingCar = (TextView) convertView.findViewById(R.id.product_item_shoppingcar);
                    convertView.setTag(R.id.lib_story_key_detail_product_view, holder);
                } else {
                    holder = (ProductViewHolder) convertView.getTag(R.id.lib_story_key_detail_product_view);
                }
                setProductListData(model, holder, convertView);
            } else if (type == 3) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.lib_story_detail_text_item, null, false);
                    holder.mText = (TextView) convertView.findViewById(R.id.story_detail_item_text);
                    convertView.setTag(R.id.lib_story_key_detail_text_view, holder);
                } else {
                    holder = (ViewHolder) convertView.getTag(R.id.lib_story_key_detail_text_view);
                }
                setTextListData(model, holder);
            } else if (type == 4) {
                ViewHolder holder = null;
                // 获取填充的数据
                VideoItem videoItem = model.videoEntitie;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.lib_story_detail_video_item, null, false);
                    holder.mImg = (ImageView) convertView.findViewById(R.id.story_detail_video_item_image);
                    StoryImageUtils.setPlaceholder(holder.mImg);
                    // The listener is set once; the tag is set on every bind, so a recycled row
                    // plays the VideoItem it now shows.
                    holder.mImg.setOnClickListener(commonClickListener);
                    convertView.setTag(R.id.lib_story_key_detail_video_view, holder);
                } else {
                    holder = (ViewHolder) convertView.getTag(R.id.lib_story_key_detail_video_view);
                }
                holder.mImg.setTag(videoItem);
                setVideoListData(videoItem, holder);
            } else if (type == 5) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.lib_story_detail_info_item, null, false);
                    ll_container = convertView.findViewById(R.id.ll_favorite_container);
                    faceContainer = (OverlayFaceContainer) convertView.findViewById(R.id.story_favorite_container);
                    // The avatar strip is half the screen wide, 55dp tall, and aligned to the
                    // right edge.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DPIUtil.getWidth() / 2, DPIUtil.dip2px(55));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    faceContainer.setLayoutParams(layoutParams);
                    holder.mText = (TextView) convertView.findViewById(R.id.lib_story_circle_tv);
                    tv_praise_user_count = (TextView) convertView.findViewById(R.id.story_favorite_user_count);
                    // Opens the report screen for this story with report type "2", using request
                    // code 7471 on the context cast to Activity.
                    convertView.findViewById(R.id.lib_story_report_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), StoryReportActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("storyId", storyId);
                            bundle.putString("reportType", "2");
                            bundle.putString("ReferPageParam", "ShaiDanStory_Circle_Details");
                            intent.putExtras(bundle);
                            ((Activity) mContext).startActivityForResult(intent, 7471);
                        }
                    });

                    convertView.setTag(R.id.lib_story_key_detail_favorite_view, holder);
                } else {
                    holder = (ViewHolder) convertView.getTag(R.id.lib_story_key_detail_favorite_view);
                }
                // The circle label is shown only when both the circle id and name are present;
                // otherwise it keeps its layout visibility.
                if (!TextUtils.isEmpty(mStoryItem.getCircleId()) && !TextUtils.isEmpty(mStoryItem.getCircleName())) {
                    holder.mText.setVisibility(View.VISIBLE);
                    holder.mText.setText(mStoryItem.getCircleName());
                    holder.mText.setOnClickListener(new CircleClickListener(this));
                }
                showFaceContainer();
            } else if (type == 6) {
                // Type 6 is the comment header; its no-data text shows when the stored comment
                // count is 0 or less.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.lib_story_detail_comment_item_header, null, false);
                }
                if (mStoryItem.commentCnt <= 0) {
                    convertView.findViewById(R.id.tv_comment_nodata).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.tv_comment_nodata).setVisibility(View.GONE);
                }
            } else if (type == 7) {
                // Type 7 is a single comment row.
                CommentViewHolder holder = null;
                if (convertView == null) {
                    holder = new CommentViewHolder();
                    convertView = mInflater.inflate(R.layout.lib_story_comment_list_item_detail, null, false);
                    holder.mImg = (ImageView) convertView.findViewById(R.id.pubImg);
                    holder.mPubUser = (TextView) convertView.findViewById(R.id.pubUserId);
                    holder.mPubDate = (TextView) convertView.findViewById(R.id.pubDate);
                    holder.mCommentBody = (TextView) convertView.findViewById(R.id.commentBody);
                    convertView.setTag(R.id.lib_story_key_detail_comment_item_view, holder);
                } else {
                    holder = (CommentViewHolder) convertView.getTag(R.id.lib_story_key_detail_comment_item_view);
                }
                setCommentListData(model, holder, convertView);
            } else if (type == 8) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.lib_story_detail_comment_item_footer, null, false);
                    holder.mText = (TextView) convertView.findViewById(R.id.story_comment_more_data);
                    convertView.setTag(R.id.lib_story_key_detail_comment_footer_view, holder);
                } else {
                    holder = (ViewHolder) convertView.getTag(R.id.lib_story_key_detail_comment_footer_view);
                }
                // With no more comments the footer shows the no-more text; otherwise it shows the
                // load-more text and takes a click through CommentClickListener.
                if (mHasMore == false) {
                    holder.mText.setText(getResources().getString(R.string.lib_story_comment_no_more));
                } else {
                    holder.mText.setText(getResources().getString(R.string.lib_story_comment_more_data));
                    convertView.setOnClickListener(new CommentClickListener(this));
                }
            }
            return convertView;
        }

        /**
         * Maps type strings to view types: selfie 1, ware 2, text 3, video 4, favorite 5,
         * comment_header 6, comment_item 7, comment_footer 8, and any other value 0.
         */
        @Override
        public int getItemViewType(int position) {
            Product model = mStoryItems.get(position);

            return TextUtils.equals(model.type, "selfie") ? 1 : (TextUtils
                    .equals(model.type, "ware") ? 2 : (TextUtils
                    .equals(model.type, "text") ? 3 : (TextUtils
                    .equals(model.type, "video") ? 4 : (TextUtils
                    .equals(model.type, "favorite") ? 5 : (TextUtils
                    .equals(model.type, "comment_header") ? 6 : (TextUtils
                    .equals(model.type, "comment_item") ? 7
                    : (TextUtils.equals(model.type, "comment_footer") ? 8 : 0)))))));
        }

        @Override
        public int getViewTypeCount() {
            // Nine types cover the values 0 to 8; this must stay larger than the highest value
            // getItemViewType returns, or ListView's recycler goes out of range.
            return 9;
        }

        /**
         * The caption is hidden when the image text is empty and shown otherwise, so a recycled
         * row never keeps an old caption.
         */
        private void setImageListData(Product model, ViewHolder holder) {
            if (TextUtils.isEmpty(model.imgText)) {
                holder.mText.setVisibility(View.GONE);
            } else {
                holder.mText.setText(model.imgText);
                holder.mText.setVisibility(View.VISIBLE);
            }
            StoryImageUtils.display(model.imgUrl, holder.mImg);
        }

        private void setTextListData(Product model, ViewHolder holder) {
            holder.mText.setText(model.text);
        }

        /**
         * The click listener is set on every bind so a recycled row opens the product it now
         * shows. The add-to-cart button appears only when the price is non-empty and not "暂无报价"
         * (no price available).
         */
        private void setProductListData(final Product model, final ProductViewHolder holder, View convertView) {
            JDImageUtils.displayImage(model.imgUrl, holder.imgView);
            holder.textName.setText(model.name);
            holder.textPrice.setText(model.price);
            convertView.setOnClickListener(new ProductClickListener(this, model));
            if (!TextUtils.isEmpty(model.price) && !TextUtils.equals("暂无报价", model.price)) {
                holder.addToShoppingCar.setVisibility(View.VISIBLE);
                // isAddingShoppingCar stops a second add-to-cart request while one is running; the
                // cart listener and errorRunnable clear it.
                holder.addToShoppingCar.setOnClickListener(new AddToCartClickListener(this, model, holder));
            } else {
                holder.addToShoppingCar.setVisibility(View.GONE);
            }
        }

        /**
         * The cover is loaded only when the item and its coverUrl are present.
         */
        private void setVideoListData(VideoItem model, ViewHolder holder) {
            if (model != null && !TextUtils.isEmpty(model.coverUrl)) {
                JDImageUtils.displayImage(model.coverUrl, holder.mImg);
            }
        }

        /**
         * Colours any reply prefix first, then adds emoji spans to the same SpannableString before
         * it is set. The author name falls back from nickname to pubUserId to "佚名" (anonymous),
         * and the story author's own comments get the owner colour and icon.
         */
        private void setCommentListData(final Product model, CommentViewHolder holder,
                                        View convertView) {

            CommentEntity commentEntitie = model.commentEntitie;
            if (commentEntitie != null) {
                SpannableString spannableString = handleTextColor(commentEntitie.commentBody);
                if (emojiUtils != null) {
                    emojiUtils.applySpans(mContext, holder.mCommentBody, spannableString);
                }
                holder.mCommentBody.setText(spannableString);
                holder.obj = commentEntitie;
                if (!TextUtils.isEmpty(commentEntitie.nickName)) {
                    holder.mPubUser.setText(commentEntitie.nickName);
                } else if (!TextUtils.isEmpty(commentEntitie.pubUserId)) {
                    holder.mPubUser.setText(commentEntitie.pubUserId);
                } else {
                    holder.mPubUser.setText("佚名");
                }
                if (mStoryItem != null && TextUtils.equals(mStoryItem.encryUserId, commentEntitie.pubUserId)) {
                    holder.mPubUser.setTextColor(getResources().getColor(R.color.lib_story_detail_comment_owner));
                    Drawable drawable = getResources().getDrawable(R.drawable.lib_story_owner_icon);
                    if (drawable != null) {
                        // setCompoundDrawables draws using the drawable's bounds, so they are set
                        // from its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.mPubUser.setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    // The colour and icon are reset for other commenters because rows are recycled
                    // and might still carry the owner styling.
                    holder.mPubUser.setTextColor(getResources().getColor(R.color.lib_story_title_right_text_clickable));
                    holder.mPubUser.setCompoundDrawables(null, null, null, null);
                }
                holder.mPubDate.setText(convertDate(commentEntitie.pubDate));
                JDImageUtils.displayImage(commentEntitie.imgUrl, holder.mImg, options, false);
                // The entity is tagged on both the name and the avatar so faceClicklistener can
                // read it from whichever view was tapped.
                holder.mPubUser.setTag(R.id.lib_story_key_update_face, commentEntitie);
                holder.mImg.setTag(R.id.lib_story_key_update_face, commentEntitie);
                holder.mImg.setOnClickListener(faceClicklistener);
                if (convertView != null) {
                    convertView.setOnClickListener(new CommentItemClickListener(this, model));
                }
            }
        }

        /**
         * A single shared listener serves every comment avatar; the entity is read from the
         * clicked view's tag, not fixed when the listener is created.
         */
        private View.OnClickListener faceClicklistener = new CommentFaceClickListener(this);

        /**
         * Takes epoch milliseconds as text (Long.parseLong throws on non-numbers) and returns ""
         * for empty input. Within the same year: yearDay one apart gives "昨天 HH:mm" (yesterday);
         * further apart, or in the future, gives "MM月dd日 HH:mm"; the same day gives either "今天
         * HH:mm" (today), "N分钟前" (minutes ago) or "刚刚" (just now). A different year, including Dec
         * 31 seen on Jan 1, gives the full date.
         */
        private String convertDate(String data) {
            String result = "";
            if (!TextUtils.isEmpty(data)) {
                long pubDate = Long.parseLong(data);
                long currentTime = System.currentTimeMillis();//当前系统时间
                Time currentT = new Time();
                Time pubDateT = new Time();
                currentT.set(currentTime);
                pubDateT.set(pubDate);
                // The two year tests together reduce to the years being equal.
                if (currentT.year <= pubDateT.year && currentT.year == pubDateT.year) {
                    if (currentT.yearDay - pubDateT.yearDay == 1) {
                        result = "昨天 " + formateTime(pubDate);
                    } else if (currentT.yearDay - pubDateT.yearDay > 1) {
                        result = formateData(pubDate);
                    } else if (currentT.yearDay - pubDateT.yearDay < 0) {
                        result = formateData(pubDate);
                    } else if (currentT.yearDay - pubDateT.yearDay == 0) {
                        // Same day: more than one hour apart by clock hour gives "今天 HH:mm", and a
                        // negative hour difference (a future time) falls to the final else with
                        // the same format.
                        if (currentT.hour - pubDateT.hour > 1) {
                            result = "今天 " + formateTime(pubDate);
                        } else if (currentT.hour - pubDateT.hour == 0 || currentT.hour - pubDateT.hour == 1) {
                            // Example at 14:30: posted 14:05 gives hour difference 0 and 25
                            // minutes, so "25分钟前"; posted 13:10 gives hour difference 1 and 80
                            // minutes, so "今天 13:10"; under one minute gives "刚刚".
                            if ((currentTime - pubDate) / MIUNTE_VERT >= 1 && (currentTime - pubDate) / MIUNTE_VERT < 60) {
                                result = (currentTime - pubDate) / MIUNTE_VERT + "分钟前";
                            } else if ((currentTime - pubDate) / MIUNTE_VERT >= 60) {
                                result = "今天 " + formateTime(pubDate);
                            } else {
                                result = "刚刚";
                            }
                        } else {
                            result = "今天 " + formateTime(pubDate);
                        }
                    }
                } else {
                    result = formateYearDate(pubDate);
                }
            }
            return result;
        }

        private String formateYearDate(long date) {
            // A new formatter per call, using Locale.CHINA and the device's default time zone.
            SimpleDateFormat formater = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
            return formater.format(new Date(date));
        }

        private String formateTime(long date) {
            SimpleDateFormat formater = new SimpleDateFormat("HH:mm", Locale.CHINA);
            return formater.format(new Date(date));
        }

        private String formateData(long date) {
            SimpleDateFormat formater = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
            return formater.format(new Date(date));
        }

        /**
         * When the text contains "回复" (reply) and a colon, the prefix up to and including the
         * first colon is coloured; the ASCII colon is looked up first, even if a full-width one
         * comes earlier. Example: "回复 Tom: hi" has ':' at index 6, so characters 0 to 6 are
         * coloured. A null value throws NullPointerException.
         */
        private SpannableString handleTextColor(String value) {
            int end = -1;
            if (value.contains(":")) {
                end = value.indexOf(":");
            } else if (value.contains("：")) {
                end = value.indexOf("：");
            }
            SpannableString ss = new SpannableString(value);
            if (value.contains("回复") && end != -1) {
                ForegroundColorSpan fc = new ForegroundColorSpan(0xff5c94ce);
                ss.setSpan(fc, 0, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ss;
        }

        /**
         * Opens the comment author's page keyed by pubUserId; a null entity does nothing.
         */
        final void goToSelfPage(CommentEntity data) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("encryUserId", data.pubUserId);
                StoryNavigator.startStoryContainer(mContext, StoryMyFragmentGroup.class, intent);
            }

        }
    }

    /** Comment count after a publish or delete, for the request listeners. */
    public static class PubCommentCnt {
        public int count;
        public boolean isSuccess;
    }

    /**
     * Shared by the image, text, video, favorite and footer rows, each of which fills only the
     * fields it uses (image: both; text, favorite and footer: mText; video: mImg).
     */
    private static class ViewHolder extends BaseHolder {
        public ImageView mImg;
        public TextView mText;
    }

    static class ProductViewHolder extends BaseHolder {
        public ImageView imgView;
        public TextView textName;
        public TextView textPrice;
        public TextView addToShoppingCar;

        /**
         * Private, but the enclosing fragment can still create it because it is a nested class.
         */
        private ProductViewHolder() {
        }
    }

    /**
     * Holder for comment rows; setCommentListData also stores the CommentEntity in the inherited
     * obj field.
     */
    private static class CommentViewHolder extends BaseHolder {
        public ImageView mImg;
        public TextView mPubUser;
        private TextView mPubDate;
        private TextView mCommentBody;
    }

}
