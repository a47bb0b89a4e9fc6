package com.veltavo.luna.presentation.models

/**
 * Where a page's list stands while it is scrolled; see [ScrollStatus.Kind].
 */
abstract class PageEdgeReachedEvent
