package com.veltavo.android.events.utils;

import android.os.SystemClock;

/**
 * Times a screen: from the start of its content load, and from the start of its paint, to now (ms).
 */
public class ScreenLoadTimer {
    private long contentLoadStart = SystemClock.elapsedRealtime();
    private long screenPaintStart = SystemClock.elapsedRealtime();

    public void setContentLoadStartTimestamp() {
        contentLoadStart = SystemClock.elapsedRealtime();
    }

    public void setScreenPaintStartTimestamp() {
        screenPaintStart = SystemClock.elapsedRealtime();
    }

    public long getContentLoadTime() {
        return SystemClock.elapsedRealtime() - contentLoadStart;
    }

    public long getScreenPaintTime() {
        return SystemClock.elapsedRealtime() - screenPaintStart;
    }
}
