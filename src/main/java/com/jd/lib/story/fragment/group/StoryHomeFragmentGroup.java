/*
 * Hosts the story pages behind a bottom tab bar, keeping one child fragment per tab position in a
 * map and showing only the current one inside the content layout. Back presses, launch-intent
 * extras and one activity result all go through switchFragment, which hides the previous fragment,
 * adds or shows the target, and then updates currentId, the title bar, the highlighted tab and the
 * page-view report. Fragments are tagged with their position as a string, so after recreation
 * onCreateView can find them again in the FragmentManager and hide every one except the saved
 * position. EventBus publish-progress events drive the upload overlay on the publish tab. Network
 * callbacks set the topic red dot and the share config, while message counts set the red dot for
 * the my tab.
 */
package com.jd.lib.story.fragment.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.entity.StoryEvent;
import com.jd.lib.story.fragment.CircleListFragment;
import com.jd.lib.story.fragment.StoryBaseFragment;
import com.jd.lib.story.fragment.StoryMainFragment;
import com.jd.lib.story.fragment.TopicListFragment;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.StoryPreferences;
import com.jd.lib.story.util.StoryPageHelper;
import com.jd.lib.story.ui.view.WaveView;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.common.utils.HttpGroup.HttpSetting;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主首页容器Fragment
 */
public class StoryHomeFragmentGroup extends StoryBaseFragment implements StoryMainFragment.OnHaveNewNoticeListner {

