/*
 * Consent states with integer values: given 1, not given 0, not collected -1.
 */
package com.veltavo.tve.onetrust.consents

enum class ConsentStatus(
    val value: Int,
) {
    GIVEN(1),
    NOT_GIVEN(0),
    NOT_COLLECTED(-1),
}
