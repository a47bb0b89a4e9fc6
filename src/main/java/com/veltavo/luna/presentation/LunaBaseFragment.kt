/*
 * Base fragment that injects LunaPreferences lazily and logs a warning with Timber when its
 * hosting activity is not a LunaBaseActivity.
 */
package com.veltavo.luna.presentation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.veltavo.luna.di.KoinComponentHost
import com.veltavo.luna.domain.models.LunaPreferences
import org.koin.android.ext.android.inject
import timber.log.Timber

public abstract class LunaBaseFragment : Fragment(), KoinComponentHost {
    private val domainModelLazy: Lazy<LunaPreferences> = inject()
    
    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only logs the warning; the fragment still works under other hosts.
        if (getActivity() !is LunaBaseActivity) {
            Timber.w("LunaBaseFragment not hosted in LunaActivity, this will omit some functionality contained in LunaSDK like localization or memory state management. For more info: https://docs.example/core/README.md")
        }
    }
}
