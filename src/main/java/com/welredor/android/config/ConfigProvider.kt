package com.welredor.android.config

import com.welredor.android.config.api.model.SdkConfiguration
import io.reactivex.Observable

interface ConfigProvider {
    /**
     * The SDK configuration, again each time it changes.
     */
    fun configuration(): Observable<SdkConfiguration>
}
