package com.veltavo.tve.domain.usecases

import com.veltavo.tve.data.repositories.LunaContentRepository

/**
 * Takes a [LunaContentRepository] without keeping it.
 */
class ContentUseCasesHolder(
    contentRepository: LunaContentRepository,
) {
    companion object
}
