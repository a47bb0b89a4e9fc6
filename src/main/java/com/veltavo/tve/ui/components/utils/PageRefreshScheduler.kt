package com.veltavo.tve.ui.components.utils

import android.os.Handler
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.templateengine.Navigator
import java.util.Date

/**
 * Schedules deferred page refreshes using a [Handler].
 *
 *
 * @param pageRequestListener - The listener to notify for page refresh requests.
 * @param handler - The [Handler] used to post delayed messages. Defaults to a handler on the
 * current thread's looper.
 */
class PageRefreshScheduler(
    private val pageRequestListener: Navigator,
    private val handler: Handler = Handler(),
) {

    /**
     * A single runnable instance lets removeCallbacks cancel exactly the refresh this scheduler
     * posted.
     */
    private val refreshRunnable: Runnable = Runnable {
        pageRequestListener.refresh()
    }

    fun cancelRefresh() {
        handler.removeCallbacks(refreshRunnable)
    }

    /**
     * Schedules a page refresh after 30 seconds past the given target date. If the date is in the
     * past, the refresh fires after 30 seconds from now.
     * Pass null to cancel any pending refresh.
     *
     * @param targetDate - The date after which a refresh should be requested.
     */
    fun scheduleRefresh(targetDate: Date?) {
        // Cancelling first keeps at most one refresh pending, and a null date only cancels.
        cancelRefresh()
        targetDate ?: return

        // Past dates clamp to zero, so the refresh fires 30 s from now. A date 10 s ahead fires
        // after 40 s.
        val delayUntilTarget = (targetDate.time - Date().time).coerceAtLeast(0L)
        handler.postDelayed(refreshRunnable, delayUntilTarget + REFRESH_DELAY_MS)
    }

    fun scheduleRefreshForVideo(video: Video) {
        cancelRefresh()
        // Only upcoming videos with an air date reschedule. Any other video just cancels the
        // pending refresh.
        if (video.isUpcoming && video.airDate.isNotNull()) {
            // airDate was checked for null just above.
            val delayUntilTarget = (video.airDate!!.time - Date().time).coerceAtLeast(0L)
            handler.postDelayed(refreshRunnable, delayUntilTarget + REFRESH_DELAY_MS)
        }
    }

    companion object {
        /** Extra delay after the target date before the refresh is requested. */
        private const val REFRESH_DELAY_MS = 30_000L
    }
}
