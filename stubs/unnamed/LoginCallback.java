/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import com.yao.guang.base.beans.UserInfo;

/** Hears the ad SDK's account login. */
public interface LoginCallback {
    void onLogin(UserInfo userInfo);
}
