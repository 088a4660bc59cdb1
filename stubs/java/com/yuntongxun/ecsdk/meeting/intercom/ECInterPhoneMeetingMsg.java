package com.yuntongxun.ecsdk.meeting.intercom;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

// Stands in for the vendor's SDK: a pushed intercom message and the member it is about.
public class ECInterPhoneMeetingMsg extends ECMeetingMsg {
    public enum ECInterPhoneMeetingMsgType { INVITE, JOIN, EXIT, OVER, CONTROL_MIC, RELEASE_MIC }

    private final ECInterPhoneMeetingMsgType msgType;
    private String who;

    public ECInterPhoneMeetingMsg(ECInterPhoneMeetingMsgType msgType) {
        this.msgType = msgType;
    }

    public ECInterPhoneMeetingMsgType getMsgType() { return msgType; }
    public String getWho() { return who; }
    public void setWho(String who) { this.who = who; }
}
