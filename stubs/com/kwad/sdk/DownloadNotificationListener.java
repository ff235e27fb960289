// Stand-in for the ad SDK's download notification contract (outside code).
package com.kwad.sdk;

import java.io.File;

public interface DownloadNotificationListener {
    void showInstalledNotification(String downloadId);

    void updateProgressNotification(DownloadTask task, boolean force);

    void showProgressNotification(DownloadTask task);

    void showCompletedNotification(DownloadTask task);

    void showInstallPrompt(File target);

    void cancelNotification(int id);

    void prefetchAppIcon(DownloadTask task);
}
