/*
 * Activity that only shows the splash layout over LunaBaseActivity's setup.
 */
package com.veltavo.luna.presentation

import android.os.Bundle
import com.veltavo.luna.R

public open class LunaSplashActivity : LunaBaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }
}
