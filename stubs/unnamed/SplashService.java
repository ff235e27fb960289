/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.content.Context;

/** The ad SDK's splash module: the app's listener and the callbacks bound for splash ads. */
public interface SplashService extends ModuleService {
    void setListener(AdListener listener);

    void bind(Context context, int type, AdListener callback);
}
