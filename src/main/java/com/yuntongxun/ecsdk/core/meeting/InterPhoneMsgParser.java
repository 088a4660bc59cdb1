/*
 * Turns intercom push payloads into typed message objects, choosing the message type from the
 * numeric code the dispatcher passes in. Each branch rejects an empty payload through isPushError
 * and builds the message. It fills sender, receiver and meeting number through the shared
 * parseCommonFields, then reads the one extra field that type carries. Exit and over messages also
 * go through notifyMeetingEvent on the parent dispatcher before they are returned, so the meeting
 * callback hears when this client leaves or a meeting ends. A JSON error is logged and yields
 * null, and so does an unknown code.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneControlMicMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneExitMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneJoinMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneOverMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneReleaseMicMsg;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class InterPhoneMsgParser extends MeetingMsgParser {


    protected InterPhoneMsgParser(MeetingMsgDispatcher parent) {
        super(parent);
    }

    /**
     * Returns null for an empty payload instead of throwing. A payload that is not valid JSON
     * throws JSONException up to parseMeetingMsg, which logs it.
     */
    private static ECInterPhoneExitMsg parseExitMsg(String json) throws JSONException {
        ECInterPhoneExitMsg ecPhoneExitMsg = null;
        if (!isPushError(json)) {

            ecPhoneExitMsg = new ECInterPhoneExitMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.EXIT);

            JSONObject jsonObject = new JSONObject(json);
            parseCommonFields(ecPhoneExitMsg, jsonObject);
            if (jsonObject.has("who")) {
                // The raw who string goes through parseWho, and only the value field of its result
                // is stored.
                ecPhoneExitMsg.setWho(ECPlatformUtils.parseWho(jsonObject.getString("who")).value);
            }
        }
        return ecPhoneExitMsg;
    }

    /**
     * Returns null when the code matches no branch, when the payload is empty, or when parsing
     * fails, so callers must null-check the result.
     */
    public final ECInterPhoneMeetingMsg parseMeetingMsg(int code, String json) {


        ECInterPhoneMeetingMsg ecPhoneMeetingMsg = null;

        try {

            // Codes are compared against the constants in MeetingMsgDispatcher.InterPhoneMsgCode.
            // The first match wins.
            if (code == MeetingMsgDispatcher.InterPhoneMsgCode.interPhoneCodeStart) {
                if (!isPushError(json)) {
                    ECInterPhoneInviteMsg ecPhoneInviteMsg = new ECInterPhoneInviteMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.INVITE);
                    JSONObject jsonObject = new JSONObject(json);
                    parseCommonFields(ecPhoneInviteMsg, jsonObject);
                    // The invite stores its member from the "from" key, unlike the other types,
                    // which read "who".
                    if (jsonObject.has("from")) {
                        ecPhoneInviteMsg.setFrom(ECPlatformUtils.parseWho(jsonObject.getString("from")).value);
                    }

                    if (jsonObject.has("datecreated")) {
                        // If datecreated is absent, the time is left unset. If present, the string
                        // is converted by parseTime.
                        ecPhoneInviteMsg.setTime(ECPlatformUtils.parseTime(jsonObject.getString("datecreated")));
                    }

                    ecPhoneMeetingMsg = ecPhoneInviteMsg;
                }
            } else if (code == MeetingMsgDispatcher.InterPhoneMsgCode.interPhoneCodeJoin) {
                if (!isPushError(json)) {
                    ECInterPhoneJoinMsg ecPhoneJoinMsg = new ECInterPhoneJoinMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.JOIN);

                    JSONObject jsonObject = new JSONObject(json);
                    parseCommonFields(ecPhoneJoinMsg, jsonObject);
                    if (jsonObject.has("who")) {
                        ecPhoneJoinMsg.setWho(ECPlatformUtils.parseWho(jsonObject.getString("who")).value);
                    }
                    ecPhoneMeetingMsg = ecPhoneJoinMsg;
                }
            } else if (code == MeetingMsgDispatcher.InterPhoneMsgCode.interPhoneCodeExit) {
                // Exit parsing is factored out so this null check can return before any event is
                // fired.
                ECInterPhoneExitMsg ecPhoneExitMsg = parseExitMsg(json);
                if (ecPhoneExitMsg == null) {
                    return null;
                }
                // notifyMeetingEvent compares who against the client id, so only this client's own
                // exit reaches the meeting callback.
                notifyMeetingEvent(ecPhoneExitMsg.getWho(), ecPhoneExitMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                // The returned object comes from a fresh parse of the same JSON, not from the
                // instance used for the notification.
                ecPhoneMeetingMsg = parseExitMsg(json);
            } else if (code == MeetingMsgDispatcher.InterPhoneMsgCode.interPhoneCodeOver) {
                ECInterPhoneOverMsg ecPhoneOverMsg = null;

                if (!isPushError(json)) {
                    ecPhoneOverMsg = new ECInterPhoneOverMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.OVER);
                    JSONObject jsonObject = new JSONObject(json);
                    parseCommonFields(ecPhoneOverMsg, jsonObject);
                }
                // This is reached as null only when the payload was empty.
                if (ecPhoneOverMsg == null) {
                    return null;
                }
                // Passing the "meeting_over" marker makes notifyMeetingEvent fire whatever the
                // client id, so every over push reaches the meeting callback.
                notifyMeetingEvent("meeting_over", ecPhoneOverMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                ecPhoneMeetingMsg = ecPhoneOverMsg;
            } else if (code == MeetingMsgDispatcher.InterPhoneMsgCode.interPhoneCodeControlMic) {
                if (!isPushError(json)) {
                    ECInterPhoneControlMicMsg ecPhoneControlMicMsg = new ECInterPhoneControlMicMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.CONTROL_MIC);
                    JSONObject jsonObject = new JSONObject(json);
                    parseCommonFields(ecPhoneControlMicMsg, jsonObject);
                    if (jsonObject.has("who")) {
                        ecPhoneControlMicMsg.setWho(ECPlatformUtils.parseWho(jsonObject.getString("who")).value);
                    }
                    ecPhoneMeetingMsg = ecPhoneControlMicMsg;
                }
            } else if (code == MeetingMsgDispatcher.InterPhoneMsgCode.interPhoneCodeEnd) {
                if (!isPushError(json)) {
                    // The end code maps to a RELEASE_MIC message.
                    ECInterPhoneReleaseMicMsg ecPhoneReleaseMicMsg = new ECInterPhoneReleaseMicMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.RELEASE_MIC);
                    JSONObject jsonObject = new JSONObject(json);
                    parseCommonFields(ecPhoneReleaseMicMsg, jsonObject);
                    if (jsonObject.has("who")) {
                        ecPhoneReleaseMicMsg.setWho(ECPlatformUtils.parseWho(jsonObject.getString("who")).value);
                    }
                    ecPhoneMeetingMsg = ecPhoneReleaseMicMsg;
                }
            }
        } catch (JSONException e) {
            // Every branch assigns ecPhoneMeetingMsg last. A parse failure therefore always leaves
            // it null, and null is what gets returned.
            ECLog.error("ECSDK.InterPhoneMeetingMsgParser", e, "get JSONException");
        }
        return ecPhoneMeetingMsg;
    }
}
