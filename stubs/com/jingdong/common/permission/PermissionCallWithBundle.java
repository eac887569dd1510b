package com.jingdong.common.permission;

import android.os.Bundle;

/**
 * Stand-in for the host app's permission callback that carries the caller's bundle.
 */
public interface PermissionCallWithBundle {
    void permissionCall(Bundle bundle);
}
