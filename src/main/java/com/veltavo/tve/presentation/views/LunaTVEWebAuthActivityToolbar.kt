/*
 * Toolbar for the web auth modal that, once attached, binds its page header so the close button
 * finishes the host activity.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.util.AttributeSet
import com.veltavo.luna.presentation.LunaModalActivityToolbar
import com.veltavo.luna.utils.getActivity
import com.welrevel.watcher.R

class LunaTVEWebAuthActivityToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LunaModalActivityToolbar(context, attrs, defStyle) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The !! throws if the inflated layout has no view with id pageHeader.
        findViewById<ModalPageHeader>(R.id.pageHeader)!!.run {
            bindModel(
                model = ModalPageHeader.Model(onCloseButtonClick = {
                    getActivity(this@LunaTVEWebAuthActivityToolbar)?.finish()
                })
            )
        }
    }
}
