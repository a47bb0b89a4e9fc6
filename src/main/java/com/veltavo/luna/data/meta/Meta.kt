package com.veltavo.luna.data.meta

/**
 * The meta data the content API sends with its answers: the site the user is served by.
 */
data class Meta(val siteId: String)
