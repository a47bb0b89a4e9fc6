package com.veltavo.luna.data.models

/**
 * Pages are handled as [PageData].
 */
typealias Page = PageData
