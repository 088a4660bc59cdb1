package com.yuntongxun.ecsdk.platformtools;

import android.os.SystemClock;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.core.meeting.MeetingMsgParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

// Stands in for the vendor's SDK helpers: checks, errors, member and time parsing, clocks.
public final class ECPlatformUtils {

    public static boolean isEmpty(String s) { return s == null || s.length() == 0; }

    public static boolean isEmpty(String[] a) { return a == null || a.length == 0; }

    public static boolean isNullOrEmpty(String s) { return isEmpty(s); }

    public static String join(String[] a, String sep) { return a == null ? "" : String.join(sep, a); }

    public static ECError createError(int code) { return new ECError(code, ""); }

    public static ECError createError(int code, String msg) { return new ECError(code, msg); }

    public static ECError buildError(int code, String msg) { return createError(code, msg); }

    /** value kept within 1..count */
    public static int clamp(int count, int value) { return Math.max(1, Math.min(count, value)); }

    public static MeetingMsgParser.ParsedMember parseMember(String s) { return new MeetingMsgParser.ParsedMember(s); }

    public static MeetingMsgParser.ParsedMember parseWho(String s) { return parseMember(s); }

    /** "yyyyMMddHHmmss" as milliseconds, 0 when it does not parse */
    public static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public static long currentTimeMillis() { return System.currentTimeMillis(); }

    public static long currentTicks() { return SystemClock.elapsedRealtime(); }

    public static long elapsedSince(long ticks) { return currentTicks() - ticks; }
}
