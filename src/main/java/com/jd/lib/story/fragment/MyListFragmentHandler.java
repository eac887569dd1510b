/*
 * Routes the results of list loading to MyListFragment according to the message's what code. Code
 * 0 clears the fragment's contents before the same handling as 2, and code 1 is handled like 2
 * without clearing. Code 3 passes a success flag taken from obj, and codes 4 and 5 report failure
 * and show the no-data or network-error notice using arg1.
 */
package com.jd.lib.story.fragment;

import android.os.Handler;
import android.os.Message;

import com.jingdong.common.utils.Log;

class MyListFragmentHandler extends Handler {
    final MyListFragment fragment;

    MyListFragmentHandler(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;
        switch (what) {
            case 0:
                // Clears the old contents only for code 0, then falls through so that it shares
                // the code 2 handling.
                fragment.mContents.clear();
                // falls through
            case 2:
                fragment.loadComplete(true, what, msg.obj);
                Log.i(MyListFragment.TAG, "mHandler -> refresh list");
                break;
            case 1:
                fragment.loadComplete(true, what, msg.obj);
                Log.i(MyListFragment.TAG, "mHandler -> refresh list");
                break;
            case 3:
                // obj must be a Boolean here; a null obj would throw when it is unboxed.
                boolean isSuccess = (Boolean) msg.obj;
                fragment.loadComplete(isSuccess, what, null);
                Log.i(MyListFragment.TAG, "mHandler -> load complete");
                break;
            case 4:
                // Failure codes pass no data to loadComplete; arg1 goes only to the notice method.
                fragment.loadComplete(false, what, null);
                fragment.showNoDataNotice(msg.arg1);
                Log.i(MyListFragment.TAG, "mHandler -> no data");
                break;
            case 5:
                fragment.loadComplete(false, what, null);
                fragment.showNetErrorNotice(msg.arg1);
                Log.i(MyListFragment.TAG, "mHandler -> net error");
                break;
        }
    }
}
