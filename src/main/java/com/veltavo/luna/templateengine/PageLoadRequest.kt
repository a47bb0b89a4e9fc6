package com.veltavo.luna.templateengine

import android.os.Parcel
import android.os.Parcelable

/**
 * A request to open a page. The page is named by a path ([url], [path], [pagePath],
 * [targetPageUrl] and [destinationLocatorUri] are names for it) or by an [alias]; how it is shown
 * comes from the [NavigationOptions] (given as [navigationOptions], [options],
 * [defaultNavigationOption], [queryArgs] or [session]) and what the path names from the
 * [NavigationType] ([navigationType], [defaultNavigationType], [destination]). [parameters] are
 * sent as filters with the page request.
 */
class PageLoadRequest(
    url: String? = null,
    path: String? = null,
    pagePath: String? = null,
    targetPageUrl: String? = null,
    destinationLocatorUri: String? = null,
    val alias: String? = null,
    navigationOptions: NavigationOptions? = null,
    options: NavigationOptions? = null,
    defaultNavigationOption: NavigationOptions? = null,
    queryArgs: NavigationOptions? = null,
    session: NavigationOptions? = null,
    navigationType: NavigationType? = null,
    defaultNavigationType: NavigationType? = null,
    destination: NavigationType? = null,
    type: NavigationOptions.Type? = null,
    pageAliases: List<String>? = null,
    actions: List<String>? = null,
    val extras: PageExtras? = null,
    val title: String? = null,
    val isNewTask: Boolean = false,
    parameters: Map<String, String> = emptyMap()
) : Parcelable {

    /** The page path, e.g. "/show/kitchen"; null when the page is named by alias only. */
    val pagePath: String? = url ?: path ?: pagePath ?: targetPageUrl ?: destinationLocatorUri

    val navigationOptions: NavigationOptions =
        navigationOptions ?: options ?: defaultNavigationOption ?: queryArgs ?: session ?: NavigationOptions.Default

    val navigationType: NavigationType = navigationType ?: defaultNavigationType ?: destination
        ?: when {
            type == NavigationOptions.Type.ALIAS -> NavigationType.ALIAS
            this.pagePath == null && alias != null -> NavigationType.ALIAS
            else -> NavigationType.URL
        }

    val pageAliases: List<String> = pageAliases.orEmpty()

    /** Parameters for the page once it has loaded, e.g. the id of the item to open on it. */
    val actions: List<String> = actions.orEmpty()

    val parameters: MutableMap<String, String> = parameters.toMutableMap()

    /** How the page is named to the API: its path, or for an alias request the alias. */
    val pageId: String?
        get() = if (navigationType == NavigationType.ALIAS) alias ?: pagePath else pagePath ?: alias

    val url: String? get() = pagePath

    /** The navigation options the components of the loaded page use for their own requests. */
    val listener: NavigationOptions get() = navigationOptions

    /** Video pages are shown in the player modal. */
    val isPlayerPage: Boolean
        get() = navigationOptions is NavigationOptions.RequiresAuth ||
            pagePath?.let { it.startsWith("/video") || it.startsWith("/channel/") } == true

    /** Modal, player and show pages leave the main activity. */
    fun isModalFlow(): Boolean = navigationOptions.isModal || isPlayerPage || navigationType == NavigationType.SHOW

    override fun toString(): String =
        "PageLoadRequest(pagePath=$pagePath, alias=$alias, navigationOptions=$navigationOptions, navigationType=$navigationType)"

    override fun equals(other: Any?): Boolean =
        other is PageLoadRequest && other.pagePath == pagePath && other.alias == alias &&
            other.navigationOptions == navigationOptions && other.navigationType == navigationType &&
            other.parameters == parameters && other.actions == actions

    override fun hashCode(): Int = listOf(pagePath, alias, navigationOptions, navigationType, parameters).hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pagePath)
        dest.writeString(alias)
        dest.writeSerializable(navigationOptions)
        dest.writeString(navigationType.name)
        dest.writeStringList(pageAliases)
        dest.writeStringList(actions)
        dest.writeSerializable(extras)
        dest.writeString(title)
        dest.writeInt(if (isNewTask) 1 else 0)
        dest.writeSerializable(HashMap(parameters))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PageLoadRequest> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): PageLoadRequest {
                val pagePath = source.readString()
                val alias = source.readString()
                val options = source.readSerializable() as NavigationOptions
                val type = NavigationType.valueOf(source.readString()!!)
                val pageAliases = source.createStringArrayList()
                val actions = source.createStringArrayList()
                val extras = source.readSerializable() as PageExtras?
                val title = source.readString()
                val isNewTask = source.readInt() == 1
                val parameters = source.readSerializable() as HashMap<String, String>
                return PageLoadRequest(
                    path = pagePath,
                    alias = alias,
                    navigationOptions = options,
                    navigationType = type,
                    pageAliases = pageAliases,
                    actions = actions,
                    extras = extras,
                    title = title,
                    isNewTask = isNewTask,
                    parameters = parameters
                )
            }

            override fun newArray(size: Int): Array<PageLoadRequest?> = arrayOfNulls(size)
        }
    }
}
