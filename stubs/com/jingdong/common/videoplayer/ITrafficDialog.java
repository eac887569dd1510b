/*
 * Stand-in for the host app's mobile-data warning callback.
 */
package com.jingdong.common.videoplayer;

public interface ITrafficDialog {
    void cancel();

    void confirm();

    void onCheckedChanged();
}
