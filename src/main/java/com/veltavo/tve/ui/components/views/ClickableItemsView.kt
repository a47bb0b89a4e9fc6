/*
 * Base view for lists of T: itemClickListener forwards each click as an (item, position) pair into
 * the private clickEventStream, and both objects are created on first use.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import com.veltavo.luna.utils.SingleLiveEvent

abstract class ClickableItemsView<T : Any> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ClickableTemplateView<List<T>>(
    context,
    attrs,
    defStyle,
) {

    /**
     * Lazy, so every read returns the same listener instance.
     */
    val itemClickListener: OnItemClickListener<T> by lazy {
        object : OnItemClickListener<T> {
            override fun onItemClick(item: T, position: Int) {
                clickEventStream.setValue(item to position)
            }
        }
    }

    /**
     * The view will emit the click event here.
     */
    private val clickEventStream: SingleLiveEvent<Pair<T, Int>> by lazy {
        SingleLiveEvent()
    }
}
