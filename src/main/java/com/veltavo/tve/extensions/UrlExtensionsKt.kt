/*
 * String helpers that launch intent-scheme URIs from a WebView with a browser fallback, compose
 * mailto messages, check digits or a rail marker, and clean label text.
 */
package com.veltavo.tve.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.webkit.WebView
import timber.log.Timber

fun String.handleIntentUrl(context: Context, view: WebView?): Boolean {
    try {
        val intent = Intent.parseUri(this, Intent.URI_INTENT_SCHEME)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // Clearing component and selector, and adding the browsable category, limits the parsed
        // URI to implicit resolution among browsable activities.
        intent.component = null
        intent.selector = null
        when {
            intent.resolveActivity(context.packageManager) != null -> context.startActivity(intent)
            else -> {
                // With no handler and no browser_fallback_url extra the result is false; with a
                // fallback the result is true even when view is null.
                val fallbackUrl = intent.getStringExtra("browser_fallback_url") ?: return false
                view?.loadUrl(fallbackUrl)
            }
        }
        return true
    } catch (e: Exception) {
        Timber.d("Can't resolve intent:// $e")
    }

    return false
}

fun String.isDigitsOnly(): Boolean {
    (0 until this.length).forEach {
        // An empty string returns true; Character.isDigit also accepts non-ASCII Unicode digits.
        if (!Character.isDigit(this[it])) {
            return false
        }
    }
    return true
}

fun String.containsPersonalizedAiRail(): Boolean = this.contains("personalized-ai-rail")

fun String.orDefault(default: String): String = if (isEmpty()) default else this

/**
 * Each of ( ) / ; becomes one space, so "A/B (C)" becomes "A B  C ".
 */
fun String.sanitizeForLabel(): String = this.replace(Regex("[()/;]"), " ")

fun String.sendEmail(context: Context) {
    // MailTo.parse runs outside the try, so a non-mailto string throws instead of being logged.
    val mailTo = MailTo.parse(this)
    try {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
        }
        intent.run {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
            putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
            mailTo.cc?.let { putExtra(Intent.EXTRA_CC, arrayOf(it)) }
            putExtra(Intent.EXTRA_TEXT, mailTo.body)
        }
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Timber.d("No email client found ?? $e")
    }
}
