/*
 * RecyclerView's add, remove, move and change requests during a layout are queued in pending
 * lists, and runPendingAnimations drains them, starting one ViewPropertyAnimator per holder with
 * start delays that order the phases. Each finished or cancelled animation runs its cleanup hook
 * and reports that holder finished, and the all-finished report goes out once nothing is pending
 * or running. endAnimation and endAnimations jump holders straight to their end state. Subclasses
 * change the look by overriding the hooks and delay functions.
 */
package com.veltavo.luna.templateengine.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * An item animator whose add, remove and change animations come from overridable hooks. Moves
 * slide the view from its old place. Removes run first, then moves and changes, then adds after
 * [getAddDelay].
 */
abstract class ComponentBaseItemAnimator : SimpleItemAnimator() {

    protected var interpolator: TimeInterpolator = DecelerateInterpolator()

    private class MoveInfo(val holder: RecyclerView.ViewHolder, val fromX: Int, val fromY: Int, val toX: Int, val toY: Int)

    private val pendingRemovals = mutableListOf<RecyclerView.ViewHolder>()
    private val pendingAdditions = mutableListOf<RecyclerView.ViewHolder>()
    private val pendingMoves = mutableListOf<MoveInfo>()
    private val pendingChanges = mutableListOf<ChangeInfo>()
    /**
     * Holders whose animator has started and not yet ended; isRunning counts them along with the
     * pending lists.
     */
    private val runningHolders = mutableSetOf<RecyclerView.ViewHolder>()

    /**
     * Called from animateAdd, so the new row stays invisible while it waits for its delayed
     * fade-in.
     */
    open fun addAnimationPrepare(holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.alpha = 0f
    }

    open fun addAnimation(holder: RecyclerView.ViewHolder?): ViewPropertyAnimator? =
        holder?.itemView?.animate()?.alpha(1f)?.setDuration(addDuration)?.setInterpolator(interpolator)

    /**
     * Puts alpha back to 1 because the holder's view is recycled and would otherwise stay faded.
     */
    open fun addAnimationCleanup(holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.alpha = 1f
    }

    open fun removeAnimation(holder: RecyclerView.ViewHolder?): ViewPropertyAnimator? =
        holder?.itemView?.animate()?.alpha(0f)?.setDuration(removeDuration)?.setInterpolator(interpolator)

    open fun removeAnimationCleanup(holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.alpha = 1f
    }

    /**
     * changeInfo gives an override the old and new positions; the default fade ignores them.
     */
    open fun changeOldAnimation(holder: RecyclerView.ViewHolder?, changeInfo: ChangeInfo): ViewPropertyAnimator? =
        holder?.itemView?.animate()?.alpha(0f)?.setDuration(changeDuration)

    open fun changeNewAnimation(holder: RecyclerView.ViewHolder?): ViewPropertyAnimator? =
        holder?.itemView?.animate()?.alpha(1f)?.setDuration(changeDuration)

    open fun changeAnimationCleanup(holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.alpha = 1f
    }

    /**
     * Adds wait for removals and then for the longer of moves and changes; a phase with nothing to
     * do is passed as 0. For example, removals of 120 ms and moves of 250 ms with no changes give
     * 120 + max(250, 0) = 370 ms.
     */
    open fun getAddDelay(remove: Long, move: Long, change: Long): Long = remove + maxOf(move, change)

