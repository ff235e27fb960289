// Stand-in for the ad SDK's context service (outside code).
package com.kwad.sdk.service.api;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
