/*
 * Contract that story activities implement so StoryNavigator and the login callbacks can post
 * work, reach the root fragment and run login checks. StoryNavigator's login-gated launches do
 * nothing for activities that don't implement it.
 */
package com.jd.lib.story;

import android.app.Activity;

import com.jd.lib.story.user.UserHelper;
import com.jd.lib.story.fragment.StoryBaseFragment;
import com.jingdong.common.utils.HttpGroup;

public abstract interface StoryActivityHost {

    public abstract void post(Runnable runnable);

    public abstract StoryBaseFragment getRootFragment();

    /**
     * The two login entry points take Runnables, while checkLoginAndAccess reports through a
     * UserCallback with a success flag and a message.
     */
    public abstract void startForCheckLogin(Runnable successRunnable, Runnable failRunnable);

    public abstract void startLogin(Runnable successRunnable, Runnable failRunnable);

    public abstract Activity getThisActivity();

    public abstract void checkLoginAndAccess(UserHelper.UserCallback callback);

    public abstract HttpGroup getStoryHttpGroupaAsynPool();

    public abstract void setModelYDistance(int yDistance);
}
