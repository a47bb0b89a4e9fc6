/*
 * Models one cue point as a type, a position in milliseconds and the wall-clock time it was last
 * played. readCuePointsFromAsset turns a Video's ad cue point times into a CuePointList of TYPE_AD
 * entries. Equality and hashing use only timeMs and type, and ordering uses only timeMs, so the
 * played time never affects comparisons. Parceling writes and reads the three fields in one fixed
 * order.
 */
package com.torlator.awe.video.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlator.awe.data.entity.asset.Video;
import com.google.common.base.Objects;

/**
 * Internal CuePoint model.
 */
public class CuePoint implements Comparable<CuePoint>, Parcelable {

    /**
     * Default for playedAtMs, meaning the cue point has never been played.
     */
    public static final long NOT_PLAYED = Long.MIN_VALUE;
    /**
     * not set
     */
    public static final int TYPE_NOT_SET = 0;
    /**
     * ad
     */
    public static final int TYPE_AD = 1;

    /**
     * {@link #TYPE_NOT_SET}, {@link #TYPE_AD}
     */
    public int type;
    /**
     * Position of the CuePoint in the video in milliseconds
     */
    public int timeMs;
    /**
     * Absolute time (since the
     * {@link java.lang.System#currentTimeMillis() epoch}) that the CuePoint has been played last.
     */
    public long playedAtMs = NOT_PLAYED;

    /**
     * Constructor.
     */
    public CuePoint() {
    }

    /**
     * Must read in the order writeToParcel writes: int type, int timeMs, then long playedAtMs.
     */
    private CuePoint(Parcel in) {
        this.type = in.readInt();
        this.timeMs = in.readInt();
        this.playedAtMs = in.readLong();
    }

    /**
     * Factory method to read the Video's cue points
     * 
     * @param video the video
     */
    public static CuePointList readCuePointsFromAsset(Video video) {
        // The list is returned even when video or its times are null, so callers get an empty
        // list, never null.
        CuePointList cuePoints = new CuePointList();
        if (video != null) {
            int[] cuePointTimes = video.getAdCuePoints();
            if (cuePointTimes != null) {
                // Times are taken in the Video's order, with no sorting or duplicate removal.
                for (int time : cuePointTimes) {
                    CuePoint cuePoint = new CuePoint();
                    cuePoint.type = TYPE_AD;
                    cuePoint.timeMs = time;
                    cuePoints.add(cuePoint);
                }
            }
        }
        return cuePoints;
    }

    @Override
    public boolean equals(Object o) {
        boolean retVal = false;
        if (o instanceof CuePoint) {
            CuePoint cp = (CuePoint) o;
            // Two cue points at the same time and type are equal even if only one has been played.
            retVal = this.timeMs == cp.timeMs && this.type == cp.type;
        }
        return retVal;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.timeMs, this.type);
    }

    /**
     * Sorts CuePoints base on time.
     */
    @Override
    public int compareTo(CuePoint o) {
        // Orders by position, for example 30000 compared with 10000 gives 20000, so the later cue
        // point sorts after the earlier one.
        return this.timeMs - o.timeMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.timeMs);
        dest.writeLong(this.playedAtMs);
    }

    /**
     * Android uses this creator to rebuild CuePoint instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CuePoint> CREATOR = new Parcelable.Creator<CuePoint>() {
        public CuePoint createFromParcel(Parcel in) {
            return new CuePoint(in);
        }

        public CuePoint[] newArray(int size) {
            return new CuePoint[size];
        }
    };
}
