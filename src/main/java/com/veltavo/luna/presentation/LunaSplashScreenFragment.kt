/*
 * Fragment that inflates the SDK splash screen layout into its container without attaching it.
 */
package com.veltavo.luna.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltavo.luna.R

public class LunaSplashScreenFragment : LunaBaseFragment() {
    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Passing false lets the fragment manager attach the view.
        return inflater.inflate(R.layout.luna_sdk_afragment_splash_screen,
            container, false)
    }
}
