package com.yuntongxun.ecsdk.core.jni;

import android.content.Context;
import android.os.PowerManager;

// Stands in for the vendor's SDK: a partial wake lock.
public class WakerLock {
    private final PowerManager.WakeLock lock;

    public WakerLock(Context context) {
        lock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ECSDK:WakerLock");
    }

    public boolean isLocking() { return lock.isHeld(); }

    public void lock() { lock.acquire(); }
}
