// Stand-in for the ad SDK's download-progress notification view (outside code): fills the layout
// ksad_notification_download, found by name as the SDK finds its resources.
package com.kwad.sdk.core.download.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

public class DownloadingNotificationView {
    protected final Context context;
    protected final RemoteViews views;

    protected DownloadingNotificationView(Context context) {
        this.context = context;
        this.views = new RemoteViews(context.getPackageName(), id("layout", "ksad_notification_download"));
    }

    public static DownloadingNotificationView create(Context context, int taskId, boolean enablePause) {
        DownloadingNotificationView view = new DownloadingNotificationView(context);
        view.views.setViewVisibility(view.id("id", "ksad_download_action"), enablePause ? View.VISIBLE : View.GONE);
        return view;
    }

    protected final int id(String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public void setIcon(Bitmap icon) {
        views.setImageViewBitmap(id("id", "ksad_download_icon"), icon);
    }

    public void setName(String name) {
        views.setTextViewText(id("id", "ksad_download_name"), name);
    }

    public void setStatus(String status) {
        views.setTextViewText(id("id", "ksad_download_status"), status);
    }

    public void setSize(String size) {
        views.setTextViewText(id("id", "ksad_download_size"), size);
    }

    public void setPercentNum(String percent) {
        views.setTextViewText(id("id", "ksad_download_action"), percent);
    }

    public void setProgress(int max, int progress, boolean indeterminate) {
        views.setProgressBar(id("id", "ksad_download_progress"), max, progress, indeterminate);
    }

    public void setControlBtnPaused(boolean paused) {
        views.setBoolean(id("id", "ksad_download_action"), "setActivated", paused);
    }

    public RemoteViews build() {
        return views;
    }
}
