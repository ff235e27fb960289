/* Stand-in for the ad SDK's app lifecycle observer (com.yao.guang): notes when the app goes to and from the background. */
package com.yao.guang.adcore.core.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

public final class ProcessLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private static ProcessLifecycleObserver instance;
    private int started;

    private ProcessLifecycleObserver() {
    }

    public static synchronized void register() {
        if (instance == null) {
            instance = new ProcessLifecycleObserver();
            Utils.getApp().registerActivityLifecycleCallbacks(instance);
        }
    }

    public static synchronized boolean isForeground() {
        return instance != null && instance.started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