    open fun getRemoveDelay(remove: Long, move: Long, change: Long): Long = 0

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        // Anything still running or queued for this holder is finished first, so one holder is
        // never in two animations.
        endAnimation(holder)
        pendingRemovals += holder
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        addAnimationPrepare(holder)
        pendingAdditions += holder
        return true
    }

    /**
     * The start includes the current translation, so a view caught in an earlier move starts from
     * where it is seen. For example, fromY 100 with translationY 20 and toY 300 gives startY 120
     * and deltaY 180; the view is translated by -180, so after layout it still shows at 120 and
     * then slides to 300 as the translation goes to 0.
     */
    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        endAnimation(holder)
        val deltaX = toX - startX
        val deltaY = toY - startY
        // The move is reported finished at once, and false tells RecyclerView that nothing was
        // queued for it.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        view.translationX = -deltaX.toFloat()
        view.translationY = -deltaY.toFloat()
        pendingMoves += MoveInfo(holder, startX, startY, toX, toY)
        return true
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        // One holder cannot fade out and in at once, so a change that keeps its holder is run as a
        // plain move.
        if (oldHolder === newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY)
        }
        endAnimation(oldHolder)
        newHolder?.let { endAnimation(it) }
        pendingChanges += ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY)
        return true
    }

    override fun runPendingAnimations() {
        // Each list is copied and cleared before any animation starts, so endAnimation calls or
        // new requests made from an end callback do not change the lists being walked.
        val removals = pendingRemovals.toList().also { pendingRemovals.clear() }
        val moves = pendingMoves.toList().also { pendingMoves.clear() }
        val changes = pendingChanges.toList().also { pendingChanges.clear() }
        val additions = pendingAdditions.toList().also { pendingAdditions.clear() }
        if (removals.isEmpty() && moves.isEmpty() && changes.isEmpty() && additions.isEmpty()) return

        val removeDelay = getRemoveDelay(removeDuration, moveDuration, changeDuration)
        removals.forEach { holder ->
            start(holder, removeAnimation(holder), removeDelay) {
                removeAnimationCleanup(holder)
                dispatchRemoveFinished(holder)
            }
        }
        val afterRemovals = if (removals.isEmpty()) 0 else removeDuration
        moves.forEach { move ->
            val animator = move.holder.itemView.animate().translationX(0f).translationY(0f).setDuration(moveDuration)
            start(move.holder, animator, afterRemovals) {
                move.holder.itemView.translationX = 0f
                move.holder.itemView.translationY = 0f
                dispatchMoveFinished(move.holder)
            }
        }
        changes.forEach { change ->
            change.oldHolder?.let { old ->
                start(old, changeOldAnimation(old, change), afterRemovals) {
                    changeAnimationCleanup(old)
                    dispatchChangeFinished(old, true)
                }
            }
            change.newHolder?.let { new ->
                start(new, changeNewAnimation(new), afterRemovals) {
                    changeAnimationCleanup(new)
                    dispatchChangeFinished(new, false)
                }
            }
        }
        val addDelay = getAddDelay(
            if (removals.isEmpty()) 0 else removeDuration,
            if (moves.isEmpty()) 0 else moveDuration,
            if (changes.isEmpty()) 0 else changeDuration
        )
        additions.forEach { holder ->
            start(holder, addAnimation(holder), addDelay) {
                addAnimationCleanup(holder)
                dispatchAddFinished(holder)
            }
        }
    }

    /**
     * Runs [animator] after [delay]; [onEnd] runs once, when it ends or is cancelled. Without an
     * animator [onEnd] runs at once.
     */
    private fun start(holder: RecyclerView.ViewHolder, animator: ViewPropertyAnimator?, delay: Long, onEnd: () -> Unit) {
        if (animator == null) {
            onEnd()
            dispatchFinishedWhenDone()
            return
        }
        runningHolders += holder
        animator.setStartDelay(delay).setListener(object : AnimatorListenerAdapter() {
            // A cancel reports onAnimationCancel and then onAnimationEnd, so this flag lets onEnd
            // run only once.
            private var ended = false
            override fun onAnimationEnd(animation: Animator) {
                if (ended) return
                ended = true
                // The view's animator is shared by every animation of that view, so the listener
                // is removed here; otherwise it would also fire for the view's next animation.
                animator.setListener(null)
                runningHolders -= holder
                onEnd()
                dispatchFinishedWhenDone()
            }

            override fun onAnimationCancel(animation: Animator) = onAnimationEnd(animation)
        }).start()
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        // Cancelling a started animation runs its listener, which does that holder's cleanup and
        // finish report; the pending lists below handle holders that have not started yet.
        item.itemView.animate().cancel()
        if (pendingRemovals.remove(item)) {
            removeAnimationCleanup(item)
            dispatchRemoveFinished(item)
        }
        if (pendingAdditions.remove(item)) {
            addAnimationCleanup(item)
            dispatchAddFinished(item)
        }
        pendingMoves.filter { it.holder === item }.forEach {
            pendingMoves.remove(it)
            item.itemView.translationX = 0f
            item.itemView.translationY = 0f
            dispatchMoveFinished(item)
        }
        // Only this holder's side of the change ends, and the other side keeps its pending
        // animation; the entry is dropped once both sides are null.
        pendingChanges.filter { it.oldHolder === item || it.newHolder === item }.forEach { change ->
            val isOld = change.oldHolder === item
            if (isOld) change.oldHolder = null else change.newHolder = null
            changeAnimationCleanup(item)
            dispatchChangeFinished(item, isOld)
            if (change.oldHolder == null && change.newHolder == null) pendingChanges.remove(change)
        }
        dispatchFinishedWhenDone()
    }

    override fun isRunning(): Boolean =
        pendingRemovals.isNotEmpty() || pendingAdditions.isNotEmpty() || pendingMoves.isNotEmpty() ||
            pendingChanges.isNotEmpty() || runningHolders.isNotEmpty()

    /**
     * The holders are gathered into a set so that a holder found in several lists is ended only
     * once.
     */
    override fun endAnimations() {
        (pendingRemovals + pendingAdditions + pendingMoves.map { it.holder } +
            pendingChanges.flatMap { listOfNotNull(it.oldHolder, it.newHolder) } + runningHolders)
            .toSet()
            .forEach { endAnimation(it) }
        // Any holder still marked running after that is cancelled and the set cleared, so
        // isRunning is false before the final report.
        runningHolders.toList().forEach { it.itemView.animate().cancel() }
        runningHolders.clear()
        dispatchAnimationsFinished()
    }

    /**
     * Called after every finish, so the all-finished report goes out when the last pending or
     * running holder is done.
     */
    private fun dispatchFinishedWhenDone() {
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }
}
