/*
 * Reads a JSON number as a Kotlin UInt: the parser's number is converted, and a null result
 * becomes an InputCoercionException that quotes the input and the range 0 to UInt.MAX_VALUE.
 */
package com.fasterxml.jackson.module.kotlin

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.core.exc.InputCoercionException
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.std.c0
import kotlin.UInt

class a0 : c0<UInt> (UInt::class.java) {
    // b() yields null when the number does not fit into an unsigned 32-bit value
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): UInt = p.s1().b() ?:
            throw InputCoercionException(p, "Numeric value (" + p.A1() + ") out of range of UInt (0 - " + UInt.MAX_VALUE + ").",
                    JsonToken.VALUE_NUMBER_INT, UInt::class.java)

    companion object {
        @JvmField
        val k = a0()
    }
}
