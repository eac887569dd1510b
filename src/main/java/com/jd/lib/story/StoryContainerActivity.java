/*
 * Hosts one story fragment in the root container and acts as that fragment's host for login,
 * main-thread posting and network access. onCreate picks the fragment from an intent-supplied
 * Class, else from the subDes extra, else the home group, and after recreation reuses the instance
 * the fragment manager restored. Login calls park their callbacks in fields that onActivityResult
 * later runs by request code, and a fixed set of other request codes is passed down to the root
 * fragment's current child.
 */
package com.jd.lib.story;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.jd.lib.story.entity.StoryTopicEntity;
import com.jd.lib.story.login.LoginAccessHelper;
import com.jd.lib.story.user.UserHelper;
import com.jd.lib.story.fragment.StoryBaseFragment;
import com.jd.lib.story.fragment.TopicStoryFragment;
import com.jd.lib.story.fragment.group.StoryCircleFragmentGroup;
import com.jd.lib.story.fragment.group.StoryHomeFragmentGroup;
import com.jd.lib.story.util.IntentObjectStore;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.utils.Log;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.jdsdk.utils.DPIUtil;

public class StoryContainerActivity extends BaseActivity implements StoryActivityHost {

    private static final String TAG = StoryContainerActivity.class.getName();
    private static final int STORY_LOGIN_REQUEST_CODE = 101;
    private static final int STORY_GET_USERINFO_REQUEST_CODE = 102;

    /**
     * Root fragment chosen in onCreate; getRootFragment and onRefresh read this field, while
     * onKeyDown looks the fragment up in the container instead.
     */
    StoryBaseFragment fragment;

    private FragmentManager mFragmentManager;
    protected LayoutInflater mInflater;
    /**
     * Created during construction on the main thread, so post queues runnables on the main looper.
     */
    private Handler hanlder = new Handler();

    private static final String KEY_SAVE_CLASSNAME = "key_save_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNetworkModel(false);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is a Class object, not a name; if it is not a StoryBaseFragment with a
            // public no-arg constructor, the exception is printed and fragment stays null, which
            // later falls back to the home group.
            Class cls = (Class) IntentObjectStore.getExtra(intent, "fragmentClass");
            if (cls != null) {
                try {
                    fragment = (StoryBaseFragment) cls.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // With no Class extra, subDes decides; any value other than circle or activity, or
                // none at all, leaves fragment null.
                String subDes = intent.getStringExtra("subDes");
                if(TextUtils.equals("circle", subDes)){
                    // Extras are written onto the activity's own launching intent, not into
                    // fragment arguments, so the chosen fragment can see them only through that
                    // intent; here the circleID value is copied under the key spelled circleId.
                    intent.putExtra("circleId", intent.getStringExtra("circleID"));
                    fragment = new StoryCircleFragmentGroup();
                }else if(TextUtils.equals("activity", subDes)){
                    StoryTopicEntity storyTopicEntity = new StoryTopicEntity();
                    storyTopicEntity.setId(intent.getStringExtra("activityID"));
                    storyTopicEntity.setType("activity");
                    intent.putExtra("TOPIC_ENTITY", storyTopicEntity);
                    intent.putExtra("isShowPublishButton", true);
                    fragment = new TopicStoryFragment();
                }
            }
        }
        setContentView(R.layout.lib_story_root);
        mInflater = getLayoutInflater();
        mFragmentManager = getSupportFragmentManager();

        // After recreation the fragment manager has already restored the previous fragment, so
        // that instance replaces whatever was built from the intent, and a transaction is
        // committed only on a fresh start or when nothing was restored; committing again would
        // swap the restored fragment for a new one.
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
        // The fragment in the container sees each key first; a true return consumes the event
        // before BaseActivity handles it.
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
        // Callbacks share fields with startLogin; a second request before the login result arrives
        // overwrites them, and onActivityResult runs whichever pair is stored then.
        mSuccessRunnable = successRunnable;
        mFailRunnable = failRunnable;
        // A logged-in user gets the success callback synchronously with no login screen; the fail
        // callback is unused on this path.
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
        // When logged in, access runs at once; otherwise login opens under request code 102 and
        // access runs from onActivityResult only after RESULT_OK.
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
                    if(mLoginListener != null){
                        // A login that does not end in RESULT_OK reports false and the localized
                        // login-fail text to the listener stored by checkLoginAndAccess.
                        mLoginListener.onResult(false, getResources().getString(R.string.lib_story_login_fail));
                    }
                }
                break;
            // These request codes go to the root fragment's current child instead of the base
            // activity; if the root or its current child is null, the result is dropped.
            case 4:
            case 7456:
            case 7457:
            case 7458:
            case 7459:
            case 7466:
            case 7470:
            case 7471:
                if (getRootFragment() != null && getRootFragment().getCurrentFragment() != null) {
                    getRootFragment().getCurrentFragment().onActivityResult(requestCode, resultCode, data);
                }
                break;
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
        // The header starts at 70dp, because isActivityInFrame is false, minus the unsigned scroll
        // offset, and is floored at 25dp; e.g. where dip2px(70) is 140 and dip2px(25) is 50, an
        // offset of -30 gives 110, kept, while 120 gives 20, raised to 50.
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
        // Clears the fragment manager's saved-state flag first, so default back handling that pops
        // fragments is not rejected as happening after state was saved.
        super.onStateNotSaved();
        super.onBackPressed();
    }
}
