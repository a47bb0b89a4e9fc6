package com.veltavo.tve.ui.components.utils

import java.util.Locale

/**
 * Central holder of navigation state: current and previous screen paths, the deep links built
 * from them, page metadata and the list of visited screens.
 */
object NavigationTracker {

    private var previousScreen: String? = null
    private var currentPath: String = ""
    private var subsection = ""
    private var pendingScreen = ""
    private var section = ""


    /**
     * Substring match, so any screen name that contains one of these routes counts, including
     * longer paths built on them.
     */
    fun isNavigationScreen(screen: String): Boolean =
        screen.contains(NavPage.HOME.route) || screen.contains(NavPage.SHOWS.route) ||
            screen.contains(NavPage.SEARCH.route) || screen.contains(NavPage.LIVE.route) ||
            screen.contains(NavPage.ACCOUNT.route)



    private var kind = ""
    private var brand: String? = null

    private var screenKey: String = ""
    private var screenTitle: String = ""
    private var fallbackScreen = ""
    private var visitedScreens = ""
    private var deepLinkTarget = ""
    private var sessionId: String? = null
    private var lastSection: String? = null

    private var subPath = ""

    fun isScreenVisited(screen: String): Boolean {
        var trackingField: String = normalizeScreen(screen)
        // An empty string is contained in any string, so without the length check an empty name
        // would always count as visited. Matching is by substring of the comma-joined list, so a
        // name found inside a longer entry also counts.
        return screen.length > 0 && visitedScreens.contains(trackingField)
    }




    /**
     * Store the previous screen identifier.
     */
    fun setPreviousScreen(s: String?) {
        previousScreen = s
    }

    /**
     * Store the last known screen.
     */

    fun setLastScreen(r: String?) {
        lastScreen = r
    }

    private var lastScreen: String? = null

    private var screenId: String? = null

    fun setScreenId(p: String?) {
        screenId = p
    }


    /**
     * Update the pending screen and subsection based on the currently visited destination.
     */
    fun updateSection(s: String) {

        // Only a route followed by a slash counts as a subsection. The bare route falls through to
        // the pending-screen branch.
        if (s.contains("" + NavPage.SHOW.route + ("/")) || s.contains("" + NavPage.PLAYLIST.route + ("/"))) {
            setSubsection(s)
        } else if (s.contains("" + NavPage.VIDEO.route + ("/")) || s.contains("" + NavPage.CHANNEL.route + ("/"))) {
            // video and channel routes keep the current pending screen and subsection
        } else {
            setPendingScreen(s)
            setSubsection("")
        }
    }



    /**
     * Track screen entry (path + deep link building).
     */
    fun trackScreen(screenName: String, withUpdate: Boolean = true) {
        if (withUpdate) {
            // Reads currentPath before updatePath replaces it, so screenKey names the screen being
            // left, not screenName.
            updateScreenKey(currentPath)
            updateSection(screenName)
            updateDeepLinkTarget(screenName)
        }

        updatePath(screenName) // must run last so the previous path is read above before it is replaced

    }

    fun updatePath(screenName: String) {
        // The path is lowercased before the sub-path suffix is added. The deep link below is
        // lowercased separately inside buildDeepLink.
        currentPath = appendSubPath(screenName.lowercase(Locale.getDefault()))
        updateDeepLink(screenName)
    }

    fun updateDeepLink(screenName: String) {
        currentDeepLink =  buildDeepLink(appendSubPath(screenName))
    }

    /**
     * Update {@link #deepLinkTarget} from the registry page of [s] when it is a navigation screen,
     * otherwise from the page of the fallback screen.
     */
    fun updateDeepLinkTarget(s: String) {
        setDeepLinkTarget(
            if (isNavigationScreen(s)) {
                PageRegistry.getPage(normalizeScreen(s).lowercase(Locale.getDefault()))
            } else {
                PageRegistry.getPage(fallbackScreen)
            }
        )
    }

