/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yao.guang.base.beans.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The ad SDK's account of this device, kept on the device: createAccount makes one with a new id. The SDK's server
 * can't be had, so its JSON requests and user-info refreshes fail.
 */
public class UserServiceImpl implements UserService {
    private static final String PREFS = "yg_sdk_user";
    private final SharedPreferences prefs;
    private final List<LoginCallback> loginCallbacks = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private UserInfo userInfo;

    public UserServiceImpl(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("userId", null);
        if (id != null) {
            userInfo = new UserInfo(id, 0, null);
        }
    }

    @Override
    public void createAccount(Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) {
        main.post(() -> {
            if (userInfo == null) {
                userInfo = new UserInfo(UUID.randomUUID().toString(), 0, null);
                prefs.edit().putString("userId", userInfo.getUserId()).apply();
                for (LoginCallback callback : new ArrayList<>(loginCallbacks)) {
                    callback.onLogin(userInfo);
                }
            }
            listener.onResponse(userInfo);
        });
    }

    @Override
    public void addLoginCallback(LoginCallback callback) {
        loginCallbacks.add(callback);
    }

    @Override
    public boolean isLoggedIn() {
        return userInfo != null;
    }

    @Override
    public boolean isAuthorized() {
        return userInfo != null;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public long getUserId() {
        return userInfo == null ? 0 : userInfo.getUserId().hashCode();
    }

    @Override
    public void clearUserInfo() {
        userInfo = null;
        prefs.edit().remove("userId").apply();
    }

    @Override
    public void setAccessToken(String token) {
        prefs.edit().putString("accessToken", token).apply();
    }

    @Override
    public void refreshUserInfo(Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) {
        unavailable(errorListener);
    }

    @Override
    public void requestUserInfo(AppRequest appRequest, Response.Listener<UserInfo> listener,
                                Response.ErrorListener errorListener) {
        unavailable(errorListener);
    }

    @Override
    public void logUserAction(String module, String action, String pagePosition, String keyword) {
        AdLog.info("ygsdk_USER", module + " " + action + " " + pagePosition + " " + keyword);
    }

    @Override
    public void getJson(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        unavailable(errorListener);
    }

    @Override
    public void postJson(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        unavailable(errorListener);
    }

    @Override
    public long getLastSyncTime() {
        return prefs.getLong("lastSyncTime", 0);
    }

    @Override
    public void setLastSyncTime(long lastSyncTime) {
        prefs.edit().putLong("lastSyncTime", lastSyncTime).apply();
    }

    private void unavailable(Response.ErrorListener errorListener) {
        main.post(() -> errorListener.onErrorResponse(new VolleyError("the ad SDK's server is not available")));
    }
}
