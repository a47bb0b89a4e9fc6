/*
 * Takes the first list emitted by the partner attributes stream and returns it as a Single. If the
 * stream completes without emitting, the Single fails.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.PartnerAttributesPersistentDataSource
import com.veltavo.luna.data.models.PartnerAttributes
import io.reactivex.Single

class GetPartnerAttributesUseCase(
    private val observePartnerAttributesUseCase: PartnerAttributesUseCase,
    partnerAttributesPersistentDataSource: PartnerAttributesPersistentDataSource

) {

    fun getPartnerAttributes(): Single<List<PartnerAttributes>> = observePartnerAttributesUseCase.observePartnerAttributes().firstOrError()
}
