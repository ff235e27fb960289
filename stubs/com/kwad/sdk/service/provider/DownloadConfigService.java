// Stand-in for the ad SDK's download settings of the provider package (outside code).
package com.kwad.sdk.service.provider;

public interface DownloadConfigService {
    boolean isBrowseDisabled();
}
