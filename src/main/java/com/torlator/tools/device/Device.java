package com.torlator.tools.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Physical facts about the device's display.
 */
public final class Device {

    private Device() {
    }

    /**
     * The screen diagonal in inches, from the pixel size and the physical dots per inch.
     */
    public static double getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double widthInches = dm.widthPixels / (double) dm.xdpi;
        double heightInches = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    }
}
