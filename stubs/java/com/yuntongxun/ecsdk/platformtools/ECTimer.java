package com.yuntongxun.ecsdk.platformtools;

// Stands in for the vendor's SDK timer; only its callback is used here.
public class ECTimer {
    public interface Callback {
        /** @return whether to run again */
        boolean onTimerExpired();
    }
}
