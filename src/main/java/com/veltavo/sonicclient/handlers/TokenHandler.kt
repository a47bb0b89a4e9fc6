/*
 * Holds the bearer token that HeaderInterceptor sends when it is non-null.
 */
package com.veltavo.sonicclient.handlers

interface TokenHandler {
    var token: String?
}
