/*
 * Checks, through Robolectric's shadow alarm manager, how HeartAlarm.keepAwake arms its alarm.
 * Mode 4 must arm an RTC_WAKEUP repeating alarm every 45000 ms, and firing it must raise
 * NativeInterface.keepAlivesSent by one once the main looper has run. Arming again with mode 2
 * must leave a single alarm at 180000 ms, and after unregister a fired alarm must send nothing
 * more.
 */
package com.yuntongxun.ecsdk.core.jni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class HeartAlarmTest {

    @Test
    public void keepAwakeArmsTheAlarmForTheModeAndSendsKeepAliveWhenItFires() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        HeartAlarm.keepAwake(app, 4);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(45000, alarm.getIntervalMs());

        // The counter is static, so the test takes its current value as a baseline instead of
        // assuming zero.
        int sent = NativeInterface.keepAlivesSent;
        alarms.fireAlarm(alarm);
        // Draining the main looper lets any work posted by the fired alarm run before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent + 1, NativeInterface.keepAlivesSent);

        HeartAlarm.keepAwake(app, 2);
        // Arming again must replace the first alarm rather than add one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(180000, alarms.peekNextScheduledAlarm().getIntervalMs());

        HeartAlarm.unregister(app);
        // Firing whatever alarm is next after unregister must send nothing, so the count stays at
        // baseline + 1.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent + 1, NativeInterface.keepAlivesSent);
    }
}
