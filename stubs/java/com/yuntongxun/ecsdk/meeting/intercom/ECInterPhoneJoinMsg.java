package com.yuntongxun.ecsdk.meeting.intercom;

// Stands in for the vendor's SDK: the intercom JOIN push.
public class ECInterPhoneJoinMsg extends ECInterPhoneMeetingMsg {
    public ECInterPhoneJoinMsg(ECInterPhoneMeetingMsgType type) {
        super(type);
    }
}
