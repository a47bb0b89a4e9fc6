/*
 * Assembles the OneTrustConsentManager single, exposed as ConsentManager, giving it a new OneTrust
 * headless SDK wrapper, config builder, consent tracker and event listener built inline.
 */
package com.veltavo.tve.di.modules

import com.veltavo.tve.onetrust.ConsentTracker
import com.veltavo.tve.onetrust.OneTrustConfigBuilder
import com.veltavo.tve.onetrust.OneTrustConsentManager
import com.veltavo.tve.onetrust.OneTrustEventListener
import com.veltavo.tve.onetrust.OneTrustWrapper
import com.veltavo.tve.onetrust.consents.ConsentManager
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

internal val OneTrustConsentsDefinition: ConsentManagerDefinition = {
    OneTrustConsentManager(
        get(),
        OneTrustWrapper(OTPublishersHeadlessSDK(androidContext())),
        OneTrustConfigBuilder(),
        ConsentTracker(get()),
        OneTrustEventListener(),
        get()
    )
}

internal typealias ConsentManagerDefinition = Definition<ConsentManager>
