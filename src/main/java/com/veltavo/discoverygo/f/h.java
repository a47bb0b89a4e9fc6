package com.veltavo.discoverygo.f;

/**
 * Log tags.
 */
public final class h {
    private h() {
    }

    /** The class's simple name, as a log tag. */
    public static String a(Class<?> clazz) {
        return clazz.getSimpleName();
    }
}
