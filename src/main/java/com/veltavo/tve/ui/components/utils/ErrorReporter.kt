/*
 * Builds error payloads and sends them to the injected event tracker. The three report helpers
 * each fix part of the type, code or name and delegate to reportError. reportError fills the
 * payload from payloadProvider with navigation state, locale and a JSON-wrapped message, then
 * tracks it. The companion turns a Throwable into a code and message pair.
 */
package com.veltavo.tve.ui.components.utils

import android.content.res.Resources
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.mappers.ApiException
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.google.gson.JsonObject
import java.util.ArrayList
import java.util.Locale
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * payloadProvider is invoked once per report; the default yields an INTERNAL payload with empty
 * strings, whose fields reportError then sets.
 */
class ErrorReporter(
	private val payloadProvider: () -> ErrorPayload = {
		ErrorPayload(ErrorPayload.ActionType.INTERNAL, "", "")
	},
) : KoinComponent {

	// Resolved lazily through Koin on the first report, so a DiscoveryEventTracker definition must
	// be available by then.
	private val tracker: DiscoveryEventTracker by inject()

	fun reportApiError(
		message: String,
		actionType: ErrorPayload.ActionType = ErrorPayload.ActionType.USER_FACING,
		httpCode: String = "",
		typePrefix: ErrorPrefix = ErrorPrefix.GENERAL,
	) {
		// Always a fullscreen ERROR named "content not found" under the apiError category;
		// httpCode may stay empty.
		reportError(
			actionType = actionType,
			typePrefix = typePrefix,
			typePostfix = ErrorCategory.APIERROR,
			errorCode = httpCode,
			errorName = "content not found",
			display = ErrorDisplayMode.FULLSCREEN,
			errorMessage = message,
			errorActions = null,
			severity = ErrorPayload.Severity.ERROR,
			details = null,
		)
	}

	fun reportNetworkError(message: String, errorActions: List<ErrorPayload.ErrorCTA>) {
		// The code is fixed at "400" and the type is "general-networkConnection".
		reportError(
			ErrorPayload.ActionType.USER_FACING,
			ErrorPrefix.GENERAL,
			ErrorCategory.NETWORKCONNECTION,
			"400",
			"Internet connection error",
			ErrorDisplayMode.FULLSCREEN,
			message,
			errorActions,
			ErrorPayload.Severity.ERROR,
			null,
		)
	}

	fun reportPlayerError(
		errorCode: String,
		errorName: String,
		errorMessage: String,
		postfixType: ErrorCategory,
	) {
		reportError(
			ErrorPayload.ActionType.USER_FACING,
			ErrorPrefix.PLAYER,
			postfixType,
			errorCode,
			errorName,
			ErrorDisplayMode.FULLSCREEN,
			errorMessage,
			null,
			ErrorPayload.Severity.ERROR,
			null,
		)
	}

	fun reportError(
		actionType: ErrorPayload.ActionType,
		typePrefix: ErrorPrefix,
		typePostfix: ErrorCategory,
		errorCode: String,
		errorName: String = "",
		display: ErrorDisplayMode = ErrorDisplayMode.FULLSCREEN,
		errorMessage: String = "",
		errorActions: List<ErrorPayload.ErrorCTA>? = null,
		severity: ErrorPayload.Severity = ErrorPayload.Severity.ERROR,
		details: ErrorPayload.ContentDetails? = null,
	) {
		// On API 24 and above the first system locale is used rather than the app's; older devices
		// use the JVM default.
		val locale: Locale =
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				Resources.getSystem().configuration.locales.get(0)
			} else {
				Locale.getDefault()
			}
		val lang = locale.language.lowercase(locale)
		val country = locale.country.lowercase(locale)

		// The message is keyed by audience, so a user-facing "Not found" becomes {"user
		// facing":"Not found"}.
		val messageObject = JsonObject().apply {
			if (actionType == ErrorPayload.ActionType.USER_FACING)
				addProperty("user facing", errorMessage)
			else
				addProperty("internal", errorMessage)
		}

		payloadProvider().apply {
			setScreenName(NavigationTracker.getCurrentPath())
			setScreenURI(NavigationTracker.getCurrentDeepLink())
			setAction(actionType)
			setType("${typePrefix.value}-${typePostfix.value}")
			setCode(errorCode)
			setName(errorName)
			// A missing last screen still sets an empty content id, while a missing section,
			// details or CTA list leaves that field untouched.
			setContentId(NavigationTracker.getLastScreen() ?: "")
			NavigationTracker.getLastSection()?.let { setUniversalId(it) }
			details?.let { setContentDetails(it) }
			setDisplay(display.description)
			setMessage(messageObject.toString())
			setSeverity(severity)
			errorActions?.let { setCta(ArrayList(it)) }
			if (actionType == ErrorPayload.ActionType.USER_FACING) setLocale("$lang-$country")
			tracker.trackEvent(this)
		}
	}

	companion object {
		/**
		 * Only the three listed ApiException subtypes keep their own code and message, with a null
		 * message becoming empty; any other throwable maps to 400 and "Technical Error".
		 */
		fun toErrorCodeAndMessage(error: Throwable): Pair<Int, String> =
			when (error) {
				is ApiException -> when (error) {
					is ApiException.ClientError -> Pair(error.code, error.message ?: "")
					is ApiException.ServerError -> Pair(error.code, error.message ?: "")
					is ApiException.RequestError -> Pair(error.code, error.message ?: "")
					else -> Pair(400, "Technical Error")
				}
				else -> Pair(400, "Technical Error")
			}
	}
}
