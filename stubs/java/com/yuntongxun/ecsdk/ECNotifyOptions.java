package com.yuntongxun.ecsdk;

// Stands in for the vendor's SDK: how new messages are announced.
public class ECNotifyOptions {
    public boolean enable = true;
    public boolean mNewMsgShake = true;
    public boolean mNewMsgSound = true;
}
