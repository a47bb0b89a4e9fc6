/*
 * Carries one fixed int value as a public compile-time constant.
 */
package com.veltavo.luna.mobile;

public final class MobileThemeResourceId {
    public static final int resourceId = 2132083058;
}
