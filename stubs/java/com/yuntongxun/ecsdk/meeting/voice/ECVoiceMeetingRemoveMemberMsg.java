package com.yuntongxun.ecsdk.meeting.voice;

// Stands in for the vendor's SDK: the voice meeting REMOVE_MEMBER push, naming the removed member.
public class ECVoiceMeetingRemoveMemberMsg extends ECVoiceMeetingMsg {
    private String who;

    public ECVoiceMeetingRemoveMemberMsg(ECVoiceMeetingMsgType type) {
        super(type);
    }

    public String getWho() { return who; }
    public void setWho(String who) { this.who = who; }
}
