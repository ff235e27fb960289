// Stand-in for the ad SDK's static context holder (outside code): the app context of ServiceProvider.
package com.kwad.sdk.context;

import android.content.Context;

import com.kwad.sdk.service.ServiceProvider;

public final class ContextProvider {
    private ContextProvider() {
    }

    public static Context getContext() {
        return ServiceProvider.getAppContext();
    }
}
