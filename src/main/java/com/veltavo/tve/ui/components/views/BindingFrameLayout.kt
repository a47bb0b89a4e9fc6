package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

abstract class BindingFrameLayout<T>@JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    abstract fun getBindingView() : View
    // Subclasses bind their model through one of the two: each forwards to the other.
    open fun bind(item : T): Unit = bindModel(item)
    open fun bindModel(model : T): Unit = bind(model)

    /**
     * This runs during superclass construction, before subclass property initializers, so
     * getBindingView must not read subclass properties.
     */
    init {
        addView(getBindingView())
    }
}
