/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The ad SDK's in-app purchase, which can't be had: every purchase answers unpaid (failed) on the main looper. Only a
 * test's own call to answerPaidForTest(true) makes it answer paid.
 */
public class InnerBuyServiceImpl implements InnerBuyService {
    public static final int ERROR_UNPAID = -1;
    private static volatile boolean paidForTest;
    private static final java.util.List<PaidOrder> PAID = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** An order paid: who bought which commodity. The app's server learns of payments from this record. */
    public static final class PaidOrder {
        public final String userId;
        public final String commodityId;

        PaidOrder(String userId, String commodityId) {
            this.userId = userId;
            this.commodityId = commodityId;
        }
    }

    /** Every order paid so far, oldest first. */
    public static java.util.List<PaidOrder> paidOrders() {
        return PAID;
    }
    private final Handler main = new Handler(Looper.getMainLooper());
    private String userId;

    /** For a test's own call only. */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void BKD(Activity activity, int payType, hJy6Z order, Callback<aQ8> paid, Callback<InnerBuyError> failed) {
        AdLog.info("ygsdk_INNER_BUY", "user " + userId + " buys " + order.hJy6Z() + " with pay type " + payType);
        boolean answerPaid = paidForTest;
        main.post(() -> {
            if (answerPaid) {
                PAID.add(new PaidOrder(userId, order.getCommodityId()));
                paid.onResult(new aQ8(order));
            } else {
                failed.onResult(new InnerBuyError(ERROR_UNPAID, "not paid: billing is not available"));
            }
        });
    }
}
