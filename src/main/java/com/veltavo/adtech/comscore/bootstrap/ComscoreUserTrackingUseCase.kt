/*
 * Allows tracking only when the session has consent that is not opted out. Churn status and
 * platform do not affect the result.
 */
package com.veltavo.adtech.comscore.bootstrap

import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.modules.UserTrackingUseCase

internal class ComscoreUserTrackingUseCase : UserTrackingUseCase {

    override fun isTrackingAllowed(
        session: Session,
        isChurned: Boolean,
        platform: DevicePlatform
    ): Boolean =  session.consent != null && !session.consent!!.isOptedOut
}
