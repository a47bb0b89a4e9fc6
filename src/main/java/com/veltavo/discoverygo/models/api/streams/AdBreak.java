/*
 * Builds an ad break from a parsed response map, turning each entry of its "ads" list into an Ad
 * that carries its first clickthrough, its index, its creative and its duration plus the break's
 * timeOffset. The break spans from timeOffset for duration seconds, and duration is replaced by
 * breakEnd minus timeOffset when breakEnd is present. Stream positions arrive in milliseconds and
 * are converted to seconds. They are then matched against the ads laid end to end from timeOffset,
 * to find the current ad or its percent progress.
 */
package com.veltavo.discoverygo.models.api.streams;

import java.util.ArrayList;
import java.util.Map;

public class AdBreak {
    private String breakId;
    private ArrayList<Ad> ads;
    private Double duration;
    private Double timeOffset;
    private String position;
    private String type;
    private final Double MILLISECONDS_IN_SECOND = 1000.0;
    private String mCreative;
    private boolean mIsActive;
    private Double breakEnd;

    public AdBreak(Map response) {
        breakId = (String) response.get("breakId");
        // The response must hold a non-null "ads" list and a Double timeOffset, because the loop
        // and the sum below unbox them.
        ArrayList adList = (ArrayList) response.get("ads");
        ads = new ArrayList<Ad>();
        timeOffset = (Double) response.get("timeOffset");

        for (int idx = 0; idx < adList.size(); idx++) {
            Map ad = (Map) adList.get(idx);

            // Stays empty unless events holds a non-empty clickthroughs list, and then only its
            // first entry is kept.
            String clickthrough = "";
            if (ad.containsKey("events")) {
                Map events = (Map) ad.get("events");
                if (events.containsKey("clickthroughs")) {
                    ArrayList clickthroughs = (ArrayList) events.get("clickthroughs");
                    if (clickthroughs.size() > 0) {
                        clickthrough = (String) clickthroughs.get(0);
                    }
                }
            }

            Ad newAd = new Ad((String) ad.get("mimeType"), (Double) ad.get("duration"), clickthrough, idx, (String) ad.get("creative"), (Double) ad.get("duration") + timeOffset);
            newAd.setFwParameters((Map) ad.get("fw_parameters"));
            ads.add(newAd);
        }

        duration = (Double) response.get("duration");
        position = (String) response.get("position");
        type = (String) response.get("type");
        mIsActive = true;
        mCreative = (String) response.get("creative");
        breakEnd = (Double) response.get("breakEnd");

        // A present breakEnd overrides the response duration: timeOffset 30 and breakEnd 75 give
        // duration 45.
        if (breakEnd != null) {
            duration = breakEnd - timeOffset;
        }
    }

    public ArrayList<Ad> getAds() {
        return ads;
    }

    public Double getStartTime() {
        return timeOffset;
    }

    public Double getEndTime() {
        return timeOffset + duration;
    }

    public Double getBreakDuration() {
        return duration;
    }

    public String getType() {
        return type;
    }

    public String getPosition() { return position; }

    public boolean isActive() {
        return mIsActive;
    }

    public void setActive(boolean isActive) {
        mIsActive = isActive;
    }

    public Ad getAdFromStreamPosition(long streamPosition) {
        // Divides by a Double, so 42500 ms becomes 42.5 seconds with no integer truncation.
        Double position = Double.valueOf(streamPosition / MILLISECONDS_IN_SECOND);
        // The interval is half-open, so a position exactly at the end time returns null.
        if (position >= timeOffset && position < timeOffset + duration) {
            Double startTime = timeOffset;
            for (Ad ad : ads) {
                // Ads sit back to back from timeOffset: with offset 30 and ads of 15 and 20,
                // position 50 skips 30–45 and matches the second ad at 45–65. A position inside
                // the break but past the summed ad durations falls through to null.
                if (position >= startTime && position < startTime + ad.getDuration()) {
                    return ad;
                }
                startTime += ad.getDuration();
            }
        }

        return null;
    }

    public String getCreative() {
        return mCreative;
    }

    public void setCreative(String creative) {
        mCreative = creative;
    }

    public int getAdProgressInAdBreakForStreamPosition(Ad currAd, long streamPositionMillis) {
        // indexOf matches by equals. When currAd is absent it returns -1, the loop adds nothing,
        // and progress is measured from timeOffset.
        int currIndex = getAds().indexOf(currAd);

        Double currPositionSeconds = Double.valueOf(streamPositionMillis / MILLISECONDS_IN_SECOND);
        Double previousAdsDurationSeconds = 0.0;
        for(int i = 0; i < currIndex; ++i) {
            previousAdsDurationSeconds += getAds().get(i).getDuration();
        }

        Double positionOfStartOfCurrentAd = previousAdsDurationSeconds + timeOffset;
        Double currentAdProgressSeconds = currPositionSeconds - positionOfStartOfCurrentAd;
        // Offset 30, ads of 15 and 20, currAd the second, and position 55000 ms give (55 − 45) /
        // 20 × 100 = 50. The int cast truncates toward zero.
        int currentAdProgressPercent = (int)((currentAdProgressSeconds / currAd.getDuration()) * 100);
        return currentAdProgressPercent;
    }

    public Double getBreakEnd() {
        return breakEnd;
    }
}
