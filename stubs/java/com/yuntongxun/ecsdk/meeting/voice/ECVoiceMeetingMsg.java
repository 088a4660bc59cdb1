package com.yuntongxun.ecsdk.meeting.voice;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

// Stands in for the vendor's SDK: a pushed voice meeting message, the members it names and their rights.
public class ECVoiceMeetingMsg extends ECMeetingMsg {
    public enum ECVoiceMeetingMsgType { JOIN, EXIT, DELETE, REMOVE_MEMBER, SPEAK_OPT }

    private final ECVoiceMeetingMsgType msgType;
    private String[] whos;
    private boolean isMobile;
    private ForbidOptions forbid;

    public ECVoiceMeetingMsg(ECVoiceMeetingMsgType msgType) {
        this.msgType = msgType;
    }

    public ECVoiceMeetingMsgType getMsgType() { return msgType; }
    public String[] getWhos() { return whos; }
    public void setWhos(String[] whos) { this.whos = whos; }
    public void setIsMobile(boolean isMobile) { this.isMobile = isMobile; }
    public ForbidOptions getForbid() { return forbid; }
    public void setForbid(ForbidOptions forbid) { this.forbid = forbid; }

    public static class ForbidOptions {
        public int inListen;
        public int inSpeak;

        public ForbidOptions(int inListen, int inSpeak) {
            this.inListen = inListen;
            this.inSpeak = inSpeak;
        }
    }
}
