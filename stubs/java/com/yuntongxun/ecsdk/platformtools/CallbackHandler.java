package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Stands in for the vendor's SDK: a Handler that wraps each posted Runnable in a CallbackRunnable and tells its Listener.
public class CallbackHandler extends Handler {

    public interface Listener {
        void addCallback(Runnable r, CallbackRunnable callback);

        void removeCallback(Runnable r, CallbackRunnable callback);
    }

    final Listener listener;

    public CallbackHandler(Looper looper, Listener listener) {
        super(looper);
        this.listener = listener;
    }

    public CallbackHandler(Listener listener) {
        this(Looper.myLooper(), listener);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        Runnable r = msg.getCallback();
        if (r == null) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
        CallbackRunnable wrapped = new CallbackRunnable(this, r);
        listener.addCallback(r, wrapped);
        return super.sendMessageAtTime(Message.obtain(this, wrapped), uptimeMillis);
    }
}
