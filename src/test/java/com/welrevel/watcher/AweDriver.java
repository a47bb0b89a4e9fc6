package com.welrevel.watcher;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.torlator.awe.analytics.AnalyticsManager;
import com.torlator.awe.device.DeviceClass;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/** The app driver with the AWE program's nav drawer, and the AWE program's process state. */
public class AweDriver extends AppDriver {

    /**
     * Picks a screen from the current screen's nav drawer: opens the drawer, taps the row titled so and ends
     * the drawer's closing slide at once (Robolectric draws no frames to run it), which is when the app
     * navigates. Then settles.
     */
    public Activity fromDrawer(String title) {
        Activity activity = current();
        DrawerLayout drawer = activity.findViewById(com.torlator.aweref.R.id.drawer_layout);
        View panel = activity.findViewById(com.torlator.aweref.R.id.drawer_view);
        drawer.openDrawer(panel, false);
        settle();
        ListView list = activity.findViewById(com.torlator.aweref.R.id.left_drawer);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(list.getChildAt(i).getTag())) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                drawer.closeDrawer(panel, false);
                return settle();
            }
        }
        throw new IllegalStateException("no drawer row \"" + title + "\" on " + activity);
    }

    /**
     * Each test runs the app as a new process would: before Robolectric creates the test's Application,
     * the state the app keeps in static fields for its process is cleared. Robolectric finds this class
     * through META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
     */
    public static class NewProcess implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            ReflectionHelpers.setStaticField(DeviceClass.class, "sDeviceClass", null);
            ReflectionHelpers.setStaticField(AnalyticsManager.class, "INSTANCE", null);
        }
    }
}
