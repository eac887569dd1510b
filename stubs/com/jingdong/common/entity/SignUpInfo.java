package com.jingdong.common.entity;

/**
 * Stand-in for the host app's sign-up form data.
 */
public class SignUpInfo {
    public String pin;
    public String name;
    public String phone;
    public String qq;
    public String addr;
    public String remark;
}
