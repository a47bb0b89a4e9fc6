package com.alsania.watcher.feeds;

import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public abstract class SNIFeedUtils {

    private static final String TAG = SNIFeedUtils.class.getSimpleName();

    /**
     * Parse a date string holding milliseconds since the epoch
     * @param dateString date string as a number of milliseconds
     * @return the date for the String, or the current date if it is not a number
     */
    public static Date parseDateString(String dateString) {
        try {
            // Example: "1000" gives one second after the epoch. A null or non-numeric string
            // throws NumberFormatException and yields the current time.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong(dateString));
            return c.getTime();
        } catch (NumberFormatException e) {
            Log.d(TAG, "Could not parse date from number " + dateString);
        }
        return new Date();
    }

    /**
     * Parse a cue point string into an array of integers
     * @param adCuePointStr the formatted string
     * @return an array of cue points
     */
    public static int[] parseCuePointString(String adCuePointStr) {
        int[] cuePoints = null;

        // Null or empty input returns null, not an empty array.
        if(!TextUtils.isEmpty(adCuePointStr)) {
            // Example: "10, 20,30," gives [10, 20, 30], because split drops trailing empty
            // entries. An empty middle entry or non-numeric text throws NumberFormatException,
            // which is not caught.
            String[] strs = adCuePointStr.split(",");

            cuePoints = new int[strs.length];
            for(int i=0; i<strs.length; i++) {
                int cuePoint = Integer.parseInt(strs[i].trim());
                cuePoints[i] = cuePoint;
            }
        }

        return cuePoints;
    }
}
