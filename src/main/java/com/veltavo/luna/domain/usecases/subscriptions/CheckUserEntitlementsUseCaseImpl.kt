/*
 * Asks the remote repository for an entitlements summary and maps it to an EntitlementStatus. It
 * then reduces that status to true only for the Entitled case and writes the flag into the user's
 * persistent store. An unauthorized API error yields false instead of failing, while any other
 * error passes through with nothing written.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.login.UserPersistentDataSource
import com.veltavo.luna.data.models.EntitlementStatus
import com.veltavo.luna.data.models.mappers.ModelMappers
import com.veltavo.luna.mappers.ApiErrorType
import com.veltavo.sonicclient.model.SUserEntitlementsSummary
import io.reactivex.Single

class CheckUserEntitlementsUseCaseImpl(
    private val userPersistentDataSource: UserPersistentDataSource,
    private val sonicRepository: LunaSonicRepository,
) : CheckUserEntitlementsUseCase {

    /**
     * Order matters here. The fallback sits before doOnSuccess, so an unauthorized caller also
     * gets false stored. Other errors skip doOnSuccess and leave the stored flag untouched.
     */
    override fun checkEntitlements(): Single<Boolean> =
        sonicRepository.getEntitlementsSummary()
            .toEntitlementStatus()
            .map { status: EntitlementStatus -> status is EntitlementStatus.Entitled }
            .catchWithDefault(
                catchPredicate = { error: Throwable -> error is ApiErrorType.UnauthorizedError },
                replaceValue = false
            )
            .doOnSuccess { hasEntitlements: Boolean ->
                userPersistentDataSource.hasEntitlements = hasEntitlements
            }

    private fun Single<SUserEntitlementsSummary>.toEntitlementStatus() =
        map { entitlements: SUserEntitlementsSummary -> entitlements.toEntitlementStatus() }

    private fun SUserEntitlementsSummary.toEntitlementStatus(): EntitlementStatus =
        ModelMappers.entitlementsToStatus(this)

    // Replaces errors matching the predicate with the given value, rethrows the rest.
    private fun <T> Single<T>.catchWithDefault(
        catchPredicate: (Throwable) -> Boolean,
        replaceValue: T
    ): Single<T> =
        onErrorResumeNext { error: Throwable ->
            val canSkipError = catchPredicate(error)
            // Errors the predicate rejects are re-emitted unchanged, so callers still see them.
            if (!canSkipError) return@onErrorResumeNext Single.error(error)
            Single.just(replaceValue)
        }
}
