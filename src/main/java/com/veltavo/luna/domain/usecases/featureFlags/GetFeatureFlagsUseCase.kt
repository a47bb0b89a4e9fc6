package com.veltavo.luna.domain.usecases.featureFlags

/**
 * Part of the feature flags feature; it declares no members the app uses.
 */
interface GetFeatureFlagsUseCase
