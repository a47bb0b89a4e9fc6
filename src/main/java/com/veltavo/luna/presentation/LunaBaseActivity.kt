package com.veltavo.luna.presentation

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.luna.di.KoinHolder

/**
 * The root of the SDK's activities: it shows the activity in the language the user chose, and
 * locks its orientation when the SDK is configured to.
 */
open class LunaBaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val languageManager = (newBase.applicationContext as? BaseLunaApplication)?.languageManager
        super.attachBaseContext(languageManager?.applyLanguage(newBase) ?: newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (KoinHolder.isStarted()) {
            OrientationHelper().lockOrientation(this)
        }
    }
}
