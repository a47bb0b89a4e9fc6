package com.veltavo.adtech.playeroverlays.interactiveads.brightline.adapter

import com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter.BrightLinePresenter.BrightLinePresenterEvent
import com.veltavo.videoplayer.common.ads.event.InteractiveAdEvent
import io.reactivex.subjects.b

interface BrightLineAdapter {
    val adEvents: b<InteractiveAdEvent>
    val presenterEvents: b<BrightLinePresenterEvent>

    /**
     * Stops handling presenter events and detaches the adapter's listener from the SDK core.
     */
    fun release()
}
