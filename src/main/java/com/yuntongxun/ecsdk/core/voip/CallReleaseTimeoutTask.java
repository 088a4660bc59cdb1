/*
 * Forces the release of the service's current call when run, reading currentCall at run time. If
 * there is no call, or its id is empty, it only logs an error and returns.
 */
package com.yuntongxun.ecsdk.core.voip;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

final class CallReleaseTimeoutTask implements Runnable {

    final NativeVoIPServiceImpl service;

    CallReleaseTimeoutTask(NativeVoIPServiceImpl service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Checking both the call and its id keeps releaseCall from being reached once the call has
        // already gone.
        if (service.currentCall == null || ECPlatformUtils.isEmpty(service.currentCall.callId)) {
            ECLog.error("ECSDK.NativeVoIPServiceImpl"
                    , "onCallRelease delayMillis over 11s error call id null.");
            return;
        }
        ECLog.warn("ECSDK.NativeVoIPServiceImpl"
                , "onCallRelease delayMillis over 11s .");
        service.releaseCall(service.currentCall.callId);
    }
}
