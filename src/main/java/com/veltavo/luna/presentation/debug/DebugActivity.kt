/*
 * Hosts the debug screen by inflating the debug activity layout once the base activity's own
 * creation has run.
 */
package com.veltavo.luna.presentation.debug

import android.os.Bundle
import com.veltavo.luna.LayoutRes
import com.veltavo.luna.presentation.LunaBaseActivity

class DebugActivity : LunaBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityDebug)
    }
}
