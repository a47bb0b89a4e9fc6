package com.veltavo.luna.templateengine.adapter

/**
 * Components reach the end of their page through the page's [PageEndListener].
 */
typealias PageScrollController = PageEndListener
