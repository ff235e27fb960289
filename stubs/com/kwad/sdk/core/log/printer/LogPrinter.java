// Stand-in for the ad SDK's log printer contract (outside code): where AdLogger sends each line.
package com.kwad.sdk.core.log.printer;

public interface LogPrinter {
    void v(String tag, String msg);

    void v(String tag, String msg, boolean force);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, boolean force);

    void e(String tag, String msg);

    void printStackTraceOnly(Throwable th);
}
