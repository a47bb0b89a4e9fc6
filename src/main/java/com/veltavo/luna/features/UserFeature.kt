/*
 * Gives the app the user's partner attributes by delegating to the partner attributes use case.
 */
package com.veltavo.luna.features

import com.veltavo.luna.data.models.PartnerAttribute
import com.veltavo.luna.domain.usecases.user.GetPartnerAttributesUseCase
import io.reactivex.Single

/**
 * The signed-in user's data.
 */
class UserFeature(private val getPartnerAttributesUseCase: GetPartnerAttributesUseCase) {
    /**
     * The use case's Single is passed on unchanged, errors included.
     */
    fun getPartnerAttributes(): Single<List<PartnerAttribute>> = getPartnerAttributesUseCase.getPartnerAttributes()
}
