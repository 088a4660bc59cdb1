/*
 * Video counterpart of the message parsers, built by MeetingMsgDispatcher; its static
 * parseVideoMsg takes no input, returns null, and the dispatcher does not use the result.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;

public final class VideoMeetingParser extends MeetingMsgParser
{
    protected VideoMeetingParser(MeetingMsgDispatcher paramMeetingMsgDispatcher)
    {
        super(paramMeetingMsgDispatcher);
    }

    public static ECVideoMeetingMsg parseVideoMsg()
    {
        return null;
    }
}
