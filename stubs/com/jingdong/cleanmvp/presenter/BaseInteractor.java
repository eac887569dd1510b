package com.jingdong.cleanmvp.presenter;

/**
 * Working replacement for the host app's MVP interactor base (the model side of a presenter).
 */
public abstract class BaseInteractor {

    public abstract void clearState(int stateType);

    /** Stops the interactor's running requests. */
    public abstract void cancleIO();
}
