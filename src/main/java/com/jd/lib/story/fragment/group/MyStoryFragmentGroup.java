/*
 * Shows a user's story page: a header with profile details and two tabs, above a content area that
 * holds one of two list fragments, own stories or favorites. A tab click goes through onClick to
 * setState and switchFragment, which hide the old list and add or show the new one in rl_content.
 * The user shown is the static mUserInfo set through setUser. mInitDataRunnable, handed to the
 * own-stories list, puts that user into the header, or shows the network error layout when there
 * is none. onActivityResult passes photo pick, capture and crop results to UserPhotoHelper, and
 * profile edits to the header.
 */
package com.jd.lib.story.fragment.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.photo.UserPhotoHelper;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.FavoriteStoryFragment;
import com.jd.lib.story.fragment.MyListFragment;
import com.jd.lib.story.fragment.MyStoryFragment;
import com.jd.lib.story.fragment.StoryBaseFragment;
import com.jd.lib.story.fragment.StoryMainFragment;
import com.jd.lib.story.ui.MyStoryHeader;
import com.jd.lib.story.ui.file.HeadViewScrollManager;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.Log;

import java.io.File;
import java.util.ArrayList;

public class MyStoryFragmentGroup extends StoryBaseFragment implements View.OnClickListener {
    /**
     * Intent extra key read in onCreate into mFrom, which is then passed to
     * MyStoryFragment.newInstance.
     */
    public static final String PERSONALITY_EVENT_KEY = "personality_key_from";//入口来源key
    public static final String PERSONALITY_EVENT_USER_PUB = "pubUser";//我发布的主页
    public static final String PERSONALITY_EVENT_USER_PRAISE = "praiseUser"; //我喜欢主页
    private static final String TAG = MyStoryFragmentGroup.class.getName();
    /**
     * Tab indexes, used three ways: as positions in fragments, as tags on the two tab views, and
     * as values of mCurrentItem.
     */
    public static final int STATE_ORIGIN = 0;
    public static final int STATE_FAVORITE = 1;
    /**
     * Set only through newInstance, then handed to the header in initHeaderView.
     */
    public StoryMainFragment.OnHaveNewNoticeListner onHaveNewNoticeListner;
    MyStoryHeader mHeaderView;
    TextView tv_love, tv_origin;
    FrameLayout mRootView;
    View mContentLayout;
    /**
     * Index 0 holds the own-stories list and index 1 the favorites list, matching STATE_ORIGIN and
     * STATE_FAVORITE.
     */
    ArrayList<MyListFragment<StoryItem>> fragments;
    /**
     * Returned by initNetErrorLayout and given to both list fragments.
     */
    private Runnable runnable = null;
    private MyListFragment<StoryItem> mCurrentFragment;
    HeadViewScrollManager mScrollManager;
    UserPhotoHelper mUserPhotoUpload;
    /**
     * Static, so one user is shared by every instance of this fragment until setUser replaces it.
     */
    static User mUserInfo = null;
    /**
     * Selected tab index; setState and switchFragment read the old value, so it must only change
     * after they run.
     */
    int mCurrentItem = 0;
    private String mFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent is read here, before onCreateView, so mCurrentItem and mFrom are set when
        // initView builds the fragments; a missing "key" extra means the own-stories tab.
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mCurrentItem = intent.getIntExtra("key", STATE_ORIGIN);
            mFrom = intent.getStringExtra(PERSONALITY_EVENT_KEY);
        }
    }

    public static MyStoryFragmentGroup newInstance(StoryMainFragment.OnHaveNewNoticeListner listener) {
        MyStoryFragmentGroup fragment = new MyStoryFragmentGroup();
        fragment.init(listener);
        return fragment;
    }

    private void init(StoryMainFragment.OnHaveNewNoticeListner listener) {
        onHaveNewNoticeListner = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params on the XML root are not applied; the
        // FrameLayout cast needs the layout root to be a FrameLayout.
        mRootView = (FrameLayout) inflater.inflate(R.layout.lib_story_fragment_mystory_group, null);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onAutoRefresh() {
        // Only fragments that are already added reload; a tab never opened has not been added, so
        // it is skipped.
        if (fragments != null && fragments.size() > 0) {
            for (MyListFragment<StoryItem> fragment : fragments) {
                if (fragment.isAdded()) {
                    fragment.reInitData();
                }
            }
        }

        if (mHeaderView != null && mHeaderView.redDotView != null) {
            mHeaderView.enableUpdate();

            // For example, zero comments and three likes gives true, so the red dot is shown.
            boolean showRedDot = MessageCounter.getCommentCount() > 0 || MessageCounter.getLikeCount() > 0;
            mHeaderView.redDotView.setVisibility(showRedDot ? View.VISIBLE : View.GONE);

        }


    }

    private void initView(View rootView) {
        // The header is built before the error layout, and the scroll manager below needs
        // mHeaderView.indicatorView, so initHeaderView must run before it.
        mContentLayout = mRootView.findViewById(R.id.rl_content);
        initHeaderView();
        runnable = initNetErrorLayout(mRootView, new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull on the error layout reloads only the own-stories list at index 0,
                // whichever tab is open. fragments is assigned further down, but it is set by the
                // time a refresh can fire.
                MyListFragment<StoryItem> fragment = fragments.get(0);

                if (fragment != null) {
                    fragment.reInitData();
                }
            }
        });

        // One scroll manager is shared by both lists; each list registers with its own tab index
        // so the manager can tell them apart.
        mScrollManager = new HeadViewScrollManager(getActivity(), mHeaderView, mHeaderView.indicatorView);
        fragments = new ArrayList<MyListFragment<StoryItem>>();
        MyStoryFragment myStoryFragment = MyStoryFragment.newInstance(mInitDataRunnable, mFrom, runnable);
        myStoryFragment.setOnHeadViewScrollerListener(mScrollManager, STATE_ORIGIN);
        FavoriteStoryFragment favoriteFragment = FavoriteStoryFragment.newInstance(runnable);
        favoriteFragment.setOnHeadViewScrollerListener(mScrollManager, STATE_FAVORITE);
        fragments.add(myStoryFragment);
        fragments.add(favoriteFragment);
        // Runs after both fragments are added because it indexes the list with mCurrentItem, which
        // must be 0 or 1.
        initFirstFragment(mCurrentItem);

    }

    private void initHeaderView() {
        mHeaderView = new MyStoryHeader(getActivity());
        mHeaderView.setNewNoticeListener(onHaveNewNoticeListner);
        mHeaderView.initView();
        mHeaderView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The header is added to the root frame after the inflated content, so it is drawn over
        // the content area.
        mRootView.addView(mHeaderView, layoutParams);
        tv_origin = (TextView) mHeaderView.findViewById(R.id.tv_origin);
        tv_love = (TextView) mHeaderView.findViewById(R.id.tv_love);
        // The tags carry the tab index that onClick reads back.
        tv_origin.setTag(STATE_ORIGIN);
        tv_love.setTag(STATE_FAVORITE);
        tv_origin.setOnClickListener(this);
        tv_love.setOnClickListener(this);
    }


    @Override
    protected void showNetErrorLayout(View rootView) {
        FrameLayout.LayoutParams params = null;
        if (netErrorLayout != null) {
            // The error layout is sized to the full screen dimensions from DPIUtil before the base
            // class shows it.
            params = new FrameLayout.LayoutParams(DPIUtil.getWidth(), DPIUtil.getHeight());
            netErrorLayout.setLayoutParams(params);
        }
        super.showNetErrorLayout(rootView);
    }

    @Override
    public void onClick(View view) {
        final int state = (Integer) view.getTag();
        // Clicking the tab that is already selected does nothing. Otherwise mCurrentItem is
        // updated last, because setState moves the indicator from the old index and switchFragment
        // hides the old fragment by it.
        if (state != mCurrentItem) {
            setState(state);
            switchFragment(mCurrentItem, state);
            mCurrentItem = state;
        }
    }

    private void setState(int state) {
        // Moves from the current index to the new one. On first setup initFirstFragment has
        // already set mCurrentItem, so the from and to values are the same.
        mHeaderView.moveIndicator(mCurrentItem, state);
        mScrollManager.setCurrentIndex(state);
        switch (state) {
            case STATE_ORIGIN:
                tv_origin.setSelected(true);
                tv_love.setSelected(false);
                break;
            case STATE_FAVORITE:
                // Only the favorites tab sends a tracking event on selection.
                JDMtaUtils.sendCommonData(getActivity(), "Own_Liketab", "", "onClick", getCurrentFragment(), "", MyStoryFragmentGroup.class, "");
                tv_origin.setSelected(false);
                tv_love.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void initFirstFragment(int index) {
        mCurrentItem = index;
        setState(mCurrentItem);
        mCurrentFragment = fragments.get(mCurrentItem);
        FragmentManager fmManager = getFragmentManager();
        FragmentTransaction transaction = fmManager.beginTransaction();
        // replace swaps out whatever is in rl_content. commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        transaction.replace(R.id.rl_content, mCurrentFragment).commitAllowingStateLoss();
    }

    public void switchFragment(int oldIndex, int newIndex) {
        MyListFragment<StoryItem> oldFragment = fragments.get(oldIndex);
        MyListFragment<StoryItem> newFragment = fragments.get(newIndex);

        // Hide and show keep both lists alive between switches. For example, starting on tab 0 and
        // clicking tab 1 hides 0 and adds the favorites list; clicking tab 0 again hides 1 and
        // shows 0, which is already added.
        if (mCurrentFragment != newFragment) {
            mCurrentFragment = newFragment;
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
            if (!newFragment.isAdded()) {
                transaction.add(R.id.rl_content, newFragment).commitAllowingStateLoss();
            } else {
                transaction.show(newFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult() -> requestCode:" + requestCode);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 7456 and 7457 both start zooming: the first from the Uri in data, the second from
            // getPhotoFile(false), which needs no data. 7458 uploads the file from
            // getPhotoFile(true).
            case 7456:
                if (data != null && mUserPhotoUpload != null) {
                    Uri pickedImage = data.getData();
                    mUserPhotoUpload.startPhotoZoom(pickedImage);
                }
                break;
            case 7457:
                if (mUserPhotoUpload != null) {
                    File photoFile = mUserPhotoUpload
                            .getPhotoFile(false);
                    if (photoFile != null && photoFile.isFile()) {
                        mUserPhotoUpload.startPhotoZoom(Uri.fromFile(photoFile));
                    }
                }
                break;
            case 7458:
                if (data != null && mUserPhotoUpload != null) {
                    File photoFile = mUserPhotoUpload
                            .getPhotoFile(true);
                    if (photoFile != null && photoFile.isFile()) {
                        mUserPhotoUpload
                                .uploadPhoto(Uri.fromFile(photoFile));
                    }
                }
                break;
            case 7459:
                // Unlike the photo cases, this one reads data with no null check. The intro view
                // is only made visible when intro is non-empty; otherwise it is left as it was.
                String nickName = data.getStringExtra("nickName"),
                        intro = data.getStringExtra("intro");
                mHeaderView.nameView.setText(nickName);
                if (!TextUtils.isEmpty(intro)) {
                    mHeaderView.introView.setVisibility(View.VISIBLE);
                    mHeaderView.introView.setText(intro);
                }

                break;
        }
    }

    private Runnable mInitDataRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a user, or before the header exists, the else branch hides the header and
            // shows the error layout over the content.
            if (mUserInfo != null && mHeaderView != null) {
                // The photo helper is created only on the user's own page. Elsewhere
                // mUserPhotoUpload stays null, and the photo cases in onActivityResult do nothing.
                if (mUserInfo.isSelfPage) {
                    mUserPhotoUpload = new UserPhotoHelper(
                            ((StoryActivityHost) getActivity()), mHeaderView.faceView,
                            mHeaderView.backgroundView);
                }
                mHeaderView.bindUser(mUserInfo);
                mHeaderView.setVisibility(View.VISIBLE);
                if (netErrorLayout != null) {
                    netErrorLayout.setVisibility(View.GONE);
                }
                mContentLayout.setVisibility(View.VISIBLE);
            } else {
                if (mHeaderView != null) {
                    mHeaderView.setVisibility(View.GONE);
                }
                showNetErrorLayout(mContentLayout);
            }
        }
    };

    public static void goActive(Activity context) {
        // Works only when the activity is a StoryActivityHost; otherwise nothing happens. The
        // container opens only through the runnable passed to startForCheckLogin.
        if (context instanceof StoryActivityHost) {
            final StoryActivityHost host = (StoryActivityHost) context;
            host.startForCheckLogin(new Runnable() {

                @Override
                public void run() {
                    StoryNavigator.startStoryContainer((Activity) host, MyStoryFragmentGroup.class, new Intent());
                }
            }, null);
        }
    }

    public static void setUser(User user) {
        mUserInfo = user;
    }

    public static User getUser() {
        return mUserInfo;
    }

}
