/*
 * Danish Nielsen tracker: payloads are built by the shared NielsenTracker base, and only the
 * first-party id comes from the device's reporting session.
 */
package com.veltavo.adtech.nielsen.dcr.module.denmark

import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.nielsen.dcr.module.NielsenConfig
import com.veltavo.adtech.nielsen.dcr.module.NielsenTracker
import com.veltavo.adtech.nielsen.dcr.module.ReportingSession

/**
 * Danish payloads carry the device's first-party id.
 */
class DenmarkTracker(
    config: NielsenConfig,
    session: Session,
    metadata: LoadedMetadataEvent,
    reportingSession: ReportingSession,
    currentTimestamp: String
) : NielsenTracker(config, session, metadata, currentTimestamp) {
    /**
     * Read once at construction, so the tracker keeps this id for its whole life.
     */
    override val firstPartyId: String = reportingSession.id
}
