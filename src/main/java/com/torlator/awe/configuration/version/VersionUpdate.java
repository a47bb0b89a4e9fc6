/*
 * Describes an update policy made of a minimum version code, a notification version code and a
 * store URL, which VersionConfiguration fills in from this package. Both checks compare the
 * installed app's versionCode from the package manager against a threshold. If the lookup fails,
 * they return true. The Platform and Store enums provide the lowercase strings used as JSON values
 * and keys.
 */
package com.torlator.awe.configuration.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torlator.tools.Log;

public class VersionUpdate   {

    public static final String TAG = VersionUpdate.class.getSimpleName();

    public static final String JSON_UPDATE = "update";
    public static final String JSON_FOR_PLATFORM = "forPlatform";
    public static final String JSON_MIN_VERSION = "minVer";
    public static final String JSON_NOTIFICATION_VERSION = "notificationVer";
    public static final String JSON_STORE = "store";

    /**
     * toString returns the lowercase names matched against the "forPlatform" value. The throw
     * after the switch is reached only if a constant is added without a matching case.
     */
    public enum Platform {
        IOS,
        ANDROID;

        @Override
        public String toString() {
            switch (this) {
                case IOS:
                    return "ios";
                case ANDROID:
                    return "android";

            }
            throw new IncompatibleClassChangeError("Did an update to this enum leave this switch behind?");
        }
    }

    /**
     * toString returns the lowercase key looked up inside the "store" object. For example, PLAY
     * gives "play".
     */
    public enum Store {
        PLAY,
        AMAZON;

        @Override
        public String toString() {
            switch (this) {
                case PLAY:
                    return "play";
                case AMAZON:
                    return "amazon";

            }
            throw new IncompatibleClassChangeError("Did an update to this enum leave this switch behind?");
        }
    }

    /**
     * These fields default to 0 when never set, so both checks pass for any versionCode of 0 or
     * more.
     */
    int minVersionCode;
    int notificationVersionCode;
    String mStoreUrl;

    public VersionUpdate() {}

    /**
     * Returns true when the installed versionCode is at least minVersionCode. For example, a
     * minimum of 120 with 118 installed returns false, while 120 installed returns true.
     */
    public boolean minVersionIsMet(Context context) {

        boolean minVersionMet = false;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = pi.versionCode;
            minVersionMet = versionCode >= minVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Error retrieving version code from the applications package manager.");
            e.printStackTrace();
            // A failed package lookup returns true, so the minimum is reported as met instead of
            // as unmet.
            minVersionMet = true;
        }
        return minVersionMet;
    }

    /**
     * Applies the same comparison as minVersionIsMet, using notificationVersionCode as the
     * threshold, and also returns true when the package lookup fails.
     */
    public boolean notificationVersionIsMet(Context context) {

        boolean notificationVersionMet = false;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = pi.versionCode;
            notificationVersionMet = versionCode >= notificationVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Error retrieving version code from the applications package manager.");
            e.printStackTrace();
            notificationVersionMet = true;
        }
        return notificationVersionMet;
    }

    /**
     * Returns null until configure has read a "play" entry from an Android update.
     */
    public String getStoreUrl() {
        return mStoreUrl;
    }

}
