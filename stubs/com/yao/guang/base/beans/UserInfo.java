/* Stand-in for the ad SDK's account of this device (com.yao.guang): the ids its account service hands out. */
package com.yao.guang.base.beans;

public class UserInfo {
    private final String userId;
    private final int mustangUserNum;
    private final String aliUserId;

    public UserInfo(String userId, int mustangUserNum, String aliUserId) {
        this.userId = userId;
        this.mustangUserNum = mustangUserNum;
        this.aliUserId = aliUserId;
    }

    public String getUserId() {
        return userId;
    }

    public int getMustangUserNum() {
        return mustangUserNum;
    }

    public String getAliUserId() {
        return aliUserId;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", mustangUserNum=" + mustangUserNum + ", aliUserId=" + aliUserId + "}";
    }
}
