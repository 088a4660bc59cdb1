/*
 * Reports a rejected meeting listing to the caller's listener. MeetingManagerImpl posts it with a
 * 500 ms delay when the meeting type is null.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

final class ListMeetingsErrorTask implements Runnable {

    final MeetingManagerImpl manager;
    final ECMeetingManager.OnListAllMeetingsListener listener;

    ListMeetingsErrorTask(MeetingManagerImpl manager, ECMeetingManager.OnListAllMeetingsListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Delivers error 170012 with a null result in place of a meeting list.
        listener.onListAllMeetings(ECPlatformUtils.createError(170012, "查询会议成员参数错误"), null);
    }
}
