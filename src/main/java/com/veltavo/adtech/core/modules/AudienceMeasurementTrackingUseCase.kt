package com.veltavo.adtech.core.modules

import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.Session

/**
 * The tracking rule of the audience measurement modules (Nielsen, Kantar, Open Measurement):
 * the default rule, and no tracking when the user limits ad tracking.
 */
class AudienceMeasurementTrackingUseCase {
    private val rule = UserTrackingUseCase()

    fun shouldTrackUser(session: Session, enabled: Boolean, platform: DevicePlatform): Boolean =
        rule.isTrackingAllowed(session, enabled, platform) && session.limitAdTracking != true
}
