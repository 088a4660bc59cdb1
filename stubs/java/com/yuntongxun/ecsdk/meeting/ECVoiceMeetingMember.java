package com.yuntongxun.ecsdk.meeting;

// Stands in for the vendor's SDK: a member of a voice meeting.
public class ECVoiceMeetingMember extends ECMeetingMember {
    private String number;
    private boolean isMobile;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public void setIsMobile(boolean isMobile) { this.isMobile = isMobile; }
}
