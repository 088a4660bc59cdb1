/*
 * Drives MeetingManagerImpl over a CoreManager built on an ECCoreClient for user "me" and records
 * each listener answer as "errorCode value" in order. The first test chains create, exit, join,
 * invite, remove, query, list, intercom, mic and delete calls. It feeds the meeting and intercom
 * numbers returned earlier into later calls and expects every answer to be code 200. The second
 * test expects bad arguments to answer 170012 only after 500 ms on the main looper. After release,
 * a call must answer 170012 at once and exitMeeting must return false.
 */
package com.yuntongxun.ecsdk.core.meeting;

import static com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CoreManager;
import com.yuntongxun.ecsdk.core.voip.ECCoreClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingManagerImplTest {
    /**
     * Every listener answer in arrival order, as "errorCode value".
     */
    private final List<String> log = new ArrayList<String>();
    /**
     * Value of the latest answer, used to carry a meeting or intercom number from one call into
     * the next.
     */
    private String last;

    private void log(ECError e, Object value) {
        last = String.valueOf(value);
        log.add(e.errorCode + " " + value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs release after each test so a manager created in one test is not left in place for the
     * next.
     */
    @After
    public void release() {
        MeetingManagerImpl.release();
    }

    @Test
    public void eachCallIsAnsweredThroughItsListenerFromTheCore() {
        ECMeetingManager m = MeetingManagerImpl.create(new CoreManager(new ECCoreClient("me")));
        m.createMultiMeetingByType(new ECMeetingManager.ECCreateMeetingParams(), MEETING_MULTI_VOICE, this::log);
        // Answers come through the main looper, so it is drained before the created meeting number
        // is read from last.
        idle();
        String no = last;
        // exitMeeting returns true here while the manager has its core; the second test expects
        // false once it is released.
        assertTrue(m.exitMeeting(MEETING_MULTI_VOICE));
        m.joinMeetingByType(no, null, MEETING_MULTI_VOICE, this::log);
        m.inviteMembersJoinToVoiceMeeting(no, new String[] {"a", "b"}, false, this::log);
        m.removeMemberFromMultiMeetingByType(MEETING_MULTI_VOICE, no, "a", true, this::log);
        m.queryMeetingMembersByType(no, MEETING_MULTI_VOICE, (e, members) -> log(e, "members"));
        m.listAllMultiMeetingsByType("", MEETING_MULTI_VOICE, (e, list) -> log(e, "list"));
        m.createInterPhoneMeeting(new String[] {"c"}, this::log);
        idle();
        String intercom = last;
        m.controlMicInInterPhoneMeeting(intercom, this::log);
        m.releaseMicInInterPhoneMeeting(intercom, e -> log(e, "released"));
        m.deleteMultiMeetingByType(MEETING_MULTI_VOICE, no, this::log);
        idle();
        // Ten answers in call order: removal answers with the removed member "a", and controlMic
        // answers with "me", the user the core client was built for.
        assertEquals(Arrays.asList("200 " + no, "200 " + no, "200 " + no, "200 a", "200 members", "200 list",
                "200 " + intercom, "200 me", "200 released", "200 " + no), log);
    }

    @Test
    public void badArgumentsAnswerAfterTheirDelayAndNoCoreAtOnce() {
        ECMeetingManager m = MeetingManagerImpl.create(new CoreManager(new ECCoreClient("me")));
        m.joinMeetingByType("", "pw", MEETING_MULTI_VOICE, this::log);
        m.createMultiMeetingByType(null, MEETING_MULTI_VOICE, this::log);
        m.removeMemberFromMultiMeetingByType(MEETING_MULTI_VOICE, "1", "", false, this::log);
        m.releaseMicInInterPhoneMeeting(null, e -> log(e, "mic"));
        // Nothing has answered at 499 ms, and the next millisecond brings all four, so each
        // bad-argument answer is posted 500 ms after the call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(log.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("170012 null", "170012 null", "170012 null", "170012 mic"), log);

        // Once released, the answer arrives synchronously, with no looper idle, and carries the
        // meeting number that was passed in.
        MeetingManagerImpl.release();
        m.deleteMultiMeetingByType(MEETING_MULTI_VOICE, "1", this::log);
        assertEquals("170012 1", log.get(4));
        assertFalse(m.exitMeeting(MEETING_MULTI_VOICE));
    }
}
