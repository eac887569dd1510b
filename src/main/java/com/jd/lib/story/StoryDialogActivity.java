/*
 * Hosts a single story fragment in the root container with its window stretched to full size, and
 * acts as the fragment's host for login, main-thread posting and network access. The fragment is
 * instantiated from a Class extra, taken from the fragment manager after recreation, or defaults
 * to the home group. Login methods park their callbacks in fields that onActivityResult runs by
 * request code; other request codes go to the base activity.
 */
package com.jd.lib.story;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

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

public class StoryDialogActivity extends BaseActivity implements StoryActivityHost {

    private static final String TAG = StoryDialogActivity.class.getName();
    private static final int STORY_LOGIN_REQUEST_CODE = 101;
    private static final int STORY_GET_USERINFO_REQUEST_CODE = 102;

    /**
     * Set in onCreate and returned by getRootFragment; onRefresh acts on it, while onKeyDown reads
     * the container directly.
     */
    StoryBaseFragment fragment;

    private FragmentManager mFragmentManager;
    protected LayoutInflater mInflater;
    /**
     * Created with the activity on the main thread, so post queues runnables onto the main looper.
     */
    private Handler hanlder = new Handler();

    private static final String KEY_SAVE_CLASSNAME = "key_save_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNetworkModel(false);
        Intent intent = getIntent();
        if (intent != null) {
            // Only a Class extra selects the fragment here, with no subDes routing; a class that
            // is not a StoryBaseFragment with a public no-arg constructor throws, the exception is
            // printed, and the home group is used instead.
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
        // Called after setContentView so the window fills its parent in both directions, whatever
        // size its theme would otherwise give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mInflater = getLayoutInflater();
        mFragmentManager = getSupportFragmentManager();

        // On recreation the fragment restored into the container wins over the one just
        // instantiated from the intent, and no new transaction is committed unless none was found.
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

    @Override
    public Activity getThisActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events reach the contained fragment first; only an unconsumed event goes on to
        // BaseActivity.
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
        // Both callbacks share fields with startLogin, so the last caller's pair is the one run
        // when the login result returns.
        mSuccessRunnable = successRunnable;
        mFailRunnable = failRunnable;
        // A logged-in user gets the success callback immediately on the calling thread; the login
        // screen opens only otherwise.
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
        mSuccessRunnable = successRunnable;
        mFailRunnable = failRunnable;
        DeepLinkCommonHelper.startLoginForResult(this, null, STORY_LOGIN_REQUEST_CODE);
    }

    /**
     * 登录鉴权并获取用户信息
     */
    public void checkLoginAndAccess(UserHelper.UserCallback listener) {
        // The listener is stored even when access is called directly, because onActivityResult
        // needs it if login has to be shown first.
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
                    LoginAccessHelper.access(this,mLoginListener);
                } else {
                    // A login that does not end in RESULT_OK reports false and the login-fail
                    // string to the stored listener.
                    if(mLoginListener != null){
                        mLoginListener.onResult(false, getResources().getString(R.string.lib_story_login_fail));
                    }
                }
                break;
            // No request codes are forwarded to fragments here; anything besides 101 and 102 goes
            // to the base activity.
            default:
                super.onActivityResult(requestCode, resultCode, data);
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
        // With isActivityInFrame false the header starts at 70dp minus the absolute scroll offset
        // and cannot drop below 25dp; e.g. where dip2px(70) is 140 and dip2px(25) is 50, an offset
        // of 100 leaves 40, which is raised to 50.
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

    //设置返回
    @Override
    public void onBackPressed() {
        // Resetting the saved-state flag first lets default back handling pop fragments without
        // the fragment manager refusing because state was already saved.
        super.onStateNotSaved();
        super.onBackPressed();
    }
}
