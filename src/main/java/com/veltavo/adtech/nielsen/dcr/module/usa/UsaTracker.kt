package com.veltavo.adtech.nielsen.dcr.module.usa

import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.nielsen.dcr.module.NielsenConfig
import com.veltavo.adtech.nielsen.dcr.module.NielsenTracker

/**
 * The payloads of markets without a first-party id.
 */
class UsaTracker(
    config: NielsenConfig,
    session: Session,
    metadata: LoadedMetadataEvent,
    currentTimestamp: String
) : NielsenTracker(config, session, metadata, currentTimestamp)
