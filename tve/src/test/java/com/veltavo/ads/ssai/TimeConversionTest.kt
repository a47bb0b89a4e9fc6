/*
 * Checks that TimeConversion maps stream time, which includes ad breaks, to content time, which
 * leaves them out, and back again. JUnit builds a fresh test instance for each test, so each test
 * starts from the same two breaks.
 */
package com.veltavo.ads.ssai

import com.veltavo.videoplayer.common.ads.Ad
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Content time against stream time with a 10 s pre-roll and a 30 s break at content minute one.
 */
class TimeConversionTest {

    /**
     * The breaks are listed latest first. Behind the 10 s pre-roll, the mid-roll at content 60 s
     * fills stream 70 s to 100 s.
     */
    private val conversion = TimeConversion().apply {
        setAdBreaks(listOf(Ad(60_000, 30_000), Ad(0, 10_000)))
    }

    @Test
    fun streamTimeAfterBreaksLosesTheBreaksBeforeIt() {
        assertEquals(0L, conversion.streamToContentTime(10_000))
        // Stream 60 s less the 10 s pre-roll is content 50 s. At stream 100 s both breaks, 40 s in
        // all, are behind, so it is content 60 s.
        assertEquals(50_000L, conversion.streamToContentTime(60_000))
        assertEquals(60_000L, conversion.streamToContentTime(100_000))
        assertEquals(70_000L, conversion.streamToContentTime(110_000))
    }

    @Test
    fun aStreamPositionInsideABreakIsTheBreaksContentPosition() {
        assertEquals(0L, conversion.streamToContentTime(5_000))
        // Stream 85 s falls inside the mid-roll's stream span of 70 s to 100 s, so it maps to the
        // break's content position. Stream 100 s is past the break, so adAt finds nothing there.
        assertEquals(60_000L, conversion.streamToContentTime(85_000))
        assertEquals(60_000L, conversion.adAt(85_000)?.position)
        assertEquals(null, conversion.adAt(100_000))
    }

    @Test
    fun contentTimeMapsBackPastTheBreaksBeforeIt() {
        assertEquals(0L, conversion.contentToStreamTime(0))
        // Content 40 s gains only the pre-roll and becomes stream 50 s. Content 70 s gains both
        // breaks and becomes stream 110 s.
        assertEquals(50_000L, conversion.contentToStreamTime(40_000))
        assertEquals(110_000L, conversion.contentToStreamTime(70_000))
        assertEquals(10_000L, conversion.startOffset())
        assertEquals(40_000L, conversion.totalAdsDuration)
    }
}
