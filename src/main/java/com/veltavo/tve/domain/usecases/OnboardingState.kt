package com.veltavo.tve.domain.usecases

/**
 * Holds the onboarding header state.
 */
data class OnboardingState(
    val welcomeHeaderTitle: String,
    val welcomeBodyMessage: String,
)
