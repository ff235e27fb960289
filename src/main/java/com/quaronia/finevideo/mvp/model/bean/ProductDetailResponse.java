/*
 * Wraps one VipProduct, whose price and point are read-only and filled by reflection.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 商品详情
 */
@Keep
public class ProductDetailResponse {
    private VipProduct vipProduct;

    public VipProduct getVipProduct() {
        return vipProduct;
    }

    /**
     * 会员商品：价格与赠送积分
     */
    @Keep
    public static class VipProduct {
        /**
         * Held as a double, so prices like 0.1 are binary approximations and need rounding when
         * shown.
         */
        private double price;
        private int point;

        public double getPrice() {
            return price;
        }

        public int getPoint() {
            return point;
        }
    }
}
