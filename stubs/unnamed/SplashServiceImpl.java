/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Keeps the app's listener and the callbacks bound for splash ads. */
public class SplashServiceImpl implements SplashService {
    private AdListener listener;
    private final Map<Integer, AdListener> callbacks = new HashMap<>();

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(Context context, int type, AdListener callback) {
        callbacks.put(type, callback);
    }

    public AdListener getListener() {
        return listener;
    }

    public AdListener getCallback(int type) {
        return callbacks.get(type);
    }
}
