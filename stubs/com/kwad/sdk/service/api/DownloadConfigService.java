// Stand-in for the ad SDK's download settings (outside code): isFlagEnabled tells whether a feature flag is on.
package com.kwad.sdk.service.api;

public interface DownloadConfigService {
    boolean isFlagEnabled(long flag);
}
