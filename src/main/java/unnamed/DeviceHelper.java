package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Settings for TV-sized devices.
 */
public final class DeviceHelper {
    private DeviceHelper() {
    }

    /**
     * A TV shows the screen in landscape.
     */
    public static void configureTv(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
