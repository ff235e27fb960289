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
                paid.onResult(new aQ8(order));
            } else {
                failed.onResult(new InnerBuyError(ERROR_UNPAID, "not paid: billing is not available"));
            }
        });
    }
}
