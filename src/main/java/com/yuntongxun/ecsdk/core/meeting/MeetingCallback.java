package com.yuntongxun.ecsdk.core.meeting;

/**
 * The callback kept with a pending meeting request in MeetingCallbackRegistry.
 */
public interface MeetingCallback {
}
