/*
 * Gives each story MVP activity a fixed start-up and tear-down order plus the story host services.
 * onCreate sets the layout, then builds the navigator and the presenter and attaches the activity
 * when it implements IBaseUI; onDestroy detaches it before the framework teardown. Login requests
 * go through LoginUserHelper, the HTTP pool is BaseActivity's, and the net error layout is found
 * by initNetErrorLayout and shown on demand.
 */
package com.jd.lib.story.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.fragment.StoryBaseFragment;
import com.jd.lib.story.login.LoginAccessHelper;
import com.jd.lib.story.user.UserHelper;
import com.jingdong.cleanmvp.presenter.BaseNavigator;
import com.jingdong.cleanmvp.presenter.BasePresenter;
import com.jingdong.cleanmvp.presenter.IBaseUI;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.common.utils.HttpGroup;

/**
 * Base of the story MVP activities: sets the layout from createLayout(), builds the presenter and
 * navigator (the presenter gets the activity as its view when the activity is one), keeps the
 * net error layout, and acts as a story host for the shared request listeners.
 */
public abstract class StoryBaseActivity extends BaseActivity implements StoryActivityHost {

    protected boolean statusBarTransparentEnable;
    /**
     * Set by initNetErrorLayout; until a layout with net_error is passed it stays null and
     * showNetErrorLayout does nothing.
     */
    View netErrorLayout;
    String shop_id = "";
    private BasePresenter presenter;
    private BaseNavigator navigator;

    protected abstract BasePresenter createPresenter();

    protected abstract BaseNavigator createNavigator();

    protected abstract int createLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before either factory runs, so both may look up views.
        setContentView(createLayout());
        navigator = createNavigator();
        presenter = createPresenter();
        // Without IBaseUI on the activity the presenter is kept but never attached.
        if (presenter != null && this instanceof IBaseUI) {
            presenter.attachUI((IBaseUI) this);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching uses the same test as attaching and runs before super.onDestroy.
        if (presenter != null && this instanceof IBaseUI) {
            presenter.detachUI((IBaseUI) this);
        }
        super.onDestroy();
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    public String getPageParam() {
        return "";
    }

    protected FrameLayout getRootFrameLayout() {
        return (FrameLayout) findViewById(android.R.id.content);
    }

    /**
     * Finds net_error under root and gives its pull-to-refresh scroll view the listener; returns
     * the task that ends the pull, or null when there is no net_error layout.
     */
    protected Runnable initNetErrorLayout(View root, PullToRefreshBase.OnRefreshListener<ScrollView> listener) {
        netErrorLayout = root.findViewById(R.id.net_error);
        if (netErrorLayout == null) {
            return null;
        }
        // The net_error layout must hold a PullToRefreshScrollView with id net_error_scrollview; a
        // missing one throws on the listener call, another type on the cast.
        PullToRefreshScrollView scrollView = (PullToRefreshScrollView) netErrorLayout.findViewById(R.id.net_error_scrollview);
        scrollView.setOnRefreshListener(listener);
        return new PullRefreshCompleteTask(this, scrollView);
    }

    protected void showNetErrorLayout(View contentView) {
        if (netErrorLayout != null) {
            // A null content view still shows the error layout.
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public StoryBaseFragment getRootFragment() {
        return null;
    }

    @Override
    public void startForCheckLogin(Runnable successRunnable, Runnable failRunnable) {
        // Both login entry points act the same: failRunnable is dropped and only the success task
        // reaches executeLoginRunnable.
        LoginUserHelper.getInstance().executeLoginRunnable(this, successRunnable, null);
    }

    @Override
    public void startLogin(Runnable successRunnable, Runnable failRunnable) {
        LoginUserHelper.getInstance().executeLoginRunnable(this, successRunnable, null);
    }

    @Override
    public void checkLoginAndAccess(final UserHelper.UserCallback callback) {
        // The callback is reached only through the success task; with no fail task there is no
        // failure report from here.
        startForCheckLogin(new Runnable() {
            @Override
            public void run() {
                LoginAccessHelper.access(StoryBaseActivity.this, callback);
            }
        }, null);
    }

    @Override
    public HttpGroup getStoryHttpGroupaAsynPool() {
        return getHttpGroupaAsynPool();
    }

    @Override
    public void setModelYDistance(int yDistance) {
        // yDistance is not declared here; it is inherited from BaseActivity.
        this.yDistance = yDistance;
    }
}
