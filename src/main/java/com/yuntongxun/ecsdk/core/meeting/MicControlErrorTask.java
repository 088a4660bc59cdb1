/*
 * Runnable that reports a rejected intercom microphone-control request: when run, it passes an
 * error built with code 170012 and a fixed message to the stored listener, with null as the second
 * argument.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

final class MicControlErrorTask
        implements Runnable
{
    final MeetingManagerImpl owner;
    final ECMeetingManager.OnControlMicInInterPhoneListener listener;

    MicControlErrorTask(MeetingManagerImpl paramMeetingManagerImpl, ECMeetingManager.OnControlMicInInterPhoneListener paramListener)
    {
        this.owner = paramMeetingManagerImpl;
        this.listener = paramListener;
    }

    @Override
    public final void run()
    {
        this.listener.onControlMicState(ECPlatformUtils.buildError(170012, "参数错误,会议号不能为空"), null);
    }
}
