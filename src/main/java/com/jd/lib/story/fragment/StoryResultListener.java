/*
 * Receives the player parse result and hands it to fragment.setPlayer on the UI thread. If the
 * fragment has no activity, the result is dropped.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.util.ResultCallback;

// 播放器解析回调
class StoryResultListener implements ResultCallback{
    final StoryDetailFragment fragment;
    StoryResultListener(StoryDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onResult(String result) {
        if(fragment.getActivity() != null){
            fragment.getActivity().runOnUiThread(new SetPlayerRunnable(StoryResultListener.this, result));
        }
    }

}
