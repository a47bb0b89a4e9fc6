/*
 * Wraps a new OneTrust headless SDK, created from the Android context, in a OneTrustWrapper;
 * registered as a factory, so each get() builds another pair.
 */
package com.veltavo.tve.di.modules

import com.veltavo.tve.onetrust.OneTrustWrapper
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

internal val OneTrustSdkWrapperDefinition: OneTrustWrapperDefinition = {
    OneTrustWrapper(OTPublishersHeadlessSDK(androidContext()))
}

internal typealias OneTrustWrapperDefinition = Definition<OneTrustWrapper>
