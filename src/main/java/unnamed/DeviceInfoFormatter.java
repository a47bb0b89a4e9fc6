/*
 * Builds a three-line text with the device maker and model, the Android release and API level, and
 * the app's version name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The device details appended to a support message.
 */
public final class DeviceInfoFormatter {
    private DeviceInfoFormatter() {
    }

    public static String format(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this app's own package, the version line reads
            // unknown instead of failing the whole text.
            version = "unknown";
        }
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "App version: " + version + "\n";
    }
}
