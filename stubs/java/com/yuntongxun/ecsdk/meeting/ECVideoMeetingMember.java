package com.yuntongxun.ecsdk.meeting;

// Stands in for the vendor's SDK: a member of a video meeting.
public class ECVideoMeetingMember extends ECMeetingMember {
}
