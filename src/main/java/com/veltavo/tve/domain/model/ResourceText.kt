package com.veltavo.tve.domain.model

import androidx.annotation.StringRes
import com.welrevel.watcher.R

/**
 * A menu text that comes from the app's resources rather than from content.
 */
sealed class ResourceText(@StringRes val titleResource: Int)

/**
 * The account menu's row that opens the system's notification settings for the app.
 */
class PushNotificationsTitle : ResourceText(R.string.push_notifications_title)
