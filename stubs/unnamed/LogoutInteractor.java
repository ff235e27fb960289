/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Account cancellation of the SDK's account, which its server keeps: that server can't be had, so no account counts as
 * cancelled and a check reports that its request failed.
 */
public final class LogoutInteractor {
    private static LogoutInteractor instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onChecked(boolean requestSuccess);
    }

    public static synchronized LogoutInteractor getInstance(Context context) {
        if (instance == null) {
            instance = new LogoutInteractor();
        }
        return instance;
    }

    public void checkUserLogout(Activity activity) {
        checkLogout(success -> AdLog.info("ygsdk_LOGOUT", "logout check done: " + success));
    }

    public void checkLogout(Callback callback) {
        main.post(() -> callback.onChecked(false));
    }

    public boolean isLogout() {
        return false;
    }

    public void restoreAccount(Runnable onSuccess, Runnable onFailure) {
        if (onFailure != null) {
            main.post(onFailure);
        }
    }
}
