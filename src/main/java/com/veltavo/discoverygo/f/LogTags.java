package com.veltavo.discoverygo.f;

/**
 * Log tags.
 */
public final class LogTags {
    private LogTags() {
    }

    /** The class's simple name, as a log tag. */
    public static String forClass(Class<?> clazz) {
        return clazz.getSimpleName();
    }
}
