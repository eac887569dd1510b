/*
 * Stand-in for the host app's configurable icon table: no icons are configured here.
 */
package com.jingdong.common.unification.uniconfig;

public final class UnIconConfigHelper {

    private UnIconConfigHelper() {
    }

    /** The image address configured for key; null, since nothing is configured. */
    public static String getPath4DraweeView(String key) {
        return null;
    }
}
