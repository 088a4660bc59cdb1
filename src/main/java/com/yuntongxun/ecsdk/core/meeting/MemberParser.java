/*
 * Turns member-list JSON into meeting member objects, choosing the member class by meeting type.
 * Intercom members go through parseInterPhoneMember and multi-voice members through
 * parseVoiceMember, while multi-video members are built directly and only their type is read. Each
 * per-member parser catches its own JSON errors and returns null, which parseMembers skips.
 * parseMemberType maps the numeric "type" field onto ECMeetingMember.Type for every kind.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberParser
{
    private static final String logTag = "ECSDK." + MemberParser.class
            .getSimpleName();

    /**
     * Returns null if the string is not valid JSON or a field has the wrong type; a missing
     * "member" key leaves the number and mobile flag unset.
     */
    private static ECVoiceMeetingMember parseVoiceMember(String paramString)
    {
        ECVoiceMeetingMember localECVoiceMeetingMember;
        try
        {
            localECVoiceMeetingMember = new ECVoiceMeetingMember();
            JSONObject localJSONObject = new JSONObject(paramString);
            if (localJSONObject.has("member"))
            {
                String str1 = localJSONObject.getString("member");
                MeetingMsgParser.ParsedMember localParsedMember = ECPlatformUtils.parseMember(str1);
                // The valid flag from ECPlatformUtils.parseMember becomes the mobile flag.
                localECVoiceMeetingMember.setNumber(localParsedMember.value);
                localECVoiceMeetingMember.setIsMobile(localParsedMember.valid);
            }
            parseMemberType(localECVoiceMeetingMember, localJSONObject);
        }
        catch (JSONException localJSONException)
        {
            ECLog.e(logTag, localJSONException, "get JSONException");
            localECVoiceMeetingMember = null;
        }
        return localECVoiceMeetingMember;
    }

    /**
     * Returns null on a JSON error or when there is no "members" array. Members that fail to parse
     * are skipped; a video member gets only its type.
     */
    public static List<ECMeetingMember> parseMembers(ECMeetingManager.ECMeetingType paramECMeetingType, String paramString)
    {
        try
        {
            JSONObject localJSONObject = new JSONObject(paramString);
            if (localJSONObject.has("members"))
            {
                JSONArray localJSONArray = localJSONObject.getJSONArray("members");
                List<ECMeetingMember> localArrayList = new ArrayList<ECMeetingMember>();
                for (int i = 0; i < localJSONArray.length(); i++)
                {
                    // A non-object entry throws here; the exception escapes the loop and makes the
                    // whole call return null rather than a partial list.
                    JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
                    ECMeetingMember localECMeetingMember;
                    if (ECMeetingManager.ECMeetingType.MEETING_INTERCOM == paramECMeetingType)
                    {
                        localECMeetingMember = parseInterPhoneMember(localJSONObject2.toString());
                    }
                    else if (ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE == paramECMeetingType)
                    {
                        localECMeetingMember = parseVoiceMember(localJSONObject2.toString());
                    }
                    else if (ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO == paramECMeetingType)
                    {
                        localECMeetingMember = new ECVideoMeetingMember();
                        parseMemberType(localECMeetingMember, localJSONObject2);
                    }
                    else
                    {
                        // Other meeting types produce no members, so the list stays empty.
                        localECMeetingMember = null;
                    }
                    if (localECMeetingMember != null)
                        localArrayList.add(localECMeetingMember);
                }
                return localArrayList;
            }
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        return null;
    }

    /**
     * Throws JSONException for a non-integer "type", and each caller's catch handles it; a missing
     * key leaves the type unset.
     */
    private static void parseMemberType(ECMeetingMember paramECMeetingMember, JSONObject paramJSONObject)
            throws JSONException
    {
        if (paramJSONObject.has("type"))
        {
            int i = paramJSONObject.getInt("type");
            // The clamped value is used as a 1-based position: a result of 1 selects values()[0].
            int j = ECPlatformUtils.clamp(ECMeetingMember.Type.values().length, i);
            ECMeetingMember.Type localType = ECMeetingMember.Type.values()[(j - 1)];
            paramECMeetingMember.setType(localType);
        }
    }

    /**
     * Returns null on any JSON error; keys that are missing leave those fields as the constructor
     * set them.
     */
    private static ECInterPhoneMeetingMember parseInterPhoneMember(String paramString)
    {
        ECInterPhoneMeetingMember localECInterPhoneMeetingMember;
        try
        {
            localECInterPhoneMeetingMember = new ECInterPhoneMeetingMember("");
            JSONObject localJSONObject = new JSONObject(paramString);
            if (localJSONObject.has("member"))
            {
                String str1 = localJSONObject.getString("member");
                String str2 = ECPlatformUtils.parseMember(str1).value;
                localECInterPhoneMeetingMember.setMember(str2);
            }
            if (localJSONObject.has("mic"))
            {
                int i = localJSONObject.getInt("mic");
                // Mic follows the same 1-based pattern as parseMemberType: the clamped value minus
                // one indexes Mic.values().
                int j = ECPlatformUtils.clamp(ECInterPhoneMeetingMember.Mic.values().length, i);
                ECInterPhoneMeetingMember.Mic localMic = ECInterPhoneMeetingMember.Mic.values()[(j - 1)];
                localECInterPhoneMeetingMember.setMic(localMic);
            }
            if (localJSONObject.has("online"))
            {
                int k = localJSONObject.getInt("online");
                int m = ECPlatformUtils.clamp(ECInterPhoneMeetingMember.Mic.values().length, k);
                int n = m - 1;
                ECInterPhoneMeetingMember.Online localOnline = ECInterPhoneMeetingMember.Online.values()[n];
                localECInterPhoneMeetingMember.setOnline(localOnline);
            }
            parseMemberType(localECInterPhoneMeetingMember, localJSONObject);
        }
        catch (JSONException localJSONException)
        {
            ECLog.e(logTag, localJSONException, "get JSONException");
            localECInterPhoneMeetingMember = null;
        }
        return localECInterPhoneMeetingMember;
    }
}
