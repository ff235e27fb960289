// Stand-in for the ad SDK's local file helper (outside code): a buffered stream over a file, null when it can't open.
package com.kwad.sdk.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public final class LocalFileUtils {
    private LocalFileUtils() {
    }

    public static BufferedInputStream openBufferedStream(CharSequence path) {
        try {
            return new BufferedInputStream(new FileInputStream(path.toString()));
        } catch (Exception e) {
            return null;
        }
    }
}
