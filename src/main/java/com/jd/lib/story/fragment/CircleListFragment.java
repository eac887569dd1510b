/*
 * Shows the circle list page: a paged list of recommended circles loaded 10 at a time by rank,
 * topped by a header grid of the circles the user has already joined. Every initData and loadData
 * call also refetches the joined circles, which fill userCircles and refresh the grid through
 * notifyHandler. Tapping a row's add button sends a join request, asking for login first when
 * needed. On success, decodeCircle moves that circle from the recommended list into userCircles
 * and sends messages 0 and 1 to redraw the grid and the list. Leaving the page through either back
 * path sets RESULT_OK on a StoryContainerActivity host.
 */
package com.jd.lib.story.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.entity.CircleEntity;
import com.jd.lib.story.entity.ResultEntity;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.ui.XListView;
import com.jd.lib.story.ui.XListViewHeader;
import com.jd.lib.story.ui.view.NoScrollGridView;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.ui.JDCircleImageView;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子列表页
 */
public class CircleListFragment extends MyListFragment<CircleEntity> {
    /**
     * Backs the header grid; loadUserCircleData replaces its contents, onMyCirclesEmpty empties it
     * and decodeCircle appends to it after a successful join.
     */
    List<CircleEntity> userCircles = new ArrayList<>();//已经加入的圈子
    /**
     * Set false in onCreate when no user is logged in and set back to true only in the add
     * button's login callback; while false, tapping add starts login instead of joining.
     */
    boolean isLogin = true;
    /**
     * JOIN and DROP are the type values sent with joinOrDropCircle; decodeCircle acts on JOIN
     * only.
     */
    public static final String JOIN = "join";
    public static final String DROP = "drop";
    /**
     * Cleared by decodeCircle when a circle leaves the list and set again once the list adapter
     * binds its last row; the add button ignores taps on a circle that is no longer in mContents
     * while this is false.
     */
    boolean isCanContinue = true;//未加入的圈子列表是否可以加载下一页
    /**
     * Set by decodeCircle and cleared once the grid animates its last cell, so one join plays the
     * animation on one cell.
     */
    boolean isStartAnimation = false;//是否开始加入动画

    /**
     * Read and cleared in loadComplete, where a true value scrolls the list to position 2.
     */
    private boolean isScrollToRecommendList = false; // 是否需要在加载完成后自动滑动到推荐列表

    /**
     * Set when a join happens while the list is scrolled past its first row; onScroll then
     * refreshes the grid again once the top comes back into view.
     */
    private transient boolean refreshHeader = false; // 是否需要刷新头部
    public static CircleListFragment newInstance() {
        return new CircleListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login state is sampled once here; afterwards isLogin becomes true again only through the
        // login callback in the list adapter.
        if (!LoginUserBase.hasLogin()) {
            isLogin = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view for Story_CommunityList every time the fragment resumes.
        JDMtaUtils.sendPagePv(getActivity(), CircleListFragment.class, "", "Story_CommunityList", "");
    }

    @Override
    protected void loadData(int pageNo) {
        // The joined circles are requested again with every page load, not only the first.
        loadUserCircleData();
        super.loadData(pageNo);
    }

    @Override
    public void initData() {
        // Refetches the joined circles, then resets the base class state before the base initData
        // reloads.
        loadUserCircleData();
        reInitState();
        super.initData();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.lib_story_fragment_circle_list, parent, false);
    }

    //初始化topBar
    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        super.initView();
        initTopBar(mRootView, getString(R.string.lib_story_circle));

