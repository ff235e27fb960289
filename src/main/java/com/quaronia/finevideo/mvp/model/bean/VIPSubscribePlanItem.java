/*
 * Read-only member plan with price, display strings, tag, countdown and pay channels, all filled
 * by reflection since there are no setters or constructor arguments. As a Serializable it can be
 * written out whole, which also requires every non-null nested value, such as the PayChannel
 * entries and agreementDto, to be serializable.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.io.Serializable;
import java.util.List;

/**
 * VIP 套餐
 */
@Keep
public class VIPSubscribePlanItem implements Serializable {
    private String commodityId;
    private String commodityName;
    private String commodityProperty;
    /**
     * A double, so exact cent amounts are approximations.
     */
    private double unitPrice;
    /**
     * Raw text; nothing here parses it.
     */
    private String configJson;
    private String showDayAmountStr;
    private String showTotalAmountStr;
    private String showDoc;
    private int specialTag;
    /**
     * Boxed, so null is possible; check it before unboxing.
     */
    private Integer countDown;
    private String complianceCopywrite;
    private List<PayChannel> payChannel;
    private AgreementDto agreementDto;

    public String getCommodityId() {
        return commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityProperty() {
        return commodityProperty;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getConfigJson() {
        return configJson;
    }

    public String getShowDayAmountStr() {
        return showDayAmountStr;
    }

    public String getShowTotalAmountStr() {
        return showTotalAmountStr;
    }

    public String getShowDoc() {
        return showDoc;
    }

    public int getSpecialTag() {
        return specialTag;
    }

    public Integer getCountDown() {
        return countDown;
    }

    public String getComplianceCopywrite() {
        return complianceCopywrite;
    }

    public List<PayChannel> getPayChannel() {
        return payChannel;
    }

    public AgreementDto getAgreementDto() {
        return agreementDto;
    }
}
