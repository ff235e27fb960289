// Stand-in for the ad SDK's exception formatter (outside code): the exception's class and message.
package com.kwad.sdk.utils;

public final class ThrowableFormatter {
    private ThrowableFormatter() {
    }

    public static String format(Throwable th) {
        return th == null ? "" : th.getClass().getName() + ": " + th.getMessage();
    }
}
