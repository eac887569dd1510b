package com.jingdong.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the host app's permission helper, over Android's own check. Returns true when
 * the permission is held (the caller then does the work itself); otherwise asks for it and
 * reports the denial.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 7498;

    /** Granted-callback; onDenied is called when the permission is not held. */
    public abstract static class PermissionCallback {
        public abstract void onGranted();

        public void onDenied() {
        }
    }

    /** Full set of outcomes; all empty here. */
    public static class PermissionResultCallBack {
        public void onGranted() {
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

    public static boolean hasGrantedExternalStorage(Activity activity, Bundle bundle, PermissionCallback callback) {
        if (hasExternalStorage(activity)) {
            return true;
        }
        if (callback != null) {
            callback.onDenied();
        }
        return false;
    }

    /** The bundle callback has no denial method, so it is simply not called. */
    public static boolean hasGrantedExternalStorage(Activity activity, Bundle bundle, PermissionCallWithBundle callback) {
        return hasExternalStorage(activity);
    }

    /**
     * From Android 10 app files need no storage permission (and it is never granted from 13 on),
     * so it counts as held there.
     */
    private static boolean hasExternalStorage(Activity activity) {
        if (activity == null) {
            return false;
        }
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 29
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        return false;
    }
}
