package com.veltavo.luna.domain.usecases

/**
 * Item updates are [ItemUpdateModel]s.
 */
typealias NielsenSessionStorage = ItemUpdateModel
