/*
 * Tracks one viewing of a Playback as a history of [start, end, timestamp] segments and reports
 * them through a ReportingSession. onTick is called repeatedly: it extends the current segment
 * while the position advances by one, sends larger jumps through a delayed check, and flags a
 * report when the sync rate is reached or playback stays still. report sends the extras plus uid,
 * history, view time, duration and x/y to the owner and clears needsReport. close forces a final
 * report and notifies the owner once. Delayed checks and sync-rate reports run on the main looper.
 */
package de.ixravan.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewSession {

    public String uid;
    public int syncRate;
    public long startElapsed;
    public long startWallTime;
    public int syncIndex;
    /**
     * Current segment as [start position, end position, base-36 seconds timestamp]. The same array
     * is the last element of history, so writing index 1 also changes history.
     */
    public Object lastState[] = null;
    public List<Object[]> history;
    public boolean needsReport = true;
    public boolean closed = false;
    public Playback playback;
    public ReportingSession owner;
    public Map<String,Object> extras;
    public int duration;
    public int syncRates[];
    public int lastPosition;
    public int hitCount;
    /**
     * Consecutive ticks without a position change; reaching owner.maxStableTicks flags a report,
     * and the next movement then starts a new segment.
     */
    public int stableCount;
    public int position;

    public ViewSession() {}

    /**
     * owner and extras must be non-null. Duration comes from the "dur" extra, else from
     * "duration", as a Number or a parsable string; otherwise it stays 0 and is read from playback
     * at the first report. An unparsable value throws IllegalArgumentException.
     */
    public ViewSession(ReportingSession owner, String mediaInfo,Playback playback, Map<String,Object> extras) {
        this.owner = owner;
        this.playback = playback;

        uid = generateUid();

        startElapsed = SystemClock.elapsedRealtime()/1000;
        startWallTime = System.currentTimeMillis()/1000;

        // The first segment is [0, 0, start wall time in base-36 seconds].
        lastState = new Object[] { new Integer(0), new Integer(0), ""+Long.toString(startWallTime,36) };

        this.extras = new HashMap<String, Object>(extras);

        history = new ArrayList<Object[]>();
        history.add(lastState);

        syncIndex = 0;
        syncRate = owner.defaultSyncRate;
        syncRates = owner.getSyncRates();
        // Switches to the first configured sync rate and posts a first report; with no rates, the
        // owner's default rate stays.
        advanceSyncRate();


        Object durObj = extras.get("dur");
        if(durObj==null) {
            durObj = extras.get("duration");
        }

        if(durObj!=null) {
            if(durObj instanceof Number) {
                duration = ((Number)durObj).intValue();
            } else {
                try {
                    duration = Integer.parseInt(durObj.toString());
                } catch(Exception ex) {
                    throw new IllegalArgumentException("could not parse duration: "+durObj.toString());
                }
            }
        }
    }

    // start position, end position, timestamp in base 36
    public final void recordState(Integer start, Integer end) {
        // The timestamp is the wall-clock start plus monotonic elapsed seconds, so later changes
        // to the device clock don't affect it; e.g. start 1000 with 75 s elapsed gives 1075,
        // written as "tv".
        lastState = new Object[]{start, end, Integer.toString((int)(startWallTime+SystemClock.elapsedRealtime()/1000-startElapsed),36)};

        // At maxStates entries the new state is still appended, but the session is marked closed,
        // so a later close() returns without reporting or notifying the owner.
        if(history.size()<owner.maxStates) {
            history.add(lastState);

        } else {
            history.add(lastState);
            owner.log("warn: reached maxstates " + owner.maxStates+" - close stream");
            closed = true;
        }
    }

    /**
     * Starts a zero-length segment at start, forces the next report and resets the stable counter.
     */
    public final void restartAt(int start) {
        recordState(start, start);
        needsReport = true;
        stableCount = 0;
    }

    /**
     * One second later, counts a hit if playback is at expected or expected+1, and resets the
     * count otherwise. On the fifth hit since the last miss, if the segment end is more than one
     * away from expected, a new segment starts at expected+1.
     */
    public void scheduleCheck(final int expected) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if(expected != getPlayback(ViewSession.this).getPosition()
                    && expected+1 != getPlayback(ViewSession.this).getPosition()) {
                    hitCount = 0;
                } else {
                    hitCount++;
                    if(hitCount>=5) {
                        hitCount = 0;
                        if(expected-(Integer)lastState[1]>1 || (Integer)lastState[1]-expected>1) {
                            restartFrom(ViewSession.this, expected + 1);
                        }
                    }
                }
            }
        },1000);
    }

    /**
     * Static pass-throughs to the fields and restartAt, used by the anonymous Runnable in
     * scheduleCheck.
     */
    public static Playback getPlayback(ViewSession viewSession) { return viewSession.playback; }
    public static int getHitCount(ViewSession viewSession) { return viewSession.hitCount; }
    public static int setHitCount(ViewSession viewSession, int hitCount) { return viewSession.hitCount = hitCount; }
    public static int incrementHitCount(ViewSession viewSession) { return viewSession.hitCount++; }
    public static Object[] getLastState(ViewSession viewSession) { return viewSession.lastState; }
    public static void restartFrom(ViewSession viewSession, int position) { viewSession.restartAt(position); }

    /**
     * Base-36 current milliseconds followed by a base-36 random number between 0 and 10^10.
     */
    public static String generateUid() {
        final String r = Long.toString(Math.round(Math.random() * 10000000000l), 36);
        return Long.toString(System.currentTimeMillis(),36)+r;
    }

    public long getElapsedSeconds() {
        return SystemClock.elapsedRealtime()/1000-startElapsed;
    }

    public String getUid() {
        return new String(uid);
    }

    /**
     * A second call, or a call after maxStates was reached, returns at once. Otherwise the final
     * report is forced before the session is marked closed.
     */
    public void close() {
        if(closed) {
            return;
        }

        needsReport = true;
        report(0);
        closed = true;
        owner.onSessionClosed(this);
    }

    /**
     * Sends only while needsReport is set, and clears the flag even when nothing was sent.
     */
    public void report(final long elapsedSeconds) {
        if(needsReport) {
            Map<String, Object> commObj = new HashMap<String, Object>(extras);
            commObj.put("uid", uid);
            commObj.put("pst", history);
            commObj.put("vt", SystemClock.elapsedRealtime() / 1000 - startElapsed);
            // A duration of 0 is read from playback and kept for later reports.
            if (duration==0) {
                duration = playback.getDuration();
            }
            commObj.put("dur",duration);
            commObj.put("sx", playback.getX());
            commObj.put("sy", playback.getY());

            owner.sendReport(playback.getMediaInfo(), commObj, playback.isPlaying());

            // Remembers where the last report ended, so onTick can space sync reports from this
            // point.
            lastPosition = (Integer)lastState[1];
        }
        needsReport = false;
    }

    public void onTick(long time) {
        // Without polling, position keeps whatever value was last stored in the field.
        if (owner.shouldPollPosition()) {
            position = playback.getPosition();
        }
        int start = (Integer)lastState[1];
        int end = position;

        // No movement: counts stable ticks, and a report is flagged exactly when the count reaches
        // maxStableTicks.
        if(start==end) {
            if(stableCount>=0) {
                stableCount++;
                if(stableCount==owner.maxStableTicks) {
                        needsReport = true;
                }
            }
            return;
        } else if(stableCount>=owner.maxStableTicks) {
            restartAt(end);
        } else if(start<end-1) {
            scheduleCheck(end);
        } else if(start>end) {
            scheduleCheck(end);
        } else {
            // Only a step of exactly one reaches this branch, and it extends the segment in place.
            lastState[1] = end;

            // Both the segment length and the distance since the last report must reach syncRate.
            // E.g. segment [0, 30], lastPosition 0 and syncRate 30 flag a report and move on to
            // the next rate.
            if(end-(Integer)lastState[0]>=syncRate && end-lastPosition>=syncRate) {
                needsReport = true;
                advanceSyncRate();
            }
            stableCount = 0;
        }
    }

    /**
     * Steps to the next entry of syncRates and posts a report; once the array is used up, syncRate
     * keeps its last value.
     */
    public final void advanceSyncRate() {
        if(syncRates!=null && syncIndex<syncRates.length) {
            syncIndex++;
            syncRate = syncRates[syncIndex-1];
            owner.log("switch syncrate to " + syncRate);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    report(0);
                }
            });
        }
    }
}
