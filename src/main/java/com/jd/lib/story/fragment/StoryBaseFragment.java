/*
 * Base fragment for story screens, with shared title-bar, back-button, right-button and
 * network-error handling. initTopBar stores the root view so that setTitle(String) can change the
 * title later. The back button, onBackPressed and goBack all lead to goBack, which subclasses can
 * override. finish always closes the host activity directly. initNetErrorLayout must run before
 * showNetErrorLayout, because it finds the error view and stores it in netErrorLayout. Several
 * no-op hooks (onKeyDown, onAutoRefresh, initNewNoticeListner) let subclasses react to events from
 * the host.
 */
package com.jd.lib.story.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jd.lib.story.R;
import com.jingdong.common.BaseApplication;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.widget.ToastUtils;

/**
 * Fragment父类
 */
public class StoryBaseFragment extends Fragment implements IStoryCurrentFragment {
    /**
     * Root view saved by initTopBar; setTitle(String) does nothing until it is set.
     */
    private View mRootView;

    @Override
    public Fragment getCurrentFragment() {
        // Returns this fragment; IStoryCurrentFragment hosts call it to get the fragment shown on
        // screen.
        return this;
    }
    protected void initTopBar(View mRootView, String title) {
        // Same as the three-argument version with a back button.
        initTopBar(mRootView, title, true);
    }

    protected void initTopBar(View mRootView, String title, boolean hasBackBtn) {
        this.mRootView = mRootView;
        setTitle(mRootView,title);
        if(hasBackBtn){
            initBackBtn(mRootView);
        }
    }

    /**
     * The back button shows leftText, e.g. "cancel" in the editors.
     */
    protected void initTopBar(View mRootView, String title, String leftText) {
        initTopBar(mRootView, title, true);
        View backBtn = mRootView.findViewById(R.id.im_back);
        // The label is set only when im_back is a TextView; an image-only back button keeps its
        // look.
        if (backBtn instanceof TextView) {
            ((TextView) backBtn).setText(leftText);
        }
    }

