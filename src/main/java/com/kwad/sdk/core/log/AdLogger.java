/*
 * Routes every log call through a copy-on-write list of LogPrinter instances. A public level
 * method builds its message with format, which prepends the caller's tag and may append the
 * caller's file and line. It then wraps the matching printer call in a LogCallback, and dispatch
 * runs that callback on each registered printer. init resets the list to the single default
 * printer and addPrinter appends further ones. Debug-level text goes through printLong so that
 * each printer receives pieces of at most 4000 characters.
 */
package com.kwad.sdk.core.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.kwad.sdk.core.log.printer.LogPrinter;

import unnamed.StringDecoder;

public final class AdLogger {

    private static final LogPrinter defaultPrinter = new DefaultLogPrinter();

    /**
     * Copy-on-write lets dispatch iterate over a snapshot while another thread calls init or
     * addPrinter, without a ConcurrentModificationException.
     */
    private static final List<LogPrinter> printers = new CopyOnWriteArrayList<>();

    public static boolean enabled = true;

    /**
     * Read once when the class is loaded, so later changes to LogConfig.debug do not switch caller
     * locations on or off.
     */
    private static boolean stackTraceEnabled = LogConfig.debug;

    // Prints long messages in chunks of at most 4000 characters
    private static void printLong(String tag, String msg) {
        // Recursive split: a 9000-character message is sent as pieces of 4000, 4000 and 1000, each
        // as a separate d call on every printer.
        if (msg.length() > 4000) {
            printDebug(tag, msg.substring(0, 4000));
            printLong(tag, msg.substring(4000));
            return;
        }
        printDebug(tag, msg);
    }

    public static void w(String tag, Throwable th) {
        // The full stack trace becomes the message body, and the third argument passes the current
        // debug flag to the printer.
        final String message = format(tag, Log.getStackTraceString(th));
        dispatch(new LogCallback() {
            @Override
            public void apply(LogPrinter logPrinter) {
                logPrinter.w(AdLogger.tag(), message, LogConfig.debug.booleanValue());
            }
        });
    }

    public static void verboseRaw(final String text) {
        dispatch(new LogCallback() {
            @Override
            public void apply(LogPrinter logPrinter) {
                // Unlike v and verboseLong, the text skips format, so it carries no caller tag or
                // location.
                logPrinter.v(AdLogger.tag(), text, true);
            }
        });
    }

    // Returns "(file:line)" of the original caller when enabled
    private static String callerLocation() {
        if (!stackTraceEnabled) {
            return "";
        }
        int lineNumber = -1;
        String fileName = StringDecoder.decode("", "");
        // Frame 0 is this method, 1 is format and 2 is the public AdLogger method, so frame 3 is
        // the code that called the logger. With a shorter stack, fileName keeps its initial value
        // and the line is -1.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace.length > 3) {
            fileName = stackTrace[3].getFileName();
            lineNumber = stackTrace[3].getLineNumber();
        }
        return StringDecoder.decode("", "") + fileName + ':' + lineNumber + ')';
    }

    /**
     * Null entries are skipped, and an exception from one printer is caught so the remaining
     * printers still get the message.
     */
    private static void dispatch(LogCallback callback) {
        for (LogPrinter printer : printers) {
            if (printer != null) {
                try {
                    callback.apply(printer);
                } catch (Exception e) {
                }
            }
        }
    }

    private static String format(String tag, String msg) {
        return StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + msg + " " + callerLocation();
    }

    public static void init(boolean enable) {
        enabled = enable;
        // Clearing first leaves only the default printer, so printers added before init are
        // dropped; addPrinter must come after init to keep its printer.
        printers.clear();
        printers.add(defaultPrinter);
    }

    public static void printStackTrace(final Throwable th) {
        if (th != null) {
            dispatch(new LogCallback() {
                @Override
                public void apply(LogPrinter logPrinter) {
                    logPrinter.printStackTraceOnly(th);
                }
            });
        }
        // In debug builds the throwable is rethrown wrapped in a RuntimeException after the
        // printers ran, and this also happens when th is null.
        if (LogConfig.debug.booleanValue()) {
            throw new RuntimeException(th);
        }
    }

    public static void printStackTraceOnly(final Throwable th) {
        if (th != null) {
            dispatch(new LogCallback() {
                @Override
                public void apply(LogPrinter logPrinter) {
                    logPrinter.printStackTraceOnly(th);
                }
            });
        }
    }

    private static String tag() {
        return StringDecoder.decode("", "");
    }

    public static void d(String tag, String msg) {
        // Only d goes through printLong; the other levels hand the whole formatted message to each
        // printer in one call.
        printLong(tag(), format(tag, msg));
    }

    public static void addPrinter(LogPrinter printer) {
        // contains compares with equals, so registering an equal printer twice has no effect.
        if (!printers.contains(printer)) {
            printers.add(printer);
        }
    }

    public static void v(String tag, String msg) {
        final String message = format(tag, msg);
        dispatch(new LogCallback() {
            @Override
            public void apply(LogPrinter logPrinter) {
                logPrinter.v(AdLogger.tag(), message);
            }
        });
    }

    public static void verboseLong(String tag, String msg) {
        final String message = format(tag, msg);
        dispatch(new LogCallback() {
            @Override
            public void apply(LogPrinter logPrinter) {
                logPrinter.v(AdLogger.tag(), message, true);
            }
        });
    }

    public static void w(String tag, String msg) {
        final String message = format(tag, msg);
        dispatch(new LogCallback() {
            @Override
            public void apply(LogPrinter logPrinter) {
                logPrinter.w(AdLogger.tag(), message);
            }
        });
    }

    public static void e(String tag, String msg) {
        final String message = format(tag, msg);
        dispatch(new LogCallback() {
            @Override
            public void apply(LogPrinter logPrinter) {
                logPrinter.e(AdLogger.tag(), message);
            }
        });
    }

    public static void e(String tag, String msg, Throwable th) {
        final String message = format(tag, msg + "\n" + Log.getStackTraceString(th));
        dispatch(new LogCallback() {
            @Override
            public void apply(LogPrinter logPrinter) {
                logPrinter.e(AdLogger.tag(), message);
            }
        });
    }

    public static void i(String tag, String msg) {
        final String message = format(tag, msg);
        dispatch(new LogCallback() {
            @Override
            public void apply(LogPrinter logPrinter) {
                logPrinter.i(AdLogger.tag(), message);
            }
        });
    }

    public interface LogCallback {
        void apply(LogPrinter logPrinter);
    }

    private static void printDebug(final String tag, final String str) {
        dispatch(new LogCallback() {
            @Override
            public void apply(LogPrinter logPrinter) {
                // Here tag is the logger-wide tag passed by d through printLong, not the caller's
                // tag, which is already inside str.
                logPrinter.d(tag, str);
            }
        });
    }
}
