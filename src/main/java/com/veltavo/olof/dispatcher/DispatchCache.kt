package com.veltavo.olof.dispatcher

import io.reactivex.Single

/**
 * A cache of dispatched logs.
 */
interface DispatchCache {
	
	/**
	 * Dequeue [batchSize] [Dispatch]-es from the front of the queue.
	 * Returns the dispatches, followed by the size of the cache after dispatches were dequeued.
	 */
	fun peekBatch(batchSize: Int): Single<Pair<List<Dispatch>, Int>>
	
	/**
	 * Add the list at the front of the queue.
	 * Return the size of the queue after the addition.
	 */
	fun addAll(dispatches: List<Dispatch>): Single<Int>
	
	/**
	 * Add [dispatch] to the queue.
	 * Return the size of the queue after the addition.
	 */
	fun add(dispatch: Dispatch): Single<Int>
	
	/**
	 * Drop [count] low priority logs from the queue.
	 * Returns a pair of (dropped count, queue size).
	 */
	fun drop(count: Int): Single<Pair<Int, Int>>
	
}