    public void setTitle(View mRootView,String title){
        if(mRootView!=null){
            TextView titleView = (TextView) mRootView.findViewById(R.id.title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    protected void setTitle(View mRootView,int resid){
        if(mRootView!=null){
            TextView titleView = (TextView) mRootView.findViewById(R.id.title);
            if (titleView != null) {
                titleView.setText(resid);
            }
        }
    }

    public void setTitle(String title){
        setTitle(mRootView,title);
    }

    protected void initBackBtn(View mRootView) {
        View backBtn = mRootView.findViewById(R.id.im_back);
        // Layouts without im_back get no back handling, and no error is raised.
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
    }
    /**
     * Default back action: closes the host activity, if one is attached.
     */
    protected void goBack(){
        Activity activity = getActivity();
        if(activity!=null) {
            activity.finish();
        }
    }

    /**
     * Closes the host activity directly, without the goBack checks a screen may add.
     */
    protected void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Back pressed in the host activity; a group with children of its own overrides this.
     */
    public void onBackPressed() {
        goBack();
    }
    protected void initRightBtn(View mRootView,String title,View.OnClickListener listener){
        TextView rightBtn = (TextView) mRootView.findViewById(R.id.rigthBt);
        if (rightBtn != null) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(listener);
            // Clears the background so that only the text label shows.
            rightBtn.setBackgroundDrawable(null);
            rightBtn.setText(title);
        }
    }
    protected void initRightBtn(View mRootView, String title, int textColor, View.OnClickListener listener) {
        // Sets the label first, then looks up the same button again to apply the color.
        initRightBtn(mRootView, title, listener);
        TextView rightBtn = (TextView) mRootView.findViewById(R.id.rigthBt);
        if (rightBtn != null) {
            rightBtn.setTextColor(textColor);
        }
    }
    protected void initRightBtn(View mRootView, int backgroundResId, View.OnClickListener listener){
        View rightBtn = mRootView.findViewById(R.id.rigthBt);
        // Requires the fragment to be attached to an activity, because getResources is used below.
        if(rightBtn!=null&&getCurrentFragment()!=null&&getCurrentFragment().getActivity()!=null){

            // On API 22 only, the drawable is loaded with the theme-aware getDrawable overload
            // (theme null); every other level uses setBackgroundResource.
            if (android.os.Build.VERSION.SDK_INT == 22) {
                rightBtn.setBackground(getResources().getDrawable(backgroundResId, null));

            } else {
                rightBtn.setBackgroundResource(backgroundResId);
            }
            // The cast assumes the button sits in a RelativeLayout. The button gets a 10dp right
            // margin, converted with DPIUtil.
            RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
            lay.setMargins(0, 0, DPIUtil.dip2px(10), 0);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(listener);
        }
    }
    /**
     * 网络异常的UI
     */
    public View netErrorLayout = null;
    /**
     *
     * @param rootView 用于查找网络异常布局的根View
     * @param listener 处理Pull事件的listener
     * @return 结束下拉刷新的Runnable，未找到网络异常布局时为null
     */
    protected Runnable initNetErrorLayout(View rootView,  PullToRefreshBase.OnRefreshListener<ScrollView> listener) {
        Runnable setPullCompleteRunnable = null;
        // The result is stored in netErrorLayout, which showNetErrorLayout and initErrorView read
        // later.
        netErrorLayout = rootView.findViewById(R.id.net_error);

        if (netErrorLayout != null) {

            // Runs only after the null check above, because initErrorView reads netErrorLayout
            // without checking it.
            initErrorView();
            final PullToRefreshScrollView scrollView = (PullToRefreshScrollView) netErrorLayout.findViewById(R.id.net_error_scrollview);
            scrollView.setOnRefreshListener(listener);
            setPullCompleteRunnable = new Runnable() {
                @Override
                public void run() {
                    scrollView.onRefreshComplete();
                }
            };
        } else {
            // If the layout has no error view, the user gets a toast instead, and null is
            // returned.
            ToastUtils.longToast(BaseApplication.getInstance().getApplicationContext(), R.string.lib_story_search_no_data);
        }
        return setPullCompleteRunnable;
    }

    protected void showNetErrorLayout(View rootView) {
        // Nothing happens if initNetErrorLayout did not find an error view. Otherwise the given
        // content view is hidden and the error view is shown in its place.
        if (netErrorLayout != null) {
            if (rootView != null)
                rootView.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false means the key is not consumed; subclasses return true to stop further handling.
        return false;
    }

    protected void initErrorView() {
        View loadError = netErrorLayout.findViewById(R.id.load_error);
        // Fills the shared load-error widget with the failure image and three failure texts;
        // layouts without load_error keep their own content.
        if (loadError != null) {
            ImageView tipImage=(ImageView)loadError.findViewById(com.jingdong.common.R.id.jd_tip_image);
            TextView tipText1=(TextView)loadError.findViewById(com.jingdong.common.R.id.jd_tip_tv1);
            TextView tipText2=(TextView)loadError.findViewById(com.jingdong.common.R.id.jd_tip_tv2);
            TextView tipText3=(TextView)loadError.findViewById(com.jingdong.common.R.id.jd_tip_tv3);
            tipImage.setImageDrawable(getResources().getDrawable(com.jingdong.common.R.drawable.y_03));
            tipText1.setText(getString(R.string.cart_error_fail));
            tipText2.setText(getString(R.string.cart_error_fail_check));
            tipText3.setText(getString(R.string.cart_error_fail_refresh));
        }
    }
    /**
     * Hook for hosts that ask a tab to refresh itself; it does nothing by default.
     */
    public void onAutoRefresh(){
    }

    /**
     * Hands the home group's notice listener to a tab restored after recreation; tabs that keep
     * one override this.
     */
    public void initNewNoticeListner(StoryMainFragment.OnHaveNewNoticeListner listener) {
    }
}
