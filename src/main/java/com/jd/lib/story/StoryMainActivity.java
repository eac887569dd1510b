/*
 * Hosts one story fragment in the root container and serves as its host for login, main-thread
 * posting and network access. The fragment is built from a Class extra, restored from the fragment
 * manager after recreation, or defaults to the home group. When the root fragment's current child
 * is the home group, new intents, unmatched activity results and back presses are routed to it;
 * login callbacks are stored in fields and run from onActivityResult by request code.
 */
package com.jd.lib.story;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.jd.lib.story.login.LoginAccessHelper;
import com.jd.lib.story.user.UserHelper;
import com.jd.lib.story.fragment.StoryBaseFragment;
import com.jd.lib.story.fragment.group.StoryHomeFragmentGroup;
import com.jd.lib.story.util.IntentObjectStore;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.utils.Log;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.jdsdk.utils.DPIUtil;

public class StoryMainActivity extends BaseActivity implements StoryActivityHost {

    private static final String TAG = StoryMainActivity.class.getName();
    private static final int STORY_LOGIN_REQUEST_CODE = 101;
    private static final int STORY_GET_USERINFO_REQUEST_CODE = 102;

    /**
     * Root fragment chosen in onCreate; onNewIntent, onActivityResult and onBackPressed ask it for
     * its current child.
     */
    StoryBaseFragment fragment;

    private FragmentManager mFragmentManager;
    protected LayoutInflater mInflater;
    /**
     * Bound to the main looper because the activity is constructed on the main thread; post relies
     * on that.
     */
    private Handler hanlder = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNetworkModel(true);

