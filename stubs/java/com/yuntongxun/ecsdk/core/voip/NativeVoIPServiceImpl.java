package com.yuntongxun.ecsdk.core.voip;

// Stands in for the vendor's SDK VoIP service: holds the current call and releases it by id.
public class NativeVoIPServiceImpl {

    static final class Call {
        final String callId;

        Call(String callId) {
            this.callId = callId;
        }
    }

    Call currentCall;

    void releaseCall(String callId) {
        if (currentCall != null && currentCall.callId.equals(callId)) {
            currentCall = null;
        }
    }
}
