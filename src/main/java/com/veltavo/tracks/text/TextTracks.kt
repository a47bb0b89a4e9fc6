package com.veltavo.tracks.text

import com.veltavo.tracks.Track
import java.util.Locale

/**
 * The caption track for a language code (such as "en" or "en-US"), or null for a blank code.
 */
fun textTrackForLanguage(language: String): Track.Text? =
    language.trim().takeIf { it.isNotEmpty() }?.let { Track.Text(Locale.forLanguageTag(it).language.ifEmpty { it }) }
