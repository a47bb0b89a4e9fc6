/*
 * Turns player failures into ErrorCode values. videoErrorMapper is the main path: for
 * PlaybackException errors it looks at the direct cause and sends DRM session failures to
 * drmErrorMapper, crypto failures to cryptoErrorMapper and everything else to mapError, which
 * picks a network or media code by exception type. Errors of other types keep their own code.
 * playbackEventErrorMapper separately rewrites qualifying HTTP 403 events. The mappers keep no
 * state, and within each when the first matching branch wins, so branch order decides the result.
 */
package com.veltavo.errors

import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.os.Build
import android.system.ErrnoException
import com.veltavo.drm.DrmException
import com.veltavo.utils.log.Logger
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.errors.PlayerError
import com.veltavo.videoplayer.common.providers.PlaybackProvider
import com.veltavo.videoplayer.common.utils.CodecErrors.ErrorPattern
import com.veltavo.videoplayer.common.utils.ErrorCode
import com.veltavo.videoplayer.common.utils.ErrorCode.LicenseError
import com.veltavo.videoplayer.common.utils.ErrorCode.MediaError
import com.veltavo.videoplayer.common.utils.ErrorCode.NetworkError
import com.veltavo.videoplayer.common.utils.ErrorMessages
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.MediaDrmCallbackException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException

/**
 * Rewrites an event only when isHttp403Error holds; otherwise the event's existing errorCode
 * passes through unchanged.
 */
val playbackEventErrorMapper: (PlaybackProvider.PlaybackEvent) -> ErrorCode = { event ->
    if (isHttp403Error(event.httpCode, event.error)) {
        // 31000 + 403 gives a NetworkResponseError of 31403, the same offset that mapError adds to
        // HTTP response codes.
        NetworkError.NetworkResponseError(31000 + 403)
    } else {
        event.errorCode
    }
}
/**
 * Every crypto exception, and null, maps to CryptoError; the exception itself is not inspected.
 */
private val cryptoErrorMapper: (MediaCodec.CryptoException?) -> ErrorCode = { _ ->
    LicenseError.CryptoError
}
/**
 * Checks run in order: network timeouts first, then MediaDrm state errors by diagnostic text, then
 * license callback failures, then a DRM reset on API 23 or higher, with UnknownLicenseError as the
 * catch-all.
 */
private val drmErrorMapper: (DrmSession.DrmSessionException?) -> ErrorCode = { session ->
    when {
        // A timeout or unknown host at the first or second cause level counts as a subscription
        // problem, ahead of any DRM-specific reading.
        isTimeoutOrUnknownHost(session) -> LicenseError.SubscriptionError
        session?.cause is MediaDrm.MediaDrmStateException -> {
            // Compares diagnosticInfo by string equality with the ErrorMessages constants; the
            // first equal constant wins, and text matching none yields UnknownLicenseError.
            when ((session?.cause as? MediaDrm.MediaDrmStateException)?.diagnosticInfo) {
                ErrorMessages.unknownLicenseMessage -> LicenseError.UnknownLicenseError
                ErrorMessages.provisionMessage -> LicenseError.ProvisionError
                ErrorMessages.licenseNotFoundMessage -> LicenseError.LicenseNotFoundError
                ErrorMessages.licenseRenewalMessage -> LicenseError.LicenseRenewalError
                ErrorMessages.licenseReleaseMessage -> LicenseError.LicenseReleaseError
                ErrorMessages.keyRequestMessage -> LicenseError.KeyRequestError
                ErrorMessages.policyMessage -> LicenseError.PolicyError
                ErrorMessages.offlineLicenseMessage -> LicenseError.OfflineLicenseError
                ErrorMessages.deviceRevokedMessage -> LicenseError.DeviceRevokedError
                ErrorMessages.challengeMessage -> LicenseError.ChallengeError
                ErrorMessages.sessionMessage -> LicenseError.SessionError
                ErrorMessages.cryptoMessage -> LicenseError.CryptoError
                ErrorMessages.licenseDeniedMessage -> LicenseError.LicenseDeniedError
                ErrorMessages.licenseServerMessage -> LicenseError.LicenseServerError
                ErrorMessages.clockMessage -> LicenseError.ClockError
                ErrorMessages.outputRestrictedMessage -> LicenseError.OutputRestrictedError
                ErrorMessages.unsupportedDrmMessage -> LicenseError.UnsupportedDrmError
                ErrorMessages.hdcpMessage -> LicenseError.HdcpError
                ErrorMessages.secureStopMessage -> LicenseError.SecureStopError
                else -> LicenseError.UnknownLicenseError
            }
        }
        // Reads a DrmException two cause levels down and offsets its code by 43000, so a code of 5
        // becomes 43005; without such an exception the fixed code 40019 is used.
        isMediaDrmCallbackError(session) -> {
            (session?.cause?.cause as? DrmException)?.code?.let { code ->
                LicenseError.HttpLicenseError(43000 + code)
            } ?: LicenseError.HttpLicenseError(40019)
        }
        // MediaDrmResetException exists only from API 23, so the SDK check comes before the type
        // test.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && session?.cause is MediaDrmResetException ->
            LicenseError.LicenseExpiredError
        else -> LicenseError.UnknownLicenseError
    }
}
/**
 * Only PlaybackException and its subclasses are examined in detail; any other exception returns
 * the PlaybackError's own errorCode.
 */
