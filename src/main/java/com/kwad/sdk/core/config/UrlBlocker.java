/*
 * Decides whether a URL's host matches a blocked host fragment, checking a fixed built-in list
 * first and then the list returned by SdkConfigManager.getBlackList.
 */
package com.kwad.sdk.core.config;

import android.text.TextUtils;

import java.net.URI;

import unnamed.StringDecoder;

/**
 * 判断URL的host是否命中内置域名或配置中的域名列表
 */
public final class UrlBlocker {

    /**
     * Matched as substrings of the host, not as exact names.
     */
    private static final String[] blockedHosts = new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
    };

    public static boolean isBlockedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            // A URL without a host, such as "/path", yields a null host, so both checks return
            // false.
            return matchesBlockedHost(host) || matchesConfiguredHost(host);
        } catch (Exception e) {
            // A string that URI cannot parse is treated as not blocked.
            return false;
        }
    }

    private static boolean matchesBlockedHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String blockedHost : blockedHosts) {
            // Substring match: a fragment "example.com" matches both "a.example.com" and
            // "notexample.com".
            if (host.contains(blockedHost)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesConfiguredHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String hostItem : SdkConfigManager.getBlackList()) {
            if (host.contains(hostItem)) {
                return true;
            }
        }
        return false;
    }
}
