package com.yuntongxun.ecsdk.platformtools;

// Stands in for the vendor's SDK: runs a posted Runnable, then takes it off its handler's listener.
public class CallbackRunnable implements Runnable {
    private final CallbackHandler handler;
    private final Runnable r;

    CallbackRunnable(CallbackHandler handler, Runnable r) {
        this.handler = handler;
        this.r = r;
    }

    @Override
    public void run() {
        r.run();
        handler.listener.removeCallback(r, this);
    }
}
