/*
 * Reconfigures the modal activity's action bar on every page change. It also installs a navigation
 * click listener that reports a back button click before finishing the host activity.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.common.getActivity
import com.veltavo.luna.presentation.LunaModalActivityBase
import com.veltavo.luna.presentation.LunaModalActivityToolbar
import com.veltavo.luna.templateengine.NavigationOptions
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.NavigationTracker
import com.welrevel.watcher.R

/**
 * Toolbar of modal activities: shows the "My List" title and a back button
 * that tracks the click and finishes the activity.
 */
class ModalActivityTitleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LunaModalActivityToolbar(context, attrs, defStyleAttr) {

    override fun onPageChanged(
        navigationOptions: NavigationOptions?,
        pageType: String,
        view: RecyclerView?
    ) {
        super.onPageChanged(navigationOptions, pageType, view)
        // Runs on every page change, so the action bar settings and the click listener are applied
        // again each time.
        setupActionBar()
    }

    fun setupActionBar() {
        // The action bar is set up only when the host is a LunaModalActivityBase with a support
        // action bar; the click listener below is installed in either case.
        val activity = this.getActivity() as? LunaModalActivityBase
        activity?.supportActionBar?.also {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setTitle(R.string.my_list)
        }
        setNavigationOnClickListener {
            trackBackButton()
            this.getActivity()?.finish()
        }
    }

    fun trackBackButton() {
        val tracker = InteractionTracker()
        // The target is the screen key that is current at click time; no location is passed.
        tracker.trackNavigation(
            element = ControlType.BACKBUTTON.value,
            locationPosition = 0,
            targetLocation = NavigationTracker.getScreenKey()
        )
    }
}
