package com.veltavo.tve.domain.model

/**
 * One network logo of the onboarding screen, with the name read out for it.
 */
data class OnBoardingNetworkIcons(
    val accessibilityName: String,
    val imageInfo: ImageInfo,
)
