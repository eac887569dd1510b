package com.jingdong.cleanmvp.engine;

/**
 * Working replacement for the host app's MVP state holder base.
 */
public abstract class BaseState {

    /** Clears the part of the state named by stateType. */
    public abstract void clearState(int stateType);
}
