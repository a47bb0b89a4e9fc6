/*
 * Runs the finish callback after the given milliseconds, using an Android CountDownTimer whose 200
 * ms ticks only log.
 */
package com.veltavo.tve.presentation

import android.os.CountDownTimer
import timber.log.Timber

class DefaultCountdownScheduler : CountdownScheduler() {
    override fun startTimer(millis: Long, finishFunc: () -> Unit) {
        // Creates a new timer for each call and returns no handle, so a started timer cannot be
        // cancelled through this class.
        FinishCountDownTimer(millis, finishFunc).start()
    }

    class FinishCountDownTimer(
        millisInFuture: Long,
        private val finishFunc: () -> Unit,
    ) : CountDownTimer(millisInFuture, 200) {
        override fun onTick(millisUntilFinished: Long) {
            Timber.Forest.d("CountDownTimer MillisUntilFinished: $millisUntilFinished")
        }

        override fun onFinish() {
            Timber.Forest.d("CountDownTimer: onFinish()")
            finishFunc()
        }
    }
}
