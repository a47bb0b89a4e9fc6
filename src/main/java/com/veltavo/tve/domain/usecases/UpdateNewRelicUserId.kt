package com.veltavo.tve.domain.usecases

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.newrelic.agent.android.NewRelic
import com.veltavo.luna.features.LunaEventSource

/**
 * Keeps the user id New Relic reports with up to date: it is set each time the app comes to the
 * foreground, once New Relic has started.
 */
class UpdateNewRelicUserId(
    private val eventSource: LunaEventSource,
) : DefaultLifecycleObserver {

    fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (NewRelic.isStarted()) {
            NewRelic.setUserId(eventSource.userId)
        }
    }
}
