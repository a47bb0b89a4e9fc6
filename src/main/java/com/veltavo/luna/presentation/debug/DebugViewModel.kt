/*
 * Backs a debug screen that edits Luna SDK settings and restarts the SDK with them. The form
 * fields start from LunaConfigurationDataStore values. startSdk checks the required inputs, then
 * runs one Rx chain on the io scheduler that clears user data, configures the SDK, fetches and
 * saves its config through LunaConfigSaver, and initializes the navigation feature. Subscribing to
 * the chain shows the progress panel, its end hides it, and panelVisible blocks a second start in
 * between. All LiveData updates use postValue, so these methods may be called from any thread.
 */
package com.veltavo.luna.presentation.debug

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.R
import com.veltavo.luna.data.LunaConfigurationDataStore
import com.veltavo.luna.domain.models.LunaConfig
import com.veltavo.luna.domain.usecases.user.ClearUserDataUseCase
import com.veltavo.luna.features.LunaFeatureHub
import com.veltavo.luna.templateengine.NavigationOptions
import com.veltavo.luna.templateengine.PageLoadRequest
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * lunaSDK defaults to a new LunaSdk instance; the other dependencies must be supplied.
 */
internal class DebugViewModel(
    private val navigationFeature: LunaFeatureHub,
    private val clearUserDataUseCase: ClearUserDataUseCase,
    private val lunaConfigurationDataStore: LunaConfigurationDataStore,
    private val lunaSDK: LunaSdk = LunaSdk(),
    private val lunaConfigParser: LunaConfigSaver
) : ViewModel() {

    /**
     * Holds the running start chain so that onCleared can dispose it; each start that passes its
     * checks replaces it.
     */
    private var disposable: Disposable? = null
    /**
     * True from subscription of the start chain until it ends; startSdk starts nothing while it is
     * true.
     */
    private var panelVisible = false

    /**
     * Seeded once from the data store when the view model is created.
     */
    val brand = MutableLiveData(lunaConfigurationDataStore.getBrand())
    val realm = MutableLiveData(lunaConfigurationDataStore.getRealm())
    val realmSubtitle = MutableLiveData(lunaConfigurationDataStore.getRealmSubtitle())
    val realmTitle = MutableLiveData(lunaConfigurationDataStore.getRealmTitle())
    val site = MutableLiveData(lunaConfigurationDataStore.getSite())
    val url = MutableLiveData(lunaConfigurationDataStore.getUrl())
    val config = MutableLiveData(lunaConfigurationDataStore.getConfig())
    val appName = MutableLiveData(lunaConfigurationDataStore.getAppName())
    val homeTerritoryHint = MutableLiveData(lunaConfigurationDataStore.getHomeTerritory())
    /**
     * View.VISIBLE while the start chain runs and View.GONE afterwards, always the inverse of
     * buttonVisible.
     */
    val progressVisibility = MutableLiveData<Int>()
    val loading = MutableLiveData<Boolean>()
    val buttonVisible = MutableLiveData<Boolean>()
    val resetEnabled = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String?>()
    val configError = MutableLiveData<Int>()
    val realmError = MutableLiveData<Int>()
    val urlError = MutableLiveData<Int>()
    val appNameError = MutableLiveData<Int>()
    val brandIdError = MutableLiveData<Int>()

    var realmValues = arrayOf<String>()
        set(value) {
            // Publishes availability before storing the array; an empty array posts false.
            realmsAvailable.postValue(value.isNotEmpty())
            field = value
        }
    /**
     * Must stay index-aligned with realmValues, because selectRealm reads all three arrays at the
     * same position.
     */
    var realmTitles = arrayOf<String>()
    var realmSubtitles = arrayOf<String>()
    val realmsAvailable = MutableLiveData<Boolean>()

    fun loadStringArray(context: Context?): Array<String> {
        // A null context yields an empty array, which also posts resetEnabled as false.
        val arrayRes = context?.resources?.getStringArray(R.array.luna_poc_realm) ?: arrayOf()
        resetEnabled.postValue(arrayRes.isNotEmpty())
        return arrayRes
    }

    fun validateField(source: String, errorField: MutableLiveData<Int>): Boolean {
        val isFieldEmpty = source.isBlank()
        // Posts one of two string resources to the given error LiveData and returns true for blank
        // input, for example "  " returns true.
        errorField.postValue(if (isFieldEmpty) R.string.luna_poc_required else R.string.luna_poc_empty)
        return isFieldEmpty
    }

    fun hidePanel() {
        progressVisibility.postValue(View.GONE)
        buttonVisible.postValue(true)
        panelVisible = false
    }

    fun showPanel() {
        progressVisibility.postValue(View.VISIBLE)
        buttonVisible.postValue(false)
        loading.postValue(false)
        panelVisible = true
    }

    fun navigateTo(pagePath: String) {
        if (pagePath.isBlank()) return
        // Adds a leading slash when it is missing: "home" becomes "/home", while "/home" stays as
        // it is.
        val path = if (pagePath.first() != '/') "/$pagePath" else pagePath
        navigationFeature.navigate(PageLoadRequest(pagePath = path, type = NavigationOptions.Type.PATH))
    }

    fun startSdk(
        context: Context?,
        config: String,
        realm: String,
        site: String,
        url: String,
        brandId: String,
        appName: String,
        homeTerritoryHint: String
    ) {
        // Every required field is validated, so each blank one shows its error at once; site and
        // homeTerritoryHint are not checked.
        validateField(config, configError)
        validateField(realm, realmError)
        validateField(url, urlError)
        validateField(appName, appNameError)
        validateField(brandId, brandIdError)

        val hasEmptyFields = listOf(
            config,
            realm,
            url,
            appName,
            brandId
        ).any { it.isBlank() }

        // Ignores the request while a previous start chain still has the panel shown.
        if (!hasEmptyFields && !panelVisible) {
            // countryCode comes from the stored home territory, not from the homeTerritoryHint
            // argument.
            val homeTerritory = lunaConfigurationDataStore.getHomeTerritory()
            val tokenHeaderKey = lunaConfigurationDataStore.getTokenHeaderKey()
            val args = LunaSdk.Configuration.Arguments(
                apiBaseUrl = url,
                realm = realm,
                configUrl = config,
                countryCode = homeTerritory,
                deviceAppName = appName,
                deviceTokenRequestHeaderKey = tokenHeaderKey,
                site = site,
                brandId = brandId,
                homeTerritoryHint = homeTerritoryHint
            )

            // Steps run strictly in order, and defer creates each SDK call only once the previous
            // step completes. Any error skips the remaining steps and goes to onConfigError. Work
            // runs on the io scheduler and results are delivered on the main thread.
            disposable = clearUserDataUseCase.execute()
                .andThen(Completable.defer { fetchSdkData(args) })
                .andThen(Single.defer { getSdkSingle() })
                .flatMapCompletable(::persistConfigCompletable)
                .andThen(Completable.defer { getSessionCompletable() })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(::onSubscribe)
                .doFinally(::onFinally)
                .subscribe(
                    { onSdkStarted(context) }, // this is the success block. Feel free to add whatever behaviour you want
                    ::onConfigError
                )
        }
    }

    private fun fetchSdkData(sdkRequest: LunaSdk.Configuration.Arguments): CompletableSource {
        return lunaSDK.configure(sdkRequest)
    }

    private fun onConfigError(e: Throwable) {
        // A null exception message is posted as null.
        errorMessage.postValue(e.message)
    }

    fun setTemplateDebug(debug: Boolean) {
        lunaConfigurationDataStore.setTemplateDebugEnabled(debug)
    }

    private fun getSdkSingle(): SingleSource<LunaConfig> {
        return lunaSDK.getLunaConfig()
    }

    private fun persistConfigCompletable(lunaConfig: LunaConfig): CompletableSource {
        // fromAction runs the save inside the chain, so an exception thrown by saveConfig becomes
        // a chain error.
        return Completable.fromAction { persistConfig(lunaConfig) }
    }

    private fun persistConfig(lunaConfig: LunaConfig) {
        lunaConfigParser.saveConfig(lunaConfig)
    }

    fun selectRealm(realm: String) {
        // realm must be in realmValues; otherwise indexOf gives -1 and the array reads throw.
        val pos = realmValues.indexOf(realm)
        realmTitle.postValue(realmTitles[pos])
        realmSubtitle.postValue(realmSubtitles[pos])
    }

    private fun getSessionCompletable(): CompletableSource {
        return lunaSDK.getNavigationFeature().initialize()
    }

    /**
     * Runs when the chain is subscribed, before the first step starts.
     */
    private fun onSubscribe(c1: Disposable) {
        showPanel()
    }

    /**
     * doFinally runs after success, error or disposal, so the panel is hidden and panelVisible is
     * reset in every case.
     */
    private fun onFinally() {
        hidePanel()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any step still pending; doFinally then hides the panel.
        disposable?.dispose()
    }

    fun isLunaConfigured(): Boolean {
        return lunaConfigurationDataStore.isConfigured()
    }

    private fun onSdkStarted(context: Context?) {
        // With a null context the restart is skipped, although the config has already been saved.
        if (context != null) {
            lunaSDK.restart()
        }
    }
}