    /**
     * Register the latest screen/page pair in the shared registry and refresh the fallback destination used when not navigating.
     */
    fun recordPage(screen: String, page: String) {
        // The fallback screen is replaced even when page is empty; only the registry write is
        // skipped.
        setFallbackScreen(normalizeScreen(screen))
        if (page.isNullOrEmpty().not()) {
            PageRegistry.setPage(fallbackScreen, page)
        }
    }

    private var pageType: String? = null

    /**
     * Update the last known page type.
     */
    fun setPageType(type: String?) {
        this.pageType = type

    }

    private var mediaType: String = ""

    /**
     * Store the lower-cased media type.
     */
    fun setMediaType(type: String) {
        // Lowercasing here and in the other setters uses the device locale, so some letters can
        // lowercase differently on different devices.
        mediaType = type.lowercase(Locale.getDefault())
    }

    private var subtype: String =""

    /**
     * Store the lower-cased subtype.
     */
    fun setSubtype(type: String) {
        subtype = type.lowercase(Locale.getDefault())
    }

    private var pageIndex: Int? = null

    /**
     * Store the page index.
     */
    fun setPageIndex(q: Int?) {
        pageIndex = q
    }

    /**
     * Update the current subsection context (ex: show/{id}).
     */
    fun setSubsection(type: String) {
        subsection = type.lowercase(Locale.getDefault())
    }

    /**
     * Store the lower-cased deep link target.
     */
    fun setDeepLinkTarget(type: String) {
        deepLinkTarget = type.lowercase(Locale.getDefault())
    }

    /**
     * Store the lower-cased screen kind.
     */
    fun setKind(type: String) {
        kind  = type.lowercase(Locale.getDefault())
    }



    /**
     * Store the screen key and refresh the screen title from the same screen name.
     */
    fun updateScreenKey(screenName: String) {
        screenKey = appendSubPath(screenName.lowercase(Locale.getDefault()))
        updateScreenTitle(screenName)
    }

    /**
     * Update the screen title deep link using the provided screen name.
     */
    fun updateScreenTitle(screenName: String) {
        if(screenName.length >0) {
            // An empty name leaves the previous title in place.
            screenTitle = buildDeepLink(appendSubPath(screenName))
        }
    }

    /**
     * Store the brand value.
     */
    fun setBrand(v: String?) {
        brand = v
    }

    /**
     * Store the pending screen and clear the subsection.
     */
    fun setPendingScreen(type: String) {
        pendingScreen = type.lowercase(Locale.getDefault())
        setSubsection("")
    }

    /**
     * Update the high-level location classification
     */
    fun setSection(type: String) {
        section = type.lowercase(Locale.getDefault())
    }

    /**
     * Set a secondary suffix to append to show screen paths.
     */
    fun setSubPath(name: String) {
        subPath = name.lowercase(Locale.getDefault())
    }

    fun buildDeepLink(subPath: String?): String {
        val schemeBase = "hgtv".lowercase(Locale.getDefault())
        val safePath = subPath.orEmpty().lowercase(Locale.getDefault())
        return "$schemeBase-go-app://$safePath"
    }

    /**
     * Add [screenName] to the visited list used for quick membership checks.
     */
    fun registerVisitedScreen(screenName: String) {
        val trackingField: String = normalizeScreen(screenName)

        if (!visitedScreens.contains(trackingField)) {
            // Each entry is prefixed with a comma, so the list starts with one, e.g.
            // ",home,search". The duplicate check is a substring test, so a name already inside a
            // longer entry is never added.
            setVisitedScreens(visitedScreens + "," + trackingField)
        }
    }
    fun getPreviousScreen(): String? = previousScreen

    private var currentDeepLink: String = ""


    /**
     * Store the list of visited screens as a lower-cased comma-separated string.
     */
    fun setVisitedScreens(type: String) {
        visitedScreens = type.lowercase(Locale.getDefault())
    }

    fun getLastScreen(): String? = lastScreen

    /**
     * Update the fallback destination used when no explicit navigation is in progress.
     */
    fun setFallbackScreen(type: String) {
        fallbackScreen = type.lowercase(Locale.getDefault())
    }

