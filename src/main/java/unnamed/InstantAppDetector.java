package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.util.PlatformVersion;

/**
 * Utility class to determine if the current app runs as an instant app.
 */
@KeepForSdk
public class InstantAppDetector {

    /**
     * Cache to match the Boolean with the Context used to construct it.
     */
    public static Context appContext = null;
    /**
     * Cache to remember if the context is an instant app.
     */
    @Nullable
    public static Boolean cachedInstantApp = null;

    /**
     * Returns {@code true} if the current app runs as an instant app.
     * <p>
     * The result is cached to speed up subsequent calls.
     *
     * @param context the application or activity context.
     * @return {@code true} if the current app runs as an instant app, {@code false} otherwise.
     */
    @KeepForSdk
    public synchronized static boolean isInstantApp2(@RecentlyNonNull Context context) {
        // The cache is keyed on the application context, so different activities of one app share
        // the result.
        Context applicationContext = context.getApplicationContext();

        // recompute unless a result is already cached for this application context
        if ((appContext == null) || (cachedInstantApp == null) || (appContext != applicationContext)) {
            cachedInstantApp = null;
            // From Android O the package manager answers directly.
            if (PlatformVersion.isAtLeastO()) {
                cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
            } else {
                try {
                    // Below O, loading the instant apps runtime class succeeds only inside an
                    // instant app.
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = Boolean.TRUE;

                } catch (ClassNotFoundException e) {
                    cachedInstantApp = Boolean.FALSE;
                }
            }
            // The key is stored after the value, so they always describe the same context.
            appContext = applicationContext;
        }
        // Every branch above assigns a value, so unboxing here cannot see null.
        return cachedInstantApp;
    }
}
