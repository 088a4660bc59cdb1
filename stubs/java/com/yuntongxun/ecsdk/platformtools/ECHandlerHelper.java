package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

// Stands in for the vendor's SDK: runs work on the UI thread.
public final class ECHandlerHelper {

    public static void postRunnOnUI(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void postDelayedRunnOnUI(Runnable r, long ms) { new Handler(Looper.getMainLooper()).postDelayed(r, ms); }
}
