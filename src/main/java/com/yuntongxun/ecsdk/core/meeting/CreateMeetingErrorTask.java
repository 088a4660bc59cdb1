/*
 * Runnable that reports a rejected create-or-join request: when run, it passes an error built with
 * code 170012 and a fixed message to the stored listener, with null as the second argument.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

final class CreateMeetingErrorTask
        implements Runnable
{
    final MeetingManagerImpl owner;
    final ECMeetingManager.OnCreateOrJoinMeetingListener listener;

    CreateMeetingErrorTask(MeetingManagerImpl paramMeetingManagerImpl, ECMeetingManager.OnCreateOrJoinMeetingListener paramListener)
    {
        this.owner = paramMeetingManagerImpl;
        this.listener = paramListener;
    }

    @Override
    public final void run()
    {
        this.listener.onCreateOrJoinMeeting(ECPlatformUtils.buildError(170012, "创建会议参数错误"), null);
    }
}
