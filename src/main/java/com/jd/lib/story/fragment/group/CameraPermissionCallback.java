/*
 * Permission callback that continues the group's camera flow only when the permission is granted;
 * denial, opening settings, ignoring and cancelling all do nothing.
 */
package com.jd.lib.story.fragment.group;

import com.jingdong.common.permission.PermissionHelper;

class CameraPermissionCallback extends PermissionHelper.PermissionResultCallBack {
    CameraPermissionCallback(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    public void onGranted() {
        this.group.afterCameraGetPermission();
    }

    public void onDenied() {
    }

    public void onOpenSetting() {
    }

    public void onIgnored() {
    }

    public void onCanceled() {
    }
}
