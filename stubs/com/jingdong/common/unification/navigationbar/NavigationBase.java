/*
 * Stand-in for the host app's bottom navigation state. The module runs on its own, so its tab
 * (index 2 in the host) is the current one.
 */
package com.jingdong.common.unification.navigationbar;

public class NavigationBase {

    private static final NavigationBase INSTANCE = new NavigationBase();

    /** Index of the shown bottom tab. */
    public int mCurrentIndex = 2;

    public static NavigationBase getInstance() {
        return INSTANCE;
    }
}
