/*
 * Checks MeetingParser and MemberParser on meeting-service JSON. A 32-character voice meeting id
 * comes back as its first 30 characters. After parsing, resolveNumber maps those 30 characters to
 * the full id and encodeMeetingNo maps back, and a newer list of the same type drops that mapping.
 * Member lists map numeric type, mic and online codes to enums per meeting type. A missing
 * "members" key or a truncated body gives null.
 */
package com.yuntongxun.ecsdk.core.meeting;

import static com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType.*;
import static org.junit.Assert.*;

import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;
import com.yuntongxun.ecsdk.platformtools.ECApplicationContext;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeetingParserTest {
    /**
     * Thirty characters; the tests append "42" to form a 32-character meeting id.
     */
    private static final String NO = "123456789012345678901234567890";

    @Test
    public void listsAreParsedAndLongNumbersResolvedThroughStorage() {
        ECApplicationContext.setAppContext(RuntimeEnvironment.getApplication());
        List<ECMeeting> meetings = MeetingParser.parseMeetings(MEETING_MULTI_VOICE, "{\"meetings\":[{\"meetingid\":\"" + NO
                + "42\",\"name\":\"n\",\"creator\":\"c\",\"square\":5,\"validate\":2,\"keywords\":\"k\",\"joined\":3},"
                + "{\"meetingid\":\"short\",\"validate\":1}]}");
        ECMeeting first = meetings.get(0);
        // validate 2 reads as true, while "short" with validate 1 reads as false and keeps its id
        // unchanged.
        assertEquals(NO + " c true 3", first.getMeetingNo() + " " + first.getCreator() + " " + first.isValidate() + " " + first.getJoined());
        assertEquals("short false", meetings.get(1).getMeetingNo() + " " + meetings.get(1).isValidate());
        assertEquals(NO + "42", MeetingParser.resolveNumber(NO));
        // The full voice id encodes back to its 30-character form, and an intercom id passes
        // through unchanged.
        assertEquals(NO, MeetingParser.encodeMeetingNo(MEETING_MULTI_VOICE, NO + "42"));
        assertEquals("I9", MeetingParser.encodeMeetingNo(MEETING_INTERCOM, "I9"));

        // a new list of the type replaces the stored one
        assertEquals(0, MeetingParser.parseMeetings(MEETING_MULTI_VOICE, "{\"meetings\":[]}").size());
        // After the empty list, the earlier mapping is gone, so the short number resolves to null.
        assertNull(MeetingParser.resolveNumber(NO));
        // An empty body gives null, which differs from an empty list.
        assertNull(MeetingParser.parseMeetings(MEETING_MULTI_VOICE, ""));
        // The non-object element 5 is skipped, leaving one video meeting.
        assertEquals(1, MeetingParser.parseMeetings(MEETING_MULTI_VIDEO, "{\"meetings\":[{\"meetingid\":\"v\"},5]}").size());

        List<ECMeetingMember> voice = MemberParser.parseMembers(MEETING_MULTI_VOICE, "{\"members\":[{\"member\":\"m1\",\"type\":2}]}");
        assertEquals("m1 MEMBER", ((ECVoiceMeetingMember) voice.get(0)).getNumber() + " " + voice.get(0).getType());
        ECInterPhoneMeetingMember m = (ECInterPhoneMeetingMember) MemberParser.parseMembers(MEETING_INTERCOM,
                "{\"members\":[{\"member\":\"m2\",\"mic\":1,\"online\":2,\"type\":9}]}").get(0);
        // mic 1 reads as MIC_ON and online 2 as OFFLINE, while the unlisted type 9 falls back to
        // MEMBER.
        assertEquals("m2 MIC_ON OFFLINE MEMBER", m.getMember() + " " + m.getMic() + " " + m.getOnline() + " " + m.getType());
        // type 1 reads as CREATOR and 2 as MEMBER; an element with no fields still yields a
        // member, so the size is 3.
        List<ECMeetingMember> video = MemberParser.parseMembers(MEETING_MULTI_VIDEO, "{\"members\":[{\"type\":1},{\"type\":2},{}]}");
        assertEquals("3 CREATOR MEMBER", video.size() + " " + video.get(0).getType() + " " + video.get(1).getType());
        assertNull(MemberParser.parseMembers(MEETING_MULTI_VOICE, "{\"member\":[]}"));
        assertNull(MemberParser.parseMembers(MEETING_MULTI_VOICE, "{\"members\":"));
    }
}
