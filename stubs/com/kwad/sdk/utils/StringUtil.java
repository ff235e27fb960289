// Stand-in for the ad SDK's string checks (outside code).
package com.kwad.sdk.utils;

import android.text.TextUtils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullString(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value.trim());
    }

    public static boolean isInvalid(String value) {
        return isNullString(value) || value.trim().isEmpty();
    }
}
