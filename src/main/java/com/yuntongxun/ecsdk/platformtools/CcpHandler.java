/*
 * Wraps a CallbackHandler on a given or default looper and tracks, for each caller Runnable, a
 * weak reference to the CallbackRunnable reported through the Listener methods. removeCallbacks
 * uses that map to pull the matching wrapper off the handler. removeCallback drops an entry only
 * when it still refers to the given callback. The weak references keep the map from holding the
 * wrappers alive.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Looper;

import com.yuntongxun.ecsdk.log.CallStack;
import com.yuntongxun.ecsdk.log.ECLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 增加弱引用机制的处理显示UI实例
 */
public final class CcpHandler implements CallbackHandler.Listener {
    
    private CallbackHandler handler;
    private ConcurrentHashMap<Runnable, WeakReference<CallbackRunnable>> pendingRunnables = new ConcurrentHashMap<Runnable, WeakReference<CallbackRunnable>>();
    
    /**@param looper thread's looper
     * 
     */
    public CcpHandler(Looper looper) {
        handler = new CallbackHandler(looper, this);
        // A looper whose thread is named initThread is only logged with a stack trace; the handler
        // is still built and used.
        if(handler.getLooper().getThread().getName().equals("initThread")) {
            ECLog.error("CCPHandler", "CCPHandler can not init handler with initThread looper, stack %s", new CallStack());
        }
    }
    
    public CcpHandler() {
        handler = new CallbackHandler(this);
        if(handler.getLooper().getThread().getName().equals("initThread")) {
            ECLog.error("CCPHandler", "CCPHandler can not init handler with initThread looper, stack %s", new CallStack());
        }
    }
    

    @Override
    public void addCallback(Runnable r, CallbackRunnable callback) {
        pendingRunnables.put(r, new WeakReference<CallbackRunnable>(callback));
    }
    
    public boolean postDelayed(Runnable r) {
        // Every post here waits a fixed 200 ms.
        return handler.postDelayed(r, 200);
    }
    
    
    public void removeCallbacks(final Runnable r) {
        if(r == null)
            return;
        
        // 清理pendingRunnables
        WeakReference<CallbackRunnable> pendingCallback = pendingRunnables.get(r);
        // If the wrapper has already been collected, nothing can be taken off the handler, but the
        // map entry is still dropped below.
        if (pendingCallback != null && pendingCallback.get() != null) {
            handler.removeCallbacks(pendingCallback.get());
        }
        
        pendingRunnables.remove(r);
    }
    
    @Override
    public void removeCallback(Runnable v, CallbackRunnable callback) {
        // 清理pendingRunnables
        WeakReference<CallbackRunnable> pendingCallback = pendingRunnables.get(v);
        if (pendingCallback != null && pendingCallback.get() != null) {
            // The identity check stops an older callback from removing a newer wrapper registered
            // for the same Runnable.
            if(pendingCallback.get() == callback)
                pendingRunnables.remove(v);
        }
    }
    
    @Override
    public String toString() {
        return "CCPHandler(" + super.getClass().getName() + ")";
    }
}
