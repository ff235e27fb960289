/*
 * User account service contract. It covers login and authorization state and user info, account
 * creation and refresh, action logging, JSON GET and POST requests, and a stored last sync time.
 */
package unnamed;

import com.android.volley.Response;
import com.yao.guang.base.beans.UserInfo;

import org.json.JSONObject;

public interface UserService extends ModuleService {

    void addLoginCallback(LoginCallback callback);

    /**
     * Results of the network calls arrive through the Volley success and error listener pair
     * rather than as return values.
     */
    void createAccount(Response.Listener<UserInfo> listener, Response.ErrorListener errorListener);

    boolean isLoggedIn();

    boolean isAuthorized();

    UserInfo getUserInfo();

    long getUserId();

    void clearUserInfo();

    void setAccessToken(String token);

    void refreshUserInfo(Response.Listener<UserInfo> listener, Response.ErrorListener errorListener);

    void requestUserInfo(AppRequest appRequest, Response.Listener<UserInfo> listener, Response.ErrorListener errorListener);

    void logUserAction(String module, String action, String pagePosition, String keyword);

    void getJson(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void postJson(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    long getLastSyncTime();

    void setLastSyncTime(long lastSyncTime);

}