        getUserParam();
        Intent intent = getIntent();
        if (intent != null) {
            // The Class extra must name a StoryBaseFragment subclass with a public no-arg
            // constructor; any failure is printed and leaves fragment null, so the home group is
            // used.
            Class cls = (Class) IntentObjectStore.getExtra(intent, "fragmentClass");
            if (cls != null) {
                try {
                    fragment = (StoryBaseFragment) cls.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setContentView(R.layout.lib_story_root);
        mInflater = getLayoutInflater();
        mFragmentManager = getSupportFragmentManager();

        // After recreation the fragment manager's restored instance replaces the one built from
        // the intent, and a new transaction runs only if nothing was restored.
        if (savedInstanceState != null) {
            fragment = (StoryBaseFragment) mFragmentManager.findFragmentById(R.id.root_fragement);
        }

        if (savedInstanceState == null || fragment == null) {
            if (fragment == null) {
                fragment = new StoryHomeFragmentGroup();
            }
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.replace(R.id.root_fragement, fragment);
            ft.commit();
        }
        setUseBasePV(false);
    }

    private void getUserParam(){
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new intent reaches the home group only when it is the root's current child and is
        // otherwise ignored; setIntent is not called, so getIntent still returns the intent that
        // first launched the activity.
        if (getRootFragment() != null && getRootFragment().getCurrentFragment() != null) {
            Fragment f = getRootFragment().getCurrentFragment();
            if (f instanceof StoryHomeFragmentGroup) {
                StoryHomeFragmentGroup storyGroup = (StoryHomeFragmentGroup) f;
                storyGroup.startOtherFragment(this,intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The contained fragment sees each key first and can consume it before BaseActivity does.
        StoryBaseFragment f = (StoryBaseFragment) mFragmentManager.findFragmentById(R.id.root_fragement);
        if (f != null && f.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public StoryBaseFragment getRootFragment() {
        return fragment;
    }

    @Override
    public void post(Runnable run) {
        hanlder.post(run);
    }

    private Runnable mSuccessRunnable, mFailRunnable;
    private UserHelper.UserCallback mLoginListener;

    @Override
    public void startForCheckLogin(Runnable successRunnable, Runnable failRunnable) {
        // Callback fields are shared with startLogin, so a second request before the login result
        // replaces the first request's callbacks.
        mSuccessRunnable = successRunnable;
        mFailRunnable = failRunnable;
        // Already logged in means the success callback runs right away and the fail callback is
        // ignored.
        if (LoginUserBase.hasLogin()) {
            if (mSuccessRunnable != null) {
                mSuccessRunnable.run();
            }
        } else {
            DeepLinkCommonHelper.startLoginForResult(this, null, STORY_LOGIN_REQUEST_CODE);
        }
    }

    @Override
    public void startLogin(Runnable successRunnable, Runnable failRunnable) {
        // Shows the login screen even when a user is already logged in.
        mSuccessRunnable = successRunnable;
        mFailRunnable = failRunnable;
        DeepLinkCommonHelper.startLoginForResult(this, null, STORY_LOGIN_REQUEST_CODE);
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }

    /**
     * 登录鉴权并获取用户信息
     */
    public void checkLoginAndAccess(UserHelper.UserCallback listener) {
        // When logged in, access runs immediately with the listener; otherwise the listener waits
        // in the field until request 102 returns.
        mLoginListener = listener;
        if(LoginUserBase.hasLogin()){
            LoginAccessHelper.access(this,mLoginListener);
        }else {
            DeepLinkCommonHelper.startLoginForResult(this, null, STORY_GET_USERINFO_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult()-> resultCode: " + resultCode+"requestCode: "+requestCode);
        switch (requestCode) {
            case STORY_LOGIN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (mSuccessRunnable != null) {
                        mSuccessRunnable.run();
                    }
                } else {
                    if (mFailRunnable != null) {
                        mFailRunnable.run();
                    }
                }
                break;
            case STORY_GET_USERINFO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK continues to access; a cancelled login here ends without
                    // calling the listener.
                    LoginAccessHelper.access(this,mLoginListener);
                }
                break;
            default:
                // Every other request code goes to the root's current child only if it is the home
                // group; no other fragment receives it and super.onActivityResult is not called.
                if (getRootFragment() != null && getRootFragment().getCurrentFragment() != null) {
                    Fragment f = getRootFragment().getCurrentFragment();
                    if (f instanceof StoryHomeFragmentGroup) {
                        f.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
        }
    }

    @Override
    public HttpGroup getStoryHttpGroupaAsynPool() {
        return super.getHttpGroupaAsynPool();
    }

    public void onRefresh() {
        if (fragment != null) {
            fragment.onAutoRefresh();
        }
    }

    public void setModelYDistance(int yDistance) {
        yDistance = Math.abs(yDistance);
        // Header height is 70dp minus the absolute scroll offset, floored at 25dp, since
        // isActivityInFrame is false; e.g. with dip2px(70) at 140 and dip2px(25) at 50, offset -60
        // gives 80, while offset 130 gives 10, raised to 50.
        int stickyHeaderHeight = DPIUtil.dip2px(isActivityInFrame() ? 45 : 70) - yDistance;
        //固定头部至少显示标题栏的高度
        int titleBarHeight = isActivityInFrame() ? 0 : DPIUtil.dip2px(25);
        if (stickyHeaderHeight < titleBarHeight) {
            stickyHeaderHeight = titleBarHeight;
        }
        this.yDistance = stickyHeaderHeight;
        if (Log.D) {
            Log.d(TAG, " view scroll from top distance == " + this.yDistance);
        }
        this.isSpecial = true;
        this.checkNetwork();
    }

    public boolean isActivityInFrame() {
        return false;
    }

    /**
     * 不执行onSaveInstanceState
     */
@Override
public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

}
    //设置返回
    @Override
    public void onBackPressed() {
        // The saved-state flag is cleared first so a fragment back-stack pop triggered from here
        // is not rejected after state was saved.
        super.onStateNotSaved();
        // A current home group takes over back handling entirely and the activity's default back
        // is skipped; with no root, no current child, or another fragment type, the default runs.
        if (getRootFragment() != null && getRootFragment().getCurrentFragment() != null) {
            Fragment f = getRootFragment().getCurrentFragment();
            if (f instanceof StoryHomeFragmentGroup) {
                ((StoryHomeFragmentGroup) f).onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
