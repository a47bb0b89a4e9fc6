/*
 * Converts a possibly null consent model. A null model, or no model at all, passes false for
 * allowTracking.
 */
package com.veltavo.adtech.googlepal.adapter

import com.veltavo.adtech.core.models.ConsentSettingsModel
import com.google.ads.interactivemedia.pal.a

/**
 * @suppress
 */
fun ConsentSettingsModel?.toConsentSettings(): a {
    return a.a()
        .a(this?.allowTracking ?: false)
        .b()
}
