/*
 * Shows a paged list of stories for one theme, with a header describing the theme and an entry
 * that opens the story editor for it. The theme id, an optional name and an optional prefilled
 * topic entity arrive as intent extras, read in onCreate. The header uses that entity when
 * present; otherwise getThemeDetail fetches it over HTTP and sets the header and title when the
 * response arrives. getHttpJDSetting builds the list requests: actions 0 and 1 ask for the first
 * page, and action 2 pages on from the last loaded item. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.jd.lib.story.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.adapter.StoryAdapter;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.StoryTheme;
import com.jd.lib.story.entity.StoryTopicEntity;
import com.jd.lib.story.ui.ThemeStoryHeader;
import com.jd.lib.story.ui.XListView;
import com.jd.lib.story.ui.XListViewHeader;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;

/**
 * 主题Story Fragment
 */
public class ThemeStoryFragment extends MyListFragment<StoryItem> implements OnClickRefreshListener {

    private final static String TAG = ThemeStoryFragment.class.getName();

    /**
     * Page size returned by getCountPerPage and sent as the count string in every list request.
     */
    private static final int COUNT_PER_PAGE = 10;

    /**
     * Extra key shared by goActive, which stores the entity, and getLastSavedData, which reads it
     * back; both sides must use the same key.
     */
    private static final String TOPIC_ENTITY = "TOPIC_ENTITY";

    private StoryItemStateChangeReceiver mReceiver;

    /**
     * Created in addHeaderView and null before then, which is why updateHeader and the detail
     * callback check it.
     */
    ThemeStoryHeader mHeaderView;

