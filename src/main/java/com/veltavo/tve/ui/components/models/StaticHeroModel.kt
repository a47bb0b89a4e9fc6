package com.veltavo.tve.ui.components.models

/**
 * A hero that does not rotate: the network hub hero.
 */
typealias StaticHeroModel = NetworkHubHeroModel
