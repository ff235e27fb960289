// Stand-in for the ad SDK's download registry (outside code): the running tasks by id; a click on a running task's
// notification pauses it or resumes it.
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.service.ServiceProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ServiceProvider.getAppContext();
    }

    public void addTask(DownloadTask task) {
        tasks.put(task.getId(), task);
    }

    public DownloadTask getTask(int id) {
        return tasks.get(id);
    }

    public void handleNotificationClick(int id) {
        DownloadTask task = tasks.get(id);
        if (task != null && !task.isCompleted() && task.downloadEnablePause) {
            task.setPaused(!task.isPaused());
        }
    }
}
