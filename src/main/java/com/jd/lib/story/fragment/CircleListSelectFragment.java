/*
 * Lets the user pick one circle from two grids: circles the user has joined, and recommended
 * circles loaded page by page. onCreateView builds the views and starts both requests. Their
 * listeners fill userCircles or recommendCircles and send message 0 or 1 to notifyHandler, which
 * creates the matching adapter on first use and refreshes it. Both adapters read and write the
 * shared checkedCircleId and checkedCircleEntity. The confirm button finishes with the chosen name
 * and id, joining the circle first when the user is not yet in it.
 */
package com.jd.lib.story.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreScrollView;
import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryDialogActivity;
import com.jd.lib.story.entity.CircleEntity;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.ui.view.NoScrollGridView;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jd.lib.story.util.StoryRequests;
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

public class CircleListSelectFragment extends StoryBaseFragment {
    /**
     * Both loaders assign this field, so it only holds whichever response was parsed most
     * recently.
     */
    ResultEntity resultEntity;
    /**
     * Its screen position is sampled into location after each layout change; the scroll listener
     * compares it against the scroll offset.
     */
    View hintViewFake;
    /**
     * Toggled between VISIBLE and GONE by the scroll listener, depending on how far the content
     * has scrolled past hintViewFake.
     */
    View hintViewReal;
    // hintViewFake 在屏幕上的位置，滚动时用来决定 hintViewReal 是否显示
    final int[] location = new int[2];
    /**
     * Returned by initNetErrorLayout; posted to the UI thread whenever a load ends or fails.
     */
    Runnable onRefreshFinishedRunnable = null;

    NoScrollGridView myCircleGridView, recommendCircleGridView;
    PullToRefreshLoadMoreScrollView scrollView;
    CircleGridViewAdapter myAdapter, recommendAdapter;
    View noLoginLayout, noDataLayout;  // 未登录和无数据的界面
    List<CircleEntity> userCircles = new ArrayList<CircleEntity>();
    List<CircleEntity> recommendCircles = new ArrayList<CircleEntity>();
    /**
     * getStringExtra returns null when the extra is absent, so this can become null;
     * TextUtils.equals handles that without throwing.
     */
    String checkedCircleId = "";
    /**
     * Set either when the adapter first binds the item whose id matches checkedCircleId, or when a
     * cell is clicked.
     */
    CircleEntity checkedCircleEntity = null;
    /**
     * Set to false once a page returns fewer than perPageLoad items; within this class it is only
     * ever set to false.
     */
    boolean hasMoreRecommendCircle = true;
    /**
     * Page size sent as a string, so 20 goes out as "20".
     */
    int perPageLoad = 20;

    public static CircleListSelectFragment newInstance() {
        return new CircleListSelectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity().getIntent() != null) {
            checkedCircleId = getActivity().getIntent().getStringExtra("id");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JDMtaUtils.sendPagePv(getActivity(), CircleListSelectFragment.class, "", "Story_ChoseCommunity", "");
    }

    /**
     * 加载数据
     */
    public void initData() {
        // The two requests are independent and may finish in either order; each updates only its
        // own grid, layout and list.
        loadUserCircleData();
        loadRecommendCircleData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lib_story_fragment_circle_list_select, container, false);

        // initView must run before initData, because the request callbacks use the view fields
        // that initView assigns.
        initView(rootView);
        initData();

