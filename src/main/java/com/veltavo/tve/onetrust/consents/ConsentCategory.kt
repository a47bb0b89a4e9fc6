/*
 * Maps each consent category to the fixed string code that identifies it.
 */
package com.veltavo.tve.onetrust.consents

enum class ConsentCategory(val code: String) {
    ESSENTIAL("C0001"),
    MEASUREMENT_AND_PERFORMANCE("C0002"),
    CONTENT_PERSONALIZATION("C0003"),
    ADVERTISING("C0004"),
    SOCIAL_MEDIA("C0005"),
}
