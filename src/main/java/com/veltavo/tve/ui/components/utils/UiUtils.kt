/*
 * Sets accessibility labels on views, reads URL query parameters, shows one toast at a time, and
 * opens URLs or apps through intents; UiUtils forwards to the same functions and shared flags.
 * openUrlAuto picks Chrome when Chrome has a launch intent. Both URL paths send an ACTION_VIEW
 * intent with FLAG_ACTIVITY_NEW_TASK through startActivitySafely, which swallows launch failures.
 */
package com.veltavo.tve.ui.components.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.PageData

fun setSectionDescription(view: View?, id: String, sectionTitle: String) {
    // The format is title, hyphen, id: title "Featured" and id "42" give "Featured-42"; a null
    // view is skipped.
    view?.contentDescription = "$sectionTitle-$id"
}

fun List<View?>.setContentDescriptions(id: String) {
    forEach { view ->
        view?.contentDescription = id
    }
}

// Labels each view with the section description and marks it as not important for accessibility
fun List<View?>.setAccessibleSection(id: String, sectionTitle: String) {
    forEach { view ->
        setSectionDescription(view, id, sectionTitle)
        // This is set after the label, so the description stays on the view while accessibility
        // services are told to skip it.
        view?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}

fun String.hasQueryParameter(queryParameter: String): Boolean {
    val uri = Uri.parse(this)
    val queryParams = uri.queryParameterNames
    // For "home?tab=live" the name set is {tab}, so "tab" gives true; a string with no query gives
    // an empty set and false.
    return queryParams.isNotEmpty() && queryParams.contains(queryParameter)
}

var currentToast: CustomToast? = null

/**
 * message is a string resource id; AuthGate.checkAccess passes its not-entitled string here.
 */
fun showToast(context: Context, message: Int) {
    currentToast?.hide()
    val text = context.getString(message)
    currentToast = CustomToast(context, text)
    currentToast?.showToast()
}

var isEnabled = true
var isPending = false
    private set
var isReady = false

fun String.getQueryParameter(queryParameter: String): String {
    val uri = Uri.parse(this)
    // A missing parameter returns an empty string, so absence and an empty value look the same.
    return uri.getQueryParameter(queryParameter) ?: ""
}

// ---------------- COMMON ----------------
fun createViewIntent(url: String?): Intent {
    return Intent(Intent.ACTION_VIEW, Uri.parse(url))
}



fun isChromeInstalled(activity: Activity?): Boolean {
    // A null activity or package manager yields a null intent, so the result is false.
    return activity?.packageManager?.getLaunchIntentForPackage(
        "com.android.chrome"
    ).isNotNull()
}

// ---------------- NAVIGATION ----------------
fun PageData?.isMyListPage(): Boolean {
    return this?.alias == "my_list_page"
}

// ---------------- SAFE STARTER ----------------
fun Intent.startActivitySafely(context: Activity) {
    try {
        context.startActivity(this)
    } catch (e: ActivityNotFoundException) {
        // Failures are only printed; the caller gets no signal that nothing opened.
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

// ---------------- OPEN BROWSER ----------------
fun openUrl(url: String?, activity: Activity?) {
    activity ?: return

    val intent = createViewIntent(url).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    intent.startActivitySafely(activity)
}

// ---------------- OPEN CHROME ----------------
fun openUrlInChrome(url: String?, activity: Activity?) {
    activity ?: return
    val intent = createViewIntent(url).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // This limits resolution to Chrome's package; if nothing there handles the URL,
        // startActivitySafely swallows the exception.
        setPackage("com.android.chrome")
    }

    intent.startActivitySafely(activity)
}

// ---------------- AUTO OPEN ----------------
fun String.openUrlAuto(activity: Activity?) {
    if (isChromeInstalled(activity)) {
        openUrlInChrome(this, activity)
    } else {
        openUrl(this, activity)
    }
}

// ---------------- APP OR PLAY STORE ----------------

fun String.openAppOrStore(activity: Activity?) {
    val launchIntent = activity?.packageManager?.getLaunchIntentForPackage(this)

    if (activity != null) {
        if (launchIntent.isNotNull()) {
            // This is launched directly, so an exception here reaches the caller; only the store
            // fallback goes through startActivitySafely.
            activity.startActivity(launchIntent)
        } else {
            val marketIntent = Intent(createViewIntent("market://details?id=$this"))
            marketIntent.startActivitySafely(activity)
        }
    }
}

/**
 * The accessibility and state helpers above as one object, the form some views call them in.
 */
object UiUtils {
    var isEnabled: Boolean
        /**
         * The JVM names keep the property setter from clashing with setEnabled(Boolean) below,
         * which would otherwise share the name setEnabled.
         */
        @JvmName("readEnabled") get() = com.veltavo.tve.ui.components.utils.isEnabled
        @JvmName("writeEnabled") set(value) {
            com.veltavo.tve.ui.components.utils.isEnabled = value
        }

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun isPending(): Boolean = com.veltavo.tve.ui.components.utils.isPending

    /**
     * Arguments pass through by position: title becomes id and description becomes sectionTitle,
     * so the label reads "description-title".
     */
    fun setSectionDescription(text: View?, title: String, description: String) =
        com.veltavo.tve.ui.components.utils.setSectionDescription(text, title, description)

    fun setContentDescriptions(views: List<View?>, id: String) = views.setContentDescriptions(id)

    fun setAccessibleSection(views: List<View?>, itemId: String, compositeDescription: String) =
        views.setAccessibleSection(itemId, compositeDescription)
}
