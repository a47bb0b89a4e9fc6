/*
 * Key listener for a view: on a Back key press it checks blCore.b_4.a and, when that is true,
 * calls blCore.l() and consumes the event.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.brightline.adapter

import android.view.KeyEvent
import android.view.View
import com.veltavo.videoplayer.common.ads.event.InteractiveAdEvent
import io.reactivex.subjects.PublishSubject

class BackKeyListener(
    interactiveAdPublisher: PublishSubject<InteractiveAdEvent>,
    private val blCore: com.brightline.blsdk.BLCore.a,
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Only ACTION_DOWN is checked, so one press and release calls l() once.
        if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (blCore.b_4.a) {
                blCore.l()
                return true
            }
        }
        return false
    }
}
