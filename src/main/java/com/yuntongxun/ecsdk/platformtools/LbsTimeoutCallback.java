/*
 * A timer callback for a GPS wait: on expiry it marks the manager's GPS attempt as timed out, then
 * asks it to request a location again.
 */
package com.yuntongxun.ecsdk.platformtools;

import com.yuntongxun.ecsdk.log.ECLog;

final class LbsTimeoutCallback implements ECTimer.Callback {
    
    final ECLBSManager manager;
    
    LbsTimeoutCallback(ECLBSManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTimerExpired() {
        ECLog.debug("ECSDK.ECLBSManager", "[onTimerExpired]get location by GPS failed.");
        manager.gpsTimedOut = true;
        manager.requestLocation();
        return false;
    }

}
