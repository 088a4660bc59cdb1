package com.yuntongxun.ecsdk.meeting.intercom;

// Stands in for the vendor's SDK: the intercom EXIT push.
public class ECInterPhoneExitMsg extends ECInterPhoneMeetingMsg {
    public ECInterPhoneExitMsg(ECInterPhoneMeetingMsgType type) {
        super(type);
    }
}
