/*
 * Carries the player parse result from StoryResultListener to fragment.setPlayer, run through
 * runOnUiThread.
 */
package com.jd.lib.story.fragment;

class SetPlayerRunnable implements Runnable{

    final String result;

    final StoryResultListener listener;

    SetPlayerRunnable(StoryResultListener listener, String result){

        this.listener = listener;
        this.result = result;
    }
    @Override
    public void run() {
        listener.fragment.setPlayer(result);
    }
}
