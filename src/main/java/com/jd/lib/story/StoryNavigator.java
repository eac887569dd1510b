/*
 * Launches story screens. The three AfterLogin methods route through a StoryActivityHost login
 * check, whose runnables or callbacks later call startStoryContainer or
 * startStoryContainerForFragmentResult. Each container launch targets StoryContainerActivity and
 * stores the fragment class to show under "fragmentClass" through IntentObjectStore. The other
 * methods open the story home, a web page, a circle, the editor or a product page. exitStory
 * either backs out of the home fragment group or relaunches the story main screen.
 */
package com.jd.lib.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jd.lib.story.circle.detail.StoryCircleDetailActivity;
import com.jd.lib.story.fragment.StoryEditStoryFragment;
import com.jd.lib.story.fragment.group.StoryHomeFragmentGroup;
import com.jd.lib.story.util.IntentObjectStore;
import com.jingdong.common.BaseApplication;
import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.deeplinkhelper.DeepLinkStoryHelper;
import com.jingdong.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.jingdong.common.entity.SourceEntity;
import com.jingdong.common.utils.SerializableContainer;
import com.jingdong.common.utils.URLParamMap;

public final class StoryNavigator {

    /**
     * Does nothing unless the fragment is attached to an activity that implements
     * StoryActivityHost. No failure runnable is passed, so a declined login has no follow-up here.
     */
    public static void launchFragmentAfterLogin(Fragment fragment, Class targetClass,
            Intent intent) {
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null && (activity instanceof StoryActivityHost)) {
                ((StoryActivityHost)activity).startForCheckLogin(
                        new FragmentLaunchRunnable(fragment, targetClass, intent), null);
            }
        }
    }

    /**
     * Ignores a null activity or one that isn't a StoryActivityHost. Otherwise the result arrives
     * through ActivityLoginCallback, posted on the host.
     */
    public static void launchActivityAfterLogin(Activity activity, Class targetClass,
            Intent intent) {
        if (activity != null && (activity instanceof StoryActivityHost)) {
            StoryActivityHost host = (StoryActivityHost) activity;
            host.checkLoginAndAccess(new ActivityLoginCallback(host, targetClass, intent));
        }
    }

    /**
     * Same check as launchActivityAfterLogin, but success starts the container for a result from
     * the given fragment. The parameters come as intent then targetClass, the reverse of the
     * callback constructor's order.
     */
    public static void launchFragmentFromActivityAfterLogin(Activity activity, Fragment fragment,
            Intent intent, Class targetClass) {
        if (activity != null && (activity instanceof StoryActivityHost)) {
            StoryActivityHost host = (StoryActivityHost)activity;
            host.checkLoginAndAccess(new FragmentLoginCallback(host, fragment, targetClass, intent));
        }
    }

    /**
     * A null intent is replaced by an empty one. A non-null intent is changed in place: its
     * existing extras go along and its target component is overwritten.
     */
    public static void startStoryContainer(Context context, Class<?> fragmentClass, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, StoryContainerActivity.class);
        IntentObjectStore.putObject(intent, "fragmentClass", fragmentClass);
        context.startActivity(intent);
    }

    public static void startStoryContainerForFragmentResult(Fragment fragment, Class<?> fragmentClass,
                                                            Intent intent, int requestCode) {
        // Returns without launching if the fragment is null or detached, since setClass needs its
        // activity.
        if (fragment != null && fragment.getActivity() != null) {
            if (intent == null) {
                intent = new Intent();
            }
            intent.setClass(fragment.getActivity(), StoryContainerActivity.class);
            IntentObjectStore.putObject(intent, "fragmentClass", fragmentClass);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * context must be an Activity, because it is cast to one before starting for a result. A null
     * context launches nothing.
     */
    public static void startStoryContainerForContextResult(Context context, Class<?> fragmentClass,
                                                           Intent intent, int requestCode) {
        if (context != null) {
            if (intent == null) {
                intent = new Intent();
            }
            intent.setClass(context, StoryContainerActivity.class);
            IntentObjectStore.putObject(intent, "fragmentClass", fragmentClass);
            ((Activity)context).startActivityForResult(intent, requestCode);
        }
    }

    public static void exitStory(StoryActivityHost activityHost) {
        // A null host has no fragment stack to inspect, so the story main screen is reopened from
        // the application's base context.
        if (activityHost == null) {
            DeepLinkStoryHelper.startStoryMain(BaseApplication.getInstance().getBaseContext(), null);
            return;
        }
        if(activityHost.getRootFragment() != null && activityHost.getRootFragment().getCurrentFragment() != null ){
            Fragment fg = activityHost.getRootFragment().getCurrentFragment();
            // Only the home fragment group handles going back itself. Any other current fragment,
            // or none, leads to relaunching the story main screen.
            if(fg instanceof StoryHomeFragmentGroup) {
                ((StoryHomeFragmentGroup)fg).onBackPressed();
            } else {
                DeepLinkStoryHelper.startStoryMain(BaseApplication.getInstance().getBaseContext(), null);
            }
        } else {
            DeepLinkStoryHelper.startStoryMain(BaseApplication.getInstance().getBaseContext(), null);
        }
    }

    /**
     * Unlike startStoryContainer, this targets StoryMainActivity and always shows
     * StoryHomeFragmentGroup.
     */
    public static void startStoryMain(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, StoryMainActivity.class);
        IntentObjectStore.putObject(intent, "fragmentClass", StoryHomeFragmentGroup.class);
        context.startActivity(intent);
    }

    public static void openStoryWebLink(Context context, String url){
        // The URL travels as the "to" entry of a serialized URLParamMap, and urlAction names that
        // same key.
        URLParamMap paramMap = new URLParamMap();
        paramMap.put("to", url);
        Bundle bundle = new Bundle();
        SerializableContainer serializableContainer = new SerializableContainer();
        serializableContainer.setMap(paramMap);
        bundle.putSerializable("urlParamMap", serializableContainer);
        bundle.putString("urlAction", "to");
        DeepLinkCommonHelper.startWebActivity(context, bundle, true);
    }

    /**
     * Opens a circle's page; it answers RESULT_OK on request 7468 when the membership changed.
     */
    public static void openCircle(Activity activity, String circleId, boolean isInCircle) {
        Intent intent = new Intent(activity, StoryCircleDetailActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("isInCircle", isInCircle);
        activity.startActivityForResult(intent, 7468);
    }

    /**
     * Opens the story editor with the circle already chosen.
     */
    public static void openPublish(Activity activity, String circleId) {
        StoryEditStoryFragment.goActive(activity, 3, circleId, "", "");
    }

    /**
     * skuId must be numeric text, as in the product rows of the lists.
     */
    public static void openProductDetail(Activity activity, String promotionData, String skuId,
            String sourceType, String sourceValue) {
        Bundle bundle = new Bundle();
        // Long.parseLong throws NumberFormatException on a null, empty or non-numeric skuId before
        // anything opens; for example, "100012" becomes 100012L.
        bundle.putLong("id", Long.parseLong(skuId));
        bundle.putString("promotiondata", promotionData);
        bundle.putSerializable("source", new SourceEntity(sourceType, sourceValue));
        DeeplinkProductDetailHelper.startProductDetail(activity, bundle);
    }
}
