package com.veltavo.luna.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Finding views in a view tree and waiting for layouts.
 */
object ViewUtils {
    /** The first view of type [type] in [root], [root] included, searched depth first. */
    fun <T : View> findChildOfType(root: View?, type: Class<T>): T? {
        root ?: return null
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) {
            for (index in 0 until root.childCount) {
                findChildOfType(root.getChildAt(index), type)?.let { return it }
            }
        }
        return null
    }

    fun <T : View> findViewByType(root: View?, type: Class<T>): T? = findChildOfType(root, type)

    fun <T : View> findViewOfType(root: View?, type: Class<T>): T? = findChildOfType(root, type)

    /**
     * Runs [action] after each layout of [view] until [isDone] is true or [lifecycle] is destroyed.
     */
    fun doOnLayoutUntil(view: View, lifecycle: Lifecycle, action: () -> Unit, isDone: () -> Boolean) {
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (isDone()) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    action()
                    if (isDone()) view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        })
    }
}

/** Runs [action] once, after the next layout of this view. */
fun View.doAfterLayout(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}

fun <T : View> View.findViewOfType(type: Class<T>): T? = ViewUtils.findChildOfType(this, type)

/** The direct children of this view group. */
val ViewGroup.children: List<View> get() = (0 until childCount).map { getChildAt(it) }

/** Every view below this one, depth first; null for a view that is no group. */
fun View.getAllChildren(): List<View>? =
    (this as? ViewGroup)?.children?.flatMap { child -> listOf(child) + child.getAllChildren().orEmpty() }

/** The activity a view or context belongs to, if any. */
fun getActivity(view: View?): Activity? = view?.context?.let { getActivity(it) }

fun getActivity(context: Context?): Activity? {
    var current = context
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
