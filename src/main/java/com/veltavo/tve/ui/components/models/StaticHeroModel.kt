package com.veltavo.tve.ui.components.models

/**
 * A hero that does not rotate is a hero model.
 */
typealias StaticHeroModel = HeroModel
