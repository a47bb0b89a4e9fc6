/*
 * Pairs one consent category with its status, which may be null.
 */
package com.veltavo.tve.onetrust.consents

data class CategoryConsentStatus(val category: ConsentCategory, val status: ConsentStatus?)
