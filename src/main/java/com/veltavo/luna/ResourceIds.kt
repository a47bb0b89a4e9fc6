/*
 * Maps the view ids the SDK looks up to R.id values. Each property is a getter rather than a
 * stored field, so nothing is cached, but every read returns the same id.
 */
package com.veltavo.luna

/**
 * The ids of the views the SDK looks up in its layouts.
 */
object ResourceIds {
    /**
     * StringRes has a string id with the same name as ERROR_VIEW_TXT_ERROR. The two are different
     * resource types and must not be swapped.
     */
    val ERROR_VIEW_BTN_RETRY: Int get() = R.id.lunaErrorRetry
    val ERROR_VIEW_TXT_ERROR: Int get() = R.id.lunaErrorText
    val modalFragmentContainer: Int get() = R.id.modalFragmentContainer
    val progressSpinner: Int get() = R.id.progressSpinner
    val loginWebView: Int get() = R.id.loginWebView
    /**
     * Every id from here to the end is a debug-prefixed R id, looked up in the debug layouts named
     * in LayoutRes.
     */
    val config: Int get() = R.id.debugConfig
    val configLayout: Int get() = R.id.debugConfigLayout
    val realm: Int get() = R.id.debugRealm
    val realmLayout: Int get() = R.id.debugRealmLayout
    val site: Int get() = R.id.debugSite
    val serverUrl: Int get() = R.id.debugServerUrl
    val serverLayout: Int get() = R.id.debugServerLayout
    val brandId: Int get() = R.id.debugBrandId
    val brandIdLayout: Int get() = R.id.debugBrandIdLayout
    val appName: Int get() = R.id.debugAppName
    val appNameLayout: Int get() = R.id.debugAppNameLayout
    val homeTerritoryHint: Int get() = R.id.debugHomeTerritoryHint
    val progress: Int get() = R.id.debugProgress
    val buttonSave: Int get() = R.id.debugButtonSave
    val buttonReset: Int get() = R.id.debugButtonReset
    val pagePath: Int get() = R.id.debugPagePath
    val pagesCard: Int get() = R.id.debugPagesCard
    val pagesList: Int get() = R.id.debugPagesList
    val switch: Int get() = R.id.debugTemplateSwitch
    val realmDropDown: Int get() = R.id.debugRealmDropDown
    val environmentLayout: Int get() = R.id.debugEnvironmentLayout
}
