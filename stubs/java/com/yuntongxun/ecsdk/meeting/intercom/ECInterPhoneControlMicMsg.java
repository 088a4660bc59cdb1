package com.yuntongxun.ecsdk.meeting.intercom;

// Stands in for the vendor's SDK: the intercom CONTROL_MIC push.
public class ECInterPhoneControlMicMsg extends ECInterPhoneMeetingMsg {
    public ECInterPhoneControlMicMsg(ECInterPhoneMeetingMsgType type) {
        super(type);
    }
}
