package com.jingdong.cleanmvp.presenter;

/**
 * Working replacement for the host app's MVP view contract.
 */
public interface IBaseUI {

    void showProgress();

    void hideProgress();

    void showToast(String message);

    /** True when the view is only paused (kept) rather than gone when it detaches. */
    boolean isRetain();
}
