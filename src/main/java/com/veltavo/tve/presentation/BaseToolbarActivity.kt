package com.veltavo.tve.presentation

import com.veltavo.luna.presentation.LunaActivityToolbarBase
import com.veltavo.luna.presentation.LunaBaseActivity

/**
 * Provides a generic way to work with a toolbar inside an activity.
 *
 * The activity's toolbar reference is managed by this component. The toolbar's page
 * content is cleared when the activity is destroyed.
 * */
abstract class BaseToolbarActivity<T : LunaActivityToolbarBase> : LunaBaseActivity() {

    /**
     * Null until a subclass calls setToolbar.
     */
    private var toolbar: T? = null

    override fun onDestroy() {
        // Page content is cleared before super.onDestroy; this is skipped when no toolbar was set.
        toolbar?.apply {
            clearPageContent()
        }
        super.onDestroy()
    }

    fun getToolbar(): T? = toolbar

    fun setToolbar(toolbar: T?) {
        this.toolbar = toolbar
    }
}
