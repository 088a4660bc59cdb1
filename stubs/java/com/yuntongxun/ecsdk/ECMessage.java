package com.yuntongxun.ecsdk;

// Stands in for the vendor's SDK: a chat message; only its kinds are used here.
public class ECMessage {
    public enum Type { TXT, IMAGE, VOICE, FILE }
}
