package com.torlator.awe;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A place to store formatter information that can be reused across the application.
 * SimpleDateFormat happens to be a fairly slow item to create and Awe uses it repeatedly across
 * an app.
 */
public class AweFormatter {

    /**
     * Each formatter is built lazily from the first caller's context and kept for the life of this
     * instance.
     */
    private SimpleDateFormat sShortTimeFormatter;
    private SimpleDateFormat sShortDateFormatter;

    protected static AweFormatter sAweFormatter;

    /**
     * Lazily created shared instance. The field is protected, so a subclass can preset its own.
     */
    public static AweFormatter get() {
        if (sAweFormatter == null) {
            sAweFormatter = new AweFormatter();
        }
        return sAweFormatter;
    }

    public String formatAirTime(Context context, Date airTime) {
        if (sShortTimeFormatter == null) {
            sShortTimeFormatter = new SimpleDateFormat(context.getString(R.string.short_time_format));
        }
        return sShortTimeFormatter.format(airTime);
    }

    public String formatShortAirDate(Context context, String dayString, Date airTimeGmt) {
        if (sShortDateFormatter == null) {
            sShortDateFormatter = new SimpleDateFormat(context.getString(R.string.short_date_format));
        }
        // The dayString argument plays no part in the output.
        return sShortDateFormatter.format(airTimeGmt);
    }
}
