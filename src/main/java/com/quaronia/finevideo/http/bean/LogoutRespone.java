/*
 * Reply to a logout request, carrying the login type now in effect as an int.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;

/**
 * 退出登录：退出后的登录方式
 */
@Keep
public class LogoutRespone {
    private int lastLoginType;

    public int getLastLoginType() {
        return lastLoginType;
    }
}
