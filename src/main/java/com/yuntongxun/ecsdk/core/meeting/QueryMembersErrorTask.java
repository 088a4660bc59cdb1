/*
 * Reports a rejected member query to the caller's listener. MeetingManagerImpl posts it with a 500
 * ms delay when the meeting number or type is missing.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

final class QueryMembersErrorTask implements Runnable {

    final MeetingManagerImpl manager;
    final ECMeetingManager.OnQueryMeetingMembersListener listener;

    QueryMembersErrorTask(MeetingManagerImpl manager, ECMeetingManager.OnQueryMeetingMembersListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The null second argument stands in for the member list, since no query was sent.
        listener.onQueryMeetingMembers(ECPlatformUtils.createError(170012, "查询会议成员参数错误"), null);
    }
}
