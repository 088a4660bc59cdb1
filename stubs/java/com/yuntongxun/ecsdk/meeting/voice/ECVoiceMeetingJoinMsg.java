package com.yuntongxun.ecsdk.meeting.voice;

// Stands in for the vendor's SDK: the voice meeting JOIN push.
public class ECVoiceMeetingJoinMsg extends ECVoiceMeetingMsg {
    public ECVoiceMeetingJoinMsg(ECVoiceMeetingMsgType type) {
        super(type);
    }
}
