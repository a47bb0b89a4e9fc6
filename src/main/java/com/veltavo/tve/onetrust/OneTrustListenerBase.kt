package com.veltavo.tve.onetrust

import com.onetrust.otpublishers.headless.Public.OTEventListener

/**
 * Base of the app's consent listeners; subclasses handle the preference-center choices.
 */
abstract class OneTrustListenerBase : OTEventListener()
