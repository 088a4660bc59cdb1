/*
 * Feeds pushed meeting notices, each a numeric code plus a JSON body, into MeetingMsgDispatcher.
 * It checks the parsed messages handed to the OnMeetingListener and the meeting callback for
 * meetings that end for this user. Nothing is delivered until the main looper is drained. Codes in
 * the 300s give voice meeting messages keyed by chatroomid, and codes in the 200s give intercom
 * messages keyed by interphoneid. A truncated body, an empty body and code 601 must produce
 * nothing and must not throw.
 */
package com.yuntongxun.ecsdk.core.meeting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.core.voip.ECCoreClient;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRemoveMemberMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingMsgDispatcherTest {
    /**
     * Delivered messages in order, kept for type-specific checks by index.
     */
    private final List<ECMeetingMsg> msgs = new ArrayList<ECMeetingMsg>();
    /**
     * One line per message: type, meeting number, and the who field, or "-" when a voice message
     * has no whos.
     */
    private final List<String> read = new ArrayList<String>();
    /**
     * Meeting callback calls, recorded as "number type".
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void pushedMessagesReachTheListenerAndEndingsTheMeetingCallback() {
        MeetingMsgDispatcher d = new MeetingMsgDispatcher(new ECCoreClient("me"));
        d.setListener(new OnMeetingListener() {
            public void onReceiveVoiceMeetingMsg(ECVoiceMeetingMsg m) {
                msgs.add(m);
                read.add(m.getMsgType() + " " + m.getMeetingNo() + " " + (m.getWhos() == null ? "-" : m.getWhos()[0]));
            }

            public void onReceiveInterPhoneMeetingMsg(ECInterPhoneMeetingMsg m) {
                msgs.add(m);
                read.add(m.getMsgType() + " " + m.getMeetingNo() + " " + m.getWho());
            }
        });
        d.setMeetingCallback((no, type) -> events.add(no + " " + type));
        d.dispatchMeetingMsg(301, "{\"chatroomid\":\"R1\",\"sender\":\"a\",\"receiver\":\"b\",\"who\":\"u1\",\"forbid\":10}");
        d.dispatchMeetingMsg(302, "{\"chatroomid\":\"R1\",\"who\":\"u1\"}");
        // DELETE of R1 fires the meeting callback, which gives the first expected event, "R1
        // MEETING_MULTI_VOICE".
        d.dispatchMeetingMsg(303, "{\"chatroomid\":\"R1\"}");
        // Removal of "me" ends R2 for this user and so reaches the callback; the removal of u2
        // from R3 on the next line does not.
        d.dispatchMeetingMsg(304, "{\"chatroomid\":\"R2\",\"who\":\"me\"}");
        d.dispatchMeetingMsg(304, "{\"chatroomid\":\"R3\",\"who\":\"u2\"}");
        d.dispatchMeetingMsg(305, "{\"chatroomid\":\"R1\",\"member\":\"u2\",\"forbid\":1}");
        d.dispatchMeetingMsg(201, "{\"interphoneid\":\"I1\",\"from\":\"u2\",\"datecreated\":\"20150101120000\"}");
        d.dispatchMeetingMsg(202, "{\"interphoneid\":\"I1\",\"who\":\"u3\"}");
        // Exit by "me" from I1 fires the callback, while exit by u3 from I2 on the next line does
        // not.
        d.dispatchMeetingMsg(203, "{\"interphoneid\":\"I1\",\"who\":\"me\"}");
        d.dispatchMeetingMsg(203, "{\"interphoneid\":\"I2\",\"who\":\"u3\"}");
        // The notice carries both ids, and both the OVER message and the callback use interphoneid
        // I3.
        d.dispatchMeetingMsg(204, "{\"chatroomid\":\"R9\",\"interphoneid\":\"I3\"}");
        d.dispatchMeetingMsg(205, "{\"interphoneid\":\"I1\",\"who\":\"u3\"}");
        d.dispatchMeetingMsg(206, "{\"interphoneid\":\"I1\",\"who\":\"u3\"}");
        // Malformed, empty and unhandled-code notices must be dropped without leaving anything in
        // the lists.
        d.dispatchMeetingMsg(202, "{\"interphoneid\":");
        d.dispatchMeetingMsg(301, "");
        d.dispatchMeetingMsg(601, "{}");
        // Before the main looper runs, the listener has received nothing.
        assertTrue(msgs.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        // REMOVE_MEMBER lines show "-" because their whos are null; the removed user is read
        // through getWho instead (see index 3).
        assertEquals(Arrays.asList("JOIN R1 u1", "EXIT R1 u1", "DELETE R1 -", "REMOVE_MEMBER R2 -", "REMOVE_MEMBER R3 -",
                "SPEAK_OPT R1 -", "INVITE I1 null", "JOIN I1 u3", "EXIT I1 me", "EXIT I2 u3", "OVER I3 null",
                "CONTROL_MIC I1 u3", "RELEASE_MIC I1 u3"), read);
        assertEquals("a", msgs.get(0).getSender());
        ECVoiceMeetingMsg.ForbidOptions joined = ((ECVoiceMeetingMsg) msgs.get(0)).getForbid();
        // The join's forbid 10 reads as inListen 0 and inSpeak 1, while forbid 1 in the 305 notice
        // reads as inListen 1 and inSpeak 0.
        assertEquals(0, joined.inListen);
        assertEquals(1, joined.inSpeak);
        assertEquals("me", ((ECVoiceMeetingRemoveMemberMsg) msgs.get(3)).getWho());
        ECVoiceMeetingMemberForbidOpt opt = (ECVoiceMeetingMemberForbidOpt) msgs.get(5);
        assertEquals("u2 1 0", opt.getMember() + " " + opt.getForbid().inListen + " " + opt.getForbid().inSpeak);
        ECInterPhoneInviteMsg invite = (ECInterPhoneInviteMsg) msgs.get(6);
        assertEquals("u2", invite.getFrom());
        // datecreated becomes a positive time, and only its sign is checked.
        assertTrue(invite.getTime() > 0);
        assertEquals(Arrays.asList("R1 MEETING_MULTI_VOICE", "R2 MEETING_MULTI_VOICE", "I1 MEETING_INTERCOM",
                "I3 MEETING_INTERCOM"), events);
    }
}
