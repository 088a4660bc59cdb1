package com.yuntongxun.ecsdk.log;

import android.util.Log;

// Stands in for the vendor's SDK: the stack where it was made, printed as text.
public final class CallStack {
    private final Throwable where = new Throwable();

    @Override
    public String toString() {
        return Log.getStackTraceString(where);
    }
}
