// Stand-in for the ad SDK's context service under another name (outside code).
package com.kwad.sdk.service.api;

import android.content.Context;

public interface SdkContextService {
    Context getContext();
}
