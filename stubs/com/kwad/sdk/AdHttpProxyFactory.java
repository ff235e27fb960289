// Stand-in for the ad SDK's proxy factory (outside code): the OkHttp proxy.
package com.kwad.sdk;

import com.kwad.sdk.core.network.proxy.NetworkHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpProxy;

public final class AdHttpProxyFactory {
    private AdHttpProxyFactory() {
    }

    public static AdHttpProxy createHttpProxy() {
        return new NetworkHttpProxy();
    }
}