    fun getScreenId(): String? = screenId

    fun setSessionId(w: String?) {
        this.sessionId = w
    }

    fun getCurrentPath(): String = currentPath

    fun setLastSection(t: String?) {
        this.lastSection = t
    }

    fun getCurrentDeepLink(): String = currentDeepLink

    fun getPageType(): String? = pageType


    fun getMediaType(): String = mediaType

    fun getSubtype(): String = subtype

    fun getPageIndex(): Int? = pageIndex

    fun getDeepLinkTarget(): String = deepLinkTarget


    fun getActiveScreen(): String {
        var activeScreen: String = "" as String
        // On a show or playlist item, the active screen is the pending screen that led there. On a
        // video or channel item it is the subsection, or the pending screen when no subsection is
        // set. Everywhere else it is the screen key.
        if (currentPath.contains("" + NavPage.SHOW.route + ("/")) || currentPath.contains("" + NavPage.PLAYLIST.route + ("/"))) {
            activeScreen = pendingScreen
        } else if (currentPath.contains("" + NavPage.VIDEO.route + ("/")) || currentPath.contains("" + NavPage.CHANNEL.route + ("/"))) {
            activeScreen = subsection
            if (activeScreen.isEmpty()) {
                activeScreen = pendingScreen
            }
        } else {
            activeScreen = screenKey
        }
        return activeScreen
    }

    fun getKind(): String = kind

    fun getScreenKey(): String = screenKey

    fun getScreenTitle(): String = screenTitle

    fun getBrand(): String? = brand

    fun getPendingScreen(): String = pendingScreen

    fun normalizeScreen(screenName: String): String {
        var trackingField = canonicalScreen(screenName)
        if (trackingField.startsWith("/")) {
            // Only the first leading slash is removed, so "//x" becomes "/x".
            trackingField = trackingField.replaceFirst("/", "")
        }
        return trackingField
    }

    fun getSection(): String = section

    fun getSubPath(): String = subPath

    /**
     * Exact, case-sensitive comparison, so "Show" yields null.
     */
    fun selectForShow(type: String?, value: String?): String? = if (type == "show") value else null



    fun appendSubPath(s: String): String {
        var screen = s

        when {
            // Show screen with a sub-path that doesn't already contain a slash
            isShowScreen(screen) && subPath.isNotEmpty() && !screen.contains("/") -> {
                // The suffix is only added when the screen has no slash yet, so an already
                // qualified path never gets a second suffix. For example, a show screen S with
                // sub-path "abc" becomes "S/abc".
                screen += "/$subPath"
            }
            // Otherwise, just return the original screen
        }
        return screen
    }




    fun canonicalScreen(s: String): String {
            return when {
                // The first route contained in s wins, so the order of these checks matters.
                // On-now and live both collapse to the watch-live route, and any other name passes
                // through unchanged.
                s.contains(NavPage.HOME.route) -> NavPage.HOME.route
                s.contains(NavPage.SHOWS.route) -> NavPage.SHOWS.route
                s.contains(NavPage.SEARCH.route) -> NavPage.SEARCH.route
                s.contains(NavPage.ACCOUNT.route) -> NavPage.ACCOUNT.route
                s.contains(NavPage.ONNOW.route) || s.contains(NavPage.LIVE.route) -> {
                    NavPage.WATCHLIVE.route
                }
                else -> s
            }
        }


    fun getSessionId(): String? = sessionId

    fun getLastSection(): String? = lastSection

    /**
     * Excludes the shows route and show item paths (the show route followed by a slash). Video
     * player and channel screens count in every case.
     */
    fun isShowScreen(s: String): Boolean =
        (s.contains(NavPage.SHOW.route) && !s.contains(NavPage.SHOWS.route) && !s.contains(NavPage.SHOW.route + "/")) ||
            s.contains(NavPage.VIDEOPLAYER.route) || s.contains(NavPage.CHANNEL.route)

    /**
     * Accepts a value without storing it.
     */
    fun setDiscardedValue(value: String) {
    }

}
