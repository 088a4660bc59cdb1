package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.voip.ECCoreClient;

// Stands in for the vendor's SDK core: owns the client's meeting manager.
public class CoreManager {
    private final CoreMeetingManager meetingManager;

    public CoreManager(ECCoreClient client) {
        meetingManager = new CoreMeetingManager(client);
    }

    public CoreMeetingManager getMeetingManager() {
        return meetingManager;
    }
}
