package com.yuntongxun.ecsdk.meeting;

// Stands in for the vendor's SDK: a meeting as listed by the server.
public class ECMeeting {
    private String meetingNo;
    private String meetingName;
    private String creator;
    private int square;
    private boolean validate;
    private String keywords;
    private int joined;

    public String getMeetingNo() { return meetingNo; }
    public void setMeetingNo(String meetingNo) { this.meetingNo = meetingNo; }
    public void setMeetingName(String meetingName) { this.meetingName = meetingName; }
    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }
    public void setSquare(int square) { this.square = square; }
    public boolean isValidate() { return validate; }
    public void setValidate(boolean validate) { this.validate = validate; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
    public int getJoined() { return joined; }
    public void setJoined(int joined) { this.joined = joined; }
}
