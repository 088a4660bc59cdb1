/*
 * Holds pending meeting callbacks keyed by the serial number of a service response, in a static
 * synchronized map shared by all callers. putCallback stores an entry when a response carries a
 * serial. takeCallback later removes that entry and polls briefly if it has not been stored yet,
 * so a reply that arrives before registration can still be matched to its listener.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.core.ServiceResponse;
import com.yuntongxun.ecsdk.log.ECLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MeetingCallbackRegistry {
    private static Map<Integer, MeetingCallbackRegistry.CallbackEntry> callbacks =
            Collections.synchronizedMap(new HashMap<Integer, MeetingCallbackRegistry.CallbackEntry>());
    private static final String TAG = "ECSDK." + MeetingCallbackRegistry.class.getSimpleName();

    /**
     * Returns null after roughly 3.3 s if the serial is never registered. Because the entry is
     * removed, a second take for the same serial also waits and then gets null.
     */
    public static MeetingCallbackRegistry.CallbackEntry takeCallback(int serialNumber) {
        int retry = 0;
        // 回调尚未登记时最多等待 11 次，每次 300ms
        while(retry <= 10 && !(callbacks != null && callbacks.containsKey(serialNumber))) {
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            ++retry;
            ECLog.debug(TAG, "[getMeetingServiceCallback] retry: " + retry);
        }
        MeetingCallbackRegistry.CallbackEntry callbackEntry = callbacks.remove(serialNumber);
        if(callbackEntry != null ) {
            ECLog.warn(TAG, "[getMeetingServiceCallback] serialNumber :" + serialNumber
                    + " , IMeetingCallback:" + callbackEntry + " , after size :" + callbacks.size());
        } else {
            ECLog.error(TAG, "[getMeetingServiceCallback] error:serialNumber :" + serialNumber);
        }
        return callbackEntry;
    }

    /**
     * Returns false and stores nothing when the response has no serial. An existing entry with the
     * same serial is replaced.
     */
    public static boolean putCallback(ServiceResponse response, MeetingCallbackRegistry.CallbackEntry entry) {
        if(response.hasSerial()) {
            callbacks.put(response.getSerial(), entry);
            ECLog.warn(TAG, "[putMeetingServiceCallback] serialNumber :"
                    + response.getSerial() + " , after size :" + callbacks.size());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pairs a MeetingCallback with optional context: a string key and an arbitrary data object.
     * Either may be null, depending on which constructor was used.
     */
    public static final class CallbackEntry {
        public String key;
        public Object data;
        public MeetingCallback listener;

        public CallbackEntry(Object object, MeetingCallback listener) {
            this((String)null, object, listener);
        }

        public CallbackEntry(String who, MeetingCallback meetingCallback) {
            this(who, null, meetingCallback);
        }

        public CallbackEntry(String key, Object object, MeetingCallback listener) {
            this.key = key;
            this.data = object;
            this.listener = listener;
        }
    }
}