    /**
     * Topic shown in the header and title; taken from the intent extra, or replaced by the entity
     * built in getThemeDetail.
     */
    StoryTopicEntity mLastData;
    String themeId;
    private String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Listens on the host activity for "action_story_item_change" broadcasts until onDestroy
        // unregisters it.
        mReceiver = new StoryItemStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "action_story_item_change");
        getActivity().registerReceiver(mReceiver, intentFilter);
        // Extras are read here so that themeId is set before the adapter, the header and the list
        // requests use it.
        getLastSavedData(getActivity().getIntent());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page view event carries themeId as its parameter.
        JDMtaUtils.sendPagePv(getActivity(), getCurrentFragment(), themeId, "Story_CommunityDetail", "");

    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Log.i(TAG, "onCreateView(LayoutInflater inflater, ViewGroup container)");
        View fragmentView = inflater.inflate(R.layout.lib_story_fragment_topic_story, null);
        View joinIn = fragmentView.findViewById(R.id.lib_story_topic_publish_view);
        joinIn.setVisibility(View.VISIBLE);
        joinIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JDMtaUtils.onClick(getActivity(), "Storyid_ActivityJoin", getCurrentFragment().getClass().getName());
                // The editor is opened with 3 and themeId only when the host is a
                // StoryActivityHost; any other host ignores the click.
                if (getActivity() instanceof StoryActivityHost) {
                    StoryEditFragment.goActive(getActivity(),
                            3, themeId);
                }
            }
        });
        // The title comes from mLastData at view creation; if the entity is fetched later,
        // getThemeDetail sets the title again.
        initTopBar(fragmentView, getTitle());
        return fragmentView;

    }

    private String getTitle() {
        String title = null;
        // With no entity, or an entity whose name is empty, the title falls back to the default
        // topic name string.
        if (mLastData == null) {
            title = null;
        } else {
            title = mLastData.getName();
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.lib_story_default_topic_name);
        }
        return title;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        super.initView();
        // Only an XListView gets the header offset and the pull-refresh wiring; other list views
        // are left as the base class built them.
        if (mListView instanceof XListView) {
            XListView storyXListView = (XListView) mListView;
            XListViewHeader headerView = (XListViewHeader) storyXListView
                    .getHeaderView();
            if (headerView != null) {
                // Shifts the pull-refresh header down by the top bar height.
                headerView.setTopMargin(getResources().getDimensionPixelSize(
                        R.dimen.lib_story_height_top_bar));
            }

            storyXListView.setPullRefreshEnable(isPullRefreshEnable());
            storyXListView.setRefreshListener(this);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

    }

    @Override
    protected void firstLoad() {

        // Action 0 requests the first page.
        loadData(0);
    }

    @Override
    protected ArrayList<StoryItem> parseData(JDJSONObject data, int act) {

        // 兼容两个协议
        ArrayList<StoryItem> storyList = StoryItem.parseStoryList(data);
        // Two response formats are accepted: if the story-list parser yields null or nothing, the
        // topic-story parser is tried, and its result, even if empty or null, is returned.
        if (storyList == null || storyList.isEmpty()) {
            storyList = StoryItem.parseTopicStoryList(data);
        }
        return storyList;
    }

    @Override
    protected HttpGroup.HttpSetting getHttpJDSetting(int action) {
        String count = Integer.toString(getCountPerPage());
        HttpGroup.HttpSetting setting = null;
        switch (action) {
            case 0:
            case 1:
                // First page and refresh pass the constant "1" where paging passes a timestamp.
                setting = StoryRequests.getThemeStoryList(themeId, count, "1");
                break;

            case 2:
                String lastTimeStamp = "";

                // With no items loaded the cursor is an empty string; with 10 items it is the
                // pubDate of the tenth item.
                if (mContents == null || mContents.size() <= 0) {
                    lastTimeStamp = "";
                } else {
                    StoryItem lastItem = mContents.get(mContents.size() - 1);
                    lastTimeStamp = lastItem.pubDate;
                }

                setting = StoryRequests.getThemeStoryList(themeId, count,
                        lastTimeStamp);
                break;

            // Any other action returns a null setting.
            default:
                break;
        }

        return setting;
    }

    /**
     * 是否开启下拉刷新
     */
    @Override
    protected boolean isPullRefreshEnable() {
        return true;
    }

    /**
     * 是否允许缓存
     */
    protected boolean isCache() {
        return true;
    }

    /**
     * Final and empty, so an empty result never shows a no-data layout and subclasses cannot
     * change that.
     */
    @Override
    protected final void showNodataLayout() {
        // 没有无数据布局
    }


    /**
     * 自动刷新
     */
    @Override
    public void onAutoRefresh() {
        super.onAutoRefresh();
        onClickRefresh();
    }

    /**
     * 点击提示刷新
     */
    @Override
    public void onClickRefresh() {
        // Refresh is skipped when nothing is loaded, the list is hidden, or a load is already
        // running.
        if (mContents.size() > 0 && mListView.getVisibility() == View.VISIBLE) {
            if (!isLoading()) {
                // Stack-from-bottom is switched on and then off, so it is always false before the
                // refresh starts.
                if (!mListView.isStackFromBottom()) {
                    mListView.setStackFromBottom(true);
                }
                mListView.setStackFromBottom(false);
                if (mListView instanceof XListView) {
                    ((XListView) mListView).triggerRefresh();
                }
            }
        }

    }

    protected void getLastSavedData(Intent intent) {
        if (intent != null) {
            // The entity is absent when opened through the id-only goActive, leaving mLastData
            // null so the header fetches the detail.
            mLastData = intent.getParcelableExtra(TOPIC_ENTITY);
            themeId = intent.getStringExtra("themeId");

            // Stored from the extras but not read anywhere in this class.
            name = intent.getStringExtra("name");
        }
    }

    @Override
    protected BaseListAdapter<StoryItem> initAdapter() {
        // The adapter receives 5 and themeId, so themeId must already have been read from the
        // intent.
        mAdapter = new StoryAdapter(getActivity(), 5, themeId);
        return mAdapter;
    }

    @Override
    protected int getCountPerPage() {
        return COUNT_PER_PAGE;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would stay registered on
        // the activity.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        mHeaderView = new ThemeStoryHeader(getActivity());
        mHeaderView.inflateHeader();
        mHeaderView.setVisibility(View.VISIBLE);
        mListView.addHeaderView(mHeaderView);
        // Fills the header right away from mLastData, or starts the detail request when there is
        // none.
        updateHeader();
    }

    private void updateHeader() {
        if (mHeaderView != null) {
            if (mLastData != null) {

                mHeaderView.setTopic(mLastData);
            } else {
                getThemeDetail();
            }
        }
    }

    private void getThemeDetail() {
        // The response is handled in the listener; the request is queued on the host's async pool,
        // which assumes the activity is a StoryActivityHost.
        HttpGroup.HttpSetting httpSetting = StoryRequests.getTheme(themeId);
        httpSetting.setListener(new HttpGroup.OnEndListener() {

            @Override
            public void onEnd(HttpGroup.HttpResponse httpResponse) {
                if (httpResponse != null) {
                    JDJSONObject jsonObject = httpResponse.getFastJsonObject();
                    if (jsonObject != null) {
                        ResultEntity result = new ResultEntity(jsonObject);
                        // Only storyCode "0" with resourceState "200" counts as success; "0" with
                        // "404" shows the offline toast and closes the screen; every other result
                        // is ignored.
                        if ("0".equals(result.storyCode) && "200".equals(result.resourceState)) {

                            final StoryTopicEntity topicEntity = new StoryTopicEntity();
                            topicEntity.update(jsonObject, 1);
                            // mLastData is replaced before the UI runnable reads it, so the
                            // runnable always sees the fetched entity.
                            mLastData = topicEntity;
                            if (getActivity() != null && mHeaderView != null) {
                                // Title and header are changed on the UI thread, and only while
                                // the activity and header still exist.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setTitle(getView(), mLastData.getName());
                                        mHeaderView.setTopic(mLastData);
                                    }
                                });

                            }
                        } else if ("0".equals(result.storyCode) && "404".equals(result.resourceState) && getActivity() != null) {
                            ToastUtils.longToast(getActivity().getString(R.string.lib_story_offline));
                            getActivity().finish();
                        }
                    }


                }
            }
        });
        ((StoryActivityHost) getActivity()).getStoryHttpGroupaAsynPool().add(httpSetting);
    }

    public static void goActive(Context context, StoryTheme topic) {
        // The entity is built from the StoryTheme's name, content and image, so the header can
        // show at once without a detail request.
        StoryTopicEntity entity = new StoryTopicEntity();
        entity.setName(topic.name);
        entity.setDescription(topic.content);
        entity.setThumbnailImg(topic.desImgUrl);
        Intent intent = new Intent();
        intent.putExtra("themeId", topic.themeId);
        intent.putExtra("name", topic.name);
        intent.putExtra(TOPIC_ENTITY, entity);
        StoryNavigator.startStoryContainer(context, ThemeStoryFragment.class,
                intent);
    }

    /**
     * Passes only the id, so the opened screen fetches the theme detail for its header.
     */
    public static void goActive(Context context, String themeId) {
        Intent intent = new Intent();
        intent.putExtra("themeId", themeId);
        StoryNavigator.startStoryContainer(context, ThemeStoryFragment.class,
                intent);
    }

    /**
     * Like the id-only goActive, but the screen is started for a result with requestCode.
     */
    public static void goActiveForResult(Context context, String themeId,
                                         int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("themeId", themeId);
        StoryNavigator.startStoryContainerForContextResult(context,
                ThemeStoryFragment.class, intent, requestCode);
    }

}
