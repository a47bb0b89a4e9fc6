package com.welredor.android.config.api.model

/**
 * How long state changes settle before a sync, and how long fetched unseen events stay fresh.
 */
data class SdkConfiguration(
    val stateSyncDebounceInSeconds: Int,
    val stateSyncFetchUnseenWaitInSeconds: Int
)
