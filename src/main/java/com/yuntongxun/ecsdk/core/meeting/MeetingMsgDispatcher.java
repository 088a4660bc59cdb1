/*
 * Routes incoming meeting push messages by numeric code to one parser per meeting kind: voice
 * codes 301–305 go to VoiceMeetingParser, video codes 601–605 to VideoMeetingParser and intercom
 * codes 201–206 to InterPhoneMsgParser. Each parser is built with this dispatcher, and a parsed
 * voice or intercom message is wrapped in VoiceMsgNotifyTask or InterPhoneMsgNotifyTask and posted
 * through ECHandlerHelper.postRunnOnUI. Those tasks read the listener installed by setListener, so
 * the listener must be set for anything to be delivered. The client and the meeting callback are
 * held in protected fields.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.core.voip.ECCoreClient;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

public class MeetingMsgDispatcher
{
    /**
     * Shared with the notify tasks, which log under this tag.
     */
    static final String logTag = "ECSDK." + MeetingMsgDispatcher.class.getSimpleName();
    private InterPhoneMsgParser interPhoneParser = new InterPhoneMsgParser(this);
    protected ECCoreClient client;
    /**
     * Package-private so the notify tasks can read it when they run; while it is null, parsed
     * messages are dropped without delivery.
     */
    OnMeetingListener listener;
    protected MeetingMsgDispatcher.MeetingCallback meetingCallback;
    private VideoMeetingParser videoParser = new VideoMeetingParser(this);
    private VoiceMeetingParser voiceParser = new VoiceMeetingParser(this);

    public MeetingMsgDispatcher(ECCoreClient paramECCoreClient)
    {
        this.client = paramECCoreClient;
    }

    public static void init()
    {
    }

    /**
     * Yields an empty string when no client was given.
     */
    protected final String getClientId()
    {
        return this.client != null ? this.client.getClientId() : "";
    }

    /**
     * Checks the voice range first, then video, then intercom; only a voice message that parses
     * returns early, and every other code reaches the final log line. Example: 202 is outside
     * 301–305, skips video, parses as intercom and is logged at debug level; 999 matches no range
     * and is logged as an error.
     */
    public final void dispatchMeetingMsg(int paramInt, String paramString)
    {
        int j;
        if (this.voiceParser == null)
        {
            ECLog.e(logTag, "parser voice meeting msg error VoiceMeetingParser null");
            j = 0;
        }
        else if ((paramInt >= VoiceMsgCode.voiceJoin) && (paramInt <= VoiceMsgCode.voiceSpeakOpt))
        {
            ECVoiceMeetingMsg localECVoiceMeetingMsg = this.voiceParser.parseVoiceMsg(paramInt, paramString);
            if (localECVoiceMeetingMsg != null)
            {
                // A message parsed while no listener is set still counts as handled, so it is
                // neither delivered nor passed to the later checks.
                if (this.listener != null)
                {
                    ECHandlerHelper.postRunnOnUI(new VoiceMsgNotifyTask(this, localECVoiceMeetingMsg));
                }
                j = 1;
            }
            else
            {
                ECLog.d(logTag, "parse receive voice meeting msg error.");
                j = 0;
            }
        }
        else
        {
            j = 0;
        }
        // A voice-range code whose parse returned null is not stopped here and continues through
        // the video and intercom checks.
        if (j != 0)
        {
            ECLog.d(logTag, "voice meeting msg var %d", Integer.valueOf(paramInt));
            return;
        }

        if (this.videoParser == null)
        {
            ECLog.e(logTag, "parser video meeting msg error VideoMeetingParser null");
        }
        else if ((paramInt >= VideoMsgCode.videoCodeStart) && (paramInt <= VideoMsgCode.videoCodeEnd))
        {
            VideoMeetingParser.parseVideoMsg();
            ECLog.d(logTag, "parse receive video meeting msg error.");
        }

        int i;
        if (this.interPhoneParser == null)
        {
            ECLog.e(logTag, "parser inter phone meeting msg error InterPhoneMeetingParser null");
            i = 0;
        }
        else if ((paramInt >= InterPhoneMsgCode.interPhoneCodeStart) && (paramInt <= InterPhoneMsgCode.interPhoneCodeEnd))
        {
            ECInterPhoneMeetingMsg localECInterPhoneMeetingMsg = this.interPhoneParser.parseMeetingMsg(paramInt, paramString);
            if (localECInterPhoneMeetingMsg != null)
            {
                if (this.listener != null)
                {
                    ECHandlerHelper.postRunnOnUI(new InterPhoneMsgNotifyTask(this, localECInterPhoneMeetingMsg));
                }
                i = 1;
            }
            else
            {
                ECLog.d(logTag, "parse receive intercom meeting msg error.");
                i = 0;
            }
        }
        else
        {
            i = 0;
        }
        if (i != 0)
        {
            ECLog.d(logTag, "inter phone meeting msg var %d", Integer.valueOf(paramInt));
        }
        else
        {
            ECLog.e(logTag, "find new msg var %d", Integer.valueOf(paramInt));
        }
    }

    public final void setListener(OnMeetingListener paramOnMeetingListener)
    {
        this.listener = paramOnMeetingListener;
    }

    public final void setMeetingCallback(MeetingMsgDispatcher.MeetingCallback paramMeetingCallback)
    {
        this.meetingCallback = paramMeetingCallback;
    }

    /**
     * Installed through setMeetingCallback and kept in the protected meetingCallback field; it
     * receives a string and the meeting type.
     */
    public static abstract interface MeetingCallback
    {
        public abstract void onMeetingEvent(String paramString, ECMeetingManager.ECMeetingType paramECMeetingType);
    }

    /**
     * Both bounds are inclusive in dispatchMeetingMsg, so intercom codes are 201 through 206. The
     * fields are public, static and not final, so the range checks use whatever values they hold
     * at call time.
     */
    public static final class InterPhoneMsgCode
    {
        public static int interPhoneCodeStart = 201;
        public static int interPhoneCodeJoin = 202;
        public static int interPhoneCodeExit = 203;
        public static int interPhoneCodeOver = 204;
        public static int interPhoneCodeControlMic = 205;
        public static int interPhoneCodeEnd = 206;
    }

    /**
     * videoCodeStart and videoCodeEnd bound the inclusive range 601–605 checked by
     * dispatchMeetingMsg.
     */
    public static final class VideoMsgCode
    {
        public static int videoCodeSecond = 602;
        public static int videoCodeThird = 603;
        public static int videoCodeFourth = 604;
        public static int videoCodeEnd = 605;
        public static int videoCodeStart = 601;
    }

    /**
     * voiceJoin and voiceSpeakOpt bound the inclusive range 301–305, and
     * VoiceMeetingParser.parseVoiceMsg compares the code against each of the five values.
     */
    public static final class VoiceMsgCode
    {
        public static int voiceDelete = 303;
        public static int voiceExit = 302;
        public static int voiceJoin = 301;
        public static int voiceRemoveMember = 304;
        public static int voiceSpeakOpt = 305;
    }
}
