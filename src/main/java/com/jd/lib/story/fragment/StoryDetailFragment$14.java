/*
 * Handles the story detail request and moves its result onto the UI thread. When the response has
 * a storyInfo object, it replaces fragment.mStoryItem and queues initData. When storyInfo is
 * missing, or the request fails, it queues the network error layout instead. After either outcome,
 * the fragment's runnable, if set, is queued behind that task.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import com.jd.framework.json.JDJSONObject;

class StoryDetailFragment$14 implements HttpGroup.OnAllListener {
    final StoryDetailFragment fragment;
    StoryDetailFragment$14(StoryDetailFragment fragment){

        this.fragment=fragment;
    }
    public void onEnd(final HttpResponse httpResponse) {
        JDJSONObject jsonObject = httpResponse.getFastJsonObject();
        if (jsonObject.optJSONObject("storyInfo") != null) {
            // mStoryItem is set even when the activity is gone; only the UI work is skipped.
            fragment.mStoryItem = new StoryItem(jsonObject.optJSONObject("storyInfo"), false);
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new StoryDetailFragment$14$1(this));
            }
        } else {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new StoryDetailFragment$14$2(this));
            }
        }
        // Queued after the success or error task, so runOnUiThread runs it only after initData or
        // the error layout.
        if (fragment.getActivity() != null && fragment.runnable != null)
            fragment.getActivity().runOnUiThread(fragment.runnable);
    }

    public void onError(final HttpError httpError) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new StoryDetailFragment$14$3(this));
            if (fragment.runnable != null) {
                fragment.getActivity().runOnUiThread(fragment.runnable);
            }
        }
    }

    /**
     * Progress and start events are ignored; only the end and error events matter here.
     */
    public void onProgress(int current, int total) {

    }

    public void onStart() {

    }
}
