/*
 * Forwards every call to android.util.Log at the debug, verbose, info, warn or error level.
 * Overloads taking a Throwable pass it to Log, which prints its stack trace. Overloads taking
 * Object only append its toString, so no stack trace appears. A call such as error(tag, exception)
 * resolves to error(String, Object), so it logs only the exception's toString.
 */
package com.bririrex.app.sdk.utils;

import android.util.Log;

/** Logging facade over android.util.Log, with the short and long names the code calls. */
public class Logger {

    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    /**
     * e is concatenated after the message, so only its toString is logged.
     */
    public static void debug(String tag, String msg, Object e) { Log.d(tag, msg + " " + e); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void v(String tag, String msg) { Log.v(tag, msg); }
    public static void log(String tag, String msg) { Log.d(tag, msg); }
    public static void logMessage(String tag, String msg) { Log.d(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void info(String tag, String msg, Throwable e) { Log.i(tag, msg, e); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void warn(String tag, String msg, Throwable e) { Log.w(tag, msg, e); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void w(String tag, String msg, Object e) { Log.w(tag, msg + " " + e); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
    /**
     * String.valueOf turns a null e into the text "null" instead of failing.
     */
    public static void error(String tag, Object e) { Log.e(tag, String.valueOf(e)); }
    public static void error(String tag, String msg, Throwable e) { Log.e(tag, msg, e); }
    public static void e(String tag, Object msg) { Log.e(tag, String.valueOf(msg)); }
    public static void exception(String tag, Throwable e) { Log.e(tag, "exception", e); }
    public static void logError(String tag, Throwable e) { Log.e(tag, "error", e); }
    public static void logException(String tag, Throwable e) { Log.e(tag, "exception", e); }
    public static void logThrowable(String tag, Throwable e) { Log.e(tag, "error", e); }
    public static void printException(String tag, Throwable e) { Log.e(tag, "exception", e); }
}
