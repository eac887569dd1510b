/*
 * Stand-in for the host app's video player control callback.
 */
package com.jingdong.common.videoplayer;

public interface IViewPlayerControl {
    void close();

    void dialogClose();
}
