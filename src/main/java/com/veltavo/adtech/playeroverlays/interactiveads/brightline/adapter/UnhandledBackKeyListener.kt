/*
 * Fallback Back-key handler for API 28 and above. It is added as an unhandled-key listener, so it
 * sees Back presses that no view consumed, and it applies the same b_4.a check and l() call as
 * BackKeyListener.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.brightline.adapter

import android.os.Build
import android.view.KeyEvent
import android.view.View
import androidx.annotation.RequiresApi
import com.veltavo.videoplayer.common.ads.event.InteractiveAdEvent
import io.reactivex.subjects.PublishSubject

@RequiresApi(Build.VERSION_CODES.P)
class UnhandledBackKeyListener(
    interactiveAdPublisher: PublishSubject<InteractiveAdEvent>,
    private val blCore: com.brightline.blsdk.BLCore.a,
) : View.OnUnhandledKeyEventListener {

    override fun onUnhandledKeyEvent(v: View?, event: KeyEvent?): Boolean {
        // A null event fails the safe-call comparison and falls through to false.
        if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (blCore.b_4.a) {
                blCore.l()
                return true
            }
        }
        return false
    }
}
