/*
 * Swedish Nielsen tracker: the first-party id comes from the device's reporting session, and the
 * content metadata of the base is changed so that its program field holds the show code.
 */
package com.veltavo.adtech.nielsen.dcr.module.sweden

import com.veltavo.adtech.core.models.ProgramMetadata
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.nielsen.dcr.module.NielsenConfig
import com.veltavo.adtech.nielsen.dcr.module.NielsenTracker
import com.veltavo.adtech.nielsen.dcr.module.ReportingSession
import com.veltavo.adtech.nielsen.dcr.domain.NielsenPayload

/**
 * Swedish payloads carry the device's first-party id and name the program by its show code.
 */
class SwedenTracker(
    config: NielsenConfig,
    session: Session,
    metadata: LoadedMetadataEvent,
    reportingSession: ReportingSession,
    currentTimestamp: String
) : NielsenTracker(config, session, metadata, currentTimestamp) {
    override val firstPartyId: String = reportingSession.id

    override fun contentMetadata(program: ProgramMetadata): NielsenPayload.NielsenContentMetadata {
        val base = super.contentMetadata(program)
        // Kotlin delegation keeps every other field of the base metadata and replaces only
        // program. When the program has no show code, the program name from the base is kept.
        return object : NielsenPayload.NielsenContentMetadata by base {
            override val program: String = program.showCode ?: base.program
        }
    }
}
