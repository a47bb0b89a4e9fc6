/*
 * Holds one compile-time int constant that the compiler inlines into callers.
 */
package com.veltavo.luna;

public final class LunaDrawableResourceId {
    public static final int resourceId = 2131231301;
}
