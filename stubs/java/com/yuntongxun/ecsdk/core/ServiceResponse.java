package com.yuntongxun.ecsdk.core;

// Stands in for the vendor's SDK: a server reply, which may carry the serial of its request.
public class ServiceResponse {
    private final Integer serial;

    public ServiceResponse(Integer serial) {
        this.serial = serial;
    }

    public boolean hasSerial() { return serial != null; }

    public int getSerial() { return serial; }
}
