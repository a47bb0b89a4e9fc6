/*
 * Builds one child row of the schedule adapter directly inside a bare activity, with a single
 * schedule item and the app's navigation callbacks, and checks its reminder button. Without
 * gating, tapping the button where no calendar app can take the event shows a toast and starts no
 * activity; with gating the button is GONE.
 */
package com.torlator.aweref.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.torlator.awe.AweApplication;
import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.aweref.R;
import com.welrevel.watcher.AppDriver;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A schedule row's reminder button: hidden under gating, and a message when no calendar can take the event. */
@RunWith(RobolectricTestRunner.class)
public class AweExpandableScheduleAdapterTest {

    /**
     * The single item the adapter holds, so group 0 and child 0 always refer to it.
     */
    private final ScheduleItem mItem = new ScheduleItem("The Galley Problem", "", "Kitchen Rescue", "TV-PG", 1_700_000_000_000L, 1_320_000L);

    @Test
    public void reminderWithoutCalendarAppTellsTheUserAndStartsNothing() {
        // A plain Activity is enough to host the row; no app screen or server is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = childRow(activity, false);

        row.findViewById(R.id.awe_btn_add_reminder).performClick();

        assertEquals("We are unable to create calendar events on your device.", ShadowToast.getTextOfLatestToast());
        // A null next-started activity shows the tap sent no intent at all after the toast.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void gatingHidesTheReminderButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(View.GONE, childRow(activity, true).findViewById(R.id.awe_btn_add_reminder).getVisibility());
    }

    /**
     * Builds the adapter over the one item and inflates its first child row; gating is passed
     * straight to the adapter's constructor.
     */
    private View childRow(Activity activity, boolean gating) {
        AweExpandableScheduleAdapter adapter = new AweExpandableScheduleAdapter(activity, Collections.singletonList(mItem), null,
                ((AweApplication) AppDriver.app()).getNavigationCallbacks(activity), gating);
        // Child 0 of group 0 marked as last child, with a null convertView so the row is always
        // inflated fresh into the given parent.
        return adapter.getChildView(0, 0, true, null, new FrameLayout(activity));
    }
}
