package com.yuntongxun.ecsdk.meeting.voice;

// Stands in for the vendor's SDK: the voice meeting SPEAK_OPT push, a member's new rights.
public class ECVoiceMeetingMemberForbidOpt extends ECVoiceMeetingMsg {
    private String member;

    public ECVoiceMeetingMemberForbidOpt(ECVoiceMeetingMsgType type) {
        super(type);
    }

    public String getMember() { return member; }
    public void setMember(String member) { this.member = member; }
}
