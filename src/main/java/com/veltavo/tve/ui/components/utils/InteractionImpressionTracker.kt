package com.veltavo.tve.ui.components.utils

/**
 * The impression tracker of the cards and heroes is the DCR tracker.
 */
typealias InteractionImpressionTracker = DcrTracker
