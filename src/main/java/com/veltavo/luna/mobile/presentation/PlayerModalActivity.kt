/*
 * Modal player activity that shows a LunaPageLoaderFragment and passes every key press to a
 * PlayerViewModel before the normal key handling runs. Whether it stays in the backstack comes
 * from the viewModelReady flag, which starts false.
 */
package com.veltavo.luna.mobile.presentation

import android.view.KeyEvent
import com.veltavo.luna.mobile.presentation.viewmodel.PlayerViewModel
import com.veltavo.luna.presentation.AdTechPluginBootstrap
import com.veltavo.luna.presentation.LunaModalActivityBase
import org.koin.androidx.viewmodel.ext.android.getViewModel

open class PlayerModalActivity : LunaModalActivityBase(), AdTechPluginBootstrap {

    private var viewModelReady = false
    override fun createPageFragment(): LunaPageLoaderFragment {
        return LunaPageLoaderFragment()
    }

    /**
     * The view model is resolved on first use, which is the first key press, not when the activity
     * is created.
     */
    private val viewModel by lazy { getViewModel<PlayerViewModel>() }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        with(viewModel) {
            onKeyEvent(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    override val shouldKeepInBackstack: Boolean
        get() = viewModelReady
}
