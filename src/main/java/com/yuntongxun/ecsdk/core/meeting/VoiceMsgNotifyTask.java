/*
 * Runnable that delivers one parsed voice meeting message: MeetingMsgDispatcher creates it and
 * posts it through ECHandlerHelper.postRunnOnUI, and run hands the message to the dispatcher's
 * listener and logs a debug line.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

final class VoiceMsgNotifyTask
        implements Runnable
{
    final MeetingMsgDispatcher dispatcher;
    final ECVoiceMeetingMsg msg;

    VoiceMsgNotifyTask(MeetingMsgDispatcher paramMeetingMsgDispatcher, ECVoiceMeetingMsg paramECVoiceMeetingMsg)
    {
        this.dispatcher = paramMeetingMsgDispatcher;
        this.msg = paramECVoiceMeetingMsg;
    }

    @Override
    public final void run()
    {
        // The listener is read from the dispatcher when the task runs, not when it was posted.
        this.dispatcher.listener.onReceiveVoiceMeetingMsg(this.msg);
        ECLog.d(MeetingMsgDispatcher.logTag, "notify receive voice meeting msg success.");
    }
}
