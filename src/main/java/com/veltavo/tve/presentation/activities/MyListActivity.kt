/*
 * Shows the My List page as a modal screen. start builds the intent through
 * BaseModalActivity.createIntent with the page request, and the page is rendered by the Luna
 * page-loader fragment that createFragment supplies.
 */
package com.veltavo.tve.presentation.activities

import android.content.Context
import com.veltavo.luna.mobile.presentation.LunaPageLoaderFragment
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.presentation.BaseModalActivity

/**
 * The user's My List page, shown in a modal over the main screen.
 */
class MyListActivity : OrientationActivity() {

    override fun createFragment(): LunaPageLoaderBaseFragment = LunaPageLoaderFragment()

    companion object {
        fun start(context: Context, pageLoadRequest: PageLoadRequest) {
            context.startActivity(BaseModalActivity.createIntent(MyListActivity::class.java, context, pageLoadRequest))
        }
    }
}
