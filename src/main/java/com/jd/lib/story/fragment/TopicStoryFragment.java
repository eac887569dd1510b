/*
 * Shows the story list for one topic, with a header holding the topic details and, for topics
 * whose header `topicType` is "1", a bottom bar that follows the user's registration state.
 * onCreate reads the topic entity from the intent into mLastData and topicId. After that, the
 * superclass paging asks getHttpJDSetting for requests and parseData for items. Every load except
 * action 2 also calls getStoryTopicDetail. That call binds the header and sets topicHeaderEntity,
 * and may call getRegisterTopicState, which fills topicState and isDangerUser before
 * handleRegisterTopicState updates the views on the UI thread. The publish button icon follows
 * "Publish_Progress" events from EventBus, and the sign-up screen reports back through
 * onActivityResult with request code 7472.
 */
package com.jd.lib.story.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.activity.SignUpActivity;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.adapter.StoryAdapter;
import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.entity.CountdownEntity;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryEvent;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.StoryTopicEntity;
import com.jd.lib.story.entity.TopicHeaderEntity;
import com.jd.lib.story.util.CountdownTimerUtil;
import com.jd.lib.story.util.StoryPublishUtil;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.ui.TopicStoryHeader;
import com.jd.lib.story.ui.XListView;
import com.jd.lib.story.ui.XListViewHeader;
import com.jd.lib.story.ui.view.CountdownDrawable;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.utils.MyCountdownTimer;
import com.jingdong.jdsdk.widget.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * List fragment of StoryItem whose paging comes from MyListFragment. It is also the refresh
 * listener of its XListView, so pull-to-refresh comes back through onClickRefresh.
 */
public class TopicStoryFragment extends MyListFragment<StoryItem> implements OnClickRefreshListener {
    /**
     * Values of the server field "topicState", handled in handleRegisterTopicState; the initial 0
     * matches none of them, so nothing in the bottom bar changes until a state has been fetched.
     */
    private final static int TOPIC_HAVE_NOT_START = 1;
    private final static int TOPIC_HAVE_NOT_REGISTER = 2;
    private final static int TOPIC_REGISTERD = 3;
    private final static int TOPIC_FINISH = 4;
    private final static int TOPIC_HAVE_NOT_SELETED = 5;
    private final static int TOPIC_SELETED = 6;
    /**
     * Topic passed in the intent; while it is null getHttpJDSetting returns null for every action.
     */
    StoryTopicEntity mLastData;
    String topicId;

    TopicHeaderEntity topicHeaderEntity = null;
    /**
     * Set when the sign-up screen is started and cleared only in onActivityResult for request
     * 7472.
     */
    private boolean isAlreadyOpenSignUpPage = false;//防止重复弹出报名页面
    /**
     * At most one countdown timer is kept; startBuyTimeCount cancels the previous one and
     * onDestroy cancels the last.
     */
    private CountdownTimerUtil countDownUtil;
    /**
     * Countdown view currently inside registerBar, kept so initCountDown can remove it before
     * adding a new one.
     */
    private SimpleDraweeView countDownView;

    public static final String TOPIC_ENTITY = "TOPIC_ENTITY";
    /**
     * Also read by the publish progress handler: while it equals TOPIC_SELETED, a finished or idle
     * publish shows the register-publish icon.
     */
    int topicState = 0;
    /**
     * True only when the state response has "dangerUser" equal to "1"; jumpToSignUpActivity then
     * shows a toast instead of opening the sign-up screen.
     */
    boolean isDangerUser = false;

    TopicStoryHeader mHeaderView;
    ImageView publishBtn;
    private ImageView registerBtn;

    private View bottomBarContanier;
    private ViewGroup registerBar;
    private TextView registerMessageTV;

