/*
 * Holds one literal int constant; readers copy its value at compile time.
 */
package com.veltavo.luna.mobile;

public final class MobileLayoutResourceId {
    public static final int resourceId = 2130969442;
}
