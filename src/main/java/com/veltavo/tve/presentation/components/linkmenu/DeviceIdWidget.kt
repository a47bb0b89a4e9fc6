/*
 * Shows a link item's title as a device identifier line, inflating its own layout in place of the
 * base button layout and using the same title for both the visible text and the accessibility
 * description.
 */
package com.veltavo.tve.presentation.components.linkmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.LinkDeviceWidgetBinding
import com.veltavo.tve.domain.model.LinkItem

open class DeviceIdWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinkButtonWidget(context, attrs, defStyleAttr) {

    /**
     * Assigned only in getBindingView; because it is lateinit, bindModel throws if it runs before
     * that method.
     */
    private lateinit var binding: LinkDeviceWidgetBinding

    override fun getBindingView(): View {
        binding = LinkDeviceWidgetBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: LinkItem) {
        binding.adDeviceId.text = model.title
        binding.adDeviceId.contentDescription = model.title
    }
}
