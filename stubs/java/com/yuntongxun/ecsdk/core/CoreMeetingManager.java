package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager.*;
import com.yuntongxun.ecsdk.core.meeting.MeetingMsgDispatcher;
import com.yuntongxun.ecsdk.core.voip.ECCoreClient;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stands in for the vendor's SDK meeting service: keeps the meetings and their members in memory and answers each call
// through its listener on the UI thread; pushed messages go through the dispatcher it extends.
public class CoreMeetingManager extends MeetingMsgDispatcher implements MeetingMsgDispatcher.MeetingCallback {

    private static final class Room {
        final ECMeetingType type;
        final ECMeeting meeting = new ECMeeting();
        final List<String> members = new ArrayList<String>();
        String mic;

        Room(ECMeetingType type) {
            this.type = type;
        }
    }

    private final Map<String, Room> meetings = new LinkedHashMap<String, Room>();
    private int lastNo;

    public CoreMeetingManager(ECCoreClient client) {
        super(client);
        setMeetingCallback(this);
    }

    /** The meeting is over, or this client was taken out of it: it is forgotten here. */
    @Override
    public void onMeetingEvent(String meetingNo, ECMeetingType meetingType) {
        meetings.remove(meetingNo);
    }

    private Room find(String meetingNo, ECMeetingType type) {
        Room room = meetings.get(meetingNo);
        return room != null && room.type == type ? room : null;
    }

    private static ECError result(boolean done) {
        return done ? ECPlatformUtils.createError(200) : ECPlatformUtils.createError(170012, "no such meeting or member");
    }

    private Room open(ECMeetingType type) {
        Room room = new Room(type);
        String no = String.valueOf(++lastNo);
        room.meeting.setMeetingNo(no);
        room.meeting.setCreator(getClientId());
        room.members.add(getClientId());
        meetings.put(no, room);
        return room;
    }

    public void createInterPhoneMeeting(String[] members, OnCreateOrJoinMeetingListener listener) {
        Room room = open(ECMeetingType.MEETING_INTERCOM);
        Collections.addAll(room.members, members);
        ECHandlerHelper.postRunnOnUI(() -> listener.onCreateOrJoinMeeting(result(true), room.meeting.getMeetingNo()));
    }

    public void createMultiMeetingByType(ECCreateMeetingParams params, ECMeetingType type, OnCreateOrJoinMeetingListener listener) {
        Room room = open(type);
        ECHandlerHelper.postRunnOnUI(() -> listener.onCreateOrJoinMeeting(result(true), room.meeting.getMeetingNo()));
    }

    public void joinMeetingByType(String meetingNo, String password, ECMeetingType type, OnCreateOrJoinMeetingListener listener) {
        Room room = find(meetingNo, type);
        if (room != null && !room.members.contains(getClientId())) {
            room.members.add(getClientId());
        }
        ECHandlerHelper.postRunnOnUI(() -> listener.onCreateOrJoinMeeting(result(room != null), meetingNo));
    }

    public void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members, boolean force, OnInviteMembersJoinToVoiceMeetingListener listener) {
        Room room = find(meetingNo, ECMeetingType.MEETING_MULTI_VOICE);
        if (room != null) {
            Collections.addAll(room.members, members);
        }
        ECHandlerHelper.postRunnOnUI(() -> listener.onInviteMembersJoinToChatroom(result(room != null), meetingNo));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void listAllMultiMeetingsByType(String keywords, ECMeetingType type, OnListAllMeetingsListener<? extends ECMeeting> listener) {
        List<ECMeeting> list = new ArrayList<ECMeeting>();
        for (Room room : meetings.values()) {
            if (room.type == type) {
                room.meeting.setJoined(room.members.size());
                list.add(room.meeting);
            }
        }
        ECHandlerHelper.postRunnOnUI(() -> ((OnListAllMeetingsListener) listener).onListAllMeetings(result(true), list));
    }

    public void queryMeetingMembersByType(String meetingNo, ECMeetingType type, OnQueryMeetingMembersListener listener) {
        Room room = find(meetingNo, type);
        List<ECMeetingMember> list = room == null ? null : new ArrayList<ECMeetingMember>();
        for (int i = 0; room != null && i < room.members.size(); i++) {
            String member = room.members.get(i);
            if (type == ECMeetingType.MEETING_INTERCOM) {
                ECInterPhoneMeetingMember m = new ECInterPhoneMeetingMember(member);
                m.setMic(member.equals(room.mic) ? ECInterPhoneMeetingMember.Mic.MIC_ON : ECInterPhoneMeetingMember.Mic.MIC_OFF);
                list.add(m);
            } else {
                ECVoiceMeetingMember m = new ECVoiceMeetingMember();
                m.setNumber(member);
                list.add(m);
            }
        }
        ECHandlerHelper.postRunnOnUI(() -> listener.onQueryMeetingMembers(result(room != null), list));
    }

    public void removeMemberFromMultiMeetingByType(String meetingNo, ECMeetingType type, String member, boolean notifyMember, OnRemoveMemberFromMeetingListener listener) {
        Room room = find(meetingNo, type);
        boolean removed = room != null && room.members.remove(member);
        ECHandlerHelper.postRunnOnUI(() -> listener.onRemoveMemberFromMeeting(result(removed), member));
    }

    public void controlMic(String meetingNo, OnControlMicInInterPhoneListener listener) {
        Room room = find(meetingNo, ECMeetingType.MEETING_INTERCOM);
        String holder = room == null ? null : getClientId();
        if (room != null) {
            room.mic = holder;
        }
        ECHandlerHelper.postRunnOnUI(() -> listener.onControlMicState(result(room != null), holder));
    }

    public void releaseMic(String meetingNo, OnReleaseMicInInterPhoneListener listener) {
        Room room = find(meetingNo, ECMeetingType.MEETING_INTERCOM);
        boolean held = room != null && getClientId().equals(room.mic);
        if (held) {
            room.mic = null;
        }
        ECHandlerHelper.postRunnOnUI(() -> listener.onReleaseMicState(result(held)));
    }

    public void deleteMultiMeetingByType(String meetingNo, ECMeetingType type, OnDeleteMeetingListener listener) {
        Room room = find(meetingNo, type);
        if (room != null) {
            meetings.remove(meetingNo);
        }
        ECHandlerHelper.postRunnOnUI(() -> listener.onMeetingDismiss(result(room != null), meetingNo));
    }

    public boolean exitMeeting(ECMeetingType type) {
        boolean left = false;
        for (Room room : meetings.values()) {
            left |= room.type == type && room.members.remove(getClientId());
        }
        return left;
    }
}
