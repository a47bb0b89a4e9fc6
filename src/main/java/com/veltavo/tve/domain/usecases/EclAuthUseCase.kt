package com.veltavo.tve.domain.usecases

import android.content.Context
import com.veltavo.ecl.ECL
import com.veltavo.tve.AppConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The sign-in steps of the shared sign-in layer (ECL), each run when subscribed; the sign-in results come
 * back on the main thread, where the callers hand them to LiveData.
 */
class EclAuthUseCase {

    fun initECL(context: Context, realm: String): Single<Any> = Single.fromCallable { ECL.init(context, realm) }

    fun refreshAnonymousToken(existingToken: String): Single<ECL.Result<Any>> =
        Single.fromCallable { ECL.refreshAnonymousToken(existingToken) }.observeOn(AndroidSchedulers.mainThread())

    fun doAuthMigration(legacyToken: String, anonymousToken: String?, isTelevision: Boolean): Single<ECL.Result<Any>> =
        Single.fromCallable { ECL.migrate(legacyToken, anonymousToken, isTelevision) }.observeOn(AndroidSchedulers.mainThread())

    fun callSSOAuthentication(anonymousToken: String?): Single<ECL.Result<Any>> =
        Single.fromCallable { ECL.ssoLogin(anonymousToken) }.observeOn(AndroidSchedulers.mainThread())

    /** Only Fire OS devices carry a shared sign-in for the maker's apps. */
    fun isSsoDevice(): Boolean = AppConfig.amazonOS
}
