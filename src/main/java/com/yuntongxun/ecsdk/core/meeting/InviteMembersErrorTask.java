/*
 * Reports a rejected invitation to the caller's listener. MeetingManagerImpl posts it with a 500
 * ms delay when the meeting number or member list is empty.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

final class InviteMembersErrorTask implements Runnable {

    final MeetingManagerImpl manager;
    final ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener listener;

    InviteMembersErrorTask(MeetingManagerImpl manager, ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Passes error 170012 and a null meeting number, because no invitation was sent.
        listener.onInviteMembersJoinToChatroom(ECPlatformUtils.createError(170012, "邀请加入会议参数错误"), null);
    }
}
