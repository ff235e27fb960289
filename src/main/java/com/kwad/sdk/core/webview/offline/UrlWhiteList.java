/*
 * Holds a fixed list of URL strings, filled once when the class loads from decoded constants, and
 * answers whether a given URL is one of them. Matching is whole-string equality through
 * List.contains, so a URL that differs only in its query, letter case or a trailing slash does not
 * match.
 */
package com.kwad.sdk.core.webview.offline;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public final class UrlWhiteList {
    private static final List<String> whiteList = new ArrayList<>();

    static {
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
        whiteList.add(StringDecoder.decode("", ""));
    }

    /**
     * Scans the list one entry at a time, so the cost grows with the number of entries.
     */
    public static boolean isInWhiteList(String url) {
        return whiteList.contains(url);
    }
}
