package com.veltavo.olof

/**
 * Enumerates possible log priorities to skip unwanted logs, particularly useful on Android.
 * @param weight the numeric representation of the log `weight`, with `1` being the highest
 * weight (higher priority), and `3` the lowest (lowest priority)
 */
enum class Priority(val weight: Int) {
    /**
     * Any log but also low priority, i.e. for reporting user actions.
     */
    LOW(3),

    /**
     * Default priority
     */
    NORMAL(2),

    /**
     * High priority, i.e. errors logs
     */
    HIGH(1)
}
