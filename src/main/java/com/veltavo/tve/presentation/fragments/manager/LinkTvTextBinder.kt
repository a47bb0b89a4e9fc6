/*
 * Fills in the link TV provider title and header, choosing by AppConfig.singleNetwork. In
 * single-network mode the title uses the account page string and the header is hidden. Otherwise
 * both show the same link TV provider title.
 */
package com.veltavo.tve.presentation.fragments.manager

import android.content.Context
import android.view.View
import android.widget.TextView
import com.veltavo.tve.AppConfig
import com.welrevel.watcher.R

class LinkTvTextBinder {

    fun bindTitle(context: Context, titleTextView: TextView) {
        if (AppConfig.singleNetwork) {
            titleTextView.text = context.resources.getString(R.string.account_page_link_tv_provider_title)
        } else {
            titleTextView.text = context.resources.getString(R.string.link_tv_provider_title)
        }
    }

    fun bindHeader(context: Context, headerTextView: TextView) {
        if (AppConfig.singleNetwork) {
            // The header text is left untouched when hidden.
            headerTextView.visibility = View.GONE
        } else {
            headerTextView.text = context.resources.getString(R.string.link_tv_provider_title)
        }
    }
}
