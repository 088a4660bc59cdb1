package com.yuntongxun.ecsdk.meeting.video;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

// Stands in for the vendor's SDK: a pushed video meeting message.
public class ECVideoMeetingMsg extends ECMeetingMsg {
}
