/*
 * Maps a list of consent category statuses plus a token into the ad-tech ConsentSettingsModel,
 * with one boolean for each category.
 */
package com.veltavo.tve.adtech

import com.veltavo.adtech.core.models.ConsentSettingsModel
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.ConsentCategory
import com.veltavo.tve.onetrust.consents.ConsentStatus

object AdTechConsentMapper {
    fun buildConsentModel(consentList: List<CategoryConsentStatus>, token: String): ConsentSettingsModel {
        return ConsentSettingsModel(
            advertisingAdTech = isConsentGiven(consentList, ConsentCategory.ADVERTISING),
            cmpSdkCode = token,
            essential = isConsentGiven(consentList, ConsentCategory.ESSENTIAL),
            measurementAndPerformance = isConsentGiven(consentList, ConsentCategory.MEASUREMENT_AND_PERFORMANCE),
            personalizedContent = isConsentGiven(consentList, ConsentCategory.CONTENT_PERSONALIZATION),
            socialMedia = isConsentGiven(consentList, ConsentCategory.SOCIAL_MEDIA),
        )
    }

    /**
     * Uses the first entry found for the category. A missing category gives null, which is not
     * GIVEN, so it counts as false. For example, ADVERTISING GIVEN and ESSENTIAL with any other
     * status yields advertisingAdTech true and every other flag false.
     */
    fun isConsentGiven(
        list: List<CategoryConsentStatus>,
        category: ConsentCategory,
    ) = list.find { it.category == category }?.status == ConsentStatus.GIVEN
}
