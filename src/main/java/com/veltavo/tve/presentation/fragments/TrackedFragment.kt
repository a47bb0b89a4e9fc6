/*
 * Base fragment for screen load timing and navigation tracking. initBrowseEvent starts the content
 * load timer and, unless suppressed, registers the screen with NavigationTracker.
 * reportScreenPaintTime sends the timer's paint time together with contentLoadTime. On destroy,
 * the tracker's screen key is refreshed only for fragments that set a screen name.
 */
package com.veltavo.tve.presentation.fragments

import androidx.fragment.app.Fragment
import com.veltavo.android.events.utils.ScreenLoadTimer
import com.veltavo.tve.ui.components.utils.BrowseEventReporter
import com.veltavo.tve.ui.components.utils.NavPage
import com.veltavo.tve.ui.components.utils.NavigationTracker

open class TrackedFragment : Fragment() {
    /**
     * Assigned by subclasses; reportScreenPaintTime sends it as is, so it stays 0 unless something
     * sets it.
     */
    var contentLoadTime: Long = 0

    val screenLoadTimer by lazy { ScreenLoadTimer() }
    private val paintTimeTracker by lazy { BrowseEventReporter() }
    lateinit var currentScreenName: String

    protected fun reportScreenPaintTime() {
        val screenPaintTime = screenLoadTimer.screenPaintTime
        paintTimeTracker.trackBrowseView(contentLoadTime, screenPaintTime)
    }

    protected fun initBrowseEvent(screenName: NavPage, suppressBrowse: Boolean = false) {
        screenLoadTimer.setContentLoadStartTimestamp()
        // With suppressBrowse the timer still starts, but currentScreenName stays unset, so
        // onDestroy later skips the screen key update.
        if (suppressBrowse) return
        this.currentScreenName = screenName.route
        NavigationTracker.trackScreen(currentScreenName)
        NavigationTracker.setSection(currentScreenName)
    }

    override fun onDestroy() {
        // The isInitialized check avoids reading the lateinit name when initBrowseEvent never set
        // it.
        if (::currentScreenName.isInitialized) {
            NavigationTracker.updateScreenKey(NavigationTracker.getCurrentPath())
        }
        super.onDestroy()
    }
}
