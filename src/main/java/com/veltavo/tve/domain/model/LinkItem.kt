package com.veltavo.tve.domain.model

import androidx.annotation.LayoutRes
import com.welrevel.watcher.R

/**
 * A row of the link menus (account and about pages). The view type is the layout the row is
 * inflated from, whose root is a LinkButtonWidget.
 */
abstract class LinkItem(@LayoutRes val viewType: Int) {
    abstract val title: String?
}

/** Opens a page of the app by its path. */
data class InternalLinkItem(
    val path: String,
    override val title: String,
    val iconImage: Any? = null,
) : LinkItem(R.layout.link_menu_button)

/** Opens a web page. */
data class ExternalLinkItem(
    val url: String,
    override val title: String,
    val iconImage: Any? = null,
    val aliasName: String = "",
    val analyticsId: String? = null,
) : LinkItem(R.layout.link_menu_button)

/** A row whose text and action belong to the app itself. */
data class LocalLinkItem(val type: ResourceText) : LinkItem(R.layout.link_menu_button) {
    override val title: String? = null
}

/** A row that only shows text, such as the app version. */
data class DisplayLinkItem(override val title: String) : LinkItem(R.layout.link_menu_version_footer)

/** Where a link row leads: a web page with its title and alias. */
data class LinkNavigation(val url: String, val title: String, val alias: String?)
