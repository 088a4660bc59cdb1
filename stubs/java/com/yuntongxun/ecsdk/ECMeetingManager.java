package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

import java.util.List;

// Stands in for the vendor's SDK: the meeting interface the app calls, with its types and listeners.
public interface ECMeetingManager {

    void controlMicInInterPhoneMeeting(String meetingNo, OnControlMicInInterPhoneListener listener);

    void createInterPhoneMeeting(String[] members, OnCreateOrJoinMeetingListener listener);

    void createMultiMeetingByType(ECCreateMeetingParams params, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener);

    void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingNo, OnDeleteMeetingListener listener);

    boolean exitMeeting(ECMeetingType meetingType);

    void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members, boolean force, OnInviteMembersJoinToVoiceMeetingListener listener);

    void joinMeetingByType(String meetingNo, String password, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener);

    void listAllMultiMeetingsByType(String keywords, ECMeetingType meetingType, OnListAllMeetingsListener<? extends ECMeeting> listener);

    void queryMeetingMembersByType(String meetingNo, ECMeetingType meetingType, OnQueryMeetingMembersListener listener);

    void releaseMicInInterPhoneMeeting(String meetingNo, OnReleaseMicInInterPhoneListener listener);

    void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String meetingNo, String member, boolean notifyMember, OnRemoveMemberFromMeetingListener listener);

    void setOnMeetingListener(OnMeetingListener listener);

    // ordinal() is stored as the meeting type in the meetings table
    enum ECMeetingType { MEETING_INTERCOM, MEETING_MULTI_VOICE, MEETING_MULTI_VIDEO }

    class ECCreateMeetingParams {
    }

    interface OnControlMicInInterPhoneListener {
        void onControlMicState(ECError error, String member);
    }

    interface OnReleaseMicInInterPhoneListener {
        void onReleaseMicState(ECError error);
    }

    interface OnCreateOrJoinMeetingListener {
        void onCreateOrJoinMeeting(ECError error, String meetingNo);
    }

    interface OnDeleteMeetingListener {
        void onMeetingDismiss(ECError error, String meetingNo);
    }

    interface OnInviteMembersJoinToVoiceMeetingListener {
        void onInviteMembersJoinToChatroom(ECError error, String meetingNo);
    }

    interface OnListAllMeetingsListener<T extends ECMeeting> {
        void onListAllMeetings(ECError error, List<T> meetings);
    }

    interface OnQueryMeetingMembersListener {
        void onQueryMeetingMembers(ECError error, List<ECMeetingMember> members);
    }

    interface OnRemoveMemberFromMeetingListener {
        void onRemoveMemberFromMeeting(ECError error, String member);
    }
}
