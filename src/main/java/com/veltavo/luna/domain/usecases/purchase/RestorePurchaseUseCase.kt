/*
 * Holds the sonic repository and a GetProductsForPackageUseCase, both passed in through the
 * constructor.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.data.LunaSonicRepository

class RestorePurchaseUseCase(
    private val sonicRepository: LunaSonicRepository,
    private val getProductsForPackageUseCase: GetProductsForPackageUseCase
)
