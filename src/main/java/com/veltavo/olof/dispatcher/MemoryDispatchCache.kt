/*
 * Implements the dispatch cache over an in-memory DispatchQueue. Each operation is wrapped in a
 * Single that performs the mutation on every subscription and then reports the queue size.
 */
package com.veltavo.olof.dispatcher

import com.veltavo.olof.dispatcher.utils.DispatchQueue
import io.reactivex.Single

internal class MemoryDispatchCache(private val cache: DispatchQueue) : DispatchCache {
	
	/**
	 * Dequeues at once, so peeked dispatches leave the queue, and the size is read after removal.
	 */
	override fun peekBatch(batchSize: Int) = Single.fromCallable { peekAndSizes(batchSize) }
	
	private fun peekAndSizes(batchSize: Int): Pair<List<Dispatch>, Int> =
		dequeue(batchSize) to size()
	
	override fun addAll(dispatches: List<Dispatch>): Single<Int> = Single.fromCallable { dispatches.addAllAndSize() }
	
	private fun List<Dispatch>.addAllAndSize(): Int {
		cache.enqueueAllFirst(this)
		return size()
	}
	
	override fun add(dispatch: Dispatch) = Single.fromCallable { dispatch.addAndSize() }
	
	private fun Dispatch.addAndSize(): Int {
		enqueue()
		return size()
	}
	
	override fun drop(count: Int) = Single.fromCallable { dropAndSizes(count) }
	
	/**
	 * Returns dropped.size rather than count, followed by the remaining size.
	 */
	private fun dropAndSizes(count: Int): Pair<Int, Int> {
		val dropped: List<Dispatch> = dequeueLowPriority(count)
		val size: Int = size()
		return dropped.size to size
	}
	
	private fun dequeue(count: Int) = cache.dequeue(count)
	
	private fun dequeueLowPriority(count: Int) = cache.dequeueLowPriority(count)
	
	private fun size() = cache.size()
	
	private fun Dispatch.enqueue() = cache.enqueue(this)
	
}
