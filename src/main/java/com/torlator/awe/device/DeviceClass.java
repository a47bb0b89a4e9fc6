/*
 * Classifies the device by screen diagonal and display density as a phone, a 7-inch tablet or a
 * larger tablet, each split into low and high density. Each class can be rendered as a JSON,
 * iOS-style or ad-configuration string. The first computed class is cached in a static field, so
 * later calls ignore their Context. fromJsonString reverses toJsonString and returns UNUSED for
 * anything it cannot match.
 */
package com.torlator.awe.device;

import android.content.Context;
import android.util.DisplayMetrics;

import com.torlator.tools.device.Device;

public enum DeviceClass {
    PHONE_LOW,
    PHONE_HIGH,
    TABLET_7_LOW,
    TABLET_7_HIGH,
    TABLET_LOW,
    TABLET_HIGH,
    /**
     * The calculation never produces UNUSED; it is the fallback of fromJsonString and maps to
     * "unknown" in every string form.
     */
    UNUSED;

    /**
     * Set on the first call to getCalculatedDeviceClass and never reset here.
     */
    private static DeviceClass sDeviceClass;

    public static DeviceClass getCalculatedDeviceClass(Context context) {
        if (sDeviceClass != null) {
            return sDeviceClass;
        }

        final double screenSizeDiagonal = Device.getScreenSize(context);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The density must exceed 1.5, so a density of exactly 1.5 counts as low.
        boolean isHighDensity = displayMetrics.density > 1.5;

        // A diagonal of 6 or less is a phone, one above 9 is a large tablet, and anything in
        // between is a 7-inch tablet; for example, 8.0 at density 2.0 gives TABLET_7_HIGH.
        if (screenSizeDiagonal <= 6) {
            sDeviceClass = isHighDensity ? PHONE_HIGH : PHONE_LOW;
        } else if(screenSizeDiagonal > 9){
            sDeviceClass = isHighDensity ? TABLET_HIGH : TABLET_LOW;
        } else {
            sDeviceClass = isHighDensity ? TABLET_7_HIGH : TABLET_7_LOW;
        }

        return sDeviceClass;
    }

    @Override
    public String toString() {
        // Because toString returns the JSON form, fromJsonString(d.toString()) gives back d.
        return this.toJsonString();
    }

    /**
     * Both tablet sizes map to the same iPad names, so this form cannot tell 7-inch tablets from
     * larger ones.
     */
    public String toIOSString() {
        String result;
        switch (this) {
            case PHONE_HIGH:
                result = "iPhoneRetina";
                break;
            case PHONE_LOW:
                result = "iPhone";
                break;
            case TABLET_7_HIGH:
                result = "iPadRetina";
                break;
            case TABLET_7_LOW:
                result = "iPad";
                break;
            case TABLET_HIGH:
                result = "iPadRetina";
                break;
            case TABLET_LOW:
                result = "iPad";
                break;
            default:
                result = "unknown";
                break;
        }

        return result;
    }

    public String toJsonString() {
        String result;
        switch (this) {
            case PHONE_HIGH:
                result = "PhoneHD";
                break;
            case PHONE_LOW:
                result = "Phone";
                break;
            case TABLET_7_HIGH:
                result = "7InchTabletHD";
                break;
            case TABLET_7_LOW:
                result = "7InchTablet";
                break;
            case TABLET_HIGH:
                result = "TabletHD";
                break;
            case TABLET_LOW:
                result = "Tablet";
                break;
            default:
                result = "unknown";
                break;
        }

        return result;
    }

    /**
     * Separates only phones from tablets; density and tablet size make no difference here.
     */
    public String toAdCofigString() {
        String result;
        switch (this) {
            case PHONE_HIGH:
            case PHONE_LOW:
                result = "android";
                break;
            case TABLET_7_HIGH:
            case TABLET_7_LOW:
            case TABLET_HIGH:
            case TABLET_LOW:
                result = "androidtab";
                break;
            default:
                result = "unknown";
                break;
        }

        return result;
    }

    /**
     * The comparison ignores case, so "phonehd" gives PHONE_HIGH. A null or unknown string gives
     * UNUSED, and "unknown" also returns UNUSED through its default mapping.
     */
    public static DeviceClass fromJsonString(String fromString) {
        for (DeviceClass d : DeviceClass.values()) {
            if (d.toJsonString().equalsIgnoreCase(fromString)) {
                return d;
            }
        }

        return UNUSED;
    }

    /**
     * Only the two phone classes return true, and UNUSED counts as not a phone.
     */
    public boolean isPhone() {
        boolean result;
        switch (this) {
            case PHONE_HIGH:
            case PHONE_LOW:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
