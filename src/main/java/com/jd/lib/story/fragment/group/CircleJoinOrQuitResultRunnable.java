/*
 * Applies the join or quit result on screen. Codes other than "0" and "1" show a failure toast. On
 * success, a join marks circleEntity as in the circle, selects the join/quit control and may open
 * the editor; any type other than "join" is handled as a quit and clears both.
 */
package com.jd.lib.story.fragment.group;

import android.text.TextUtils;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.fragment.StoryEditStoryFragment;
import com.jingdong.jdsdk.widget.ToastUtils;

/**
 * 圈子详情页面、加入或退出圈子、请求结果回调、在主线程中显示结果处理
 */
class CircleJoinOrQuitResultRunnable implements Runnable {

    final StoryCircleFragmentGroup fragment;
    final String resultCode;
    final String type;
    final String message;

    CircleJoinOrQuitResultRunnable(final StoryCircleFragmentGroup fragment, final String resultCode, final String type, final String message) {
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run() {
        // The failure toast uses the server message when there is one, otherwise a default that
        // depends on whether type is "join".
        if (!TextUtils.equals("0", resultCode)
                && !TextUtils.equals("1", resultCode)) {

            String hint = message;
            if (TextUtils.isEmpty(hint)) {
                hint = TextUtils.equals("join", type)
                        ? "圈地者过多，加入失败，一会再试试"
                        : "退出失败，一会再试试";
            }
            ToastUtils.longToast(hint);

        } else {
            // 成功与失败
            if (TextUtils.equals("join", type)) {
                // Code "1" is also a join success, but it never shows the message.
                if (TextUtils.equals("0", resultCode) &&
                        !TextUtils.isEmpty(message)) {
                    ToastUtils.longToast(message);
                }

                // When the fragment is detached, a join returns before circleEntity is updated,
                // whereas a quit below updates circleEntity first.
                if (fragment.getActivity() == null) {
                    return;
                }

                if (fragment.circleEntity != null) {
                    fragment.circleEntity.setInCircle("true");
                }
                fragment.circleJoinOrQuit.setSelected(true);
                // The flag is set by the join prompt or after a publish login. It opens the editor
                // once and is then cleared, so a later join does not reopen it.
                if (fragment.mIsReadyToPublish && fragment.getActivity() instanceof StoryActivityHost) {
                    StoryEditStoryFragment.goActive(fragment.getActivity(), 3, fragment.circleId, fragment.circleTitle, "");
                    fragment.mIsReadyToPublish = false;
                }


            } else {
                // 退出
                if (fragment.circleEntity != null) {
                    fragment.circleEntity.setInCircle("false");
                }

                if (fragment.getActivity() == null) {
                    return;
                }

                fragment.circleJoinOrQuit.setSelected(false);
            }
        }
    }
}
