// Stand-in for the ad SDK's download task (outside code): what a download is and how far it got.
package com.kwad.sdk;

public class DownloadTask {
    public boolean downloadEnablePause;
    private final int id;
    private final String targetFilePath;
    private final Object tag;
    private int soFarBytes;
    private int totalBytes;
    private boolean paused;
    private boolean notificationRemoved;

    public DownloadTask(int id, String targetFilePath, Object tag, int soFarBytes, int totalBytes) {
        this.id = id;
        this.targetFilePath = targetFilePath;
        this.tag = tag;
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
    }

    public int getId() {
        return id;
    }

    public Object getTag() {
        return tag;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public int getSmallFileSoFarBytes() {
        return soFarBytes;
    }

    public int getSmallFileTotalBytes() {
        return totalBytes;
    }

    public boolean isCompleted() {
        return totalBytes > 0 && soFarBytes >= totalBytes;
    }

    public boolean isPaused() {
        return paused;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isNotificationRemoved() {
        return notificationRemoved;
    }

    public void setNotificationRemoved(boolean removed) {
        this.notificationRemoved = removed;
    }
}
