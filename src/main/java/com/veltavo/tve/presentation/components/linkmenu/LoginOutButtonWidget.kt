/*
 * Login/logout row that only inflates its own layout; the adapter skips binding it and never sets
 * its click listener, so bindModel ignores the model.
 */
package com.veltavo.tve.presentation.components.linkmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.LoginLogoutButtonBinding
import com.veltavo.tve.domain.model.LinkItem

/**
 * Widget for the login/logout menu button
 */

class LoginOutButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinkButtonWidget(context, attrs, defStyleAttr) {

    /**
     * Assigned in getBindingView and not read anywhere else in this class.
     */
    private lateinit var binding: LoginLogoutButtonBinding

    override fun getBindingView(): View {
        binding = LoginLogoutButtonBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: LinkItem) {
        // Nothing to bind
    }
}
