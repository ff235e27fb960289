// Stand-in for the ad SDK's background task (outside code): a Runnable whose work is doTask().
package com.kwad.sdk.utils;

public abstract class AsyncTask implements Runnable {
    public abstract void doTask();

    @Override
    public final void run() {
        doTask();
    }
}
