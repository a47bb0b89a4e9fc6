/*
 * Listens to analytics events and turns page loads into navigation state in NavigationTracker,
 * plus a browse view report. Every event with a source first records its page URL and unique id. A
 * PageLoadEvent from a PageRequest whose URL is not yet visited is then classified by URL pattern.
 * The matching branch sets sub path, section and screen id and records the screen. Loading time is
 * reported through the interactor last.
 */
package com.veltavo.tve.ui.components.utils.helper

import com.veltavo.luna.analytics.AnalyticsEvent
import com.veltavo.luna.analytics.AnalyticsListener
import com.veltavo.luna.analytics.AnalyticsSource
import com.veltavo.luna.analytics.PageLoadEvent
import com.veltavo.luna.templateengine.PageRequest
import com.veltavo.tve.ui.components.utils.BrowseEventReporter
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.NavPage
import com.veltavo.tve.ui.components.utils.NavigationTracker

class BrowseAnalyticsTracker(
	private val interactor: BrowseEventReporter,
) : AnalyticsListener {
	override fun onEvent(event: AnalyticsEvent, source: AnalyticsSource?) {
		if (source != null) {
			recordPageName(event, source)

			// trackSection registers the section route with registerVisitedScreen, not the URL;
			// the content branches register nothing.
			if (event is PageLoadEvent && source is PageRequest && !NavigationTracker.isScreenVisited(source.url)) {
				trackNavigation(source, event)
			}
		}
	}

	private fun trackNavigation(request: PageRequest, event: AnalyticsEvent) {
		val url = request.url

		// The first match wins, so "/show/abc" goes to trackShow even if it also contains a
		// section route.
		when {
			url.contains("/show/") -> {
				trackShow(url)
			}
			url.contains("/video/") -> {
				trackVideo(url)
			}
			url.contains("/channel/") -> {
				trackChannel(url)
			}
			url.contains("/playlist/") -> {
				trackPlaylist(url)
			}
			url.contains(NavPage.HOME.route) -> trackSection(NavPage.HOME.route)
			url.contains(NavPage.SHOWS.route) -> trackSection(NavPage.SHOWS.route)
			url.contains(NavPage.SEARCH.route) -> trackSection(NavPage.SEARCH.route)
			url.contains(NavPage.ACCOUNT.route) -> trackSection(NavPage.ACCOUNT.route)
			url.contains("on-now") ||
				url.contains(NavPage.LIVE.route) -> trackSection(
				NavPage.WATCHLIVE.route,
			)
			// Only the first slash is removed, so "/network/abc" becomes the section
			// "network/abc".
			url.contains("/network") ->
				trackSection(url.replaceFirst("/", ""))
			else -> {
				// Every slash is removed here, e.g. "/a/b" is recorded as "ab".
				NavigationTracker.trackScreen(url.replace("/", ""))
			}
		}
		// Runs after whichever branch matched, including the fallback.
		trackLoadingTime(event)
	}

	/**
	 * Channel pages take the video player section and the screen id "channel" but are recorded
	 * under the channel route plus the part after "/channel/".
	 */
	private fun trackChannel(link: String) {
		val subPath: String = link.substringAfter("/channel/")
		NavigationTracker.setSubPath(subPath)
		NavigationTracker.setSection(NavPage.VIDEOPLAYER.route)
		NavigationTracker.setScreenId("channel")
		recordPage("${NavPage.CHANNEL.route}/$subPath")
	}

	/**
	 * Records a screen in [NavigationTracker].
	 *
	 * @param screenId The name of the page being recorded.
	 */
	fun recordPage(screenId: String, shouldTrack: Boolean = true) {
		NavigationTracker.trackScreen(screenId, shouldTrack)
	}

	private fun recordPageName(event: AnalyticsEvent, source: AnalyticsSource) {
		// A missing pageUniqueID becomes an empty string, and a source that is not a PageRequest
		// records an empty URL.
		val pageUniqueId = event.properties["pageUniqueID"] as String? ?: ""
		val destinationScreen = (source as? PageRequest)?.url ?: ""
		NavigationTracker.recordPage(destinationScreen, pageUniqueId)
	}

	private fun trackPlaylist(playlist: String) {
		val subPath: String = playlist.substringAfter("/playlist/")
		NavigationTracker.setSubPath(subPath)
		NavigationTracker.setSection(NavPage.PLAYLIST.route)
		NavigationTracker.setScreenId("playlist")
		recordPage("${NavPage.PLAYLIST.route}/$subPath")
	}

	private fun trackShow(showTitle: String) {
		val subPath: String = showTitle.substringAfter("/show/")
		NavigationTracker.setSubPath(subPath)
		NavigationTracker.setSection(NavPage.SHOW.route)
		NavigationTracker.setScreenId("show")
		recordPage("${NavPage.SHOW.route}/$subPath")
	}

	private fun trackSection(section: String) {
		NavigationTracker.setSubPath("")
		NavigationTracker.setSection(section)
		// The kind is written only when empty, as current path, NAVIGATION and section joined by
		// pipes, so an existing kind is kept.
		if (NavigationTracker.getKind().isEmpty()) {
			NavigationTracker.setKind("${NavigationTracker.getCurrentPath()}|${ControlType.NAVIGATION}|$section")
		}
		NavigationTracker.registerVisitedScreen(section)
		recordPage(section)
	}

	/**
	 * Shares the video player section with channels but records under the video route.
	 */
	private fun trackVideo(videoTitle: String) {
		val subPath: String = videoTitle.substringAfter("/video/")
		NavigationTracker.setSubPath(subPath)
		NavigationTracker.setSection(NavPage.VIDEOPLAYER.route)
		NavigationTracker.setScreenId("video")
		recordPage("${NavPage.VIDEO.route}/$subPath")
	}

	private fun trackLoadingTime(event: AnalyticsEvent) {
		// Only a HashMap of event properties carries a usable loading time; otherwise 0 is reported
		val loadingTime: Long =
			((event as? PageLoadEvent)?.properties as? HashMap<String, String>)?.get("loadingTime")?.toLong() ?: 0L
		// The last screen, which may be null, is passed with the loading time and a fixed 1L to
		// trackBrowseView.
		val sourceRef = NavigationTracker.getLastScreen()
		interactor.trackBrowseView(loadingTime, 1L, sourceRef)
	}

	companion object
}
