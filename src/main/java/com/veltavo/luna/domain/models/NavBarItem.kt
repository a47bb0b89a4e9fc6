package com.veltavo.luna.domain.models

import androidx.fragment.app.Fragment
import com.veltavo.luna.templateengine.PageLoadRequest

/**
 * A tab of the main activity's navigation bar. It shows either a page ([pageLoadRequest]) or a
 * fragment of the app ([fragmentClass]).
 */
sealed class NavBarItem(
    val id: String,
    val title: String,
    val isToolbarVisible: Boolean,
    val pageLoadRequest: PageLoadRequest?,
    val fragmentClass: Class<out Fragment>?
) {
    /** The text the tab shows. */
    val titleRes: String get() = title
}

/**
 * A tab shown with a text label.
 */
class NavBarTitleItem(
    id: String,
    title: String,
    val labelRes: String,
    isToolbarVisible: Boolean = true,
    pageLoadRequest: PageLoadRequest? = null,
    fragmentClass: Class<out Fragment>? = null
) : NavBarItem(id, title, isToolbarVisible, pageLoadRequest, fragmentClass)

/**
 * A tab shown with an icon.
 */
class NavBarIconItem(
    id: String,
    title: String,
    val iconRes: Int,
    isToolbarVisible: Boolean = true,
    pageLoadRequest: PageLoadRequest? = null,
    fragmentClass: Class<out Fragment>? = null
) : NavBarItem(id, title, isToolbarVisible, pageLoadRequest, fragmentClass)
