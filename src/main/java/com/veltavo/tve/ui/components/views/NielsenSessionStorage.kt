package com.veltavo.tve.ui.components.views

import com.veltavo.tve.ui.components.models.HeroContentItemModel

/**
 * What the watch button of a show hero shows: the hero's call to action and whether the video it
 * starts is playable.
 */
class NielsenSessionStorage(val item: HeroContentItemModel)
