/*
 * Releases the service's current call once the busy tone finishes, reading currentCall only at
 * completion time rather than when the listener was created.
 */
package com.yuntongxun.ecsdk.core.voip;

import com.yuntongxun.ecsdk.core.media.sound.MediaManager;
import com.yuntongxun.ecsdk.log.ECLog;

final class BusyToneCompletion implements MediaManager.OnCompletionListener {

    final NativeVoIPServiceImpl service;

    BusyToneCompletion(NativeVoIPServiceImpl service) {
        this.service = service;
    }

    @Override
    public final void onCompletion() {
        //忙音播放完毕后释放当前通话
        ECLog.info("ECSDK.NativeVoIPServiceImpl"
                , "MediaManager.StockSound.BUSY onCompletion.");
        // If the call was cleared before the tone ended, nothing is released.
        if(service.currentCall != null) {
            service.releaseCall(service.currentCall.callId);
        }
    }
}
