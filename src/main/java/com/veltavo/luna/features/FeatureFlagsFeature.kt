/*
 * Exposes the injected feature-flag use case through delegation and marks itself initialized at
 * construction.
 */
package com.veltavo.luna.features

import com.veltavo.luna.domain.usecases.featureFlags.GetFeatureFlagsUseCase

class FeatureFlagsFeature(
    getFeatureFlagsUseCase: GetFeatureFlagsUseCase
) : Feature<Unit>(), GetFeatureFlagsUseCase by getFeatureFlagsUseCase {
    init {
        initialize(Unit)
    }
}
