/*
 * Checks that a busy-tone completion and a call release timeout each clear
 * NativeVoIPServiceImpl.currentCall. With no current call, the completion must not throw, and a
 * call with an empty id must survive the timeout task.
 */
package com.yuntongxun.ecsdk.core.voip;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallReleaseTest {

    @Test
    public void busyToneEndAndReleaseTimeoutReleaseTheCurrentCall() {
        NativeVoIPServiceImpl service = new NativeVoIPServiceImpl();
        // No current call is set yet, so this completion must be a harmless no-op.
        new BusyToneCompletion(service).onCompletion();
        service.currentCall = new NativeVoIPServiceImpl.Call("c1");
        new BusyToneCompletion(service).onCompletion();
        assertNull(service.currentCall);

        service.currentCall = new NativeVoIPServiceImpl.Call("c2");
        new CallReleaseTimeoutTask(service).run();
        assertNull(service.currentCall);
        // A call with an empty id is left in place by the timeout task.
        service.currentCall = new NativeVoIPServiceImpl.Call("");
        new CallReleaseTimeoutTask(service).run();
        assertNotNull(service.currentCall);
    }
}
