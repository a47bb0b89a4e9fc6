package com.veltavo.luna.domain.repository

/**
 * Handed to the purchase use cases, which use none of its members yet.
 */
class InAppPurchaseRepository
