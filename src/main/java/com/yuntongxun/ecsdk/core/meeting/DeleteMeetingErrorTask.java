/*
 * Reports a rejected meeting deletion to the caller's listener. MeetingManagerImpl creates it only
 * when the meeting number or type is missing, and posts it with a 500 ms delay.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

final class DeleteMeetingErrorTask implements Runnable {

    final MeetingManagerImpl manager;
    final ECMeetingManager.OnDeleteMeetingListener listener;

    DeleteMeetingErrorTask(MeetingManagerImpl manager, ECMeetingManager.OnDeleteMeetingListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The meeting number argument is null because no deletion was attempted.
        listener.onMeetingDismiss(ECPlatformUtils.createError(170012, "删除会议参数错误"), null);
    }
}
