// Stand-in for the ad SDK's notification compat (outside code): AndroidX NotificationCompat does the work.
package com.kwad.sdk.api.push;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class KsNotificationCompat {
    private KsNotificationCompat() {
    }

    public static class Builder extends NotificationCompat.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }
    }
}
