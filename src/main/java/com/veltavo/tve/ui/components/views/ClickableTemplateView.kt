/*
 * Base view that turns clicks into values on a LiveData stream. The first read of the lazy stream
 * creates the click listener and attaches it to this view. Each click then sets the stream's value
 * to modelOnClick, which is a fresh Any unless a subclass overrides it.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.MutableLiveData

abstract class ClickableTemplateView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BindingFrameLayout<T>(context, attrs, defStyle) {

    private val clickEventStream: MutableLiveData<Any> by lazy {
        onClickListener.also { setOnClickListener(it) }
        MutableLiveData<Any>()
    }

    open val modelOnClick: Any
        get() = Any()

    private val onClickListener by lazy {
        View.OnClickListener {
            clickEventStream.setValue(modelOnClick)
        }
    }
}
