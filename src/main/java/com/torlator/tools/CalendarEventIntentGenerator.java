package com.torlator.tools;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

/**
 * Builds the intent that opens the device calendar's "new event" screen, pre-filled with an
 * event's times, title and reminder flag.
 */
public final class CalendarEventIntentGenerator {

    private CalendarEventIntentGenerator() {
    }

    /**
     * A calendar event. Times are epoch milliseconds.
     */
    public static class CalendarEvent {
        public final long beginTime;
        public final long endTime;
        public final boolean allDay;
        public final boolean hasAlarm;
        public final String title;

        public CalendarEvent(long beginTime, long endTime, boolean allDay, boolean hasAlarm, String title) {
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.allDay = allDay;
            this.hasAlarm = hasAlarm;
            this.title = title;
        }
    }

    private static Intent newInsertIntent() {
        return new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
    }

    /**
     * True when some installed app can handle the calendar insert intent.
     */
    public static boolean isIntentSupported(Context context) {
        return !context.getPackageManager().queryIntentActivities(newInsertIntent(), 0).isEmpty();
    }

    public static Intent generateIntent(Context context, CalendarEvent event) {
        Intent intent = newInsertIntent();
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.beginTime);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.endTime);
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.allDay);
        intent.putExtra(CalendarContract.Events.TITLE, event.title);
        intent.putExtra(CalendarContract.Events.HAS_ALARM, event.hasAlarm ? 1 : 0);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
