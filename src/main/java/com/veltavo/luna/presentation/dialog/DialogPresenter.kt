/*
 * Starts a dialog activity for a result. showDialog puts the title, message, button labels and
 * cancelable flag into an Intent as extras. A Host decides who starts the activity, and so which
 * activity or fragment gets the result. The activity hosts delegate to a private
 * ActivityResultHost, while the fragment host calls the fragment itself. The receiver then passes
 * its onActivityResult arguments, with the same request code, to LunaDialogs.handleResult.
 */
package com.veltavo.luna.presentation.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Shows dialogs as [dialogActivityClass] activities started for a result; the result is read with
 * [LunaDialogs.handleResult].
 */
class DialogPresenter(private val dialogActivityClass: Class<out Activity>) {

    /** Where the dialog is started from, and where its result goes. */
    abstract class Host {
        /**
         * The Intent for the dialog activity is built from this context.
         */
        abstract val context: Context
        /**
         * The object that calls startActivityForResult here is the one whose onActivityResult
         * receives the button pressed.
         */
        abstract fun startForResult(intent: Intent, requestCode: Int)
    }

    private class ActivityResultHost(private val activity: Activity) : Host() {
        override val context: Context get() = activity
        override fun startForResult(intent: Intent, requestCode: Int) = activity.startActivityForResult(intent, requestCode)
    }

    sealed class Listener : Host() {
        /** The result goes to [activity], which retries or closes. */
        class RetryListener(activity: Activity) : Listener() {
            private val host = ActivityResultHost(activity)
            override val context: Context get() = host.context
            override fun startForResult(intent: Intent, requestCode: Int) = host.startForResult(intent, requestCode)
        }
    }

    /**
     * ActivityHost behaves just like RetryListener: both send the result to the activity; only
     * their type differs.
     */
    sealed class DialogHost : Host() {
        class ActivityHost(activity: Activity) : DialogHost() {
            private val host = ActivityResultHost(activity)
            override val context: Context get() = host.context
            override fun startForResult(intent: Intent, requestCode: Int) = host.startForResult(intent, requestCode)
        }
    }

    sealed class DialogListener : Host() {
        /** The result goes to [fragment]. */
        class FragmentListener(private val fragment: Fragment) : DialogListener() {
            /**
             * requireContext throws when the fragment is not attached, so this host works only
             * while its fragment is attached.
             */
            override val context: Context get() = fragment.requireContext()
            /**
             * The result goes to the fragment's own onActivityResult, not to its activity's.
             */
            override fun startForResult(intent: Intent, requestCode: Int) = fragment.startActivityForResult(intent, requestCode)
        }
    }

    fun showDialog(
        listener: Host,
        requestCode: Int,
        title: Int,
        message: Int,
        positiveButtonText: Int,
        negativeButtonText: Int? = null,
        cancelable: Boolean = true,
        neutralButtonText: Int? = null
    ) {
        // Title, message and positive label are always sent; LunaDialogActivityBase reads them
        // back as resource ids.
        val intent = Intent(listener.context, dialogActivityClass)
            .putExtra(LunaDialogActivityBase.EXTRA_TITLE, title)
            .putExtra(LunaDialogActivityBase.EXTRA_MESSAGE, message)
            .putExtra(LunaDialogActivityBase.EXTRA_POSITIVE, positiveButtonText)
            .putExtra(LunaDialogActivityBase.EXTRA_CANCELABLE, cancelable)
        // Optional buttons are added only when given; the dialog activity reads a missing one as
        // null.
        negativeButtonText?.let { intent.putExtra(LunaDialogActivityBase.EXTRA_NEGATIVE, it) }
        neutralButtonText?.let { intent.putExtra(LunaDialogActivityBase.EXTRA_NEUTRAL, it) }
        // requestCode comes back with the result, and handleResult matches it against the code the
        // receiver expects.
        listener.startForResult(intent, requestCode)
    }

    /** A dialog whose confirming button comes last: [negativeButtonText], then [positiveButtonText]. */
    fun show(
        listener: Host,
        requestCode: Int,
        title: Int,
        message: Int,
        negativeButtonText: Int,
        positiveButtonText: Int,
        isCancelable: Boolean = true
    ) = showDialog(listener, requestCode, title, message, positiveButtonText, negativeButtonText, isCancelable)
}
