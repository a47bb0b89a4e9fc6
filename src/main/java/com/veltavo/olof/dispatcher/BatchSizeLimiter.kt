/*
 * Contract that maps a stream of maximum batch sizes to target sizes.
 */
package com.veltavo.olof.dispatcher

import io.reactivex.Observable

interface BatchSizeLimiter {
	
	fun limitBatchSize(maxBatchSize: Observable<Int>): Observable<Int>
	
}
