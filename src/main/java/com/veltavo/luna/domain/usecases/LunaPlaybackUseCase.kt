/*
 * Turns launch arguments into repository parameters and initialises the repository for a brand or
 * a product, depending on the LunaArgs subtype, returning the repository's Completable.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.args.LunaArgs
import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.mappers.LunaArgsToParamsMapper
import io.reactivex.Completable

class LunaPlaybackUseCase(
    private val argsMapper: LunaArgsToParamsMapper,
    private val sonicRepository: LunaSonicRepository
) {

    fun play(args: LunaArgs): Completable {
        // Parameters are mapped once before the branch, so both paths get the same mapping.
        val params = argsMapper.map(args)
        return when (args) {
            is LunaArgs.Brand -> sonicRepository.initForBrand(args.brand, params)
            is LunaArgs.Product -> sonicRepository.initForProduct(args.product, args.brand, params)
        }
    }
}
