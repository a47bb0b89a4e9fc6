/*
 * Combines all seven pipeline contracts so that one object can supply them.
 */
package com.veltavo.olof.dispatcher

interface DispatchUseCases :
		BacklogUseCase,
		BacklogBatchSizer,
		DelayProvider,
		PendingLogsSource,
		ResultBatchSizer,
		BatchSizeLimiter,
		BacklogOutput
