package com.torlator.awe.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torlator.log.Logger;

/**
 * Reads this app's version from the package manager and compares version codes.
 */
public final class AppVersionHelper {
    private static final Logger LOGGER = new Logger(AppVersionHelper.class);

    private AppVersionHelper() {
    }

    /**
     * Returns the version code, or 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * Returns the version name, or null if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? null : packageInfo.versionName;
    }

    /**
     * Negative when versionCode is older than otherVersionCode, zero when equal, positive when
     * newer.
     */
    public static int versionDiff(int versionCode, int otherVersionCode) {
        return versionCode - otherVersionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LOGGER.e("Could not read package info", e);
            return null;
        }
    }
}
