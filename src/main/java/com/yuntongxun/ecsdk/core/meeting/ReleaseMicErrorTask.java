package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

/**
 * Posted to the UI thread when the meeting number for releasing the mic is empty. Reports error
 * 170012.
 */
final class ReleaseMicErrorTask implements Runnable {

    final MeetingManagerImpl manager;
    final ECMeetingManager.OnReleaseMicInInterPhoneListener listener;

    ReleaseMicErrorTask(MeetingManagerImpl manager, ECMeetingManager.OnReleaseMicInInterPhoneListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Only the error is passed, with the same 170012 code used for the create-params error.
        listener.onReleaseMicState(ECPlatformUtils.createError(170012, "参数错误,会议号不能为空"));
    }
}
