/*
 * Categories of reported errors; each value is the string that ErrorReporter places after the
 * prefix and a hyphen to form the error type, e.g. "general-apiError".
 */
package com.veltavo.tve.ui.components.utils

enum class ErrorCategory(val value: String) {
	APIERROR("apiError"),
	AUTHENTICATION("authentication"),
	AUTHORIZATION("authorization"),
	CONCURRENTSTREAMLIMIT("concurrentStreamLimit"),
	FORMSUBMISSION("formSubmission"),
	NAVIGATION("navigation"),
	NETWORKCONNECTION("networkConnection"),
	PLAYBACK("playback"),
	PLAYERCRASH("playerCrash"),
	PLAYERLAUNCH("playerLaunch"),
	PURCHASE("purchase"),
	REGISTRATION("registration"),
	SEARCHSERVICE("searchService"),
	SESSIONEXPIRATION("sessionExpiration"),
}
