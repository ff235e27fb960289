/*
 * Stand-in for the ad SDK's in-app purchase function (com.yao.guang), which can't be had. Names are the obfuscated
 * ones the app calls: BKD starts a purchase, hJy6Z is its order (W6X: commodity id, xUi5: count), aQ8 the paid result.
 * The SDK's service behind it (unnamed.InnerBuyServiceImpl) answers unpaid.
 */
package com.yao.guang.base.services.function;

import android.app.Activity;

import unnamed.InnerBuyError;

public interface FunctionInnerBuy {

    interface Callback<T> {
        void onResult(T result);
    }

    /** An order: the commodity and how many. */
    class hJy6Z {
        private String commodityId;
        private int count;

        public void W6X(String commodityId) {
            this.commodityId = commodityId;
        }

        public void xUi5(int count) {
            this.count = count;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public int getCount() {
            return count;
        }

        /** The order as the log shows it. */
        public String hJy6Z() {
            return "commodity " + commodityId + " x" + count;
        }
    }

    /** A paid order. */
    class aQ8 {
        private final hJy6Z order;

        public aQ8(hJy6Z order) {
            this.order = order;
        }

        public hJy6Z getOrder() {
            return order;
        }
    }

    void setUserId(String userId);

    /** Buys order with pay type payType (1 or 2) and answers paid or failed on the main looper. */
    void BKD(Activity activity, int payType, hJy6Z order, Callback<aQ8> paid, Callback<InnerBuyError> failed);
}
