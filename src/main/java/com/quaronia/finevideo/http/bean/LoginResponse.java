/*
 * Carries the user's profile, access token and membership state, and serves as the reply to both
 * login and user detail requests. It is Serializable, so it can be stored or passed whole. No
 * field has a setter, so nothing in this class changes the values it was built with.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

/**
 * 登录 / 用户详情
 *
 * vip 大于 0 且有到期时间为会员
 */
@Keep
public class LoginResponse implements Serializable {
    private String userId;
    private String accessToken;
    private String phone;
    private String nickname;
    private String avatarUrl;
    /**
     * gender, registerType and isAutoRenewal are bare int codes whose meanings this class does not
     * define; 0 is also what an unset field holds.
     */
    private int gender;
    private String province;
    private String city;
    private String describe;
    private int vip;
    /**
     * The expiry is held three ways: a raw time string, a display string and a day count stored as
     * a long. These are separate fields, so they are not kept in step here.
     */
    private String vipExpireTime;
    private String vipExpireTimeStr;
    private long vipExpireDay;
    private String vipContext;
    /**
     * This is an int rather than a boolean, so read it by comparing it with a number.
     */
    private int isAutoRenewal;
    private int registerType;
    private int collectCount;

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDescribe() {
        return describe;
    }

    public int getVip() {
        return vip;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public String getVipExpireTimeStr() {
        return vipExpireTimeStr;
    }

    public long getVipExpireDay() {
        return vipExpireDay;
    }

    public String getVipContext() {
        return vipContext;
    }

    public int getIsAutoRenewal() {
        return isAutoRenewal;
    }

    public int getRegisterType() {
        return registerType;
    }

    public int getCollectCount() {
        return collectCount;
    }
}
