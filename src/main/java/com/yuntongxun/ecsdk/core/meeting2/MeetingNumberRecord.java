package com.yuntongxun.ecsdk.core.meeting2;

/**
 * 会议号和用户号映射
 */
public final class MeetingNumberRecord {
    /**
     * 会议号
     */
    public String meetingNo;
    
    /**
     * 对应的用户号码
     */
    public String meetingNoUnlisten;
    
    /**
     * 监听标志
     */
    public int listen;
    
    /**
     * 会议类型
     */
    public int type;
    
    /**
     * 预留
     */
    public String reserved2;

    /**
     * 会议号后的编码
     */
    public int code;
}
