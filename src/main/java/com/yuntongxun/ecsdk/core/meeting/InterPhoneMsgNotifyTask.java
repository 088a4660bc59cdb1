/*
 * Runnable that delivers one parsed intercom meeting message: MeetingMsgDispatcher creates it and
 * posts it through ECHandlerHelper.postRunnOnUI, and run hands the message to the dispatcher's
 * listener and logs a debug line under the dispatcher's tag.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;

final class InterPhoneMsgNotifyTask
        implements Runnable
{
    final MeetingMsgDispatcher dispatcher;
    final ECInterPhoneMeetingMsg msg;

    InterPhoneMsgNotifyTask(MeetingMsgDispatcher paramMeetingMsgDispatcher, ECInterPhoneMeetingMsg paramECInterPhoneMeetingMsg)
    {
        this.dispatcher = paramMeetingMsgDispatcher;
        this.msg = paramECInterPhoneMeetingMsg;
    }

    @Override
    public final void run()
    {
        // The listener is read from the dispatcher when the task runs, not when it was posted.
        this.dispatcher.listener.onReceiveInterPhoneMeetingMsg(this.msg);
        ECLog.d(MeetingMsgDispatcher.logTag, "notify receive intercom meeting msg success.");
    }
}
