/*
 * Holds dispatches in FIFO lists keyed by priority, kept in ascending key order by a sorted map.
 * Dispatches can be added at the back or the front of their level. dequeue drains levels from the
 * smallest key upward, and dequeueLowPriority drains them from the largest key downward, each
 * taking up to a given capacity.
 */
package com.veltavo.olof.dispatcher.utils

import com.veltavo.olof.dispatcher.Dispatch
import java.util.LinkedList
import java.util.SortedMap

internal class DispatchQueue {

    /**
     * Level 0 exists from the start. Other levels are created on demand and are never removed,
     * even once emptied.
     */
    private val store: SortedMap<Int, LinkedList<Dispatch>> = sortedMapOf(0 to LinkedList<Dispatch>())

    fun enqueue(dispatch: Dispatch) {
        val level = store.getOrCreateLevel(dispatch.priority)
        level.add(dispatch)
    }

    fun enqueueFirst(dispatch: Dispatch) {
        val level = store.getOrCreateLevel(dispatch.priority)
        level.addFirst(dispatch)
    }

    fun enqueueAllFirst(dispatches: List<Dispatch>) {
        // Reversing before pushing to the front keeps the list's order: [a, b] ends up as a then
        // b, ahead of earlier entries at that level.
        dispatches.reversed().forEach { enqueueFirst(it) }
    }

    private fun SortedMap<Int, LinkedList<Dispatch>>.getOrCreateLevel(priority: Int): LinkedList<Dispatch> {
        return this[priority] ?: LinkedList<Dispatch>().also { this[priority] = it }
    }

    fun size() = store.values.fold(0) { acc, dispatches -> acc + dispatches.size }

    fun dequeue(capacity: Int): List<Dispatch> {
        val result = mutableListOf<Dispatch>()
        for (level in store.values) {
            // With levels 0:[x] and 5:[y, z] and a capacity of 2, this takes x, then y from level
            // 5, and z stays queued. A capacity of 0 returns an empty list.
            while (result.size < capacity && level.isNotEmpty()) {
                result.add(level.remove())
            }
            if (result.size == capacity) {
                break
            }
        }
        return result.toList()
    }

    fun dequeueLowPriority(capacity: Int): List<Dispatch> {
        val result = mutableListOf<Dispatch>()
        for (level in store.values.reversed()) {
            while (result.size < capacity && level.isNotEmpty()) {
                result.add(level.remove())
            }
            if (result.size == capacity) {
                break
            }
        }
        return result.toList()
    }
}
