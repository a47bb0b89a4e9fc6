package com.torlator.aweref.view;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Landscape, square and undefined orientations all make isPortrait return false.
 */
public class ViewConfigurationUtils {

    /**
     * @param context Context
     * @return returns true if the supplied {@link Context} {@link Configuration} has an
     *          orientation of Portrait, otherwise returns false
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
