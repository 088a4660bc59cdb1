package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

// Stands in for the vendor's SDK: receives the meeting messages pushed to this client.
public interface OnMeetingListener {
    void onReceiveVoiceMeetingMsg(ECVoiceMeetingMsg msg);

    void onReceiveInterPhoneMeetingMsg(ECInterPhoneMeetingMsg msg);
}
