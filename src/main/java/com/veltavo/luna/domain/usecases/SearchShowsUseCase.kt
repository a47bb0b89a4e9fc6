package com.veltavo.luna.domain.usecases

/**
 * Handed to the content feature, which uses none of its members yet.
 */
class SearchShowsUseCase
