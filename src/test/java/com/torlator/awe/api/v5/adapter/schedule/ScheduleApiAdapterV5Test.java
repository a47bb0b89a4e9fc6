/*
 * Parses a JSON schedule into a map from each day's Eastern midnight to that day's items, with the
 * device's default zone set elsewhere. The helper functions build the item JSON and the expected
 * map keys in Eastern time. The @After step puts back the zone that was saved when the test
 * instance was created.
 */
package com.torlator.awe.api.v5.adapter.schedule;

import static org.junit.Assert.assertEquals;

import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.aweref.populator.ScheduleItemVU;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The schedule is split into days, and shown, in Eastern time whatever the device's time zone. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleApiAdapterV5Test {

    private static final ZoneId EASTERN = ZoneId.of("America/New_York");
    /**
     * Saved when the instance is created, before the test changes the default, so restoreZone can
     * put it back.
     */
    private final TimeZone mDeviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(mDeviceZone);
    }

    @Test
    public void splitsDaysAtEasternMidnightAndOrdersEachDay() throws Exception {
        // Tokyo is ahead of Eastern, so 20:00, 23:30 and 00:30 Eastern all fall on day 11 there;
        // splitting by device midnight would give one day instead of the two asserted.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        String json = "[" + item("Late show", 10, 23, 30) + "," + item("After midnight", 11, 0, 30) + ","
                + item("Prime time", 10, 20, 0) + "]";

        Map<Date, List<ScheduleItem>> days = new ScheduleApiAdapterV5(new ScheduleItemApiAdapterV5()).fromString(json);

        assertEquals(2, days.size());
        // Prime time was given after Late show in the JSON, yet comes first, so each day's items
        // are sorted by air time.
        assertEquals("[Prime time, Late show]", titles(days.get(easternMidnight(10))));
        assertEquals("[After midnight]", titles(days.get(easternMidnight(11))));
        ScheduleItem late = days.get(easternMidnight(10)).get(1);
        // Shown in Eastern time; in the device zone the same instant would read as an afternoon
        // hour of the next day.
        assertEquals("11:30 PM", ScheduleItemVU.getFormattedTime("h:mm a", late.getAirTimeGmt()));
    }

    private static String item(String title, int day, int hour, int minute) {
        long seconds = ZonedDateTime.of(2024, 3, day, hour, minute, 0, 0, EASTERN).toEpochSecond();
        // airTime.eastern holds epoch seconds.
        return "{\"title\":\"" + title + "\",\"showTitle\":\"Show\",\"airTime\":{\"eastern\":" + seconds + "},\"duration\":1800000}";
    }

    private static Date easternMidnight(int day) {
        // The map is keyed by the Date of the day's Eastern midnight, so the lookups must build
        // that exact instant.
        return new Date(ZonedDateTime.of(2024, 3, day, 0, 0, 0, 0, EASTERN).toInstant().toEpochMilli());
    }

    private static String titles(List<ScheduleItem> items) {
        List<String> titles = new ArrayList<>();
        for (ScheduleItem item : items) {
            titles.add(item.getTitle());
        }
        return titles.toString();
    }
}
