// Stand-in for the ad SDK's download settings of the modules package (outside code).
package com.kwad.sdk.service.modules;

public interface DownloadConfigService {
    boolean isProxyEnabled();
}
