/*
 * Holds the single value returned for a requested configuration key.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;

/**
 * 系统配置：一个 key 对应的值
 */
@Keep
public class GetConfigResponse {
    private String value;

    public String getValue() {
        return value;
    }
}
