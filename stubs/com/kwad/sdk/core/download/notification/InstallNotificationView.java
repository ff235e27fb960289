// Stand-in for the ad SDK's install notification view (outside code): the download layout with no progress bar.
package com.kwad.sdk.core.download.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

public class InstallNotificationView {
    private final DownloadingNotificationView view;

    private InstallNotificationView(Context context) {
        view = new DownloadingNotificationView(context);
        view.views.setViewVisibility(view.id("id", "ksad_download_progress"), View.GONE);
    }

    public static InstallNotificationView create(Context context) {
        return new InstallNotificationView(context);
    }

    public void setIcon(Bitmap icon) {
        view.setIcon(icon);
    }

    public void setName(String name) {
        view.setName(name);
    }

    public void setStatus(String status) {
        view.setStatus(status);
    }

    public void setSize(String size) {
        view.setSize(size);
    }

    public void setInstallText(String text) {
        view.views.setTextViewText(view.id("id", "ksad_download_action"), text);
    }

    public RemoteViews build() {
        return view.build();
    }
}
