package com.yuntongxun.ecsdk;

// Stands in for the vendor's SDK: the error (or success, 200) that every meeting listener receives.
public class ECError {
    public final int errorCode;
    public final String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
