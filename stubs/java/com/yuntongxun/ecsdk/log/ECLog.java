package com.yuntongxun.ecsdk.log;

import android.util.Log;

// Stands in for the vendor's SDK logger: printf-style messages to android.util.Log, under both names the callers use.
public final class ECLog {

    private static String format(String fmt, Object... args) {
        return args.length == 0 ? fmt : String.format(fmt, args);
    }

    public static void verbose(String tag, String msg) { Log.v(tag, msg); }

    public static void info(String tag, String msg) { Log.i(tag, msg); }

    public static void warn(String tag, String msg) { Log.w(tag, msg); }

    public static void d(String tag, String fmt, Object... args) { Log.d(tag, format(fmt, args)); }

    public static void debug(String tag, String fmt, Object... args) { d(tag, fmt, args); }

    public static void e(String tag, String fmt, Object... args) { Log.e(tag, format(fmt, args)); }

    public static void e(String tag, Throwable t, String msg) { Log.e(tag, msg, t); }

    public static void error(String tag, String fmt, Object... args) { e(tag, fmt, args); }

    public static void error(String tag, Throwable t, String msg) { e(tag, t, msg); }
}
