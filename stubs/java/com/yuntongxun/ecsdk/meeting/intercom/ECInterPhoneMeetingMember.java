package com.yuntongxun.ecsdk.meeting.intercom;

import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

// Stands in for the vendor's SDK: an intercom member, whether it holds the mic and is online.
public class ECInterPhoneMeetingMember extends ECMeetingMember {
    public enum Mic { MIC_ON, MIC_OFF }

    public enum Online { ONLINE, OFFLINE }

    private String member;
    private Mic mic;
    private Online online;

    public ECInterPhoneMeetingMember(String member) {
        this.member = member;
    }

    public String getMember() { return member; }
    public void setMember(String member) { this.member = member; }
    public Mic getMic() { return mic; }
    public void setMic(Mic mic) { this.mic = mic; }
    public Online getOnline() { return online; }
    public void setOnline(Online online) { this.online = online; }
}
