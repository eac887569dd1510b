package com.jingdong.common.login;

/**
 * Stand-in for the host app's login state: nobody is logged in until the stand-in login screen
 * returns OK. The user's pin is the user name.
 */
public class LoginUserBase {

    private static volatile String userName;

    public static boolean hasLogin() {
        return userName != null;
    }

    public static String getLoginUserName() {
        return userName;
    }

    public static String getUserPin() {
        return userName;
    }

    /** Called by LoginActivity when the user confirms a name. */
    static void login(String name) {
        userName = name;
    }
}
