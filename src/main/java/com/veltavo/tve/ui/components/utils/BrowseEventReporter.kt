/*
 * Builds browse events from the shared state held in NavigationTracker. initBrowseState records
 * the section, key and title. trackBrowseView then copies that state into a payload from
 * payloadProvider and sends it. It also clears several one-shot values, so a later view cannot
 * report them again. trackNavigation runs both steps in that order.
 */
package com.veltavo.tve.ui.components.utils

import com.veltavo.android.events.payloads.BrowsePayload
import com.veltavo.luna.utils.hasText
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * A class that tracks the type of action the viewer made on the page navigation
 * The type of action is tracked through the [BrowsePayload.ActionType], with VIEW as a default value.
 *
 * @param payloadProvider function that defined which base payload use to emit browse events
 */
class BrowseEventReporter(
    private val payloadProvider: () -> BrowsePayload = {
        BrowsePayload(
            action = BrowsePayload.ActionType.VIEW,
            screenName = "",
            screenURI = "",
            contentLoadTime = 0,
            screenPaintTime = 0,
        )
    },
) : KoinComponent {
    // Resolved lazily through Koin on first use, so a DiscoveryEventTracker binding must exist
    // before trackBrowseView runs.
    private val tracker: DiscoveryEventTracker by inject()

    // Each null argument is stored as an empty string. The section is set and also passed to
    // trackScreen with withUpdate enabled.
    fun initBrowseState(section: String?, pageKey: String? = "", deepLink: String? = "") {
        with(NavigationTracker) {
            setSection(section.orEmpty())
            updateScreenKey(pageKey.orEmpty())
            updateScreenTitle(deepLink.orEmpty())
            trackScreen(section.orEmpty(), withUpdate = true)
        }
    }

    fun trackBrowseView(contentLoadTime: Long, screenPaintTime: Long, contentId: String? = "") {
        val tivoPath = NavigationTracker.getScreenKey()
        val addToBase = payloadProvider().apply {
            screenName = NavigationTracker.getCurrentPath()
            screenURI = NavigationTracker.getCurrentDeepLink()
            this.contentLoadTime = contentLoadTime
            // A paint time of zero or less is sent as 1 (0 becomes 1, 250 stays 250).
            this.screenPaintTime = if (screenPaintTime <= 0L) 1L else screenPaintTime
            screenType = NavigationTracker.getSection()
        }
        addToBase.apply {
            referringScreenName = tivoPath
            referringScreenLocation = NavigationTracker.getKind()
            referringScreenURI = NavigationTracker.getScreenTitle()
            referringElement = NavigationTracker.getMediaType()
            referringLinkText = NavigationTracker.getSubtype()
            siteBuilderId = NavigationTracker.getDeepLinkTarget()
            // The page index is read once and then set to null, so only the first view after it
            // was set gets a position.
            NavigationTracker.getPageIndex()?.let { position ->
                referringLocationPosition = position.toInt()
                NavigationTracker.setPageIndex(null)
            }
            NavigationTracker.getPreviousScreen()?.let {
                collectionId = it
                NavigationTracker.setPreviousScreen("")
            }
            NavigationTracker.selectForShow(
                NavigationTracker.getScreenId(),
                NavigationTracker.getLastSection(),
            )?.let {
                universalId = it
            }
            // The screen id becomes contentType, and the stored value is nulled so it cannot carry
            // over.
            if (NavigationTracker.getScreenId() != null) {
                contentType = NavigationTracker.getScreenId()!!
                NavigationTracker.setScreenId(null)
            }
            // A null or empty contentId falls back to the last screen recorded in
            // NavigationTracker.
            if (contentId.isNullOrEmpty()) {
                this.contentId = NavigationTracker.getLastScreen()
            } else {
                this.contentId = contentId
            }

            // The search term is only set when the screen key equals the SEARCH route. The brand
            // is consumed there, and the term is empty when no brand text exists.
            if (tivoPath == NavPage.SEARCH.route) {
                if (NavigationTracker.getBrand().hasText()) {
                    referringSearchTerm = NavigationTracker.getBrand() ?: ""
                    NavigationTracker.setBrand(null)
                } else {
                    referringSearchTerm = ""
                }
            }
            NavigationTracker.getPageType()?.let {
                referringSiteBuilderId = it
                NavigationTracker.setPageType(null)
            }
        }
        // After sending, subPath, screenId and previousScreen are reset to empty strings for the
        // next view.
        tracker.trackEvent(addToBase)
        NavigationTracker.setSubPath("")
        NavigationTracker.setScreenId("")
        NavigationTracker.setPreviousScreen("")
    }

    fun trackNavigation(targetPage: String) {
        when (NavigationTracker.getMediaType()) {
            // On SKIPBACK the last screen is reused as the page key. Otherwise pageKey and
            // deepLink take their empty defaults.
            ControlType.SKIPBACK.value -> initBrowseState(targetPage, NavigationTracker.getLastScreen())
            else -> initBrowseState(targetPage)
        }
        // Sends a load time of 0 and a paint time of 1.
        trackBrowseView(0, 1L)
    }
}
