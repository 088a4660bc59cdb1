package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

/**
 * Posted to the UI thread when the multi-meeting create params are null. Reports error 170012 with
 * no meeting.
 */
final class CreateMultiMeetingErrorTask implements Runnable {

    final MeetingManagerImpl manager;
    final ECMeetingManager.OnCreateOrJoinMeetingListener listener;

    CreateMultiMeetingErrorTask(MeetingManagerImpl manager, ECMeetingManager.OnCreateOrJoinMeetingListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The listener gets error 170012 and null for the meeting, because none was created.
        listener.onCreateOrJoinMeeting(ECPlatformUtils.createError(170012, "创建会议参数错误"), null);
    }
}
