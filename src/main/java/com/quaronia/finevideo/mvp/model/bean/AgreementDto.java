/*
 * Carries the two subscription-rule texts, one for the first purchase and one for renewal signing.
 * Both can only be read through getters.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

/**
 * 订阅规则文案
 */
@Keep
public class AgreementDto implements Serializable {
    private String firstPurchaseStr;
    private String signRenewStr;

    public String getFirstPurchaseStr() {
        return firstPurchaseStr;
    }

    public String getSignRenewStr() {
        return signRenewStr;
    }
}