        // The pull header is pushed down by the top bar height so it appears below the bar, and
        // this fragment becomes the refresh listener.
        if (mListView instanceof XListView) {
            XListView xListView = (XListView) mListView;
            XListViewHeader header = (XListViewHeader) xListView.getHeaderView();
            if (header != null) {
                header.setTopMargin(getResources().getDimensionPixelSize(R.dimen.lib_story_height_top_bar));
            }
            xListView.setPullRefreshEnable(isPullRefreshEnable());
            xListView.setRefreshListener(this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a join made while the first visible item is 5 sets refreshHeader; scrolling
        // back until firstVisibleItem is 1 or 0 sends message 0 once and clears the flag, so the
        // grid redraws while its header is on screen.
        if (refreshHeader && firstVisibleItem <= 1) {
            refreshHeader = false;
            this.notifyHandler.sendEmptyMessage(0);
        }
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    protected boolean isPullRefreshEnable() {
        return true;
    }

    @Override
    protected ArrayList<CircleEntity> parseData(JDJSONObject fastJsonObject, int mode) {
        // Reads the circleList array; the parsed list is returned only when it is an ArrayList,
        // otherwise an empty list, so the result is never null.
        List parseArray = JDJSON.parseArray(fastJsonObject.optJSONArray("circleList").toString(), CircleEntity.class);
        return parseArray != null && parseArray instanceof ArrayList ? (ArrayList) parseArray : new ArrayList<>();
    }

    @Override
    protected BaseListAdapter<CircleEntity> initAdapter() {
        return buildAdaper();
    }

    @Override
    protected HttpSetting getHttpJDSetting(int mode) {//http配置
        HttpSetting request = null;
        // Modes 0 and 1 request the first 10 circles starting at rank 0. Mode 2 continues from the
        // rank of the last loaded circle. The result is null when there is no last item or for any
        // other mode.
        if (mode == 1 || mode == 0) {
            request = StoryRequests.getCircleList("0", "10");
        } else if (mode == 2) {
            CircleEntity lastCircle = getLastItem();
            if (lastCircle != null) {
                request = StoryRequests.getCircleList(lastCircle.getRank(), "10");
            }
        }
        return request;
    }

    @Override
    protected void addHeaderView() {
        // The first header holds the joined-circles grid and the no-login view, and the second
        // holds the no-data view; the grid and noLoginLayout are assigned only here, yet
        // notifyHandler and onMyCirclesEmpty dereference them.
        View headerView = View.inflate(getActivity(), R.layout.good_circle_recommend_header, null);
        myCircleGridView = (NoScrollGridView) headerView.findViewById(R.id.my_circle_gridview);
        noLoginLayout = (LinearLayout) headerView.findViewById(R.id.nologin_view);
        mListView.addHeaderView(headerView);
        myCircleGridView.setAdapter(gridViewAdapter);
        // Keeps the grid inside the list header from taking focus.
        myCircleGridView.setFocusable(false);
        headerView = View.inflate(getActivity(), R.layout.good_circle_recommend_header_recommend, null);
        noDataLayout = (ViewGroup) headerView.findViewById(R.id.noData_view);
        mListView.addHeaderView(headerView);
    }

    /**
     * Built by buildAdaper and kept so notifyHandler can redraw the list after a join.
     */
    BaseListAdapter<CircleEntity> listViewAdapter = null;

    //圈子聊天列表适配器
    private BaseListAdapter<CircleEntity> buildAdaper() {
        listViewAdapter = new BaseListAdapter<CircleEntity>(getActivity()) {

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                Holder holder;
                // Rows are inflated once and reused through the Holder kept in their tag; each
                // bind resets the text, the visibility and both click listeners for the current
                // item.
                if (convertView == null) {

                    holder = new Holder();
                    convertView = View.inflate(getActivity(), R.layout.good_circle_recommend, null);
                    convertView.setBackgroundColor(ContextCompat.getColor(getActivity(), com.jingdong.common.R.color.white));
                    holder.image = (JDCircleImageView) convertView.findViewById(R.id.good_circle_image);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_good_circle_name);
                    holder.desc = (TextView) convertView.findViewById(R.id.tv_good_circle_desc);
                    holder.popularity = (TextView) convertView.findViewById(R.id.tv_good_circle_popularity);
                    holder.add = convertView.findViewById(R.id.add_my_circle);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

                final CircleEntity item = mContent.get(position);
                // An image load starts only when the circle has an image URL.
                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    JDImageUtils.displayImage(item.getImgUrl(), holder.image);
                }

                holder.name.setText(item.getName());
                holder.desc.setText(item.getDescription());
                // The popularity line is hidden when the user count is empty; its formatted text
                // is set only while the fragment is attached, since getString needs an activity.
                if (TextUtils.isEmpty(item.getUserCnt())) {
                    holder.popularity.setVisibility(View.GONE);
                } else {
                    holder.popularity.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        holder.popularity.setText(String.format(getString(R.string.lib_story_topic_parti_counts), item.getUserCnt()));
                    }
                }

                holder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps pass while the circle is still in mContents or isCanContinue is
                        // true. After decodeCircle removes a circle and clears the flag, taps on
                        // its stale row are dropped until the list binds its last row again.
                        if (mContents.contains(item) || isCanContinue) {
                            if (isLogin) {
                                joinOrDropCircle(item, JOIN);
                                JDMtaUtils.sendCommonData(getActivity(), "StoryCommunityList_Join", "", "onClick", CircleListFragment.this, "", "", "", "Story_CommunityList", "");
                            } else {

                                //登录
                                ((StoryActivityHost) getActivity())
                                        .startLogin(new Runnable() {
                                            @Override
                                            public void run() {
                                                // After login, the callback logs the click, marks
                                                // the user as logged in, sends the join and reloads
                                                // both lists through initData.
                                                JDMtaUtils.sendCommonData(getActivity(), "StoryCommunityList_Join", "",
                                                        "onClick", CircleListFragment.this, "", "", "",
                                                        "Story_CommunityList", "");
                                                isLogin = true;
                                                joinOrDropCircle(item, JOIN);
                                                initData();
                                            }
                                        }, null);
                            }
                        }
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the circle page with the circle's id and in-circle flag, then logs
                        // the click.
                        StoryNavigator.openCircle(
                                getActivity(), item.getId(), item.getInCircle());
                        JDMtaUtils.sendCommonData(getActivity(), "StoryCommunityList_RecomendCom", "", "onClick", CircleListFragment.this, "", "", "", "Story_CommunityList", "");
                    }
                });

                // Example: with 10 circles in mContents, binding position 9 sets isCanContinue
                // back to true.
                if (position == mContents.size() - 1) {//保证 列表添加数据完成后才能继续加载下一页
                    isCanContinue = true;
                }
                return convertView;
            }
        };
        return listViewAdapter;
    }

    NoScrollGridView myCircleGridView;
    LinearLayout noLoginLayout;
    ResultEntity resultEntity;
    // 用户被圈子列表的gridView的adapter
    BaseAdapter gridViewAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Counts the joined circles; getItem returns null, so only getView reads userCircles.
            return userCircles != null ? userCircles.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder h;
            if (convertView == null) {
                h = new Holder();
                convertView = View.inflate(getActivity(), R.layout.circle_header_content_layout, null);
                h.image = (JDCircleImageView) convertView.findViewById(R.id.my_circle_image);
                h.name = (TextView) convertView.findViewById(R.id.my_circle_name);
                convertView.setTag(h);
            } else {
                h = (Holder) convertView.getTag();
            }
            // While the grid is measuring, or when userCircles has shrunk below this position, the
            // cell is returned without binding data or a listener.
            if (myCircleGridView.measuring || userCircles.size() <= position) {
                return convertView;
            }
            final CircleEntity item = userCircles.get(position);


            if (!TextUtils.isEmpty(item.getImgUrl())) {
                JDImageUtils.displayImage(item.getImgUrl(), h.image);
            }
            h.name.setText(item.getName());
            //用户点我的圈子
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    StoryNavigator.openCircle(getActivity(), item.getId(), item.getInCircle());
                    JDMtaUtils.sendCommonData(getActivity(), "StoryCommunityList_MyCom", "", "onClick", CircleListFragment.this, "", "", "", "Story_CommunityList", "");
                }

            });
            //添加时增加动画
            if (position == getCount() - 1 && isStartAnimation) {
                // Only the last cell, where decodeCircle appended the new circle, animates for 300
                // ms, and the flag is cleared so later rebinds do not replay it.
                objectAnimationScale(convertView, 300);
                isStartAnimation = false;
            }
            return convertView;
        }
    };


    // 内嵌类 gridview 中用到静态变量;
    static class Holder {
        /**
         * Shared by both adapters; grid cells fill only image and name.
         */
        JDCircleImageView image;
        TextView name;
        TextView popularity;
        TextView desc;
        View add;
    }

    /**
     * Built with the default constructor, so it handles messages on the looper of the thread that
     * creates the fragment; message 0 redraws the grid and message 1 redraws the list.
     */
    Handler notifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Swaps the no-login view for the grid once joined circles exist; otherwise
                    // the views stay as they are and only the data is refreshed.
                    if (userCircles.size() > 0 && noLoginLayout.getVisibility() == View.VISIBLE) {
                        myCircleGridView.setVisibility(View.VISIBLE);
                        noLoginLayout.setVisibility(View.GONE);
                    }
                    gridViewAdapter.notifyDataSetChanged();

                    break;
                case 1:
                    // An empty recommended list shows the no-data header before the list is
                    // redrawn.
                    if (mContents.size() == 0) {
                        showNodataLayout();
                    }
                    listViewAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };


    //检查是否要删除某个圈子
    final synchronized void decodeCircle(CircleEntity circle, String type) {
        // Only JOIN changes state, and only for a circle still in mContents, so a repeated success
        // for the same circle does nothing. The circle is moved into userCircles, flagged as
        // in-circle and set to animate, and both messages follow so the grid and the list redraw.
        if (TextUtils.equals(JOIN, type)) {
            if (mContents.contains(circle)) {
                isCanContinue = false;
                mContents.remove(circle);
                circle.setInCircle("true");
                userCircles.add(circle);
                isStartAnimation = true;

                // When the header grid is scrolled out of view, the grid refresh is repeated later
                // from onScroll.
                if (mListView.getFirstVisiblePosition() > 0) {
                    refreshHeader = true;
                }
                notifyHandler.sendEmptyMessage(0);
                notifyHandler.sendEmptyMessage(1);
            }
        }

    }

    //加入或者退出某个圈子
    final void joinOrDropCircle(final CircleEntity circle, final String type) {
        // A null circle sends no request.
        if (circle != null) {
            HttpSetting request = StoryRequests.joinOrDropCircle(circle.getId(), type);
            request.setListener(new HttpGroup.OnAllListener() {

                @Override
                public void onEnd(HttpResponse httpResponse) {

                    JDJSONObject jsonObject = httpResponse.getFastJsonObject();
                    String jdResultCode = jsonObject.optString("storyCode", "");
                    String resultCode = jsonObject.optString("resultCode", "");
                    // Success needs both storyCode and resultCode to equal 0; the state change is
                    // posted to notifyHandler so decodeCircle runs on that handler's thread.
                    if (TextUtils.equals("0", jdResultCode)
                            && TextUtils.equals("0", resultCode)) {
                        //界面操作
                        notifyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                decodeCircle(circle, type);
                            }
                        });
                    } else {
                        // Falls back to the join-failure string when the server sends no message
                        // and the fragment is attached; no toast is shown when resultCode is 1.
                        String message = jsonObject.optString("message");
                        if (TextUtils.isEmpty(message) && getActivity() != null) {
                            message = getString(R.string.lib_story_circle_join_failure);
                        }
                        if (!TextUtils.equals("1", resultCode)) {
                            ToastUtils.longToast(message);
                        }
                    }
                }

                @Override
                public void onError(HttpError error) {
                    // Network errors show the join-failure toast only while the fragment is
                    // attached.
                    if (getActivity() != null) {
                        ToastUtils.longToast(R.string.lib_story_circle_join_failure);
                    }
                }

                @Override
                public void onProgress(int progress, int max) {

                }

                @Override
                public void onStart() {

                }

            });

            // The request is queued on the shared asynchronous pool, so this method returns before
            // any response arrives.
            HttpGroupUtils.getHttpGroupaAsynPool().add(request);

        }
    }

    //加载我被某个圈子数据
    private void loadUserCircleData() {
        // Fetches the user's circles; not-logged-in, unsuccessful and failed requests all end in
        // onMyCirclesEmpty.
        HttpSetting request = StoryRequests.getCircleListByUserId(false);
        request.setListener(new HttpGroup.OnAllListener() {
            @Override
            public void onEnd(HttpResponse httpResponse) {
                try {
                    JDJSONObject fastJsonObject = httpResponse.getFastJsonObject();
                    resultEntity = new ResultEntity(fastJsonObject);
                    if (resultEntity.isNoLogin()) {
                        onMyCirclesEmpty();
                    } else if (resultEntity.isSuccess()) {
                        // Parsing sits inside the try, so a malformed response is only printed and
                        // leaves the grid unchanged. An empty list clears the grid, a non-empty
                        // list replaces userCircles and redraws it, and a null parse result
                        // changes nothing.
                        List list = JDJSON.parseArray(fastJsonObject.getJSONArray("myCircleList").toString(), CircleEntity.class);
                        if (list != null && list.size() == 0) { //为空
                            onMyCirclesEmpty();
                        } else if (list != null && list.size() > 0) {
                            userCircles.clear();
                            userCircles.addAll(list);
                            notifyHandler.sendEmptyMessage(0);
                        }
                    } else {
                        onMyCirclesEmpty();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpError error) {
                onMyCirclesEmpty();
            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onStart() {

            }
        });
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);

    }

    @Override
    protected void loadComplete(boolean mIsError,int mode, Object rerultObject) {
        super.loadComplete(mIsError,mode, rerultObject);

        // A pending scroll selects list position 2 and then scrolls by minus 49dp, converted to
        // pixels through DPIUtil.
        if (isScrollToRecommendList) {
            isScrollToRecommendList = false;
            mListView.setSelection(2);
            mListView.scrollBy(0,-DPIUtil.dip2px(49f));
        }
    }

    final void onMyCirclesEmpty() {
        // userCircles is cleared at once, but the view swap runs on the UI thread and is skipped
        // when the fragment is detached.
        userCircles.clear();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myCircleGridView.setVisibility(View.GONE);
                    noLoginLayout.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both back paths set RESULT_OK on a StoryContainerActivity host before the base handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() != null && getActivity() instanceof StoryContainerActivity) {
                getActivity().setResult(Activity.RESULT_OK);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void goBack() {
        if(getActivity() != null && getActivity() instanceof StoryContainerActivity) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        super.goBack();
    }

    @Override
    protected void showNodataLayout() {
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 7468 with RESULT_OK reloads both lists; other results are ignored and the
        // base method is not called.
        if (resultCode == Activity.RESULT_OK && requestCode == 7468) {
            initData();
        }
    }

    //缩放动画
    final void objectAnimationScale(View view, long duration) {
        // AnimationSet(true) shares one interpolator across both animations. The scale grows from
        // zero size with its pivot at the view's left edge and bottom (0 and 1 relative to the
        // view). A full 360-degree turn spins around the centre, and both run for the given
        // duration.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0f, ScaleAnimation.RELATIVE_TO_SELF, 1f);
        animationSet.addAnimation(sa);
        sa.setDuration(duration);
        RotateAnimation ra = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(ra);
        ra.setDuration(duration);
        view.startAnimation(animationSet);
    }


}
