package com.yuntongxun.ecsdk.meeting.intercom;

// Stands in for the vendor's SDK: the intercom INVITE push, with the inviter and the creation time.
public class ECInterPhoneInviteMsg extends ECInterPhoneMeetingMsg {
    private String from;
    private long time;

    public ECInterPhoneInviteMsg(ECInterPhoneMeetingMsgType type) {
        super(type);
    }

    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
