package com.yuntongxun.ecsdk.meeting.voice;

// Stands in for the vendor's SDK: the voice meeting DELETE push.
public class ECVoiceMeetingDeleteMsg extends ECVoiceMeetingMsg {
    public ECVoiceMeetingDeleteMsg(ECVoiceMeetingMsgType type) {
        super(type);
    }
}
