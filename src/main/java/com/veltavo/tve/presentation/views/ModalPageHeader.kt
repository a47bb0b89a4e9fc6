/*
 * Header view for modal pages whose close button runs the caller's callback and then reports a
 * close click. getBindingView sets the binding that bind relies on, so bind before inflation would
 * fail on the uninitialized lateinit field.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ComponentModalPageHeaderBinding
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.views.BindingFrameLayout

class ModalPageHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingFrameLayout<ModalPageHeader.Model>(
    context,
    attrs,
    defStyleAttr
) {

    lateinit var binding: ComponentModalPageHeaderBinding

    data class Model(
        val onCloseButtonClick: () -> Unit
    )

    override fun getBindingView(): View {
        binding = ComponentModalPageHeaderBinding.inflate(
            LayoutInflater.from(context),
            this,
            false
        )
        return binding.root
    }

    /**
     * Each bind replaces the click listener, so only the latest model's callback runs, and it runs
     * before the analytics event.
     */
    override fun bind(model: Model) {
        binding.closeButton.setOnClickListener {
            model.onCloseButtonClick.invoke()
            sendCloseButtonEvent()

        }
    }
    private fun sendCloseButtonEvent() {
        // The location position is always reported as 0.
        InteractionTracker().trackInteractionClick(
            element = ControlType.CLOSE.value,
            locationPosition = 0)
    }
}
