package com.veltavo.luna.domain.usecases.language

/**
 * Handed to the content feature, which uses none of its members yet.
 */
class GetSupportedLanguagesUseCase
