/*
 * Serializable holder for one pay channel code, read through a getter and set only by reflection.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

/**
 * 支付渠道
 *
 * channelCode 1 微信 2 支付宝
 */
@Keep
public class PayChannel implements Serializable {
    private int channelCode;

    public int getChannelCode() {
        return channelCode;
    }
}
