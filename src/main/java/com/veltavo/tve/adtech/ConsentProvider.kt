/*
 * Abstracts where the stored consent string is read from.
 */
package com.veltavo.tve.adtech

interface ConsentProvider {
    fun readConsentString(): String
}
