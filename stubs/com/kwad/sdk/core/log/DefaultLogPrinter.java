// Stand-in for the ad SDK's default log printer (outside code): writes through android.util.Log.
package com.kwad.sdk.core.log;

import android.util.Log;

import com.kwad.sdk.core.log.printer.LogPrinter;

public class DefaultLogPrinter implements LogPrinter {
    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void v(String tag, String msg, boolean force) {
        Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void w(String tag, String msg, boolean force) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void printStackTraceOnly(Throwable th) {
        Log.w("AdLogger", th);
    }
}
