package com.veltavo.adtech.googlepal.adapter

import com.veltavo.adtech.core.adapters.device.PreferencesProvider

/**
 * @suppress
 */
class SharedPreferencesPpidRepository(
    sharedPreferencesStorageProvider: PreferencesProvider
) : PpidRepository
