/*
 * Shows the app version, build number, device and OS version from AppInfoViewModel, and times the
 * screen around binding them. Each appInfo emission reads the content load time, marks the paint
 * start, binds the four text views, reads the paint time, and then reports both values to
 * BrowseEventReporter. Because of this order, the paint time includes the binding step.
 */
package com.veltavo.tve.presentation.activities

import android.os.Bundle
import com.veltavo.tve.databinding.ActivityAppInfoBinding
import com.veltavo.tve.presentation.viewmodel.AppInfoModel
import com.veltavo.tve.presentation.viewmodel.AppInfoViewModel
import com.veltavo.tve.ui.components.utils.BrowseEventReporter
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.NavPage
import com.veltavo.tve.ui.components.utils.NavigationTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppInfoActivity : BaseActivity() {

    private lateinit var binding: ActivityAppInfoBinding

    private val viewModel by viewModel<AppInfoViewModel>()

    private fun observeAppInfo() {
        viewModel.run {
            appInfo.observe(this@AppInfoActivity) { appInfoModel ->
                // Set screen load start time and timestamp
                screenLoadStart = screenLoadTimer.contentLoadTime
                screenLoadTimer.setScreenPaintStartTimestamp()

                // Binding must stay between the paint-start mark and the paint-time read, or the
                // measured paint time no longer covers the view updates.
                bindAppInfo(appInfoModel)

                // Calculate screen paint time and track browse view
                val screenPaintTime = screenLoadTimer.screenPaintTime
                BrowseEventReporter().trackBrowseView(
                    contentLoadTime = screenLoadStart,
                    screenPaintTime = screenPaintTime
                )
            }
        }
    }


    private fun bindAppInfo(appInfoModel: AppInfoModel) {
        binding.run {
            appVersion.text = appInfoModel.appVersion
            buildNumber.text = appInfoModel.buildNumber
            device.text = appInfoModel.device
            osVersion.text = appInfoModel.osVersion
        }
    }

    /**
     * The back tap is tracked after super.onBackPressed, under the Account route rather than this
     * screen's route.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        InteractionTracker().trackInteractionClick(
            element = ControlType.BACKBUTTON.value,
            screenName = NavPage.ACCOUNT.route,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackScreen(NavPage.APPINFO.route)


        binding = ActivityAppInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        observeAppInfo()
    }

    override fun onDestroy() {
        // Navigation is reported before super.onDestroy, using whatever screen key
        // NavigationTracker holds at that moment.
        BrowseEventReporter().trackNavigation(NavigationTracker.getScreenKey())
        super.onDestroy()
    }
}
