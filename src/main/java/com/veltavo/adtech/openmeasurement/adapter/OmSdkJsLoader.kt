/*
 * Reads the bundled omsdk_v1 raw resource as text and exposes it as a Single on the io scheduler.
 */
package com.veltavo.adtech.openmeasurement.adapter

import android.content.Context
import com.veltavo.adtech.R
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class OmSdkJsLoader {

    companion object {
        private fun readRawResource(context: Context): String {
            val stream = context.resources.openRawResource(R.raw.omsdk_v1)
            val text = stream
                .bufferedReader()
                .use { it.readText() }
            stream.close()
            return text
        }

        /**
         * The read is deferred until subscription. Any exception it throws reaches the subscriber
         * as an error.
         */
        fun loadAsync(context: Context): Single<String> {
            return Single.fromCallable { readRawResource(context) }
                .subscribeOn(Schedulers.io())
        }
    }
}
