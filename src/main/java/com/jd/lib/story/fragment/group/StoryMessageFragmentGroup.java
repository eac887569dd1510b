/*
 * Shows messages and notices as two swipeable list pages under a tab strip, inside one fragment.
 * Which tab opens first comes from the int extra "key" on the hosting activity's intent, read in
 * onCreate and applied in onViewCreated. The pager and the tab strip are linked both ways: the
 * adapter's page listener moves the tab and sends tab analytics, while the tab strip is bound to
 * the pager. Tapping a tab scrolls its list to the top. The notice page gets a callback for
 * clearing the notice tab's red dot. Both back paths set RESULT_OK before leaving.
 */
package com.jd.lib.story.fragment.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.fragment.MyListFragment;
import com.jd.lib.story.fragment.StoryBaseFragment;
import com.jd.lib.story.fragment.StoryMessageFragment;
import com.jd.lib.story.fragment.StoryNoticeFragment;
import com.jd.lib.story.ui.TabGroupView;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.util.ArrayList;

public class StoryMessageFragmentGroup extends StoryBaseFragment {
    /**
     * Possible values of the "key" extra; onViewCreated compares mState with the literals 0 and 2,
     * which match these constants.
     */
    public static final int STATE_ALL = 0;
    public static final int STATE_MESSAGE_ONLY = 1;             //默认值
    public static final int STATE_NOTICE_ONLY = 2;
    /**
     * Tab index to select: 0 is messages, 1 is notices.
     */
    private int mCurrentPosition;
    /**
     * Order must match the tab titles and pager positions; stays null until onCreateView runs.
     */
    ArrayList<MyListFragment> mFragments;
    private int mState = STATE_MESSAGE_ONLY;
    TabGroupView mTabGroupView;
    private ViewPager mViewPager;

    /**
     * Serves mFragments by position and listens to its own pager so the tab strip follows swipes.
     */
    class MyPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return StoryMessageFragmentGroup.this.mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return StoryMessageFragmentGroup.this.mFragments.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (StoryMessageFragmentGroup.this.mTabGroupView != null) {
                StoryMessageFragmentGroup.this.mTabGroupView.switchTab(position);
            }
            // Position 0 is the message tab and 1 the notice tab; any other position sends no
            // event.
            if (position == 0) {
                JDMtaUtils.sendCommonData(StoryMessageFragmentGroup.this.getActivity(), "Storymsg_MessageTab", "", "", "", "", "", "", "Story_MyAccountMyMessage", "");
            } else if (position == 1) {
                JDMtaUtils.sendCommonData(StoryMessageFragmentGroup.this.getActivity(), "Storymsg_NotifitionTab", "", "", "", "", "", "", "Story_MyAccountMyMessage", "");
            }
        }
    }

    /**
     * Launches this page only from a StoryActivityHost, after its login check runs; from any other
     * activity the call does nothing.
     */
    public static void goActive(final Activity context, final Intent intent) {
        if (context instanceof StoryActivityHost) {
            final StoryActivityHost storyBaseActivity = (StoryActivityHost) context;
            storyBaseActivity.startForCheckLogin(new Runnable() {
                @Override
                public final void run() {
                    StoryNavigator.startStoryContainer(context, StoryMessageFragmentGroup.class, intent);
                }
            }, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getActivity().getIntent();
        if (it != null) {
            // Keeps STATE_MESSAGE_ONLY when the extra is missing; values are not checked, so an
            // extra of 5 behaves like message-only (tab 0, no red dot).
            this.mState = it.getIntExtra("key", this.mState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JDMtaUtils.sendPagePv(getActivity(), "StoryMessageFragmentGroup", "", "Story_MyAccountMyMessage", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_story_fragment_group_message, container, false);
        initTopBar(view, getString(R.string.lib_story_message_list));
        // A fresh list and fresh child fragments are built each time the view is created.
        this.mFragments = new ArrayList<>();
        this.mFragments.add(new StoryMessageFragment());
        // mHideNoticeRedDot is a field initializer, so it already exists when this runs and lets
        // the notice page clear the dot on tab 1.
        this.mFragments.add(StoryNoticeFragment.newInstance(this.mHideNoticeRedDot));
        this.mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getFragmentManager());
        this.mViewPager.setAdapter(pagerAdapter);
        this.mViewPager.addOnPageChangeListener(pagerAdapter);
        this.mTabGroupView = (TabGroupView) view.findViewById(R.id.tabGroupView);
        this.mTabGroupView.setTabTitles(new String[]{getString(R.string.lib_story_tab_message), getString(R.string.lib_story_tab_notice)});
        // Fires on a tab tap; the bounds check skips positions that have no fragment.
        this.mTabGroupView.setOnTabClickListener(new TabGroupView.TabClickListener() {
            @Override
            public void onTabClick() {
                int position = StoryMessageFragmentGroup.this.mTabGroupView.getSelectedTab();
                if (StoryMessageFragmentGroup.this.mFragments != null && position < StoryMessageFragmentGroup.this.mFragments.size()) {
                    StoryMessageFragmentGroup.this.mFragments.get(position).scrollToFirstItem();
                }
            }
        });
        // Binds the strip to the pager after the adapter is set, so both stay on the same index.
        this.mTabGroupView.setViewPager(this.mViewPager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mState 2 opens the notice tab; 0 opens the message tab and marks the notice tab with a
        // red dot; 1 or any other value opens the message tab with no dot.
        if (this.mState == 2) {
            this.mCurrentPosition = 1;
        } else {
            this.mCurrentPosition = 0;
            if (this.mState == 0) {
                showRedDot(1);
            }
        }
        // Runs after onCreateView, so mTabGroupView is already set here.
        this.mTabGroupView.selectTab(this.mCurrentPosition);
    }

    private void showRedDot(int position) {
        if (this.mTabGroupView != null) {
            this.mTabGroupView.showRedDot(position);
        }
    }

    /**
     * Package-private so the runnable below and the notice page's callback can reach it; null-safe
     * before the view exists.
     */
    final void hideRedDot(int position) {
        if (this.mTabGroupView != null) {
            this.mTabGroupView.hideRedDot(position);
        }
    }

    //隐藏提醒标签上的红点
    Runnable mHideNoticeRedDot = new Runnable() {
        @Override
        public void run() {
            StoryMessageFragmentGroup.this.hideRedDot(1);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == 4) {
            // Reports RESULT_OK with an empty intent, then falls through to the normal key
            // handling.
            getActivity().setResult(-1, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void goBack() {
        // Sets the same result as the back key, so the caller gets RESULT_OK whichever way the
        // page is left.
        getActivity().setResult(-1, new Intent());
        super.goBack();
    }
}
