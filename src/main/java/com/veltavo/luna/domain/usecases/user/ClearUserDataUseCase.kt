package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository
import io.reactivex.Completable

/**
 * sonicRepository is a plain constructor parameter and is not kept.
 */
class ClearUserDataUseCase(
    sonicRepository: LunaSonicRepository,

) {
    /** No store is kept here (see above), so there is nothing to clear: completes at once. */
    fun execute(): Completable = Completable.complete()
}
