/*
 * Exposes a single fixed int as a compile-time constant, inlined wherever it is read.
 */
package com.veltavo.luna;

public final class LunaResourceId {
    public static final int resourceId = 2131165581;
}
