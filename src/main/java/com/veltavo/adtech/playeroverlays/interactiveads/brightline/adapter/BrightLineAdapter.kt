/*
 * Contract for the BrightLine integration: presenter events are pushed into presenterEvents,
 * results come out on adEvents, and release() ends the work.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.brightline.adapter

import com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter.BrightLinePresenter.BrightLinePresenterEvent
import com.veltavo.videoplayer.common.ads.event.InteractiveAdEvent
import io.reactivex.subjects.PublishSubject

interface BrightLineAdapter {
    val adEvents: PublishSubject<InteractiveAdEvent>
    val presenterEvents: PublishSubject<BrightLinePresenterEvent>

    fun release()
}