    /**
     * The "isShowPublishButton" flag is read in onCreateView and decides whether the publish
     * button gets a click listener.
     */
    public static void goActive(final Context context, final StoryTopicEntity entity, boolean isShowPublishButton) {
        Intent intent = new Intent();
        intent.putExtra(TOPIC_ENTITY, entity);
        intent.putExtra("isShowPublishButton", isShowPublishButton);
        StoryNavigator.startStoryContainer(context, TopicStoryFragment.class, intent);
    }

    /**
     * 根据话题id和类型跳转到话题详情页面
     */
    public static void goActive(final Context context, final String tid, final String typeId, boolean isShowPublishButton) {
        Intent intent = new Intent();
        // The entity carries only id and type, so getTitle falls back to the header name once the
        // topic detail has loaded, or to the default topic string before that.
        StoryTopicEntity entity = new StoryTopicEntity();
        entity.setId(tid);
        entity.setType(typeId);
        intent.putExtra(TOPIC_ENTITY, entity);
        intent.putExtra("isShowPublishButton", isShowPublishButton);
        StoryNavigator.startStoryContainer(context, TopicStoryFragment.class, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // fragment's lifetime.
        mReceiver = new StoryItemStateChangeReceiver();
        IntentFilter filter = new IntentFilter("action_story_item_change");
        getActivity().registerReceiver(mReceiver, filter);
        // Runs in onCreate, before the view is built, so topicId and mLastData are already set
        // when requests, header and adapter use them.
        getLastSavedData(getActivity().getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is reported with topicId as its parameter.
        JDMtaUtils.sendPagePv(getActivity(), getCurrentFragment(), topicId,
                "Story_ActivityDetailList", "");
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.lib_story_fragment_topic_story, null);
        publishBtn = (ImageView) rootView.findViewById(R.id.lib_story_topic_publish_view);
        registerBtn = (ImageView) rootView.findViewById(R.id.lib_story_topic_register_view);
        //按当前发布进度初始化发布按钮
        initPublishView();
        // Without the flag the publish button has no listener, even when getStoryTopicDetail or
        // the TOPIC_SELETED state makes it visible.
        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("isShowPublishButton", false)) {
            publishBtn.setOnClickListener(onPublishClickListener);
        }
        initTopBar(rootView, getTitle());
        if (MessageCounter.isShareEnabled()) {
            initRightBtn(rootView, R.drawable.lib_story_share_grey, shareListener);
        }
        bottomBarContanier = rootView.findViewById(R.id.lib_story_register_bar_container);
        bottomBarContanier.setOnClickListener(null);//拦截底部栏的点击事件
        registerBar = (ViewGroup) rootView.findViewById(R.id.lib_story_countdown_container);
        registerMessageTV = (TextView) rootView.findViewById(R.id.lib_story_register_message_tv);
        return rootView;
    }

