package com.yuntongxun.ecsdk.platformtools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void ccpHandlerRunsPostedWorkUnlessRemoved() {
        List<String> ran = new ArrayList<String>();
        CcpHandler handler = new CcpHandler(Looper.getMainLooper());
        Runnable kept = () -> ran.add("kept");
        Runnable removed = () -> ran.add("removed");
        assertTrue(handler.postDelayed(kept));
        handler.postDelayed(removed);
        handler.removeCallbacks(removed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("kept"), ran);
    }

    @Test
    public void timerHandlerWithNoTimerCancelsTheBumper() {
        boolean[] cancelled = {false};
        TimerHandler.setBumper(() -> cancelled[0] = true);
        assertEquals(Long.MAX_VALUE, TimerHandler.getNextDelay());
        assertTrue(cancelled[0]);
    }

    @Test
    public void applicationContextGivesPackageAndDebugFlag() throws Exception {
        ECApplicationContext.setAppContext(app);
        assertEquals(app.getPackageName(), ECApplicationContext.getPackageName());
        assertFalse(ECApplicationContext.isDebugLog());
        Bundle meta = new Bundle();
        meta.putBoolean("DEBUG_LOG", true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertTrue(ECApplicationContext.isDebugLog());
    }

    @Test
    public void gpsTimeoutAsksTheNetworkForTheLocation() {
        ECLBSManager manager = new ECLBSManager(app);
        assertFalse(new LbsTimeoutCallback(manager).onTimerExpired());
        assertTrue(manager.gpsTimedOut);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocationManager.NETWORK_PROVIDER, manager.location.getProvider());
    }
}
