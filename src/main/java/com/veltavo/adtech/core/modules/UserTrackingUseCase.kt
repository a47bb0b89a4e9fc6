package com.veltavo.adtech.core.modules

import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.Session

/**
 * Decides whether a module may track the user of a session.
 */
interface UserTrackingUseCase {
    fun isTrackingAllowed(session: Session, enabled: Boolean, platform: DevicePlatform): Boolean

    companion object {
        /**
         * The default rule: the module is switched on and the user has neither opted out nor
         * withheld advertising consent.
         */
        operator fun invoke(): UserTrackingUseCase = object : UserTrackingUseCase {
            override fun isTrackingAllowed(session: Session, enabled: Boolean, platform: DevicePlatform): Boolean =
                enabled && session.userOptOut != true && session.consent?.isOptedOut != true
        }
    }
}
