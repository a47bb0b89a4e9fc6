package com.veltavo.utils

object ArrayUtils {
    /**
     * The items in order when none of them is null, else null.
     */
    fun <T : Any> allNotNull(items: Array<T?>): List<T>? =
        if (items.all { it != null }) items.map { it!! } else null
}
