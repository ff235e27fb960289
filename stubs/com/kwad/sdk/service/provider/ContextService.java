// Stand-in for the ad SDK's context service of the provider package (outside code).
package com.kwad.sdk.service.provider;

import com.kwad.sdk.service.api.SdkInfoService;

public interface ContextService extends SdkInfoService {
}
