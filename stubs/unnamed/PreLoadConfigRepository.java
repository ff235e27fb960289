/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yao.guang.adcore.ad.data.PreLoadBean;

/** Fetches the preload configuration from the SDK's server; that server can't be had, so every fetch fails. */
public final class PreLoadConfigRepository {
    private static PreLoadConfigRepository instance;

    private PreLoadConfigRepository() {
    }

    public static synchronized PreLoadConfigRepository getInstance(Context context) {
        if (instance == null) {
            instance = new PreLoadConfigRepository();
        }
        return instance;
    }

    public void fetchPreLoadConfig(RequestCallback<PreLoadBean> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("the ad SDK's server is not available"));
    }
}
