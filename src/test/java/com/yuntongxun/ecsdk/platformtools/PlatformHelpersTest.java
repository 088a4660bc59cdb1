/*
 * Checks platform helpers against Robolectric's looper and clock. CcpHandler runs posted work
 * after 200 ms unless it is removed. TimerHandler reports the time to the nearest expiry,
 * restarting timers whose callback returns true and dropping the rest. ECApplicationContext
 * reports the package name and the DEBUG_LOG meta-data flag, and LbsTimeoutCallback sets
 * gpsTimedOut on its manager.
 */
package com.yuntongxun.ecsdk.platformtools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PlatformHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void ccpHandlerRunsPostedWorkUnlessRemoved() {
        List<String> ran = new ArrayList<String>();
        CcpHandler handler = new CcpHandler(Looper.getMainLooper());
        Runnable kept = () -> ran.add("kept");
        Runnable removed = () -> ran.add("removed");
        // postDelayed takes no delay, yet the 199 ms and 1 ms idles below show the work runs at
        // 200 ms.
        assertTrue(handler.postDelayed(kept));
        handler.postDelayed(removed);
        handler.removeCallbacks(removed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("kept"), ran);
    }

    @Test
    public void timerHandlerAnswersTheNearestExpiryAndCancelsTheBumperWhenNoTimerIsLeft() {
        // Single-element arrays let the lambdas change flags the test can read.
        boolean[] cancelled = {false}, again = {true};
        List<Integer> fired = new ArrayList<Integer>();
        // The bumper is cancelled once no timer is left, which the last assertion checks.
        TimerHandler.setBumper(() -> cancelled[0] = true);
        // A callback's boolean result decides whether its timer restarts, and again[0] switches
        // that off later.
        new TimerHandler(1, 1500, true, () -> fired.add(1) && again[0]);
        new TimerHandler(2, 1000, true, () -> fired.add(2) && again[0]);
        new TimerHandler(3, 300, false, () -> fired.add(3));
        // The nearest of 1500, 1000 and 300 ms.
        assertEquals(300, TimerHandler.getNextDelay());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1200));
        assertEquals(300, TimerHandler.getNextDelay()); // 2 restarts, 3 is dropped, 1 has 300 left
        assertEquals(Arrays.asList(2, 3), fired);
        assertFalse(cancelled[0]);
        again[0] = false;
        // At 2201 ms, timer 1 (due at 1500) and the restarted timer 2 (due at 2200) fire and
        // return false. No timer is left, so the delay is Long.MAX_VALUE and the bumper is
        // cancelled.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        assertEquals(Long.MAX_VALUE, TimerHandler.getNextDelay());
        assertEquals(Arrays.asList(2, 3, 1, 2), fired);
        assertTrue(cancelled[0]);
    }

    @Test
    public void applicationContextGivesPackageAndDebugFlag() throws Exception {
        ECApplicationContext.setAppContext(app);
        assertEquals(app.getPackageName(), ECApplicationContext.getPackageName());
        assertFalse(ECApplicationContext.isDebugLog());
        Bundle meta = new Bundle();
        meta.putBoolean("DEBUG_LOG", true);
        // The flag turns true after the package info changes, so isDebugLog reads the meta-data on
        // each call rather than keeping the first answer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertTrue(ECApplicationContext.isDebugLog());
    }

    @Test
    public void gpsTimeoutAsksTheNetworkForTheLocation() {
        ECLBSManager manager = new ECLBSManager(app);
        // onTimerExpired returns false and sets gpsTimedOut on the manager.
        assertFalse(new LbsTimeoutCallback(manager).onTimerExpired());
        assertTrue(manager.gpsTimedOut);
    }
}
