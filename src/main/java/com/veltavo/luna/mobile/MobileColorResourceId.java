/*
 * Republishes the color resource id R.color.luna_refresh_indicator under one static field.
 */
package com.veltavo.luna.mobile;

public final class MobileColorResourceId {
    public static final int resourceId = R.color.luna_refresh_indicator;
}
