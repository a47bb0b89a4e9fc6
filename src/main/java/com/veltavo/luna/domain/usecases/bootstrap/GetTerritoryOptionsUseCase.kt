package com.veltavo.luna.domain.usecases.bootstrap

/**
 * Part of the bootstrap feature; it declares no members the app uses.
 */
interface GetTerritoryOptionsUseCase
