/*
 * Shows a paged list of stories liked by the user whose id arrives in the host intent as
 * "encryUserId", and survives recreation through the saved state. The inherited list machinery
 * asks getHttpJDSetting for each request, passes the response through parseResponse and parseData,
 * then calls loadComplete. The first page's "userInfo" decides whether this is the viewer's own
 * page, which drives both the empty-state layout and whether the adapter removes items on
 * unpraise. A broadcast receiver is registered in onCreate and unregistered in onDestroy.
 * Deletions reported by the adapter come back through onDeleteRefresh.
 */
package com.jd.lib.story.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.adapter.StoryRefreshHandler;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.group.MyStoryFragmentGroup;
import com.jd.lib.story.ui.MyStoryHeader;
import com.jd.lib.story.ui.MyStoryListView;
import com.jd.lib.story.ui.file.DeleteRefreshListener;
import com.jd.lib.story.util.StoryJsonUtils;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

public class FavoriteStoryFragment extends MyListFragment<StoryItem> implements DeleteRefreshListener {

    private static final String TAG = FavoriteStoryFragment.class
            .getName();
    /**
     * Stays false until page 0 returns "userInfo", so until then the empty state shows the
     * other-user variant.
     */
    private boolean mIsSelfPage = false;
    private User userInfo; // 主人信息
    private StoryItemStateChangeReceiver mReceiver;
    MyStoryHeader mHeaderView;
    private String pubUserId = ""; // 用户ID

