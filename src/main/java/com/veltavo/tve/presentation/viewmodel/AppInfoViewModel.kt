/*
 * Exposes app and device details, read once from AppInfoProvider when the ViewModel is built, as
 * LiveData that keeps that single value.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.common.system.AppInfoProvider

internal class AppInfoViewModel(appInfoDataProvider: AppInfoProvider) : ViewModel() {
    /**
     * Provider values are copied at construction, so later changes are not reflected. Because it
     * is typed as LiveData, no caller can set a new value.
     */
    private val _appInfo: LiveData<AppInfoModel> =
        MutableLiveData(
            AppInfoModel(
                osVersion = appInfoDataProvider.osVersion,
                device = appInfoDataProvider.device,
                appVersion = appInfoDataProvider.appVersion,
                buildNumber = appInfoDataProvider.buildNumber
            )
        )
    val appInfo: LiveData<AppInfoModel>
        get() = _appInfo
}
