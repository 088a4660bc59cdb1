/*
 * Builds voice meeting message objects from push JSON for the five voice codes held in
 * MeetingMsgDispatcher.VoiceMsgCode. parseVoiceMsg picks the message class by code, skips payloads
 * for which isPushError returns true, and fills the shared fields through parseCommonFields. It
 * then reads the member and forbid fields that each kind carries. Delete and remove-member
 * messages also raise notifyMeetingEvent with the multi-voice meeting type before they are
 * returned. The inherited helpers come from MeetingMsgParser, whose constructor receives the
 * dispatcher.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMeetingParser extends MeetingMsgParser
{
    private static final String logTag = "ECSDK." + VoiceMeetingParser.class.getSimpleName();

    protected VoiceMeetingParser(MeetingMsgDispatcher paramMeetingMsgDispatcher)
    {
        super(paramMeetingMsgDispatcher);
    }

    // The ones digit of "forbid" is the listen state, the tens digit the speak state.
    private static ECVoiceMeetingMsg.ForbidOptions parseForbidOptions(JSONObject paramJSONObject)
            throws JSONException
    {
        // Both states default to 1 when the key is absent.
        ECVoiceMeetingMsg.ForbidOptions localForbidOptions = new ECVoiceMeetingMsg.ForbidOptions(1, 1);
        if (paramJSONObject.has("forbid"))
        {
            int i = paramJSONObject.getInt("forbid");
            // Example: forbid 21 gives inListen 1 and inSpeak 2; 5 gives inListen 5 and inSpeak 0;
            // 123 gives inListen 3 and inSpeak 12, since the division keeps all higher digits.
            int j = i % 10;
            int k = i / 10;
            localForbidOptions.inListen = j;
            localForbidOptions.inSpeak = k;
        }
        return localForbidOptions;
    }

    /**
     * Returns null when the code matches none of the five values, when isPushError returns true
     * for the payload, or when a JSON error occurs.
     */
    public final ECVoiceMeetingMsg parseVoiceMsg(int paramInt, String paramString)
    {
        ECVoiceMeetingMsg localECVoiceMeetingMsg = null;
        try
        {
            if (paramInt == MeetingMsgDispatcher.VoiceMsgCode.voiceJoin)
            {
                if (!isPushError(paramString))
                {
                    ECVoiceMeetingJoinMsg localECVoiceMeetingJoinMsg =
                            new ECVoiceMeetingJoinMsg(ECVoiceMeetingMsg.ECVoiceMeetingMsgType.JOIN);
                    JSONObject localJSONObject2 = new JSONObject(paramString);
                    parseCommonFields(localECVoiceMeetingJoinMsg, localJSONObject2);
                    if (localJSONObject2.has("who"))
                    {
                        String str1 = localJSONObject2.getString("who");
                        MeetingMsgParser.ParsedMember localParsedMember2 = ECPlatformUtils.parseMember(str1);
                        // The single parsed member is wrapped in a one-element array.
                        localECVoiceMeetingJoinMsg.setWhos(new String[]{localParsedMember2.value});
                        localECVoiceMeetingJoinMsg.setIsMobile(localParsedMember2.valid);
                    }
                    // Only a present forbid key replaces the message's forbid options, so the
                    // default of 1 and 1 in parseForbidOptions does not apply here.
                    if (localJSONObject2.has("forbid"))
                    {
                        localECVoiceMeetingJoinMsg.setForbid(parseForbidOptions(localJSONObject2));
                    }
                    localECVoiceMeetingMsg = localECVoiceMeetingJoinMsg;
                }
            }
            else if (paramInt == MeetingMsgDispatcher.VoiceMsgCode.voiceExit)
            {
                if (!isPushError(paramString))
                {
                    ECVoiceMeetingExitMsg localECVoiceMeetingExitMsg =
                            new ECVoiceMeetingExitMsg(ECVoiceMeetingMsg.ECVoiceMeetingMsgType.EXIT);
                    JSONObject localJSONObject1 = new JSONObject(paramString);
                    parseCommonFields(localECVoiceMeetingExitMsg, localJSONObject1);
                    if (localJSONObject1.has("who"))
                    {
                        String str3 = localJSONObject1.getString("who");
                        MeetingMsgParser.ParsedMember localParsedMember1 = ECPlatformUtils.parseMember(str3);
                        localECVoiceMeetingExitMsg.setWhos(new String[]{localParsedMember1.value});
                        localECVoiceMeetingExitMsg.setIsMobile(localParsedMember1.valid);
                    }
                    localECVoiceMeetingMsg = localECVoiceMeetingExitMsg;
                }
            }
            else if (paramInt == MeetingMsgDispatcher.VoiceMsgCode.voiceDelete)
            {
                if (!isPushError(paramString))
                {
                    ECVoiceMeetingDeleteMsg localECVoiceMeetingDeleteMsg =
                            new ECVoiceMeetingDeleteMsg(ECVoiceMeetingMsg.ECVoiceMeetingMsgType.DELETE);
                    parseCommonFields(localECVoiceMeetingDeleteMsg, new JSONObject(paramString));
                    // The event is raised once the common fields have parsed and before the
                    // message is returned, carrying the fixed string "meeting_over" and the
                    // message's meeting number.
                    notifyMeetingEvent("meeting_over", localECVoiceMeetingDeleteMsg.getMeetingNo(),
                            ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
                    localECVoiceMeetingMsg = localECVoiceMeetingDeleteMsg;
                }
            }
            else if (paramInt == MeetingMsgDispatcher.VoiceMsgCode.voiceRemoveMember)
            {
                if (!isPushError(paramString))
                {
                    ECVoiceMeetingRemoveMemberMsg localECVoiceMeetingRemoveMemberMsg = new ECVoiceMeetingRemoveMemberMsg(ECVoiceMeetingMsg.ECVoiceMeetingMsgType.REMOVE_MEMBER);
                    JSONObject localJSONObject4 = new JSONObject(paramString);
                    parseCommonFields(localECVoiceMeetingRemoveMemberMsg, localJSONObject4);
                    if (localJSONObject4.has("who"))
                    {
                        String str6 = localJSONObject4.getString("who");
                        MeetingMsgParser.ParsedMember localParsedMember3 = ECPlatformUtils.parseMember(str6);
                        localECVoiceMeetingRemoveMemberMsg.setWho(localParsedMember3.value);
                        localECVoiceMeetingRemoveMemberMsg.setIsMobile(localParsedMember3.valid);
                    }
                    // Here the member number read from "who" is passed as the event string, in
                    // place of the fixed string used for delete.
                    notifyMeetingEvent(localECVoiceMeetingRemoveMemberMsg.getWho(),
                            localECVoiceMeetingRemoveMemberMsg.getMeetingNo(),
                            ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
                    localECVoiceMeetingMsg = localECVoiceMeetingRemoveMemberMsg;
                }
            }
            else if (paramInt == MeetingMsgDispatcher.VoiceMsgCode.voiceSpeakOpt && !isPushError(paramString))
            {
                ECVoiceMeetingMemberForbidOpt localECVoiceMeetingMemberForbidOpt =
                        new ECVoiceMeetingMemberForbidOpt(ECVoiceMeetingMsg.ECVoiceMeetingMsgType.SPEAK_OPT);
                JSONObject localJSONObject5 = new JSONObject(paramString);
                parseCommonFields(localECVoiceMeetingMemberForbidOpt, localJSONObject5);
                // This kind reads the member from "member" instead of "who" and sets a single
                // member rather than an array.
                if (localJSONObject5.has("member"))
                {
                    String str10 = localJSONObject5.getString("member");
                    MeetingMsgParser.ParsedMember localParsedMember4 = ECPlatformUtils.parseMember(str10);
                    localECVoiceMeetingMemberForbidOpt.setMember(localParsedMember4.value);
                    localECVoiceMeetingMemberForbidOpt.setIsMobile(localParsedMember4.valid);
                }
                if (localJSONObject5.has("forbid"))
                {
                    localECVoiceMeetingMemberForbidOpt.setForbid(parseForbidOptions(localJSONObject5));
                }
                localECVoiceMeetingMsg = localECVoiceMeetingMemberForbidOpt;
            }
        }
        catch (JSONException localJSONException)
        {
            // The result variable is assigned only at the end of each branch, so a message that
            // fails partway is discarded and null is returned.
            ECLog.e(logTag, localJSONException, "get JSONException");
        }
        return localECVoiceMeetingMsg;
    }
}
