package com.jingdong.common.listui;

/**
 * Working replacement for the host app's list request status.
 */
public enum ReqStatus {
    IDLE, LOADING, FAILED, END
}
