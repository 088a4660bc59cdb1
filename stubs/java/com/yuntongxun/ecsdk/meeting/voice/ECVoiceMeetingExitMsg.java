package com.yuntongxun.ecsdk.meeting.voice;

// Stands in for the vendor's SDK: the voice meeting EXIT push.
public class ECVoiceMeetingExitMsg extends ECVoiceMeetingMsg {
    public ECVoiceMeetingExitMsg(ECVoiceMeetingMsgType type) {
        super(type);
    }
}
