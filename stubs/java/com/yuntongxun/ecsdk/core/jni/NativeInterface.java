package com.yuntongxun.ecsdk.core.jni;

// Stands in for the vendor's native library: counts the keep-alives it would send to the server.
public class NativeInterface {
    static int keepAlivesSent;

    public static void sendKeepAlive() {
        keepAlivesSent++;
    }
}