        return rootView;
    }

    private void initView(View rootView) {
        initTopBar(rootView, getString(R.string.lib_story_circle_pic_hint), getString(com.jingdong.common.R.string.cancel));
        initRightBtn(rootView, getString(R.string.lib_story_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the activity closes without setting any result.
                if (checkedCircleEntity == null) {
                    getActivity().finish();
                } else {
                    // Joining is asynchronous; the join success handler sets the result and
                    // finishes instead.
                    if (!checkedCircleEntity.getInCircle()) {
                        // 表示当前的圈子还未加入
                        joinOrDropCircle(checkedCircleEntity, "join");
                    } else {
                        // Already a member, so the name and id are returned right away with
                        // RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("name", checkedCircleEntity.getName());
                        intent.putExtra("id", checkedCircleEntity.getId());

                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            }
        });

        myCircleGridView = (NoScrollGridView) rootView.findViewById(R.id.my_circle_gridview);
        recommendCircleGridView = (NoScrollGridView) rootView.findViewById(R.id.recommend_circle_gridview);
        noLoginLayout = rootView.findViewById(R.id.nologin_view);
        noDataLayout = rootView.findViewById(R.id.noData_view);

        hintViewReal = rootView.findViewById(R.id.hint_view_real);
        hintViewReal.setBackgroundColor(ContextCompat.getColor(getActivity(), com.jingdong.common.R.color.white));

        hintViewFake = rootView.findViewById(R.id.hint_view_fake);
        scrollView = (PullToRefreshLoadMoreScrollView) rootView.findViewById(R.id.scroll_content_view);
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

        // 下拉刷新关闭
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        scrollView.setOnScrollListener(new PullScrollView.OnMyScrollListener() {

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // location[1] is a screen y and t the scroll offset. Example: if the hint sits at
                // 900px and 72dp is 216px, the real hint appears once t reaches 684 and hides
                // again below that. The visibility checks stop it from being set repeatedly.
                if (location[1] > 0 && location[1] <= t + DPIUtil.dip2px(72) && hintViewReal.getVisibility() == View.GONE) {
                    hintViewReal.setVisibility(View.VISIBLE);
                } else if (location[1] > 0 && location[1] > t + DPIUtil.dip2px(72) && hintViewReal.getVisibility() == View.VISIBLE) {
                    hintViewReal.setVisibility(View.GONE);
                }
            }
        });

        scrollView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging uses the rank of the last loaded recommended circle as the cursor; an
                // item without a rank stops further loading.
                if (hasMoreRecommendCircle) {
                    if (recommendCircles != null && recommendCircles.size() > 0) {
                        String rankId = recommendCircles.get(recommendCircles.size() - 1).getRank();
                        if (!TextUtils.isEmpty(rankId)) {
                            loadRecommendCircleData(rankId);
                        }
                    }
                }
            }
        });

        // Retrying from the network error layout reloads both lists through initData.
        onRefreshFinishedRunnable = initNetErrorLayout(rootView, new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
        });
    }

    /**
     * 解析返回数据中的推荐圈子列表（circleList）
     *
     * @param jdJsonObject
     * @return
     */
    protected ArrayList<CircleEntity> parseData(JDJSONObject jdJsonObject) {
        // If the parsed list is not an ArrayList, an empty list is returned, so the caller sees no
        // circles.
        List<CircleEntity> circles = JDJSON.parseArray(jdJsonObject.optJSONArray("circleList").toString(), CircleEntity.class);
        if (circles != null && circles instanceof ArrayList) {
            return (ArrayList<CircleEntity>) circles;
        }

        return new ArrayList<CircleEntity>();
    }

    /**
     * 加入或退出圈子，成功后带着选中圈子的名称和id返回
     *
     * @param circle
     * @param operation
     */
    final void joinOrDropCircle(final CircleEntity circle, String operation) {
        if (circle != null) {
            // The operation string goes straight into the request; the only call in this class
            // passes "join".
            HttpSetting request = StoryRequests.joinOrDropCircle(circle.getId(), operation);
            request.setListener(new HttpGroup.OnAllListener() {
                @Override
                public void onEnd(HttpResponse response) {
                    JDJSONObject jdJsonObject = response.getFastJsonObject();
                    String storyCode = jdJsonObject.optString("storyCode", "");
                    String resultCode = jdJsonObject.optString("resultCode", "");
                    // Success needs both storyCode and resultCode to equal "0"; any other
                    // combination is treated as failure.
                    if (TextUtils.equals("0", storyCode) && TextUtils.equals("0", resultCode)) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // The success message is formatted with the joined circle's name.
                            ToastUtils.longToast(String.format(getString(R.string.lib_story_join_success), circle.getName()));

                            Intent intent = new Intent();
                            // The extras come from checkedCircleEntity, which is the same object
                            // passed in by the confirm button's call.
                            intent.putExtra("name", checkedCircleEntity.getName());
                            intent.putExtra("id", checkedCircleEntity.getId());

                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    } else {
                        // resultCode 为 "1" 时不提示失败
                        if (!TextUtils.equals("1", resultCode)) {
                            if (getActivity() != null) {
                                ToastUtils.longToast(R.string.lib_story_circle_join_failure);
                            }
                        }
                    }
                }

                @Override
                public void onError(HttpError error) {
                    if (getActivity() != null) {
                        ToastUtils.longToast(R.string.lib_story_circle_join_failure);
                    }
                }

                @Override
                public void onProgress(int i, int i2) {
                }

                @Override
                public void onStart() {
                }
            });

            // Requests run through the shared async pool; UI work in the callbacks is wrapped in
            // runOnUiThread.
            HttpGroupUtils.getHttpGroupaAsynPool().add(request);
        }
    }

    /**
     * 加载每个人已加入的圈子
     */
    private void loadUserCircleData() {
        HttpSetting request = StoryRequests.getCircleListByUserId(false);
        request.setListener(new HttpGroup.OnAllListener() {
            @Override
            public void onEnd(HttpResponse httpResponse) {
                try {
                    JDJSONObject resultResponse = httpResponse.getFastJsonObject();
                    resultEntity = new ResultEntity(resultResponse);
                    // Not logged in, a failed result and an empty list all lead to the same
                    // no-login layout.
                    if (resultEntity.isNoLogin()) {
                        onMyCirclesEmpty();
                    } else if (resultEntity.isSuccess()) {
                        // getJSONArray can throw when the key is missing; the catch below swallows
                        // it and leaves the grid unchanged.
                        List<CircleEntity> circles = JDJSON.parseArray(resultResponse.getJSONArray("myCircleList").toString(), CircleEntity.class);
                        if (circles != null && circles.size() == 0) {
                            onMyCirclesEmpty();
                        } else if (circles != null && circles.size() > 0) {
                            userCircles.clear();
                            userCircles.addAll(circles);

                            // Message 0 makes notifyHandler attach or refresh the "my circles"
                            // adapter.
                            notifyHandler.sendEmptyMessage(0);
                        }
                    } else {
                        onMyCirclesEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the refresh-finished runnable runs even when
                // parsing failed.
                if (onRefreshFinishedRunnable != null && getActivity() != null) {
                    getActivity().runOnUiThread(onRefreshFinishedRunnable);
                }
            }

            @Override
            public void onError(HttpError httpError) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure replaces the scroll content with the error layout,
                            // from which initData can be retried.
                            showNetErrorLayout(scrollView);
                        }
                    });
                    if (onRefreshFinishedRunnable != null) {
                        getActivity().runOnUiThread(onRefreshFinishedRunnable);
                    }
                }
            }

            @Override
            public void onProgress(int i, int i1) {
            }

            @Override
            public void onStart() {
            }
        });

        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    /**
     * 加载推荐的圈子数据
     */
    private void loadRecommendCircleData() {
        loadRecommendCircleData("");
    }

    final void loadRecommendCircleData(final String rankId) {
        HttpSetting request;
        // An empty rankId requests the first page using "0" as the cursor.
        if (!TextUtils.isEmpty(rankId)) {
            request = StoryRequests.getCircleList(rankId, perPageLoad + "");
        } else {
            request = StoryRequests.getCircleList("0", perPageLoad + "");
        }

        request.setListener(new HttpGroup.OnAllListener() {
            @Override
            public void onEnd(HttpResponse httpResponse) {
                try {
                    JDJSONObject resultResponse = httpResponse.getFastJsonObject();
                    resultEntity = new ResultEntity(resultResponse);
                    if (resultEntity.isSuccess()) {
                        List<CircleEntity> circles = parseData(resultResponse);
                        // Only an empty first page shows the no-data layout; an empty later page
                        // leaves everything unchanged.
                        if (TextUtils.isEmpty(rankId) && circles != null && circles.size() == 0) {
                            onRecommendCirclesEmpty();
                        } else if (circles != null && circles.size() > 0) {
                            // The first page replaces the list, and later pages are appended to
                            // it.
                            if (TextUtils.isEmpty(rankId)) {
                                recommendCircles.clear();
                            }

                            // Example: with perPageLoad 20, a page of 13 items sets
                            // hasMoreRecommendCircle to false and stops the last-item loads.
                            if (circles.size() < perPageLoad) {
                                hasMoreRecommendCircle = false;
                            }
                            recommendCircles.addAll(circles);

                            notifyHandler.sendEmptyMessage(1);
                        }

                        // Any successful response, even an empty one, shows the scroll view again
                        // and hides the network error layout.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.setVisibility(View.VISIBLE);
                                    if (netErrorLayout != null) {
                                        netErrorLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    } else {
                        onRecommendCirclesEmpty();
                    }

                    if (onRefreshFinishedRunnable != null && getActivity() != null) {
                        getActivity().runOnUiThread(onRefreshFinishedRunnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpError httpError) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNetErrorLayout(scrollView);
                        }
                    });
                    if (onRefreshFinishedRunnable != null) {
                        getActivity().runOnUiThread(onRefreshFinishedRunnable);
                    }
                }
            }

            @Override
            public void onProgress(int i, int i1) {
            }

            @Override
            public void onStart() {
            }
        });
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    final void onMyCirclesEmpty() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hiding the grid moves the content below it, so the hint position is sampled
                    // again afterwards.
                    myCircleGridView.setVisibility(View.GONE);

                    noLoginLayout.setVisibility(View.VISIBLE);

                    // The 200 ms delay gives layout time to settle before hintViewFake is
                    // measured.
                    notifyHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintViewFake.getLocationOnScreen(location);
                        }
                    }, 200);
                }
            });
        }
    }

    final void onRecommendCirclesEmpty() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recommendCircleGridView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Created in a field initializer without a Looper argument, so it runs on the looper of the
     * thread that constructs the fragment. Message 0 refreshes my circles and message 1 refreshes
     * recommended circles.
     */
    Handler notifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The adapter keeps a reference to userCircles, so later clear and addAll
                    // calls show up after notifyDataSetChanged.
                    if (myAdapter == null) {
                        myAdapter = new CircleGridViewAdapter(getActivity(), userCircles, myCircleGridView);
                        myCircleGridView.setAdapter(myAdapter);
                    }
                    myAdapter.notifyDataSetChanged();

                    // After the grid fills, the hint moves down; a 300 ms delay lets layout finish
                    // before its position is sampled.
                    notifyHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintViewFake.getLocationOnScreen(location);
                        }
                    }, 300);
                    break;
                case 1:
                    if (recommendAdapter == null) {
                        // The recommended adapter shares recommendCircles the same way, so
                        // appended pages appear on each notify.
                        recommendAdapter = new CircleGridViewAdapter(getActivity(), recommendCircles, recommendCircleGridView);
                        recommendCircleGridView.setAdapter(recommendAdapter);
                    }
                    recommendAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 圈子网格的Adapter
     */
    class CircleGridViewAdapter extends BaseAdapter {
        /**
         * The constructor replaces this initial list with the caller's list.
         */
        private List<CircleEntity> circles = new ArrayList<CircleEntity>();
        private Context context;
        private NoScrollGridView gridView;

        public CircleGridViewAdapter(Context context, List<CircleEntity> circles, NoScrollGridView gridView) {
            this.context = context;
            this.circles = circles;
            this.gridView = gridView;
        }

        @Override
        public int getCount() {
            return circles != null ? circles.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Nothing here calls getItem; getView reads items straight from circles.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final Holder holder;

            // A recycled cell reuses the Holder stored in its tag instead of looking up its child
            // views again.
            if (view != null) {
                holder = (Holder) view.getTag();
            } else {
                holder = new Holder();
                view = View.inflate(context, R.layout.circle_header_content_layout_rectangle, null);
                holder.parentView = view;
                holder.image = (JDCircleImageView) view.findViewById(R.id.my_circle_image);
                holder.name = (TextView) view.findViewById(R.id.my_circle_name);
                holder.popularity = (TextView) view.findViewById(R.id.my_circle_number);
                holder.checkedImg = (SimpleDraweeView) view.findViewById(R.id.my_circle_checked_view);

                // The checkmark image is set once when a cell is inflated, and only its visibility
                // changes afterwards.
                JDImageUtils.displayImage("res:///" + R.drawable.lib_story_circle_checked_icon, holder.checkedImg);

                view.setTag(holder);
            }

            // While the grid's measuring flag is set, the cell comes back without data or a click
            // listener bound.
            if (!gridView.measuring) {
                final CircleEntity item = circles.get(i);

                // The selected circle's cell is disabled and shows the checkmark; every other cell
                // is enabled with the checkmark hidden.
                if (!TextUtils.equals(item.getId(), checkedCircleId)) {
                    holder.parentView.setEnabled(true);
                    holder.checkedImg.setVisibility(View.GONE);
                } else {
                    // This covers a preselection from the intent id. If that id appears in both
                    // grids, whichever cell binds first supplies the entity.
                    if (checkedCircleEntity == null) {
                        checkedCircleEntity = item;
                    }

                    holder.parentView.setEnabled(false);
                    holder.checkedImg.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    JDImageUtils.displayImage(item.getImgUrl(), holder.image);
                }

                holder.name.setText(item.getName());

                // An empty count is written back into the entity as "0" before formatting, so the
                // text never shows an empty number.
                if (TextUtils.isEmpty(item.getUserCnt())) {
                    item.setUserCnt("0");
                }

                // The count is inserted into the participant-count string resource.
                holder.popularity.setText(String.format(getString(R.string.lib_story_topic_parti_counts), item.getUserCnt()));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选中当前圈子并刷新两个列表的选中状态
                        if (!TextUtils.equals(item.getId(), checkedCircleId)) {
                            checkedCircleEntity = item;
                            checkedCircleId = item.getId();
                            // The clicked cell updates right away; the notify calls then clear the
                            // old selection in both grids.
                            holder.parentView.setEnabled(false);
                            holder.checkedImg.setVisibility(View.VISIBLE);
                            if (myAdapter != null) {
                                myAdapter.notifyDataSetChanged();
                            }
                            if (recommendAdapter != null) {
                                recommendAdapter.notifyDataSetChanged();
                            }
                            // Each new selection sends a click event to analytics.
                            JDMtaUtils.sendCommonData(getActivity(), "StoryEdit_ChooseCommunity", "", "onClick",
                                    CircleListSelectFragment.this, "", "", "", "Story_TellStoryEdit", "");
                        }
                    }
                });
            }

            return view;
        }
    }

    /**
     * Caches the child views of one grid cell so getView does not look them up again.
     */
    static class Holder {
        View parentView;
        JDCircleImageView image;
        TextView name;
        TextView popularity;
        SimpleDraweeView checkedImg;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back inside StoryDialogActivity returns RESULT_OK with no extras and finishes; the key
        // still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            if (getActivity() instanceof StoryDialogActivity) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
