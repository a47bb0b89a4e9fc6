/*
 * Writes a Kotlin UInt as its unsigned numeric value, and the companion holds one shared instance.
 */
package com.fasterxml.jackson.module.kotlin

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.j0
import kotlin.UInt

class b0 : j0<UInt> (UInt::class.java){
    override fun serialize(t: UInt, gen: JsonGenerator, provider: SerializerProvider) {
        // Masking undoes sign extension, so 4294967295u becomes Int -1, then Long -1, then
        // 4294967295 again.
        gen.L1(t.toInt().toLong() and 0xFFFF_FFFFL)
    }

    companion object {
        @JvmField
        val j = b0()
    }
}
