/*
 * Hides the onboarding body before the base fragment sets up its view, then reports a browse view
 * using the content load time and paint time read from the screen load timer.
 */
package com.veltavo.tve.presentation.fragments

import android.os.Bundle
import android.view.View
import com.veltavo.tve.ui.components.utils.BrowseEventReporter

class SingleNetworkOnboardingFragment : OnboardingFragment() {

    private fun hideBodyView() {
        this.binding.body.visibility = View.GONE
    }

    private fun reportScreenLoad() {
        this.contentLoadTime = this.screenLoadTimer.contentLoadTime
        // Paint start is stamped just before screenPaintTime is read, so the reported value
        // reflects the timer after super.onViewCreated has already run.
        this.screenLoadTimer.setScreenPaintStartTimestamp()
        val screenPaintTime = this.screenLoadTimer.screenPaintTime
        BrowseEventReporter().trackBrowseView(this.contentLoadTime, screenPaintTime)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hideBodyView()
        super.onViewCreated(view, savedInstanceState)
        reportScreenLoad()
    }
}