    /**
     * Shared by the publish and register buttons; the view id picks the branch.
     */
    View.OnClickListener onPublishClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lib_story_topic_publish_view) {
                JDMtaUtils.sendCommonData(getActivity(), "Storyid_ActivityJoin", "",
                        "onClick", getCurrentFragment(), topicId, "", "", "Story_ActivityDetailList", "");
                if (getActivity() instanceof StoryActivityHost) {
                    // An empty circle id is passed while the topic header has not loaded yet.
                    String id = topicHeaderEntity != null ? topicHeaderEntity.circleId : "";
                    StoryEditStoryFragment.goActive(getActivity(), 2,
                            topicId, getTitle(), id);
                }
            } else if (v.getId() == R.id.lib_story_topic_register_view) {//进行报名
                handleRegisterJump();
            }
        }
    };

    /**
     * 登录后，再进行跳转
     */
    final void handleRegisterJump() {
        // A logged-in user goes straight to the sign-up screen. Otherwise, after login the
        // registration state is fetched again with auto-jump on, so the screen opens only if the
        // new state is TOPIC_HAVE_NOT_REGISTER. If the host is not a StoryActivityHost, nothing
        // happens.
        if (LoginUserBase.hasLogin()) {
            jumpToSignUpActivity();
        } else {
            if (getActivity() instanceof StoryActivityHost) {
                ((StoryActivityHost) getActivity()).startLogin(new Runnable() {
                    @Override
                    public void run() {
                        getRegisterTopicState(true);
                    }
                }, null);
            }
        }
    }

    private void initPublishView() {
        // Builds a synthetic event from the stored publish status so that the same handler used
        // for live events sets the initial icon.
        StoryEvent event = new StoryEvent("Publish_Progress");
        event.setProgress(StoryPublishUtil.getPublishStatus());
        onEventMainThread(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard keeps a repeated onStart from registering this fragment twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Called by EventBus on the main thread. For "Publish_Progress", progress 100 or -1 shows the
     * normal or register-publish icon depending on topicState, -2 shows the failed icon, and any
     * other value, such as 40, shows the in-progress icon.
     */
    public void onEventMainThread(final StoryEvent event) {
        switch (event.getType()) {
            case "Publish_Progress":
                // A hidden publish button keeps its icon unchanged.
                if (publishBtn.getVisibility() == View.GONE)
                    break;
                int progress = event.getProgress();
                if (progress == 100 || progress == -1) {
                    if (topicState == TOPIC_SELETED) {
                        publishBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lib_story_topic_register_publish_icon_selector));
                    } else {
                        publishBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lib_story_topic_publish_icon_selector));
                    }
                } else if (progress == -2)
                    publishBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lib_story_topic_publish_failed));
                else
                    publishBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lib_story_topic_publish_ing));
                break;
        }

    }

    /**
     * Title order: the intent entity's name, then the loaded header name, which is also copied
     * into mLastData, then the default topic string.
     */
    final String getTitle() {
        String title = mLastData == null ? null : mLastData.getName();
        if (TextUtils.isEmpty(title)) {
            if (topicHeaderEntity != null) {
                title = topicHeaderEntity.getName();
                mLastData.setName(title);
            } else {
                title = getString(R.string.lib_story_topic);
            }
        }

        return title;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        super.initView();
        // Header margin and pull-refresh settings apply only when the list is an XListView.
        if (mListView instanceof XListView) {
            XListView listView = (XListView) mListView;
            XListViewHeader headerView = (XListViewHeader) (listView.getHeaderView());
            if (headerView != null)
                headerView.setTopMargin(getResources().getDimensionPixelSize(com.jd.lib.story.R.dimen.lib_story_height_top_bar));

            // 设置是否支持下拉刷新
            listView.setPullRefreshEnable(isPullRefreshEnable());
            listView.setRefreshListener(this);
        }
    }

    /**
     * 非加载更多时同时重新加载头部数据
     */
    @Override
    protected void loadData(final int action) {
        super.loadData(action);
        // Action 2 is the offset request for the next page in getHttpJDSetting, so paging does not
        // fetch the topic detail again; actions 0 and 1 do.
        if (action != 2) {
            loadDataForHeader();
        }
    }

    @Override
    protected BaseListAdapter<StoryItem> initAdapter() {
        // Kept in mAdapter as well as returned; the adapter gets the constant 3 and topicId.
        mAdapter = new StoryAdapter(getActivity(), 3, topicId);
        return mAdapter;
    }


    @Override
    protected ArrayList<StoryItem> parseData(JDJSONObject jo, int action) {
        ArrayList<StoryItem> dataList = StoryItem.parseStoryList(jo);
        // When the first format yields nothing, the same JSON is parsed as a topic story list; the
        // result may still be null or empty.
        if (dataList == null || dataList.isEmpty()) {
            dataList = StoryItem.parseTopicStoryList(jo);
        }
        return dataList;
    }

    @Override
    protected HttpSetting getHttpJDSetting(int action) {
        HttpSetting setting = null;
        if (mLastData == null)
            return setting;

        switch (action) {
            // Actions 0 and 1 both ask for the first page of getCountPerPage items.
            case 1:
            case 0:
                setting = StoryRequests.getTopicStoryList(mLastData.getId(), mLastData.getType(),
                        getCountPerPage() + "");
                break;
            case 2:
                // The next page is keyed on the pubDate of the last loaded item; with 10 items
                // loaded it is item 10's pubDate, and an empty string when nothing is loaded.
                String lastPubDate = "";
                if (mContents != null && mContents.size() > 0) {
                    lastPubDate = mContents.get(mContents.size() - 1).pubDate;
                }
                setting = StoryRequests.getTopicStoryListByOffset(mLastData.getId(), mLastData.getType(),
                        getCountPerPage() + "", lastPubDate);
                break;
            default:
                break;
        }
        return setting;
    }

    /**
     * 是否支持下拉刷新
     */
    @Override
    protected boolean isPullRefreshEnable() {
        return true;
    }

    protected boolean isCache() {
        return true;
    }

    @Override
    protected final void showNodataLayout() {
        // The no-data case is shown as a notice inside the list header.
        mHeaderView.showNotice();
    }

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mHeaderView != null) {
                // Share image: the first item's first product image, else its placeholder image,
                // else an empty string.
                String imgUrl = "";
                if (mContents != null && mContents.size() > 0) {
                    StoryItem storyItem = mContents.get(0);
                    if (storyItem != null && storyItem.products != null && storyItem.products.size() > 0) {
                        imgUrl = storyItem.products.get(0).imgUrl;
                    } else if (storyItem != null && !TextUtils.isEmpty(storyItem.placeHolderImageUrl)) {
                        imgUrl = storyItem.placeHolderImageUrl;
                    }
                }

                // With a cached share URL the header shares at once, but only if the topic has an
                // id. Without one, the share config is fetched first and the share happens in its
                // callback.
                if (!TextUtils.isEmpty(MessageCounter.getShareUrl())) {
                    if (mLastData != null && !TextUtils.isEmpty(mLastData.getId())) {
                        mHeaderView.share(imgUrl);
                    }
                } else {
                    getShareStoryConfig(imgUrl);
                }
            }
        }
    };

    @Override
    public void onAutoRefresh() {
        super.onAutoRefresh();
        // An automatic refresh also runs the manual refresh path below.
        onClickRefresh();
    }

    @Override
    public void onClickRefresh() {
        // 如果mContents为空,则对应的为最后一条也空了,不需要特殊处理
        if (mContents.size() > 0 && mListView.getVisibility() == View.VISIBLE && !isLoading()) {
            // When the list is stacked from the top, it is set to true first so that setting false
            // below is a real change; in both cases it ends stacked from the top before
            // triggerRefresh.
            if (!mListView.isStackFromBottom()) {
                mListView.setStackFromBottom(true);
            }
            mListView.setStackFromBottom(false);

            if (mListView instanceof XListView) {
                XListView listView = (XListView) mListView;
                listView.triggerRefresh();
            }
        }
    }

    protected void getLastSavedData(final Intent intent) {
        if (intent != null) {
            // topicId stays null when the intent carries no topic entity.
            mLastData = intent.getParcelableExtra(TOPIC_ENTITY);
            if (mLastData != null)
                topicId = mLastData.getId();
        }
    }

    private StoryItemStateChangeReceiver mReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a pending finish callback from calling setTopicStartState on
        // views after destroy.
        getActivity().unregisterReceiver(mReceiver);
        if (countDownUtil != null) {
            countDownUtil.cancel();
        }
    }

    /**
     * 增加list头部
     */
    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        // The header is built with topicId, so it depends on getLastSavedData having run in
        // onCreate.
        mHeaderView = new TopicStoryHeader(getActivity(), topicId);
        mHeaderView.initView();
        // 设置header可见
        mHeaderView.setVisibility(View.VISIBLE);
        mListView.addHeaderView(mHeaderView);
    }

    @Override
    protected int getCountPerPage() {
        // Page size of 10, used by both the first-page and the next-page requests.
        return Integer.parseInt("10");
    }

    final void getShareStoryConfig(final String shareIcon) {
        HttpSetting setting = StoryRequests.getShareStoryConfig();

        // The response is stored in MessageCounter, so later share clicks take the cached-URL
        // branch. Sharing happens here only if the switch is on, a URL came back and the topic has
        // an id.
        setting.setListener(new HttpGroup.OnEndListener() {
            @Override
            public void onEnd(HttpResponse httpResponse) {
                JSONObject jsonObject = httpResponse.getJSONObject();
                MessageCounter.setShareEnabled(jsonObject.optBoolean("shareSwitch", false));
                MessageCounter.setShareTitle(jsonObject.optString("title", ""));
                MessageCounter.setShareUrl(jsonObject.optString("topicURL", ""));
                if (MessageCounter.isShareEnabled() && !TextUtils.isEmpty(MessageCounter.getShareUrl())) {
                    if (mLastData != null && !TextUtils.isEmpty(mLastData.getId())) {
                        mHeaderView.share(shareIcon);
                    }
                }
            }
        });

        // The request is queued only while attached, through the host cast to BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).getHttpGroupaAsynPool().add(setting);
        }
    }

    @Override
    protected void addFooterView() {
        super.addFooterView();
        // Blank footer 62 dp tall, added so the list gets that much empty space after the last
        // item.
        View footView = new View(getActivity());
        AbsListView.LayoutParams vl = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(62));

        footView.setLayoutParams(vl);

        mListView.addFooterView(footView);
    }

    private void loadDataForHeader() {
        getStoryTopicDetail();
    }

    /**
     * 获取话题内容API
     */
    private void getStoryTopicDetail() {
        // Fetches the topic with the type string "activity"; the result drives the header and the
        // registration flow.
        HttpSetting setting = StoryRequests.getTopic(topicId, "activity");

        setting.setListener(new HttpGroup.OnEndListener() {
            @Override
            public void onEnd(HttpResponse httpResponse) {
                if (httpResponse == null || httpResponse.getFastJsonObject() == null) {
                    return;
                }
                final JDJSONObject jo = httpResponse.getFastJsonObject();
                final ResultEntity result = new ResultEntity(jo);
                // Success needs storyCode "0" and resourceState "200". Code "0" with state "404"
                // means the topic is offline, so the host is finished with a toast; any other
                // failure leaves the screen unchanged.
                if (!"0".equals(result.storyCode) || !"200".equals(result.resourceState)) {
                    //该话题已下线
                    if ("0".equals(result.storyCode) && "404".equals(result.resourceState)) {
                        if (getActivity() != null && getActivity() instanceof BaseActivity) {
                            ToastUtils.longToast(getActivity().getString(com.jd.lib.story.R.string.lib_story_offline));
                            getActivity().finish();
                        }
                    }

                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                final Activity activity = getActivity();

                // View work is posted to the UI thread from the network callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHeaderView != null) {
                            mHeaderView.bindTopic(jo);
                            // topicHeaderEntity is first set here; getRegisterTopicState,
                            // initCountDown and getTitle read it afterwards.
                            topicHeaderEntity = mHeaderView.getEntity();
                            setTitle(mRootView, topicHeaderEntity.getName());
                            // For topicType "1" the registration state is fetched without
                            // auto-jump; any other type shows the publish button right away.
                            if (TextUtils.equals(topicHeaderEntity.topicType, "1")) {
                                getRegisterTopicState(false);
                            } else {
                                publishBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).getHttpGroupaAsynPool().add(setting);
        }
    }

    /**
     * 获取报名话题状态信息
     */
    final void getRegisterTopicState(final boolean isJumpToSignUpPage) {
        // The request needs the start and end timestamps from the loaded header, so nothing is
        // sent before the topic detail arrives.
        if (topicHeaderEntity == null) {
            return;
        }

        HttpSetting setting = StoryRequests.getRegisterTopicState(topicId,
                topicHeaderEntity.startTimeStamp,
                topicHeaderEntity.endTimeStamp);
        setting.setListener(new HttpGroup.OnEndListener() {

            @Override
            public void onEnd(HttpResponse response) {
                final JDJSONObject jo = response.getFastJsonObject();

                final ResultEntity result = new ResultEntity(jo);
                // A non-zero storyCode only shows a failure toast; topicState and isDangerUser
                // keep their old values.
                if (!"0".equals(result.storyCode)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.longToast(getString(R.string.lib_story_topic_detail_failure));
                            }
                        });
                    }
                    return;
                }
                // A missing field gives "0", which matches no case in handleRegisterTopicState;
                // for example "3" leads to the registered bar.
                topicState = Integer.parseInt(jo.optString("topicState", "0"));
                String dangerUserString = jo.optString("dangerUser", "0");
                isDangerUser = (TextUtils.equals("1", dangerUserString));
                // The server's current time goes to the countdown so the remaining time does not
                // depend on the device clock.
                final String tempCurrentTime = jo.optString("currentTime", "");
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleRegisterTopicState(tempCurrentTime, isJumpToSignUpPage);
                        }
                    });
                }

            }
        });
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).getHttpGroupaAsynPool().add(setting);
        }
    }

    /**
     * Maps topicState to the bottom bar, register button and publish button; only the
     * not-registered case may open the sign-up screen.
     */
    final void handleRegisterTopicState(String currentTime, boolean isJumpToSignUpPage) {
        switch (topicState) {
            case TOPIC_HAVE_NOT_START://未开始
                bottomBarContanier.setVisibility(View.VISIBLE);
                bottomBarContanier.setBackgroundResource(R.drawable.lib_story_shape_border_f8f8f8);
                registerBar.setVisibility(View.VISIBLE);
                // Each time this state is handled, a new countdown view replaces the last one in
                // registerBar. When it ends, setTopicStartState switches the bar to the register
                // button.
                initCountDown(registerBar, currentTime);
                break;
            case TOPIC_HAVE_NOT_REGISTER://未报名
                registerBtn.setVisibility(View.VISIBLE);
                registerBtn.setOnClickListener(onPublishClickListener);
                // The jump happens only when the state was fetched after a login started from the
                // register button.
                if (isJumpToSignUpPage) {
                    jumpToSignUpActivity();
                }
                break;
            case TOPIC_REGISTERD://已报名
                setTopicRegisteredState();
                break;
            case TOPIC_FINISH://活动完成
                setTextForMessageTV(R.string.lib_story_topic_detail_register_finished);
                break;
            case TOPIC_HAVE_NOT_SELETED://未入选
                setTextForMessageTV(R.string.lib_story_topic_detail_register_failure);
                break;
            case TOPIC_SELETED://已入选
                // A selected user loses the register button and gets the publish button with the
                // register-publish icon, the same icon the progress handler picks for this state.
                if (registerBtn.getVisibility() == View.VISIBLE) {
                    registerBtn.setVisibility(View.GONE);
                }
                publishBtn.setVisibility(View.VISIBLE);
                publishBtn.setImageResource(R.drawable.lib_story_topic_register_publish_icon_selector);
                break;
        }
    }

    /**
     * Shared by the finished, not-selected and registered states: it hides the register button and
     * shows the bar with a message.
     */
    private void setTextForMessageTV(int stringId) {
        if (registerBtn.getVisibility() == View.VISIBLE) {
            registerBtn.setVisibility(View.GONE);
        }
        bottomBarContanier.setVisibility(View.VISIBLE);
        registerMessageTV.setVisibility(View.VISIBLE);
        registerMessageTV.setText(stringId);
    }

    final void setTopicStartState() {
        // Called when the countdown ends or is too short. It moves to the not-registered state and
        // hides the whole bottom bar, countdown included, leaving only the register button.
        topicState = TOPIC_HAVE_NOT_REGISTER;
        registerBtn.setVisibility(View.VISIBLE);
        registerBtn.setOnClickListener(onPublishClickListener);
        bottomBarContanier.setVisibility(View.GONE);
    }

    private void setTopicRegisteredState() {
        // A detached fragment has no context for the colour and drawable, so nothing is changed.
        if (getContext() != null) {
            setTextForMessageTV(R.string.lib_story_topic_detail_register_success);
            bottomBarContanier.setBackgroundResource(R.drawable.lib_story_shape_border_f8f8f8);
            registerMessageTV.setTextColor(ContextCompat.getColor(getContext(), com.jingdong.common.R.color.c_F23030));
            Drawable successIcon = ContextCompat.getDrawable(getContext(), R.drawable.lib_story_topic_register_success_icon);
            if (successIcon != null) {
                // setCompoundDrawables uses the drawable's bounds as they are, so they are set
                // here to its minimum size.
                successIcon.setBounds(0, 0, successIcon.getMinimumWidth(), successIcon.getMinimumHeight());
                registerMessageTV.setCompoundDrawablePadding(DPIUtil.dip2px(7));
                registerMessageTV.setCompoundDrawables(successIcon, null, null, null);
            }
        }
    }

    /**
     * 跳转到报名页面
     */
    private void jumpToSignUpActivity() {
        // Danger users get the toast on every tap. Otherwise the screen opens only while the flag
        // is false, which stops a second copy from opening before a result comes back.
        if (isDangerUser) {//危险用户提示
            ToastUtils.longToast(getResources().getString(R.string.lib_story_topic_detail_danger_user));
        } else if (!isAlreadyOpenSignUpPage) {
            Intent intent = new Intent(getActivity(), SignUpActivity.class);
            intent.putExtra("id", topicId);
            // 7472 is the request code matched in onActivityResult.
            startActivityForResult(intent, 7472);
            isAlreadyOpenSignUpPage = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result clears the open flag. RESULT_OK also marks the user registered, adds one to
        // the header's register count and shows the registered bar without asking the server
        // again.
        if (requestCode == 7472) {
            isAlreadyOpenSignUpPage = false;
            if (resultCode == Activity.RESULT_OK) {
                topicState = TOPIC_REGISTERD;
                if (mHeaderView != null) {
                    mHeaderView.incrementRegisterCount();
                }
                setTopicRegisteredState();
            }
        }
    }

    public void initBuyTimeDateDrawable(CountdownDrawable mBuyTimeDateDrawable) {
        // Sizes and text size come from CountdownEntity, colours are fixed here, and the time
        // starts blank until the first tick.
        mBuyTimeDateDrawable.setTimeBackWidth(CountdownEntity.timeBackWidth);
        mBuyTimeDateDrawable.setTimeBackHeight(CountdownEntity.timeBackheight);
        mBuyTimeDateDrawable.setTimeBackColor(Color.parseColor("#232326"));
        mBuyTimeDateDrawable.setColonColor(Color.parseColor("#232326"));
        mBuyTimeDateDrawable.setTimeTextColor(Color.parseColor("#bfbfbf"));
        mBuyTimeDateDrawable.setTimeTextSize((float) CountdownEntity.timeTextSize);
        mBuyTimeDateDrawable.setColonTextSize((float) CountdownEntity.timeTextSize);

        mBuyTimeDateDrawable.initTimePaint();
        mBuyTimeDateDrawable.initColonPaint();
        mBuyTimeDateDrawable.setTime("", "", "", "");
    }

    public void startBuyTimeCount(final CountdownDrawable mBuyTimeDateDrawable, final String currentTime) {
        //启动话题开始倒计时
        if (countDownUtil != null) {
            // A running timer is cancelled before a new one starts, so repeated state handling
            // never leaves two countdowns updating the bar.
            countDownUtil.cancel();
        }
        countDownUtil = new CountdownTimerUtil();
        // Compared with System.currentTimeMillis, so the timestamp is in milliseconds. A parse
        // failure throws out of this method and is caught in initCountDown.
        long startTime = Long.parseLong(topicHeaderEntity.startTimeStamp);
        //优先使用服务器返回的当前时间计算剩余时间
        long systemCurrentTime = System.currentTimeMillis();
        // The server time replaces the device clock only when it is non-empty and positive.
        if (!TextUtils.isEmpty(currentTime) && Long.parseLong(currentTime) > 0) {
            systemCurrentTime = Long.parseLong(currentTime);
        }
        // For example, a start of 1,000,000 and a current time of 997,000 leave 3,000 ms, above
        // the 2,000 ms limit, so the countdown runs. A remainder of 1,500 ms switches straight to
        // the register button.
        long restTime = startTime - systemCurrentTime;
        if (restTime > 2000) {
            countDownUtil.start(restTime, new CountdownTimerUtil.TimerListener() {

                @Override
                public boolean finish(MyCountdownTimer mTimer, long finishedTime, int type) {
                    // When the countdown ends, the bar switches to the register button on this
                    // fragment's views.
                    setTopicStartState();
                    return false;
                }

                @Override
                public void changed(MyCountdownTimer mTimer, long millisUntilFinished, long[] timeAry, int type) {
                    // The first, second and third array elements go to the drawable's hour, minute
                    // and second fields, each padded to two digits; 5 becomes "05" and 12 stays
                    // "12".
                    if (timeAry == null) {
                        return;
                    }
                    try {
                        String min = timeAry[0] + "";
                        String second = timeAry[1] + "";
                        String elevMinSec = timeAry[2] + "";
                        min = min.length() > 1 ? min : "0" + min;
                        second = second.length() > 1 ? second : "0" + second;
                        elevMinSec = elevMinSec.length() > 1 ? elevMinSec : "0" + elevMinSec;

                        mBuyTimeDateDrawable.setHour(min);
                        mBuyTimeDateDrawable.setMinute(second);
                        mBuyTimeDateDrawable.setSecond(elevMinSec);
                        //重绘倒计时
                        mBuyTimeDateDrawable.invalidateSelf();
                    } catch (Exception e) {
                        // A failed tick update is printed only in debug logging, and the countdown
                        // keeps running.
                        if (Log.D) {
                            e.printStackTrace();
                        }

                    }

                }
            });
        } else {
            setTopicStartState();
        }

    }

    private void initCountDown(ViewGroup viewGroup, String currentTime) {
        // Nothing is built until the header entity with its start timestamp is loaded.
        if (viewGroup == null || topicHeaderEntity == null)
            return;
        if (countDownView != null) {
            viewGroup.removeView(countDownView);
        }
        SimpleDraweeView buyTimeDraweeView = new SimpleDraweeView(getContext());
        countDownView = buyTimeDraweeView;
        CountdownDrawable mBuyTimeDateDrawable = new CountdownDrawable();
        // The view size comes from CountdownEntity, matching the sizes used in
        // initBuyTimeDateDrawable.
        ViewGroup.LayoutParams countDownParams = new ViewGroup.LayoutParams(CountdownEntity.timeDrawbleWidth, CountdownEntity.timeDrawbleHeight);
        initBuyTimeDateDrawable(mBuyTimeDateDrawable);
        buyTimeDraweeView.setLayoutParams(countDownParams);
        viewGroup.addView(buyTimeDraweeView);
        // A bad timestamp is caught here, so the view is still added and still gets its drawable,
        // only without a running countdown.
        try {
            startBuyTimeCount(mBuyTimeDateDrawable, currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The drawable is attached after the timer starts; each tick redraws it through
        // invalidateSelf.
        buyTimeDraweeView.setImageDrawable(mBuyTimeDateDrawable);
    }
}
