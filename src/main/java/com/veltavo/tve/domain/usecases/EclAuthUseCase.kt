package com.veltavo.tve.domain.usecases

import android.content.Context
import com.veltavo.ecl.ECL
import com.veltavo.tve.AppConfig
import io.reactivex.Single

/**
 * The sign-in steps of the shared sign-in layer (ECL), each run when subscribed.
 */
class EclAuthUseCase {

    fun initECL(context: Context, realm: String): Single<Any> = Single.fromCallable { ECL.init(context, realm) }

    fun refreshAnonymousToken(existingToken: String): Single<ECL.Result<Any>> =
        Single.fromCallable { ECL.refreshAnonymousToken(existingToken) }

    fun doAuthMigration(legacyToken: String, anonymousToken: String?, isTelevision: Boolean): Single<ECL.Result<Any>> =
        Single.fromCallable { ECL.migrate(legacyToken, anonymousToken, isTelevision) }

    fun callSSOAuthentication(anonymousToken: String?): Single<ECL.Result<Any>> =
        Single.fromCallable { ECL.ssoLogin(anonymousToken) }

    /** Only Fire OS devices carry a shared sign-in for the maker's apps. */
    fun isSsoDevice(): Boolean = AppConfig.amazonOS
}
