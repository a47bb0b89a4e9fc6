/*
 * Contract that turns a stream of API results into delay Singles.
 */
package com.veltavo.olof.dispatcher

import com.veltavo.olof.api.ApiResult
import io.reactivex.Observable
import io.reactivex.Single

interface DelayProvider {
	
	fun Observable<ApiResult>.toDelays(): Observable<Single<Long>>
	
}
