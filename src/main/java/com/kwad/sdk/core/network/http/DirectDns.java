/*
 * Resolves host names for OkHttp, preferring an address that DirectIpResolver gives for the host
 * and falling back to the platform resolver when it gives none.
 */
package com.kwad.sdk.core.network.http;

import android.text.TextUtils;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.ip.direct.DirectIpResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import unnamed.StringDecoder;

public final class DirectDns implements Dns {
    private static final Dns SYSTEM = Dns.SYSTEM;

    @Override
    public final List<InetAddress> lookup(String str) throws UnknownHostException {
        String directIp = DirectIpResolver.getDirectIp(str);
        if (!TextUtils.isEmpty(directIp)) {
            // The direct value is resolved again through InetAddress.getAllByName, which can throw
            // UnknownHostException to the caller instead of falling back.
            List<InetAddress> asList = Arrays.asList(InetAddress.getAllByName(directIp));
            if (asList == null || asList.isEmpty()) {
                return SYSTEM.lookup(str);
            }
            AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + asList);
            return asList;
        }
        AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + Dns.SYSTEM.lookup(str));
        return SYSTEM.lookup(str);
    }
}
