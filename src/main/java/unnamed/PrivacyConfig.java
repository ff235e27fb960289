/*
 * Keeps one app-wide flag for whether the user agreed to the privacy policy, in a private
 * SharedPreferences file. The single instance reads the file on each call, and a value that was
 * never written counts as not agreed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** Whether the user agreed to the privacy policy; kept on the device. */
public final class PrivacyConfig {
    private static final PrivacyConfig INSTANCE = new PrivacyConfig();
    private static final String PREFS = "privacy_config";
    private static final String KEY_AGREED = "agreed";

    private PrivacyConfig() {
    }

    public static PrivacyConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isAgreed() {
        return prefs().getBoolean(KEY_AGREED, false);
    }

    public void setAgreed(boolean agreed) {
        // apply() changes the in-memory value at once, so isAgreed sees it immediately, and writes
        // it to disk in the background.
        prefs().edit().putBoolean(KEY_AGREED, agreed).apply();
    }
}
