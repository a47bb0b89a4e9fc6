/*
 * Gives each error case a numeric code and groups the cases into nested sealed families. Fixed
 * cases are singleton objects, and open cases are data classes that carry any code. fromCode maps
 * a number back to a case by reflection: it collects every object reachable through the nested
 * sealed classes and returns the first one whose code matches, or UnknownError if none does.
 */
package com.veltavo.videoplayer.common.utils

/**
 * Every case passes its number up through its family to code, and fromCode compares only this
 * value.
 */
sealed class ErrorCode(val code: Int) {

    sealed class GeneralError(code: Int) : ErrorCode(code) {
        object UnknownError : GeneralError(10000)
        object CancelledError : GeneralError(10001)
        object TimeoutError : GeneralError(10002)
        object InterruptedError : GeneralError(10003)
        object AbortedError : GeneralError(10004)
        object ClosedError : GeneralError(11000)
    }

    sealed class MediaError(code: Int) : ErrorCode(code) {
        object UnsupportedCodecError : MediaError(20000)
        object DecoderInitError : MediaError(20001)
        object DecoderStartError : MediaError(20002)
        object SurfaceError : MediaError(20003)
        object RenderError : MediaError(20004)

        object SecureDecoderError : MediaError(21050)
        object AudioSinkError : MediaError(21030)
        object PlaybackStateError : MediaError(24000)
        object AudioInitializationError : MediaError(21031)

        /**
         * Carries a code the caller supplies, so MediaCodecError(12345).code is 12345. fromCode
         * never returns this case, because its class has no object instance and no sealed
         * subclasses.
         */
        data class MediaCodecError(val error: Int) : MediaError(error)
    }

    sealed class LicenseError(code: Int) : ErrorCode(code) {
        object ProvisionError : LicenseError(40000)
        object LicenseNotFoundError : LicenseError(40001)
        object LicenseRenewalError : LicenseError(40002)
        object LicenseReleaseError : LicenseError(40003)
        object KeyRequestError : LicenseError(40004)
        object OfflineLicenseError : LicenseError(40005)
        object PolicyError : LicenseError(40006)
        object DeviceRevokedError : LicenseError(40007)
        object ChallengeError : LicenseError(40008)
        object SessionError : LicenseError(40009)
        object CryptoError : LicenseError(40010)
        object LicenseDeniedError : LicenseError(40011)
        object LicenseServerError : LicenseError(40012)
        object ClockError : LicenseError(40013)
        object OutputRestrictedError : LicenseError(40014)
        object UnsupportedDrmError : LicenseError(40015)
        object HdcpError : LicenseError(40016)
        object SecureStopError : LicenseError(40017)
        object LicenseExpiredError : LicenseError(40018)
        object KeyExpiredError : LicenseError(40020)
        /**
         * Its code 30001 is also used by NetworkError.ServerUnavailableError, so fromCode(30001)
         * returns whichever of the two the traversal reaches first.
         */
        object SubscriptionError : LicenseError(30001)
        object UnknownLicenseError : LicenseError(49999)

        /**
         * Equality follows the wrapped number, so HttpLicenseError(1234) equals another
         * HttpLicenseError(1234).
         */
        data class HttpLicenseError(val error: Int) : LicenseError(error)
    }

    sealed class NetworkError(code: Int) : ErrorCode(code) {
        object ConnectionFailedError : NetworkError(30000)
        object ServerUnavailableError : NetworkError(30001)
        object ResponseParseError : NetworkError(30002)
        object ProtocolError : NetworkError(30003)
        object AuthenticationError : NetworkError(30004)
        object DataSourceError : NetworkError(30005)

        data class NetworkResponseError(val error: Int) : NetworkError(error)
    }

    sealed class Auth(code: Int) : ErrorCode(code) {
        /**
         * The content needs a signed-in (or entitled) user.
         */
        object LoginRequired : Auth(50000)
    }

    sealed class UnspecifiedError(code: Int) : ErrorCode(code) {
        object FallbackError : UnspecifiedError(90000)
        object InitializationError : UnspecifiedError(90001)
        object ReleaseError : UnspecifiedError(90002)
    }

    /**
     * fromCode rebuilds the list by reflection on every call. For example, fromCode(40004) yields
     * KeyRequestError, while fromCode(12345) matches no object and yields UnknownError.
     */
    companion object {
        /**
         * The fixed case with this code, or UnknownError when no fixed case has it.
         */
        fun fromCode(code: Int): ErrorCode = fixedCases(ErrorCode::class).firstOrNull { it.code == code }
            ?: GeneralError.UnknownError

        /**
         * Walks the hierarchy depth first: an object subclass adds its instance, and any other
         * subclass is searched for its own sealed subclasses. Non-sealed data classes add nothing.
         */
        private fun fixedCases(type: kotlin.reflect.KClass<out ErrorCode>): List<ErrorCode> =
            type.sealedSubclasses.flatMap { sub -> sub.objectInstance?.let { listOf(it) } ?: fixedCases(sub) }
    }
}
