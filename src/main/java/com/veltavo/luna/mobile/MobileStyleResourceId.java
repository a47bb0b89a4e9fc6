/*
 * Holds a single literal int constant, inlined into any class that reads it.
 */
package com.veltavo.luna.mobile;

public final class MobileStyleResourceId {
    public static final int resourceId = 2132017516;
}
