package com.yuntongxun.ecsdk.meeting.intercom;

// Stands in for the vendor's SDK: the intercom OVER push.
public class ECInterPhoneOverMsg extends ECInterPhoneMeetingMsg {
    public ECInterPhoneOverMsg(ECInterPhoneMeetingMsgType type) {
        super(type);
    }
}