    private static final String TAG = StoryHomeFragmentGroup.class.getName();
    /**
     * Tab positions serve three roles at once: map keys, fragment tags (through String.valueOf)
     * and the tags on the bottom views. Changing one value changes all three. Position 2 has no
     * case in getToFragment or sendPagePv.
     */
    public static final int NAVIGATION_HOME = 0;
    public static final int NAVIGATION_TOPIC = 1;
    public static final int NAVIGATION_PUBLISH = 2;
    public static final int NAVIGATION_CIRCLE = 3;
    public static final int NAVIGATION_MY = 4;
    /**
     * The fragment on screen now. onActivityResult and showMyRedDot act on its runtime type.
     */
    public StoryBaseFragment mCurrentFragment = null;
    /**
     * Position of the tab on screen. It is saved under "key" and compared with the view tags to
     * mark the selected tab.
     */
    int currentId = 0;
    private FragmentManager fragmentManager = null;
    private View rootView;//最外层布局
    private ArrayList<View> bottomViews = null;//底部菜单
    /**
     * Fragments created so far, keyed by position. getToFragment fills it lazily, and it is
     * cleared when the user leaves from home.
     */
    private HashMap<Integer, StoryBaseFragment> fragments = new HashMap<>();
    private View myRedDotView, publishView;
    View topicRedDotView;
    private WaveView waveView;
    private ImageView uploadCloudView, publishFailedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the share config request before any view exists. The call casts the host activity,
        // so that activity must be a BaseActivity.
        getShareStoryConfig();
        // Child pages are added to the same manager that holds this fragment, not to a child
        // manager, so their tags "0" to "4" live there.
        fragmentManager = getFragmentManager();//初始化FragmentManager
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreateView reads this back in its restore branch, and the key "key" must match there.
        outState.putInt("key", currentId);//在保存时记下当前显示的是第几个
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the check stops a second
        // registration. Unregistering happens only in onDestroy, so events still arrive while the
        // page is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    View titlebar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Activity activity = getActivity();
        // The root view is kept across calls. When it already exists, only the intent routing at
        // the end runs again.
        if (this.rootView == null) {
            // Views and fragments are built only under StoryActivityHost. Under any other host
            // rootView stays null, and null is returned.
            if (activity instanceof StoryActivityHost) {
                this.rootView = inflater.inflate(R.layout.lib_story_activity_home, container, false);
                titlebar = rootView.findViewById(R.id.top_bar);
                initTopBar(this.rootView, getString(R.string.lib_story_story));
                initBottomBar(this.rootView);
                // On a fresh start only the home fragment is created, and it is placed with
                // replace under tag "0".
                if (savedInstanceState == null) {
                    StoryMainFragment mainFragment = StoryMainFragment.newInstance(this);
                    fragments.put(0, mainFragment);
                    initFirstFragment(0);
                } else {
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    currentId = savedInstanceState.getInt("key", NAVIGATION_HOME);//取出重新初始化时保存下来的当前的currentFragment的idx
                    StoryBaseFragment tempFragment;
                    //遍历，使不显示当前的Fragment隐藏，否则会叠加显示
                    for (int i = 0; i < 5; i++) {
                        // Positions 0 to 4 are probed by tag. Each fragment the manager restored
                        // is linked back to this listener and put back in the map, and every one
                        // except the saved position is hidden so pages do not overlap. Example: a
                        // saved currentId of 3 with fragments 0 and 3 restored hides 0 and makes 3
                        // current.
                        tempFragment = (StoryBaseFragment) fragmentManager.findFragmentByTag(String.valueOf(i));
                        if (tempFragment != null) {
                            tempFragment.initNewNoticeListner(this);
                            if (i != currentId) {
                                beginTransaction.hide(tempFragment);
                            } else {
                                mCurrentFragment = tempFragment;
                            }
                            fragments.put(i, tempFragment);
                        }
                    }
                    beginTransaction.commitAllowingStateLoss();
                    // The my page shows without the shared title bar, the same as in
                    // switchFragment.
                    if (currentId == NAVIGATION_MY && titlebar != null)
                        titlebar.setVisibility(View.GONE);
                    setSelectedStatusForView(bottomViews);
                }
            }

        }
        // Runs on every view creation so that a subDes extra in the launch intent can jump to a
        // tab once the views exist.
        startOtherFragment(activity, activity.getIntent());
        return rootView;
    }

    /**
     * 初始化第一个Fragment
     */
    private void initFirstFragment(int firstPositon) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mCurrentFragment = fragments.get(firstPositon);
        if (mCurrentFragment == null) {
            mCurrentFragment = getToFragment(firstPositon);
        }
        currentId = firstPositon;
        setSelectedStatusForView(bottomViews);
        // replace, rather than add, clears anything already in the content layout.
        transaction.replace(R.id.content_layout, mCurrentFragment, String.valueOf(firstPositon));
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换Fragment
     *
     * @param fromPos 从哪个位置来
     * @param toPos   到哪个位置去
     */
    public void switchFragment(int fromPos, int toPos) {
        // A position of -1 is treated as home.
        if (toPos == -1) toPos = 0;
        if (fragments == null)
            fragments = new HashMap<>();

        StoryBaseFragment toFragment = fragments.get(toPos);
        // These refreshes run before the same-tab check, so they also fire when toPos already
        // equals currentId. Example: on the topic tab with its dot showing, switching to topic
        // hides the dot, refreshes the page, and then returns at the check below.
        if (toPos == NAVIGATION_MY && toFragment != null) {
            toFragment.onAutoRefresh();
        } else if (toPos == NAVIGATION_TOPIC && topicRedDotView != null && topicRedDotView.getVisibility() == View.VISIBLE) {
            topicRedDotView.setVisibility(View.GONE);

            if (toFragment != null)
                toFragment.onAutoRefresh();
        }

        // Past this point the target always differs from the current tab.
        if (currentId == toPos) {
            return;
        }
        if (toPos == NAVIGATION_MY) {
            if (titlebar != null)
                titlebar.setVisibility(View.GONE);
        } else {
            if (titlebar != null)
                titlebar.setVisibility(View.VISIBLE);
        }

        if (toFragment == null) {
            toFragment = getToFragment(toPos);
        }
        mCurrentFragment = toFragment;

        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        // The page to hide is looked up by fromPos, not taken from mCurrentFragment, so callers
        // pass currentId to hide the page that is really on screen.
        StoryBaseFragment fromFragment = fragments.get(fromPos);
        if (fromFragment != null) {
            beginTransaction.hide(fromFragment);
        }
        // A fragment built just now by getToFragment is added with its position tag. One already
        // added is only shown, so it keeps its state.
        if (!toFragment.isAdded()) {
            beginTransaction.add(R.id.content_layout, toFragment, String.valueOf(toPos)).commitAllowingStateLoss();
        } else {
            beginTransaction.show(toFragment).commitAllowingStateLoss();
        }

        // Switching to home always reloads its data.
        if (toPos == 0) {
            //切换到首页即刷新首页数据
            toFragment.onAutoRefresh();
        }
        // currentId changes only after the transaction, so the tab highlight and the page view
        // below use the new position.
        currentId = toPos;
        setSelectedStatusForView(bottomViews);
        sendPagePv(toPos);
    }

    /**
     * pv
     */
    private void sendPagePv(int toPosition) {
        Class<?> page = null;
        String pageName = null;
        // Publish (2) has no case, so page and pageName stay null and no page view is sent.
        switch (toPosition) {
            case NAVIGATION_HOME:
                page = StoryMainFragment.class;
                pageName = "Story_SelectedView";
                break;
            case NAVIGATION_CIRCLE:
                page = CircleListFragment.class;
                pageName = "Story_CommunityList";
                break;
            case NAVIGATION_MY:
                page = StoryMyFragmentGroup.class;
                pageName = "Story_MyAccount";
                break;
            case NAVIGATION_TOPIC:
                page = TopicListFragment.class;
                pageName = "Story_ActivityList";
                break;
        }
        if (page != null && pageName != null) {
            JDMtaUtils.sendPagePv(getActivity(), page, "", pageName, "");
        }
    }

    /**
     * 根据位置得到对应的 Fragment
     */
    private StoryBaseFragment getToFragment(int pos) {
        StoryBaseFragment fragment;
        // Main and my fragments get this group as their listener, while topic and circle fragments
        // do not. Any position not listed, including publish, falls to the default and gets a main
        // fragment.
        switch (pos) {
            case NAVIGATION_TOPIC:
                fragment = TopicListFragment.newInstance();
                break;
            case NAVIGATION_CIRCLE:
                fragment = CircleListFragment.newInstance();
                break;
            case NAVIGATION_HOME:
                fragment = StoryMainFragment.newInstance(this);
                break;
            case NAVIGATION_MY:
                fragment = StoryMyFragmentGroup.newInstance(this);
                break;
            default:
                fragment = StoryMainFragment.newInstance(this);
                break;
        }
        // Caches the new fragment, overwriting any entry already stored at pos.
        fragments.put(pos, fragment);
        return fragment;
    }

    /**
     * 初始化底部bar
     */
    private void initBottomBar(View rootView) {
        if (rootView != null) {
            // Each tab view gets its position as a tag, which setSelectedStatusForView reads back.
            // All five tabs share one click listener.
            bottomViews = new ArrayList<>();
            //主页
            View tvHome = rootView.findViewById(R.id.tv_home);
            tvHome.setOnClickListener(onBottomTabClickListener);
            bottomViews.add(tvHome);
            tvHome.setTag(NAVIGATION_HOME);
            //发布
            publishView = rootView.findViewById(R.id.tv_publish);
            publishView.setOnClickListener(onBottomTabClickListener);
            bottomViews.add(publishView);
            publishView.setTag(NAVIGATION_PUBLISH);
            //圈子列表
            View tvCircle = rootView.findViewById(R.id.tv_circle);
            tvCircle.setOnClickListener(onBottomTabClickListener);
            bottomViews.add(tvCircle);
            tvCircle.setTag(NAVIGATION_CIRCLE);
            //我的
            View tvMy = rootView.findViewById(R.id.tv_my);
            tvMy.setOnClickListener(onBottomTabClickListener);
            bottomViews.add(tvMy);
            tvMy.setTag(NAVIGATION_MY);
            //话题列表
            View tvTopic = rootView.findViewById(R.id.tv_topic);
            tvTopic.setOnClickListener(onBottomTabClickListener);
            bottomViews.add(tvTopic);
            tvTopic.setTag(NAVIGATION_TOPIC);
            //红点View
            myRedDotView = rootView.findViewById(R.id.lib_story_my_red_dot);
            topicRedDotView = rootView.findViewById(R.id.lib_story_topic_red_dot);
            //发布进度动画
            waveView = (WaveView) rootView.findViewById(R.id.lib_story_upload_wave_view);
            uploadCloudView = (ImageView) rootView.findViewById(R.id.lib_story_upload_cloud);
            publishFailedView = (ImageView) rootView.findViewById(R.id.lib_story_publish_failed);
        }
    }

    /*******
     *
     * 显示我的小红点和未读消息布局
     *
     */
    private void showMyRedDot() {
        if (rootView != null) {
            //新消息或者新通知
            if (MessageCounter.getCommentCount() > 0 || MessageCounter.getLikeCount() > 0) {
                if (myRedDotView.getVisibility() == View.GONE)
                    myRedDotView.setVisibility(View.VISIBLE);

            } else if (MessageCounter.getCommentCount() == 0 && MessageCounter.getLikeCount() == 0) {
                if (myRedDotView.getVisibility() == View.VISIBLE)
                    myRedDotView.setVisibility(View.GONE);
                if (mCurrentFragment instanceof StoryMainFragment) {
                    ((StoryMainFragment) mCurrentFragment).hideNewMessageView();
                }
            }

        }
    }

    /**
     * 底部Tab点击监听
     */
    private View.OnClickListener onBottomTabClickListener = new BottomTabClickListener(this);

    /**
     * Clears the upload state under the publish tab. While the publish button is not visible, the
     * "my" group returns to its original list instead.
     */
    void clearPublishState() {
        // The visibility of the publish view selects the branch. When it is not visible, only the
        // my group is sent back to its original list, and the overlay is left alone.
        if (publishView.getVisibility() != View.VISIBLE) {
            //出现状态时点击回到原列表
            StoryBaseFragment tempFragment = fragments.get(NAVIGATION_MY);
            if (tempFragment != null && tempFragment instanceof StoryMyFragmentGroup) {
                ((StoryMyFragmentGroup) tempFragment).switchToOriginList();
            }
        } else {
            // Resets to the idle look, the same as a progress of 100 or -1.
            waveView.setVisibility(View.GONE);
            uploadCloudView.setVisibility(View.GONE);
            publishFailedView.setVisibility(View.GONE);
            publishView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus delivers this on the main thread, so views are changed directly. Only
     * "Publish_Progress" is handled: 100 means success, -1 resets, -2 means failure, and any other
     * value is a progress level.
     */
    public void onEventMainThread(StoryEvent event) {
        switch (event.getType()) {
            case "Publish_Progress":
                int progress = event.getProgress();
                if (progress == 100) {//发布成功
                    waveView.setVisibility(View.GONE);
                    uploadCloudView.setVisibility(View.GONE);
                    publishFailedView.setVisibility(View.GONE);
                    publishView.setVisibility(View.VISIBLE);
                    //当前显示的我的发布列表不会切换,需主动切换
                    StoryBaseFragment tempFragment = fragments.get(NAVIGATION_MY);
                    if (tempFragment != null && tempFragment instanceof StoryMyFragmentGroup) {
                        ((StoryMyFragmentGroup) tempFragment).switchToOriginList();
                    }
                } else if (progress == -1) {
                    waveView.setVisibility(View.GONE);
                    uploadCloudView.setVisibility(View.GONE);
                    publishFailedView.setVisibility(View.GONE);
                    publishView.setVisibility(View.VISIBLE);
                } else if (progress == -2) {//发布失败
                    publishFailedView.setVisibility(View.VISIBLE);
                    waveView.setVisibility(View.GONE);
                } else {//发布中
                    // The overlay is shown only on the first progress update, while every update
                    // still sets the wave level. Example: 40 shows the wave and cloud and sets 40,
                    // and a following 60 only sets 60.
                    if (waveView.getVisibility() != View.VISIBLE) {
                        waveView.setVisibility(View.VISIBLE);
                        uploadCloudView.setVisibility(View.VISIBLE);
                        publishFailedView.setVisibility(View.GONE);
                    }
                    waveView.setProgress(progress);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the server on every resume whether topics changed.
        loadNewPoint();
        if (mCurrentFragment != null) {
            // Home refreshes on every resume, and a page view is sent for whichever tab is
            // current.
            if (currentId == 0) {//自动刷新首页
                mCurrentFragment.onAutoRefresh();
            }
        }
        sendPagePv(currentId);
    }

    /**
     * 设置底部bar的选中状态
     */
    private void setSelectedStatusForView(ArrayList<View> views) {
        if (views == null || views.size() == 0) {
            return;
        }
        for (View view : views) {
            // initBottomBar sets the tags as Integer values, so the cast holds. Views without a
            // tag keep their selected state.
            if (view.getTag() == null) {
                continue;
            }
            int viewId = (int) view.getTag();
            if (currentId == viewId) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code and by the page now on screen, not by the page that
        // started the request.
        switch (requestCode) {
            case 7456:
            case 7457:
            case 7458:
            case 7459:
                // Codes 7456 to 7459 reach the my group only while it is the current page;
                // otherwise they are dropped.
                if (mCurrentFragment != null && mCurrentFragment instanceof StoryMyFragmentGroup)
                    mCurrentFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 7467:
                // The editor opened from the publish tab; a published story shows in "my".
                if (resultCode == Activity.RESULT_OK)
                    switchFragment(currentId, NAVIGATION_MY);
                break;
            case 7468:

                if (mCurrentFragment == null)
                    break;
                // 7468 goes to the circle list when that page is current. From the main page it
                // goes to the main page and also reloads any cached circle list at position 3.
                // From any other page it is dropped.
                if (mCurrentFragment instanceof CircleListFragment) {
                    mCurrentFragment.onActivityResult(requestCode, resultCode, data);
                } else if (mCurrentFragment instanceof StoryMainFragment) {
                    mCurrentFragment.onActivityResult(requestCode, resultCode, data);
                    StoryBaseFragment circle_fragment = fragments.get(3);
                    if (circle_fragment != null && circle_fragment instanceof CircleListFragment)
                        ((CircleListFragment) circle_fragment).initData();
                }
                break;
        }
    }

    @Override
    public void onHaveNewMessage() {
        showMyRedDot();
    }

    /*跳转其他Fragment的通知事件*/
    @Override
    public void onStartOtherFragment(Intent intent) {
        // Lets child pages reuse the same subDes routing as the launch intent.
        startOtherFragment(getActivity(), intent);
    }

    @Override
    public void onBackPressed() {
        // From any tab but home, back restores the story title and returns home. From home it
        // clears the map, reports the exit and finishes the activity. goBack follows the same
        // steps.
        if (currentId != 0) {
            if (getActivity() != null) setTitle(titlebar, getString(R.string.lib_story_story));
            switchFragment(currentId, 0);
        } else {
            fragments.clear();
            if (getActivity() != null) {
                StoryPageHelper.onPageExit(getActivity(), "StoryHomeFragmentGroup");
                getActivity().finish();
            }
        }
    }

    @Override
    protected void goBack() {
        if (currentId != 0) {
            //返回到首页并把Title改回去
            if (getActivity() != null) setTitle(titlebar, getString(R.string.lib_story_story));
            switchFragment(currentId, NAVIGATION_HOME);
        } else {
            fragments.clear();
            if (getActivity() != null) {
                StoryPageHelper.onPageExit(getActivity(), "StoryHomeFragmentGroup");
                getActivity().finish();
            }
        }
    }

    /**
     * 跳转至其他Fragment
     *
     * @param context 当前的上下文环境
     * @param intent  用于传递参数
     */
    public void startOtherFragment(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // subDes chooses the tab: "activityList" means topic with its title, "circleList" means
        // circle, and "mainStory" means home. Any other value switches nothing and leaves pageId
        // empty, so the scan report below is skipped.
        String subDes = intent.getStringExtra("subDes");
        if (TextUtils.isEmpty(subDes)) {
            return;
        }
        String pageId = "";//当前页面编号
        Class<?> fragment = null;
        if (subDes.equals("activityList")) {
            if (getActivity() != null) {
                setTitle(titlebar, getString(R.string.lib_story_topic));
            }
            switchFragment(currentId, NAVIGATION_TOPIC);
            pageId = "StoryActivity_List";
            fragment = TopicListFragment.class;
        } else if (subDes.equals("circleList")) {
            switchFragment(currentId, NAVIGATION_CIRCLE);
            pageId = "Story_CommunityList";
            fragment = CircleListFragment.class;
        } else if (subDes.equals("mainStory")) {
            // mainStory resets the title only when leaving another tab. switchFragment would
            // return early anyway if home is already current.
            if (currentId != 0) {
                if (getActivity() != null) {
                    setTitle(titlebar, getString(R.string.lib_story_story));
                }
                switchFragment(currentId, NAVIGATION_HOME);
            }
            pageId = "Story_SelectedView";
            fragment = StoryMainFragment.class;
        }
        String sourceType1 = intent.getStringExtra("sourceType1");
        String sourceValue1 = intent.getStringExtra("sourceValue1");
        // A scan entry is reported only when sourceType1 is "storyScan", sourceValue1 is non-empty
        // and a known subDes set a pageId. Example: sourceValue1 "abc" with "circleList" sends
        // "MStory_ScanQRCode_abc" on page "Story_CommunityList".
        if (!TextUtils.isEmpty(sourceType1) && !TextUtils.isEmpty(sourceValue1) && sourceType1.equals("storyScan") && !TextUtils.isEmpty(pageId))
            JDMtaUtils.sendCommonData(context, "Story_ScanQRCodeEnterApp", "MStory_ScanQRCode_" + sourceValue1, "", fragment, "", "", "", pageId, "");
    }

    /**
     * 获取分享达人参数
     */
    private void getShareStoryConfig() {
        final HttpGroup.OnEndListener httpListener = new HttpGroup.OnEndListener() {
            @Override
            public void onEnd(HttpResponse httpResponse) {
                // The response text is stored for later sharing only when a response arrived.
                if (httpResponse != null)
                    StoryCommonTool.putShareDetailShareData(httpResponse.toString());
            }
        };
        HttpSetting httpSetting = StoryRequests.getShareStoryConfig();
        httpSetting.setListener(httpListener);
        ((BaseActivity) getActivity()).getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * 查询话题是否有更新，有则显示话题小红点
     */
    private void loadNewPoint() {
        // Sends the last stored topic publish time, and the server's result field decides whether
        // the topic dot shows.
        HttpSetting httpSetting = StoryRequests.getRedPoint("firstPageActivity", StoryPreferences.get("topic_lastest_pubTime"));
        httpSetting.setEffect(1);
        httpSetting.setListener(new HttpGroup.OnEndListener() {
            @Override
            public void onEnd(HttpResponse httpResponse) {
                JSONObject jsonObject = httpResponse.getJSONObject();
                if (jsonObject != null) {
                    // A missing result field defaults to "true", so a response object without it
                    // still shows the dot.
                    String result = jsonObject.optString("result", "true");
                    // The UI change is posted to the activity's UI thread and happens only while
                    // an activity is attached.
                    if (getActivity() != null && result.trim().equals("true")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dot is only ever turned on here. switchFragment turns it off
                                // when the topic tab opens.
                                if (topicRedDotView != null && topicRedDotView.getVisibility() == View.GONE) {
                                    topicRedDotView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        });
        // Uses the shared static pool, unlike getShareStoryConfig, which goes through the host
        // activity's pool.
        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
    }
}
