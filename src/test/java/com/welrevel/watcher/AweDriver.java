package com.welrevel.watcher;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

/** The app driver with the AWE program's nav drawer. */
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
}
