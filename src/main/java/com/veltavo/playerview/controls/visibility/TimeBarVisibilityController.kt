package com.veltavo.playerview.controls.visibility

import android.view.View

/**
 * The time bar and the controls beside it; they are hidden while the loading view shows.
 */
class TimeBarVisibilityController : VisibilityController() {
    private var loadingView: View? = null

    fun setLoadingView(view: View) {
        loadingView = view
    }

    fun onLoading(loading: Boolean) {
        loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) hide() else reset()
    }

    override fun release() {
        super.release()
        loadingView = null
    }
}
