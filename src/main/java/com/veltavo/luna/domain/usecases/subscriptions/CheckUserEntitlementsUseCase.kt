/*
 * Declares the entitlement check as one asynchronous Boolean result.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import io.reactivex.Single

interface CheckUserEntitlementsUseCase {
    fun checkEntitlements(): Single<Boolean>
}
