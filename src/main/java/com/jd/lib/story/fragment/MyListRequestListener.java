/*
 * Receives the network callbacks for one list request made by MyListFragment. It keeps the request
 * index that was current when it was created, together with a type, and drops any result if the
 * fragment is destroyed or has since started another request. Otherwise it passes the response to
 * fragment.parseResponse with the type, then runs fragment.runnable on the UI thread if both the
 * runnable and the activity are present.
 */
package com.jd.lib.story.fragment;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.Log;

class MyListRequestListener implements HttpGroup.OnCommonListener {
    final MyListFragment fragment;
    /**
     * A snapshot of fragment.requestIndex. For example, a listener created at index 3 ignores its
     * result once the fragment has moved on to index 4.
     */
    final int currentIndex;
    final int type;

    MyListRequestListener(MyListFragment fragment, int currentIndex, int type) {
        this.fragment = fragment;
        this.currentIndex = currentIndex;
        this.type = type;
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams param) {
        Log.i(MyListFragment.TAG, "-------------------->onReady");
    }

    @Override
    public void onError(HttpGroup.HttpError e) {
        // Applies the same checks as onEnd, but passes the response held by the error, which may
        // be null.
        if (!fragment.isDestoryed) {
            Log.i(MyListFragment.TAG, "currentIndex: " + currentIndex + "===requestIndex:" + fragment.requestIndex);
            if (currentIndex != fragment.requestIndex) {
                return;
            }
            HttpGroup.HttpResponse httpResponse = e.getHttpResponse();
            fragment.parseResponse(httpResponse, type);

            // runOnUiThread is used only while the fragment still has an activity, so a detached
            // fragment skips the follow-up runnable.
            if (fragment.runnable != null && fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(fragment.runnable);
            }
        }
        Log.i(MyListFragment.TAG, "-------------------->onError");
    }

    @Override
    public void onEnd(final HttpGroup.HttpResponse httpResponse) {
        if (fragment.isDestoryed) {
            return;
        }

        Log.i(MyListFragment.TAG, "currentIndex: " + currentIndex + "===requestIndex:" + fragment.requestIndex);
        if (currentIndex != fragment.requestIndex) {
            return;
        }
        fragment.parseResponse(httpResponse, type);
        Log.i(MyListFragment.TAG, "-------------------->onEnd");

        if (fragment.runnable != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(fragment.runnable);
        }
    }
}
