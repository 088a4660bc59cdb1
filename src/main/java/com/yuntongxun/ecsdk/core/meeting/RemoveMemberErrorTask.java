/*
 * Reports a rejected member removal to the caller's listener. MeetingManagerImpl posts it with a
 * 500 ms delay when the meeting number, type or member is missing.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

final class RemoveMemberErrorTask implements Runnable {

    final MeetingManagerImpl manager;
    final ECMeetingManager.OnRemoveMemberFromMeetingListener listener;

    RemoveMemberErrorTask(MeetingManagerImpl manager, ECMeetingManager.OnRemoveMemberFromMeetingListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Passes a null member, whereas the CoreManager-null path in MeetingManagerImpl passes the
        // member name.
        listener.onRemoveMemberFromMeeting(ECPlatformUtils.createError(170012, "删除会议成员参数错误"), null);
    }
}
