/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The SDK's runtime state: registered ad sources, flags, the activity in front and the slots bound to activities. */
public final class AdRuntime {
    private static final AdRuntime INSTANCE = new AdRuntime();
    private final List<AdCreator> creators = new ArrayList<>();
    private final Map<Activity, AdSlotIdentifier> boundSlots = new WeakHashMap<>();
    private WeakReference<Activity> current = new WeakReference<>(null);
    private boolean debugMode;
    private boolean ignoreProtocol;

    public static AdRuntime getInstance() {
        return INSTANCE;
    }

    public synchronized boolean registerAd(AdCreator creator) {
        if (creator == null) {
            return false;
        }
        creators.add(creator);
        return true;
    }

    public synchronized boolean isAdReady() {
        return !creators.isEmpty();
    }

    public void setFlags(boolean debugMode, boolean ignoreProtocol) {
        this.debugMode = debugMode;
        this.ignoreProtocol = ignoreProtocol;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isIgnoreProtocol() {
        return ignoreProtocol;
    }

    public synchronized void bindAdSlot(Activity activity, AdSlotIdentifier identifier) {
        boundSlots.put(activity, identifier);
    }

    public synchronized AdSlotIdentifier getBoundSlot(Activity activity) {
        return boundSlots.get(activity);
    }

    public void onActivityStart(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        boundSlots.remove(activity);
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    public Activity getCurrentActivity() {
        return current.get();
    }
}
