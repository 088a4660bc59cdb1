/*
 * Checks the registry that pairs a callback entry with the serial of a ServiceResponse. Putting
 * under serial 7 succeeds, and taking serial 7 gives the same entry back. A response with a null
 * serial is refused. takeCallback(8) still returns the entry when another thread puts it 400 ms
 * later, so take has to wait for the put.
 */
package com.yuntongxun.ecsdk.core.meeting;

import static org.junit.Assert.*;

import com.yuntongxun.ecsdk.core.ServiceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingCallbackRegistryTest {

    @Test
    public void callbackIsTakenBySerialEvenWhenPutLater() throws Exception {
        MeetingCallbackRegistry.CallbackEntry entry = new MeetingCallbackRegistry.CallbackEntry("who", new MeetingCallback() {});
        assertTrue(MeetingCallbackRegistry.putCallback(new ServiceResponse(7), entry));
        assertSame(entry, MeetingCallbackRegistry.takeCallback(7));
        assertFalse(MeetingCallbackRegistry.putCallback(new ServiceResponse(null), entry));

        // The put is delayed on a second thread so that takeCallback below is already waiting when
        // it happens.
        Thread late = new Thread(() -> {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                return;
            }
            MeetingCallbackRegistry.putCallback(new ServiceResponse(8), entry);
        });
        late.start();
        assertSame(entry, MeetingCallbackRegistry.takeCallback(8));
        late.join();
    }
}
