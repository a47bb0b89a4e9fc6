package com.veltavo.luna.domain.usecases.favorites

/**
 * Handed to the content feature, which uses none of its members yet.
 */
class GetFavoritesUseCase
