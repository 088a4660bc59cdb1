package com.yuntongxun.ecsdk.meeting.intercom;

// Stands in for the vendor's SDK: the intercom RELEASE_MIC push.
public class ECInterPhoneReleaseMicMsg extends ECInterPhoneMeetingMsg {
    public ECInterPhoneReleaseMicMsg(ECInterPhoneMeetingMsgType type) {
        super(type);
    }
}
