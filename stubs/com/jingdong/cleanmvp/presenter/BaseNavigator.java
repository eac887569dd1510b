package com.jingdong.cleanmvp.presenter;

/**
 * Working replacement for the host app's MVP navigator base (screen changes of a presenter).
 */
public class BaseNavigator {
}
