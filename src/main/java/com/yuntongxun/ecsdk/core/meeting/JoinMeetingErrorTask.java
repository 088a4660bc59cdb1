/*
 * Reports a rejected join to the caller's listener. MeetingManagerImpl posts it with a 500 ms
 * delay when the meeting number or type is missing.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

final class JoinMeetingErrorTask implements Runnable {

    final MeetingManagerImpl manager;
    final ECMeetingManager.OnCreateOrJoinMeetingListener listener;

    JoinMeetingErrorTask(MeetingManagerImpl manager, ECMeetingManager.OnCreateOrJoinMeetingListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The null second argument means no meeting object is delivered with the error.
        listener.onCreateOrJoinMeeting(ECPlatformUtils.createError(170012, "加入会议参数错误"), null);
    }
}
