package com.veltavo.tve.ui.components.views.contentgrid

/**
 * A card layout whose root is not a card view the grid can bind.
 */
class UnsupportedCardViewException : IllegalStateException("The card layout's root is not a bindable card view")
