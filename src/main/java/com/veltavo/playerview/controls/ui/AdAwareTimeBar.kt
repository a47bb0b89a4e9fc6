package com.veltavo.playerview.controls.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.veltavo.ads.ssai.TimeConversion

/**
 * A time bar over content time: stream positions and durations it is given are shown without the
 * ad breaks stitched into the stream, which appear as markers instead.
 */
class AdAwareTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DefaultTimeBar(context, attrs, defStyleAttr) {

    private var timeConversion: TimeConversion? = null

    fun setAdTimeConversionHandler(conversion: TimeConversion) {
        timeConversion = conversion
    }

    override fun setPosition(position: Long) {
        super.setPosition(timeConversion?.streamToContentTime(position) ?: position)
    }

    override fun setBufferedPosition(bufferedPosition: Long) {
        super.setBufferedPosition(timeConversion?.streamToContentTime(bufferedPosition) ?: bufferedPosition)
    }

    override fun setDuration(duration: Long) {
        super.setDuration(duration - (timeConversion?.totalAdsDuration ?: 0L))
    }
}