val videoErrorMapper: (PlayerState.PlaybackError) -> ErrorCode = { videoError ->
    when (val error = videoError.exception) {
        is PlaybackException, is ExoPlaybackException -> {
            // Branches on the direct cause only; a PlaybackException with no cause ends up as
            // PlaybackStateError.
            when (error.cause) {
                is DrmSession.DrmSessionException -> drmErrorMapper(error.cause as? DrmSession.DrmSessionException)
                is MediaCodec.CryptoException -> cryptoErrorMapper(error.cause as? MediaCodec.CryptoException)
                else -> {
                    // Logging happens only on this generic branch, not for DRM or crypto causes.
                    Logger.log(videoError.exception)
                    error.cause?.let {
                        mapError(it)
                    } ?: MediaError.PlaybackStateError
                }
            }
        }
        else -> videoError.errorCode
    }
}

/**
 * Needs both a 403 status and one of three PlayerError types; a null status or any other error
 * type returns false.
 */
private fun isHttp403Error(errorCode: Int?, error: PlayerError?): Boolean {
    return errorCode == 403 && (
        error is PlayerError.Unauthorized ||
        error is PlayerError.Forbidden ||
        error is PlayerError.AccessDenied
    )
}

/**
 * Branch order matters where types overlap: InvalidResponseCodeException precedes its parent
 * HttpDataSourceException, CodecException precedes its parent IllegalStateException, and both
 * Illegal branches precede RuntimeException, which would otherwise absorb them.
 */
private fun mapError(e: Throwable): ErrorCode {
    return when (e) {
        is SocketTimeoutException -> NetworkError.ServerUnavailableError
        is SocketException -> NetworkError.ResponseParseError
        is HttpDataSource.InvalidResponseCodeException -> NetworkError.NetworkResponseError(31000 + e.responseCode)
        is HttpDataSource.HttpDataSourceException -> NetworkError.DataSourceError
        is CertPathValidatorException -> NetworkError.ProtocolError
        is SSLHandshakeException -> NetworkError.ConnectionFailedError
        is ErrnoException -> MediaError.SurfaceError
        is MediaCodec.CodecException -> mapCodecException(e)
        is MediaCodecVideoDecoderException -> MediaError.DecoderInitError
        is IllegalStateException -> MediaError.UnsupportedCodecError
        is IllegalArgumentException -> MediaError.DecoderInitError
        is AudioSink.InitializationException -> MediaError.AudioInitializationError
        is OutOfMemoryError -> MediaError.RenderError
        is RuntimeException -> mapRuntimeException(e)
        else -> MediaError.PlaybackStateError
    }
}

/**
 * Searches the full stack-trace text, causes included, for each known pattern in list order and
 * uses the first hit's code; with no hit the result is SecureDecoderError.
 */
fun mapCodecException(error: MediaCodec.CodecException): ErrorCode {
    return ErrorPattern.getPatterns().find { error.stackTraceToString().contains(it.pattern) }
        ?.let {
            MediaError.MediaCodecError(it.code)
        } ?: MediaError.SecureDecoderError
}

private fun mapRuntimeException(e: RuntimeException): ErrorCode {
    // The resolver failure is matched as text anywhere in the stack trace, causes included, rather
    // than by exception type.
    return if (e.stackTraceToString().contains("GaiException")) {
        NetworkError.ConnectionFailedError
    } else {
        MediaError.PlaybackStateError
    }
}

/**
 * Checks both the immediate cause and the cause's cause; a null session yields false because both
 * lookups become null.
 */
private fun isTimeoutOrUnknownHost(e: DrmSession.DrmSessionException?): Boolean =
    e?.cause?.cause.let { it is SocketTimeoutException || it is UnknownHostException } ||
        e?.cause.let { it is SocketTimeoutException || it is UnknownHostException }

/**
 * Only the immediate cause is tested; drmErrorMapper then reads the DrmException one level below
 * it.
 */
private fun isMediaDrmCallbackError(e: DrmSession.DrmSessionException?): Boolean =
    e?.cause is MediaDrmCallbackException
