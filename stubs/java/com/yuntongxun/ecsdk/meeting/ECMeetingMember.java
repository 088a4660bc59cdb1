package com.yuntongxun.ecsdk.meeting;

// Stands in for the vendor's SDK: a meeting member; the pushed "type" n is Type.values()[n-1].
public class ECMeetingMember {
    public enum Type { CREATOR, MEMBER }

    private Type type;

    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
}
