/*
 * Declares a use case that is built from a persistent metadata data source.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.meta.MetaPersistentDataSource

class MetaDataUseCase(
    metaPersistentDataSource: MetaPersistentDataSource
)
