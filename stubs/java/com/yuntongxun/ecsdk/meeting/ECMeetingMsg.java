package com.yuntongxun.ecsdk.meeting;

// Stands in for the vendor's SDK: what every pushed meeting message carries.
public class ECMeetingMsg {
    private String sender;
    private String receiver;
    private String meetingNo;

    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public void setReceiver(String receiver) { this.receiver = receiver; }
    public String getMeetingNo() { return meetingNo; }
    public void setMeetingNo(String meetingNo) { this.meetingNo = meetingNo; }
}
