/*
 * Prefixes that open a reported error type, joined to the category with a hyphen, e.g.
 * "player-playback".
 */
package com.veltavo.tve.ui.components.utils

enum class ErrorPrefix(val value: String) {
	ADTECH("adtech"),
	CAT("cat"),
	GENERAL("general"),
	PLAYER("player"),
}
