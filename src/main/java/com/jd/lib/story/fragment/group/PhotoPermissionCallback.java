/*
 * Permission callback that moves on to the group's photo step only when the permission is granted;
 * denial, settings, ignore and cancel results do nothing.
 */
package com.jd.lib.story.fragment.group;

import com.jingdong.common.permission.PermissionHelper;

class PhotoPermissionCallback extends PermissionHelper.PermissionResultCallBack {
    PhotoPermissionCallback(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    public void onGranted() {
        this.group.afterPhotoZoom();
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
