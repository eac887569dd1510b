/*
 * Shows a user's story home page as a list, and pushes that user's profile to the enclosing page
 * group. The user id comes from the activity intent under "encryUserId", and it is restored from
 * saved state after recreation. On a successful first load, parseData reads "userInfo". From it
 * the fragment decides whether this is the viewer's own page. That choice controls whether the
 * adapter allows editing and which empty-state button is shown. Header updates and error callbacks
 * are posted to the UI thread through runnables supplied in newInstance. A broadcast receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.jd.lib.story.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.adapter.MyStoryAdapter;
import com.jd.lib.story.photo.UserPhotoHelper;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.group.MyStoryFragmentGroup;
import com.jd.lib.story.ui.MyStoryHeader;
import com.jd.lib.story.ui.MyStoryListView;
import com.jd.lib.story.ui.file.DeleteRefreshListener;
import com.jd.lib.story.util.StoryJsonUtils;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.Log;

import java.io.File;
import java.util.ArrayList;

public class MyStoryFragment extends MyListFragment<StoryItem> implements DeleteRefreshListener{
    /** Logcat 日志打印标签 */
    private static final String TAG = MyStoryFragment.class.getName();
    /** 是否为自己主页 */
    private boolean isSelfPage = false;
    /**
     * Id of the user whose stories are listed; sent with every list request built in
     * getHttpJDSetting.
     */
    private String pubUserId = "";
    /** 图片上传组件 **/
    private UserPhotoHelper mUserPhotoUpload;
    private Button btn_go;
    private MyStoryHeader mHeaderView;
    /**
     * Set only when a loadType 0 response carries "userInfo"; the same object is passed to
     * MyStoryFragmentGroup.setUser on the UI thread.
     */
    User userInfo;
    /**
     * Run after MyStoryFragmentGroup's user has been set or cleared, so the header is redrawn from
     * the new value.
     */
    Runnable mUpdateHeaderRunnable;
    /**
     * Posted to the UI thread at the start of every parseResponse call, whether or not the
     * response succeeded.
     */
    private Runnable mErrorRunnable;
    private String mFrom;
    private StoryItemStateChangeReceiver mReceiver;
    private ImageView img_noData;
    private ImageView img_otherNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent id is read first, so a value in saved state below overrides it when the
        // fragment is recreated.
        setData(getActivity().getIntent());
        mReceiver = new StoryItemStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("action_story_item_change");
        // Must stay paired with unregisterReceiver in onDestroy; both calls use the same host
        // activity.
        getActivity().registerReceiver(mReceiver, intentFilter);
        if(savedInstanceState!=null){
            pubUserId = savedInstanceState.getString("encryUserId");
        }
    }


    /**
     * Sets the callbacks and source as plain fields, not fragment arguments. onSaveInstanceState
     * saves only pubUserId, so these values are not restored after the system recreates the
     * fragment.
     */
    public static MyStoryFragment newInstance(Runnable mUpdateHeaderRunnable, final String from, Runnable mErrorRunnable) {
        MyStoryFragment fragment = new MyStoryFragment();
        fragment.mUpdateHeaderRunnable = mUpdateHeaderRunnable;
        fragment.mErrorRunnable = mErrorRunnable;
        fragment.mFrom = from;
        return fragment;
    }

    public void setData(Intent intent){
        if(intent!=null){
            pubUserId = intent.getStringExtra("encryUserId");
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Log.i(TAG, "onCreateView(LayoutInflater inflater, ViewGroup container)");
        View view = inflater.inflate(R.layout.lib_story_fragment_mystory, null);
        return view;
    }
    @TargetApi(9)
    @Override
    protected void addHeaderView() {
        mHeaderView = new MyStoryHeader(getActivity());
        mHeaderView.initHiddenView();
        MyStoryListView listView = (MyStoryListView) mListView;
        listView.setHeader(mHeaderView);
        listView.init();
        // setOverScrollMode exists only from API 9, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= 9) {

            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // mHeaderScrollListener comes from the base list fragment; it is forwarded only when a
        // caller has set one.
        if(mHeaderScrollListener != null) {
            listView.setHeaderScrollListener(mHeaderScrollListener);
        }
    }
    @Override
    protected void showNodataLayout() {
        if(getView()!=null){
            // The empty-state views are looked up only on the first call. Later calls reuse them
            // and only reset the texts and click listeners.
            if(noDataLayout==null){
                View view = getView();
                noDataLayout = (ViewGroup)view.findViewById(R.id.no_data);
                img_noData = (ImageView)view.findViewById(R.id.img_nostory);
                img_otherNoData =(ImageView)view.findViewById(R.id.img_other_nostory);
                btn_go = (Button)view.findViewById(R.id.btn_go);
            }
            // isSelfPage is false until a first load with "userInfo" sets it. Before that, the
            // other-user version is shown: the "see stories" button.
            if(isSelfPage) {
                img_noData.setVisibility(View.VISIBLE);
                img_otherNoData.setVisibility(View.GONE);
                btn_go.setText(getString(R.string.lib_story_my_btn_publish));
                btn_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("fromWhere",1);
                        // Opens the story editor only after a login check, with fromWhere=1 in the
                        // intent, then sends the click statistic.
                        StoryNavigator.launchFragmentFromActivityAfterLogin(getActivity(), MyStoryFragment.this,intent, StoryEditFragment.class);
                        JDMtaUtils.sendCommonData(getActivity(), "Story_tellStory", "", "onClick", MyStoryFragment.this, "", StoryEditFragment.class, "");
                    }
                });
            }else{
                img_noData.setVisibility(View.GONE);
                img_otherNoData.setVisibility(View.VISIBLE);
                btn_go.setText(getString(R.string.lib_story_my_btn_see));
                btn_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving for the story main page happens only inside
                        // StoryContainerActivity; in any other host activity the button does
                        // nothing.
                        if (getActivity() != null && getActivity() instanceof StoryContainerActivity) {
                            StoryNavigator.startStoryMain(getActivity());
                            getActivity().finish();
                        }
                    }
                });
            }
            noDataLayout.setVisibility(View.VISIBLE);

        }
    }
    
    @Override
    protected void loadComplete(boolean isSuccess, int loadType, Object data) {
        super.loadComplete(isSuccess, loadType, data);
        // Runs after the base class has handled the result, so the custom list view sees the
        // updated data.
        if(mListView != null&&mListView instanceof MyStoryListView) {
            ((MyStoryListView)mListView).onDataLoaded();
        }
    }

    @Override
    protected BaseListAdapter<StoryItem> initAdapter() {
        mAdapter = new MyStoryAdapter(getActivity());
        ((MyStoryAdapter) mAdapter).setRefreshListener(this);
        return mAdapter;
    }

    @Override
    protected void parseResponse(HttpGroup.HttpResponse httpResponse,int loadType) {
        // 解析http请求返回的结果
        if(mErrorRunnable != null && getActivity() != null) {
            getActivity().runOnUiThread(mErrorRunnable);
        }
        // A missing body or a body that is not JSON counts as failure: the group user is cleared
        // and the header is redrawn empty.
        if(httpResponse == null|| httpResponse.getFastJsonObject()==null) {
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyStoryFragmentGroup.setUser(null);
                        if(mUpdateHeaderRunnable != null) {
                            mUpdateHeaderRunnable.run();
                        }
                    }
                });
            }
        } else {
            ResultEntity resultInfo = new ResultEntity(httpResponse.getFastJsonObject());
            // Both codes must be "0" for success. For example, code "0" with storyCode "1" still
            // clears the user. On success nothing happens here, and the user is set later in
            // parseData.
            if (!"0".equals(resultInfo.code) || !"0".equals(resultInfo.storyCode)) {
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyStoryFragmentGroup.setUser(null);
                            if(mUpdateHeaderRunnable != null) {
                                mUpdateHeaderRunnable.run();
                            }
                        }
                    });
                }
            }

        }
        // The base class parses the response after the checks above, so it always runs, even after
        // a failure.
        super.parseResponse(httpResponse,loadType);
    }

    @Override
    protected ArrayList<StoryItem> parseData(JDJSONObject jsonObject, int loadType) {
        JDJSONObject jUserInfo = StoryJsonUtils.getJsonObject(jsonObject, "userInfo");
        // Only loadType 0 updates the profile; responses for loadType 1 and 2 are parsed for
        // stories only.
        if(loadType == 0 && jUserInfo!=null) {
            userInfo = new User(jUserInfo);
            isSelfPage= userInfo.isSelfPage;
            if(mAdapter!=null) {
                ((MyStoryAdapter) mAdapter).setEditable(isSelfPage);
            }
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyStoryFragmentGroup.setUser(userInfo);
                        if(mUpdateHeaderRunnable != null) {
                            mUpdateHeaderRunnable.run();
                        }
                    }
                });
            }

        }
        return StoryItem.parseStoryList(jsonObject);
    }

    @Override
    protected HttpGroup.HttpSetting getHttpJDSetting(int loadType) {
        HttpGroup.HttpSetting httpSetting = null;
        if(loadType == 1) {
            // All three request types ask for 10 items. Types 0 and 1 call the same home request
            // and differ in the third argument ("1" versus "0"); only type 0 passes mFrom.
            httpSetting = StoryRequests.getUserHomeFirstLoad("10", pubUserId, "0",null);
        } else if (loadType == 0) {
            httpSetting = StoryRequests.getUserHomeFirstLoad("10", pubUserId, "1", mFrom);
        } else if(loadType == 2) {
            StoryItem item = getLastItem();
            // Type 2 builds its page request from the last loaded item. Any other loadType leaves
            // httpSetting null.
            httpSetting = StoryRequests.getUserPubStoryList("10",pubUserId,item);
        }
        return httpSetting;
    }
    @Override
    protected boolean isPullRefreshEnable() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("encryUserId",pubUserId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult() -> requestCode:" + requestCode);
        // Only RESULT_OK results are handled; every other result code is ignored. The photo
        // helper belongs to the page group, which gets results 7456 to 7458; here it stays null
        // and those results do nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 7456:
                        if (data != null && mUserPhotoUpload != null) {
                            Uri photoUri = data.getData();
                            mUserPhotoUpload.startPhotoZoom(photoUri);
                        }
                        break;
                    case 7457:
                        try {
                            File photoFile = mUserPhotoUpload.getPhotoFile(false);
                            if (photoFile != null && photoFile.isFile()) {
                                Uri photoUri = Uri.fromFile(photoFile);
                                mUserPhotoUpload.startPhotoZoom(photoUri);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7458:
                        if (data != null && mUserPhotoUpload != null) {
                            File photoFile = mUserPhotoUpload.getPhotoFile(true);
                            if (photoFile != null && photoFile.isFile()) {
                                Uri photoUri = Uri.fromFile(photoFile);
                                mUserPhotoUpload.uploadPhoto(photoUri);
                            }
                        }
                        break;
                    case 7460:
                    {
                        // Reloads the whole list from scratch.
                        reInitData();
                    }
                    break;
                    case 7459:
                    {
                        String username = data.getStringExtra("nickName");
                        String introduce = data.getStringExtra("intro");
                        // The new nickname always replaces the shown one. The intro is shown only
                        // when it is not empty; otherwise the old intro and its visibility stay as
                        // they were.
                        mHeaderView.nameView.setText(username);
                        if(!TextUtils.isEmpty(introduce)){
                            mHeaderView.introView.setVisibility(View.VISIBLE);
                            mHeaderView.introView.setText(introduce);
                        }
                    }
                    break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onDeleteRefresh() {
        ArrayList<StoryItem> items = mAdapter.getContents();
        // A null list is ignored; only a list that exists and is empty switches to the empty
        // layout.
        if(items!=null&&items.size()<=0){
            showNodataLayout();
        }
    }

    public static void goActive(final Activity activity){
        // Only hosts that implement StoryActivityHost can do the login check; for any other
        // activity this call does nothing.
        if(activity instanceof StoryActivityHost){
            final StoryActivityHost hostActivity = (StoryActivityHost) activity;
            hostActivity.startForCheckLogin(new Runnable() {
                @Override
                public void run() {
                    // Runs only after startForCheckLogin accepts the login. It opens this fragment
                    // with an empty intent, so pubUserId is null for that page.
                    StoryNavigator.startStoryContainer(activity, MyStoryFragment.class, new Intent());
                }
            }, null);
        }
    }
}
