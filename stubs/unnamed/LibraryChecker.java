/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Application;
import android.content.Context;

/** Tells whether an optional SDK module (named by its class) is in the app. */
public final class LibraryChecker {
    private LibraryChecker() {
    }

    public static void init(Application application) {
        AdLog.info("ygsdk_LIB", "checking optional modules");
    }

    public static boolean exists(Context context, String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
