package com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter.BrightLinePresenter.BrightLinePresenterEvent
import io.reactivex.functions.o

/**
 * Unwraps the values that reach it after ofType.
 */
object OptionalValueMapper :
    o<OptionalResult.Value<*>, BrightLinePresenterEvent> {

    /**
     * Throws ClassCastException if the value is not a BrightLinePresenterEvent. In the mapping,
     * values only come from the scan's branches.
     */
    override fun apply(t: OptionalResult.Value<*>): BrightLinePresenterEvent {
        return t.value as BrightLinePresenterEvent
    }
}