    private Runnable mErrorRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so both calls must stay
        // paired on the same activity.
        mReceiver = new StoryItemStateChangeReceiver();
        IntentFilter filter = new IntentFilter("action_story_item_change");
        getActivity().registerReceiver(mReceiver, filter);
        setData(this.getActivity().getIntent());
        // The id is first read from the intent, then overwritten from the saved state when one
        // exists; a missing key there yields null rather than the intent value.
        if (savedInstanceState != null) {
            pubUserId = savedInstanceState.getString("encryUserId");
        }
    }

    /**
     * Creates the fragment; the runnable is run on the UI thread whenever a response arrives.
     */
    public static FavoriteStoryFragment newInstance(Runnable mErrorRunnable) {
        FavoriteStoryFragment fragment = new FavoriteStoryFragment();
        fragment.mErrorRunnable = mErrorRunnable;
        return fragment;
    }

    public void setData(Intent intent) {
        if (intent != null) {
            pubUserId = intent.getStringExtra("encryUserId");
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Log.i(TAG, "onCreateView(LayoutInflater inflater, ViewGroup container)");
        return inflater.inflate(R.layout.lib_story_fragment_mystory, null);
    }

    @Override
    @TargetApi(9)
    protected void addHeaderView() {
        // The header is built before the list view is initialised, because init runs after
        // setHeader.
        mHeaderView = new MyStoryHeader(getActivity());
        mHeaderView.initHiddenView();

        MyStoryListView mListView = (MyStoryListView) this.mListView;
        mListView.setHeader(mHeaderView);
        mListView.init();
        // Over-scroll is only disabled on API 9 and above; the version check keeps older devices
        // from calling it, and the annotation covers the call for lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        if (mHeaderScrollListener != null) {
            mListView.setHeaderScrollListener(mHeaderScrollListener);
        }
    }

    private Button btn_go;
    private ImageView img_noData;
    private ImageView img_otherNoData;

    @Override
    protected void showNodataLayout() {
        // The views are looked up only on the first call and reused afterwards; getView must be
        // non-null by then.
        if (noDataLayout == null) {
            View view = getView();
            noDataLayout = (ViewGroup) view.findViewById(R.id.no_data);
            img_noData = (ImageView) view.findViewById(R.id.img_nostory);
            img_otherNoData = (ImageView) view.findViewById(R.id.img_other_nostory);
            btn_go = (Button) view.findViewById(R.id.btn_go);
        }
        // Both branches wire the same navigation: leave the story section when hosted by the main
        // activity, or open the main screen and finish when hosted by the container activity. Only
        // the image and button text differ.
        if (mIsSelfPage) {
            img_noData.setVisibility(View.VISIBLE);
            img_noData.setImageResource(R.drawable.lib_story_my_nofavorite);
            img_otherNoData.setVisibility(View.GONE);

            btn_go.setText(getString(R.string.lib_story_my_btn_done));
            btn_go.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        if (getActivity() instanceof StoryMainActivity) {
                            StoryNavigator.exitStory((StoryActivityHost) getActivity());
                        } else if (getActivity() instanceof StoryContainerActivity) {
                            StoryNavigator.startStoryMain(getActivity());
                            getActivity().finish();
                        }
                    }
                }
            });
        } else {
            img_noData.setVisibility(View.GONE);
            img_otherNoData.setImageResource(R.drawable.lib_story_my_other_nodata);
            img_otherNoData.setVisibility(View.VISIBLE);

            btn_go.setText(getString(R.string.lib_story_my_btn_see_other));
            btn_go.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (getActivity() != null) {

                        if (getActivity() instanceof StoryMainActivity) {
                            StoryNavigator.exitStory((StoryActivityHost) getActivity());
                        } else if (getActivity() instanceof StoryContainerActivity) {
                            StoryNavigator.startStoryMain(getActivity());
                            getActivity().finish();
                        }
                    }
                }
            });
        }
        noDataLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void loadComplete(boolean success, int pageRequested, Object result) {
        // The base handling runs first, so the custom list view is told about the load only after
        // the list data has been updated.
        super.loadComplete(success, pageRequested, result);
        if (mListView != null) {
            if (mListView instanceof MyStoryListView) {
                ((MyStoryListView) mListView).onDataLoaded();
            }
        }
    }

    @Override
    protected BaseListAdapter<StoryItem> initAdapter() {
        // The adapter reports deletions back to this fragment through onDeleteRefresh.
        this.mAdapter = new StoryRefreshHandler(getActivity());
        ((StoryRefreshHandler) mAdapter).setOnDeleteListener(this);
        return this.mAdapter;
    }

    //=============================    数据加载与解析   ==========================

    @Override
    protected void parseResponse(HttpGroup.HttpResponse response, int requestCode) {
        if (mErrorRunnable != null && getActivity() != null) {
            getActivity().runOnUiThread(mErrorRunnable);
        }
        super.parseResponse(response, requestCode);
    }

    @Override
    protected ArrayList<StoryItem> parseData(JDJSONObject json, int page) {
        JDJSONObject obj = StoryJsonUtils.getJsonObject(json, "userInfo");
        // "userInfo" is read only on page 0, so later pages never change the self-page flag.
        if (page == 0 && obj != null) {
            userInfo = new User(obj);
            mIsSelfPage = userInfo.isSelfPage;
            // On the viewer's own page, the adapter is told to remove an item once it is
            // unpraised.
            if (mAdapter != null) {
                ((StoryRefreshHandler) mAdapter).setRemoveOnUnpraise(mIsSelfPage);
            }
        }
        return StoryItem.parseStoryList(json);
    }


    @Override
    protected HttpGroup.HttpSetting getHttpJDSetting(int pageRequested) {
        HttpGroup.HttpSetting setting = null;
        // Page 2 loads more after the last item shown; pages 0 and 1 both make the same first-load
        // request. Any other value returns null.
        if (pageRequested == 2) {
            StoryItem lastItem = this.getLastItem();
            setting = StoryRequests.getUserPraiseStoryList("10", pubUserId, lastItem);
        } else if (pageRequested == 1) {
            setting = StoryRequests.getUserHomePraiseFirstLoad("10", pubUserId, "0");
        } else if (pageRequested == 0) {
            setting = StoryRequests.getUserHomePraiseFirstLoad("10", pubUserId, "0");
        }
        return setting;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads back.
        outState.putString("encryUserId", pubUserId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult() -> requestCode:" + requestCode);
        // Only a successful result for request code 7460 reloads the list; other codes and
        // cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7460:
                    reInitData();
                    break;
            }

        }
    }

    @Override
    public void onDeleteRefresh() {
        ArrayList<StoryItem> listContent = mAdapter.getContents();
        if (listContent != null) {
            // When the last item has been removed, the empty-state layout replaces the list.
            if (listContent.size() <= 0) {
                showNodataLayout();
            }

            // update the liked story count
            final User user = MyStoryFragmentGroup.getUser();
            // The shared count is kept as a string: "5" becomes "4". A count of "0" is left as it
            // is, so it never goes below zero.
            if (user != null && !"0".equals(user.isLoveCnt)) {
                user.isLoveCnt = "" + (Integer.parseInt(user.isLoveCnt) - 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, while getActivity is still
        // attached.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
