/*
 * Holds nineteen message strings, each the fixed prefix followed by one MediaDrm.ErrorCodes
 * constant written as decimal text, all built when the object is first used.
 */
package com.veltavo.videoplayer.common.utils

import android.media.MediaDrm

/**
 * The diagnostic texts MediaDrm state exceptions carry, one per DRM failure the player tells
 * apart.
 */
object ErrorMessages {
    /**
     * Kotlin's + on a String turns the Int code into its decimal digits, with no separator between
     * the prefix and the number.
     */
    private const val PREFIX = "android.media.MediaDrm.error_"

    /**
     * Property names do not always match the code they use; for example, deviceRevokedMessage uses
     * ERROR_CERTIFICATE_MISSING. When matching a message, go by the constant, not by the property
     * name.
     */
    val unknownLicenseMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_UNKNOWN
    val provisionMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_PROVISIONING_CERTIFICATE
    val licenseNotFoundMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_NO_KEY
    val licenseRenewalMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_LICENSE_STATE
    val licenseReleaseMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_LICENSE_RELEASE
    val keyRequestMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_KEY_NOT_LOADED
    val policyMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_LICENSE_POLICY
    val offlineLicenseMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_LICENSE_RESTORE
    val deviceRevokedMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_CERTIFICATE_MISSING
    val challengeMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_INIT_DATA
    val sessionMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_SESSION_NOT_OPENED
    val cryptoMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_CRYPTO_LIBRARY
    val licenseDeniedMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_LICENSE_REQUEST_REJECTED
    val licenseServerMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_LICENSE_PARSE
    val clockMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_KEY_EXPIRED
    val outputRestrictedMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_INSUFFICIENT_OUTPUT_PROTECTION
    val unsupportedDrmMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_UNSUPPORTED_OPERATION
    val hdcpMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_INSUFFICIENT_SECURITY
    val secureStopMessage = PREFIX + MediaDrm.ErrorCodes.ERROR_SECURE_STOP_RELEASE
}
