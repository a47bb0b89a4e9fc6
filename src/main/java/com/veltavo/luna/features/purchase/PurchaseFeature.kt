/*
 * Serves as the purchase entry point. It forwards the IAP check, price plan, product and
 * active-purchase lookups to injected use cases through Kotlin interface delegation. It starts the
 * purchase flow through the launcher held in its IAPConfig. Purchase outcomes are exposed as a
 * read-only stream backed by a private subject. The config is inherited from Feature, so
 * startPurchaseFlow depends on that config being set first.
 */
package com.veltavo.luna.features.purchase

import android.content.Context
import android.content.Intent
import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.common.rx.RxSubject
import com.veltavo.luna.billing.BillingClient
import com.veltavo.luna.domain.usecases.login.GetUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.purchase.CheckUserIapUseCase
import com.veltavo.luna.domain.usecases.purchase.ClearSelectedPricePlanUseCase
import com.veltavo.luna.domain.usecases.purchase.GetActiveInAppPurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.GetPricePlanUseCase
import com.veltavo.luna.domain.usecases.purchase.GetProductUseCase
import com.veltavo.luna.domain.usecases.purchase.GetProductsForPackageUseCase
import com.veltavo.luna.domain.usecases.purchase.PurchaseFlowUseCase
import com.veltavo.luna.domain.usecases.purchase.RegisterPurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.RestorePurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.StorePricePlanUseCase
import com.veltavo.luna.domain.usecases.subscriptions.EuPortabilityChecker
import com.veltavo.luna.domain.usecases.subscriptions.PurchaseBillingUseCase
import com.veltavo.luna.domain.usecases.subscriptions.SubscriptionUseCases
import com.veltavo.luna.domain.usecases.subscriptions.ValidateNoPausedSubscriptionUseCase
import com.veltavo.luna.domain.usecases.user.FetchAndStoreUserInformationUseCase
import com.veltavo.luna.features.Feature
import com.veltavo.luna.features.LoginFeature
import io.reactivex.Observable

/**
 * Each by clause forwards every member of that interface to the given parameter, so calls made on
 * this feature go straight to the injected use case.
 */
class PurchaseFeature(
    applicationContext: Context,
    getAllPackagesUseCase: RestorePurchaseUseCase,
    getProductsForPackageUseCase: GetProductsForPackageUseCase,
    loginStateUseCase: GetUserLoginStateUseCase,
    authFeature: LoginFeature,
    checkUserPackageEntitlementUseCase: SubscriptionUseCases,
    iapPurchaseUseCase: PurchaseBillingUseCase,
    iapBillingClientProvider: PurchaseBillingClient,
    registerPurchaseUseCase: RegisterPurchaseUseCase,
    euPortabilityCheckUseCase: EuPortabilityChecker,
    checkRegisteredPurchaseUseCase: PurchaseFlowUseCase,
    iapAnalyticsEventPublisher: PurchaseAnalytics,
    refreshUserInfoCacheUseCase: FetchAndStoreUserInformationUseCase,
    checkUserIapUseCase: CheckUserIapUseCase,
    validateNoPausedSubscriptionUseCase: ValidateNoPausedSubscriptionUseCase,
    private val storeSelectedPricePlanUseCase: StorePricePlanUseCase,
    getSelectedPricePlanUseCase: GetPricePlanUseCase,
    getSelectedProductUseCase: GetProductUseCase,
    private val clearSelectedPricePlanUseCase: ClearSelectedPricePlanUseCase,
    getActiveInAppPurchaseUseCase: GetActiveInAppPurchaseUseCase,
    private val coroutineContextProvider: CoroutineContextProvider
) : Feature<PurchaseFeature.IAPConfig>(),
    CheckUserIapUseCase by checkUserIapUseCase,
    GetPricePlanUseCase by getSelectedPricePlanUseCase,
    GetProductUseCase by getSelectedProductUseCase,
    GetActiveInAppPurchaseUseCase by getActiveInAppPurchaseUseCase
{
    // Backs results and stays private, so only this class can push PurchaseResult values into it.
    private val resultsSubject: RxSubject<PurchaseResult> = RxSubject()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val authFeatureNotInitializedException = RuntimeException("AuthFeature not initialized")

    // Typed as Observable, so callers are handed the subject only as a stream to subscribe to.
    val results: Observable<PurchaseResult> get() = resultsSubject

    // Hands control to the configured PurchaseLauncher with the caller's Context; which screen
    // opens is left to that launcher.
    fun startPurchaseFlow(context: Context) {
        config.entitlementListener.launch(context)
    }

    companion object

    // Implemented by the app to start the purchase UI from a Context, and supplied as
    // IAPConfig.entitlementListener.
    interface PurchaseLauncher {
        fun launch(context: Context)
    }

    // All properties are var, so parts of the config can be replaced after construction; the two
    // nullable intents may be absent, while the billing client, the product selector intent and
    // the launcher are required.
    data class IAPConfig(
        var iapBillingClient: BillingClient,
        var purchaseStateWatcherIntent: Intent?,
        var productSelectorIntent: Intent,
        var purchaseConfirmationIntent: Intent?,
        var entitlementListener: PurchaseLauncher
    )
}
