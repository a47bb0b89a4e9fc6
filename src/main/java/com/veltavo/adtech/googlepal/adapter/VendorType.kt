/*
 * Vendor codes placed into the nonce request's OMID partner set.
 */
package com.veltavo.adtech.googlepal.adapter

/**
 * @suppress
 */
enum class VendorType(val code : Int) {
    OMID(7)
}
