package com.yuntongxun.ecsdk.core.media.sound;

// Stands in for the vendor's SDK media manager; only its completion callback is used here.
public class MediaManager {
    public interface OnCompletionListener {
        void onCompletion();
    }
}
