/*
 * Loads the user's partner attributes from Luna on construction and turns the first one into UI
 * state: a partner name, an SSO URL and LiveData flags for the SSO button and the empty state. The
 * URL comes from the configured affiliate with a matching id, with the attribute's display title
 * as the fallback. Errors are reported and logged, and they leave the state unchanged.
 */
package com.veltavo.tve.presentation

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.data.models.PartnerAttribute
import com.veltavo.luna.utils.StringUtils
import com.veltavo.tve.data.model.AffiliateData
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.extensions.getDisplayTitle
import com.veltavo.tve.ui.components.utils.ErrorPrefix
import com.veltavo.tve.ui.components.utils.ErrorReporter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class PartnerAttributesViewModel(
    private val lunaSDK: LunaSdk,
    private val getConfigUseCase: ConfigManager
) {

    private val partnerAttributes = MutableLiveData<List<PartnerAttribute>>()
    private val hasSsoUrl = MutableLiveData<Boolean>()
    private val showEmptyState = MutableLiveData<Boolean>()

    private var partnerName = ""
    private var ssoUrl = ""

    fun getPartnerName(): String = partnerName
    fun getSsoUrl(): String = ssoUrl
    fun getShowSsoButton(): LiveData<Boolean> = hasSsoUrl
    fun getPartnerAttributes(): LiveData<List<PartnerAttribute>> = partnerAttributes
    fun getSsoUrlForDisplay(): String = ssoUrl
    fun getShowEmptyState(): LiveData<Boolean> = showEmptyState

    init {
        subscribeToPartnerAttributes()
    }

    fun clearAffiliateState() {
        // Any ssoUrl and partnerName from an earlier emission are left as they were.
        showEmptyState.postValue(false)
        hasSsoUrl.postValue(false)
    }

    fun applyPartnerAttribute(attribute: PartnerAttribute) {
        // A URL already set by resolveSsoUrl is kept; only a blank one is replaced with the
        // display title.
        ssoUrl = ssoUrl.ifBlank { attribute.getDisplayTitle() }
        partnerName = attribute.getName().takeIf(StringUtils::isNotNullOrBlank) ?: ""
        // Example: a blank URL and a non-blank name give empty state true and button false; if
        // both are blank, both flags are false.
        val isEmptyState = ssoUrl.isBlank() && partnerName.isNotBlank()
        // postValue applies these flags later on the main thread, after partnerAttributes, which
        // is set at once.
        showEmptyState.postValue(isEmptyState)
        hasSsoUrl.postValue(ssoUrl.isNotBlank())
    }

    @SuppressLint("CheckResult")
    fun subscribeToPartnerAttributes() {
        // Work runs on the io scheduler and results arrive on the main thread, which setValue
        // needs. The Disposable is not kept, so nothing here ends the subscription.
        lunaSDK.getUserFeature().getPartnerAttributes()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { attributes -> onPartnerAttributesLoaded(attributes) },
                { error -> onPartnerAttributesError(error) },
            )
    }

    private fun onPartnerAttributesLoaded(attributes: List<PartnerAttribute>) {
        partnerAttributes.setValue(attributes)
        handlePartnerAttributes(attributes)
    }

    private fun onPartnerAttributesError(error: Throwable) {
        ErrorReporter().reportApiError(
            message = error.message.orEmpty(),
            actionType = ErrorPayload.ActionType.INTERNAL,
            httpCode = "",
            typePrefix = ErrorPrefix.CAT,
        )
        Timber.Forest.e(error)
    }

    fun resolveSsoUrl(userMeta: PartnerAttribute) {
        val userAffiliate = userMeta.getAffiliateId()?.let { lookupAffiliate(it) }
        // Gives the matched affiliate's SSOUrl, or an empty string when there is no config or no
        // match; a null id also takes the first branch but yields an empty string.
        ssoUrl = if (userMeta.getAffiliateId() == userAffiliate?.id) {
            userAffiliate?.SSOUrl.orEmpty()
        } else {
            ""
        }
    }

    fun findAffiliateById(id: String, affiliates: List<AffiliateData>): AffiliateData? =
        affiliates.firstOrNull { it.id == id }

    fun lookupAffiliate(id: String): AffiliateData? =
        getConfigUseCase.getAuthenticationConfig()?.affiliates?.let { findAffiliateById(id, it) }

    fun setEmptyState() {
        showEmptyState.postValue(true)
        hasSsoUrl.postValue(false)
    }

    fun handlePartnerAttributes(attributes: List<PartnerAttribute>) {
        // Only the first attribute is used, and resolveSsoUrl must run first because
        // applyPartnerAttribute keeps a non-blank ssoUrl.
        if (attributes.isNotEmpty()) {
            resolveSsoUrl(attributes.first())
            applyPartnerAttribute(attributes.first())
        } else {
            clearAffiliateState()
        }
    }
}
