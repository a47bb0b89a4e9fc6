/*
 * Gathers the dispatcher's seven use cases into one DispatchUseCases object through Kotlin
 * interface delegation, with no logic of its own.
 */
package com.veltavo.olof.dispatcher.usecases

import com.veltavo.olof.dispatcher.BacklogBatchSizer
import com.veltavo.olof.dispatcher.BacklogOutput
import com.veltavo.olof.dispatcher.BacklogUseCase
import com.veltavo.olof.dispatcher.BatchSizeLimiter
import com.veltavo.olof.dispatcher.DelayProvider
import com.veltavo.olof.dispatcher.DispatchUseCases
import com.veltavo.olof.dispatcher.PendingLogsSource
import com.veltavo.olof.dispatcher.ResultBatchSizer

/**
 * Every member of each listed interface is forwarded to the matching constructor argument, so
 * changing one stage means passing a different implementation for that parameter.
 */
internal class DispatcherUseCases(
    private val manageBacklogUseCase: BacklogUseCase,
    private val requestBatchesUseCase: BacklogBatchSizer,
    private val delayRequestsAfterApiCallUseCase: DelayProvider,
    private val requeueFailedBatchesUseCase: PendingLogsSource,
    private val adjustMaxBatchSizeUseCase: ResultBatchSizer,
    private val adjustTargetBatchSizeUseCase: BatchSizeLimiter,
    private val sendBacklogSystemLogsUseCase: BacklogOutput
) : DispatchUseCases,
    BacklogUseCase by manageBacklogUseCase,
    BacklogBatchSizer by requestBatchesUseCase,
    DelayProvider by delayRequestsAfterApiCallUseCase,
    PendingLogsSource by requeueFailedBatchesUseCase,
    ResultBatchSizer by adjustMaxBatchSizeUseCase,
    BatchSizeLimiter by adjustTargetBatchSizeUseCase,
    BacklogOutput by sendBacklogSystemLogsUseCase
