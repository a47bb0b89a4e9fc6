/*
 * Unwraps a Present result's value as a BrightLinePresenterEvent for the mapping stream. The
 * unchecked cast throws if the value is any other type.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter.BrightLinePresenter.BrightLinePresenterEvent
import io.reactivex.functions.Function

object OptionalValueMapper :
    Function<OptionalResult.Present<*>, BrightLinePresenterEvent> {

    override fun apply(t: OptionalResult.Present<*>): BrightLinePresenterEvent {
        return t.value as BrightLinePresenterEvent
    }
}
