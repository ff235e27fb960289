/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import org.json.JSONObject;

/** The ad SDK's account settings on its server. */
public interface AccountSettingService extends ModuleService {

    interface ResultCallback {
        void onResult(boolean success, String code, String message, JSONObject data);
    }

    boolean isAccountReady();

    void checkAccount(String deviceId, String gameOrderId, ResultCallback callback);

    void checkAuth(String gameOrderId, ResultCallback callback);

    String getAccountInfo();

    long getServerTime();
}
