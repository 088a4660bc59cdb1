/*
 * Base for meeting push parsers. It shares JSON field extraction, an empty-payload check and a
 * hook that forwards meeting events to the owning dispatcher. Subclasses such as
 * InterPhoneMsgParser call these helpers while building their typed messages.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingMsgParser {

    private static final String TAG = "ECSDK." + MeetingMsgParser.class.getSimpleName();

    /**
     * May be null, in which case notifyMeetingEvent does nothing.
     */
    protected MeetingMsgDispatcher parent;

    protected MeetingMsgParser(MeetingMsgDispatcher parent) {
        this.parent = parent;
    }

    /**
     * Keys that are absent leave their fields untouched. If both chatroomid and interphoneid are
     * present, interphoneid wins because it is set second.
     */
    protected static void parseCommonFields(ECMeetingMsg msg, JSONObject jsonObject) throws JSONException {
        if(jsonObject.has("sender")) {
            msg.setSender(jsonObject.getString("sender"));
        }

        if(jsonObject.has("receiver")) {
            msg.setReceiver(jsonObject.getString("receiver"));
        }

        if(jsonObject.has("chatroomid")) {
            msg.setMeetingNo(jsonObject.getString("chatroomid"));
        }

        if(jsonObject.has("interphoneid")) {
            msg.setMeetingNo(jsonObject.getString("interphoneid"));
        }

    }

    /**
     * Only content that ECPlatformUtils.isEmpty rejects counts as an error here. Malformed JSON
     * passes this check and fails later in JSONObject.
     */
    protected static boolean isPushError(String content) {
        if (ECPlatformUtils.isEmpty(content)) {
            ECLog.error(TAG, "Meeting push msg error %s", content);
            return true;
        }
        return false;
    }

    protected final void notifyMeetingEvent(String member, String meetingNo, ECMeetingManager.ECMeetingType meetingType) {
        if(this.parent != null) {
            // Events about other members are dropped. Only this client's own id, or the
            // "meeting_over" marker, reaches the meeting callback.
            if (this.parent.getClientId().equals(member)
                    || "meeting_over".equals(member)) {
                this.parent.meetingCallback.onMeetingEvent(meetingNo, meetingType);
            }

        }
    }

    /**
     * The constructor always sets valid to true, repeating the field initializer.
     */
    public static final class ParsedMember {
        public String value;
        public boolean valid = true;
        public ParsedMember(String value) {
            this.value = value;
            this.valid = true;
        }
    }
}
