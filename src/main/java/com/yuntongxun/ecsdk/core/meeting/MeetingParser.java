/*
 * Parses meeting-list JSON into ECMeeting objects and keeps meeting-number records in the meeting
 * storage reached through CoreInstance. For multi-party voice and video meetings, buildMeetingNo
 * splits the server id into a 30-character meeting number and a numeric code, and the resulting
 * MeetingNumberRecord is inserted into that storage. parseMeetings clears the stored records of
 * the given type and then runs each array entry through parseMeeting, while encodeMeetingNo does
 * the same split and insert for a single id. resolveNumber queries the same storage through
 * queryNumber.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.context.CoreInstance;
import com.yuntongxun.ecsdk.core.meeting2.MeetingNumberRecord;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingParser
{
    private static final String logTag = "ECSDK." + MeetingParser.class
            .getSimpleName();

    /**
     * Reads the storage that encodeMeetingNo and parseMeeting insert into.
     */
    public static String resolveNumber(String paramString)
    {
        return CoreInstance.getInstance().getMeetingStorage().queryNumber(paramString);
    }

    /**
     * Returns null for a null or empty string, and an empty list when the JSON has no "meetings"
     * key. A JSON error is logged, and the entries parsed before it are still returned.
     */
    public static List<ECMeeting> parseMeetings(ECMeetingManager.ECMeetingType paramECMeetingType, String paramString)
    {
        List<ECMeeting> localList;
        if (TextUtils.isEmpty(paramString))
        {
            localList = null;
        }
        else
        {
            localList = new ArrayList<ECMeeting>();
            try
            {
                JSONObject localJSONObject = new JSONObject(paramString);
                // Stored records for this meeting type are deleted before the array is read, so a
                // failure partway leaves only the records inserted up to that point.
                if (localJSONObject.has("meetings"))
                {
                    CoreInstance.getInstance().getMeetingStorage()
                            .deleteByType(paramECMeetingType.ordinal());
                    JSONArray localJSONArray = localJSONObject.getJSONArray("meetings");
                    for (int i = 0; i < localJSONArray.length(); i++)
                    {
                        JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
                        String str2 = localJSONObject2.toString();
                        // parseMeeting always returns an object, so the list holds no null
                        // entries.
                        ECMeeting localECMeeting = parseMeeting(paramECMeetingType, str2);
                        localList.add(localECMeeting);
                    }
                }
            }
            catch (JSONException localJSONException)
            {
                localJSONException.printStackTrace();
                ECLog.e(logTag, "[getMeetings] parser meetings error : " + localJSONException.getMessage());
            }
        }
        return localList;
    }

    /**
     * Only these two types get the split meeting number and a storage record; intercom and other
     * types keep the raw id.
     */
    private static boolean isMultiMeeting(ECMeetingManager.ECMeetingType paramECMeetingType)
    {
        return (ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE == paramECMeetingType) ||
                (ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO == paramECMeetingType);
    }

    // Ids of 30 or more characters carry the meeting number in the first 30 and a numeric code after it.
    private static MeetingNumberRecord buildMeetingNo(String paramString)
    {
        // The full id is kept in meetingNoUnlisten whichever branch runs.
        MeetingNumberRecord localMeetingNumberRecord = new MeetingNumberRecord();
        localMeetingNumberRecord.meetingNoUnlisten = paramString;
        if ((ECPlatformUtils.isNullOrEmpty(paramString)) || (paramString.length() < 30))
        {
            localMeetingNumberRecord.meetingNo = paramString;
            // Short or empty ids keep the id itself as the meeting number, with code 11.
            localMeetingNumberRecord.code = 11;
        }
        else
        {
            localMeetingNumberRecord.meetingNo = paramString.substring(0, 30);
            // String.replace drops every occurrence of the 30-character prefix. Example: a
            // 32-character id ending in "15" gives its first 30 characters as meetingNo and code
            // 15; 11 is passed to toInt as the fallback value.
            String str1 = paramString.replace(localMeetingNumberRecord.meetingNo, "");
            localMeetingNumberRecord.code = ECPlatformUtils.toInt(str1, 11);
        }
        return localMeetingNumberRecord;
    }

    /**
     * Non-multi types return the id unchanged and write nothing. Multi types store a record with
     * an empty reserved2 and return the 30-character prefix, or the whole id if it is shorter than
     * 30 characters.
     */
    public static String encodeMeetingNo(ECMeetingManager.ECMeetingType paramECMeetingType, String paramString)
    {
        if (!isMultiMeeting(paramECMeetingType))
        {
            return paramString;
        }
        MeetingNumberRecord localMeetingNumberRecord = buildMeetingNo(paramString);
        localMeetingNumberRecord.type = paramECMeetingType.ordinal();
        localMeetingNumberRecord.reserved2 = "";
        CoreInstance.getInstance().getMeetingStorage().insert(localMeetingNumberRecord);
        return localMeetingNumberRecord.meetingNo;
    }

    /**
     * Never returns null: an empty string or a JSON error yields an ECMeeting carrying only the
     * fields set before that point.
     */
    private static ECMeeting parseMeeting(ECMeetingManager.ECMeetingType paramECMeetingType, String paramString)
    {
        ECMeeting localECMeeting = new ECMeeting();
        boolean empty = ECPlatformUtils.isNullOrEmpty(paramString);
        try
        {
            if (!empty)
            {
                JSONObject localJSONObject = new JSONObject(paramString);
                MeetingNumberRecord localMeetingNumberRecord = null;
                if (localJSONObject.has("meetingid"))
                {
                    String str = localJSONObject.getString("meetingid");
                    if (isMultiMeeting(paramECMeetingType))
                    {
                        localMeetingNumberRecord = buildMeetingNo(str);
                        localECMeeting.setMeetingNo(localMeetingNumberRecord.meetingNo);
                    }
                    else
                    {
                        localECMeeting.setMeetingNo(str);
                    }
                }
                if (localJSONObject.has("name"))
                {
                    localECMeeting.setMeetingName(localJSONObject.getString("name"));
                }
                if (localJSONObject.has("creator"))
                {
                    String str2 = localJSONObject.getString("creator");
                    // Only the value part of the parsed creator string is kept.
                    localECMeeting.setCreator(ECPlatformUtils.parseMember(str2).value);
                }
                if (localJSONObject.has("square"))
                {
                    localECMeeting.setSquare(localJSONObject.getInt("square"));
                }
                if (localJSONObject.has("validate"))
                {
                    // Only a validate value of exactly 2 counts as true.
                    localECMeeting.setValidate(localJSONObject.getInt("validate") == 2);
                }
                if (localJSONObject.has("keywords"))
                {
                    localECMeeting.setKeywords(localJSONObject.getString("keywords"));
                }
                if (localJSONObject.has("joined"))
                {
                    localECMeeting.setJoined(localJSONObject.getInt("joined"));
                }
                // The record is inserted only after all fields are read, with the whole meeting
                // JSON in reserved2, so a JSON error on any field skips the insert.
                if (localMeetingNumberRecord != null)
                {
                    localMeetingNumberRecord.type = paramECMeetingType.ordinal();
                    localMeetingNumberRecord.reserved2 = paramString;
                    CoreInstance.getInstance().getMeetingStorage().insert(localMeetingNumberRecord);
                }
            }
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        return localECMeeting;
    }
}
