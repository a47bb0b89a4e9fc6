/*
 * Alert dialog fragment whose title, message, up to three buttons and cancelability come from
 * resource ids that newInstance packs into its arguments. Button presses and cancels are relayed
 * to the host context, which onAttach takes as a DialogEventListener and onDetach drops. Any
 * resource that is not given is left off the dialog.
 */
package com.veltavo.luna.mobile.presentation.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.veltavo.luna.presentation.dialog.DialogEventListener
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class LunaDialogFragment : DialogFragment(), TraceFieldInterface {
    /**
     * Set in onAttach and cleared in onDetach. Events that arrive while it is null are dropped by
     * the null-safe calls.
     */
    private var listener: DialogEventListener? = null

    /**
     * Defaults to true when there are no arguments or the key is missing.
     */
    private val cancelable: Boolean by lazy { arguments?.getBoolean("keyIsCancelable", true) ?: true }
    private val titleRes: Int? by lazy { getOptionalInt(arguments, "keyTitle") }
    private val messageRes: Int? by lazy { getOptionalInt(arguments, "keyMessage") }
    private val positiveRes: Int? by lazy { getOptionalInt(arguments, "keyPositiveButton") }
    private val negativeRes: Int? by lazy { getOptionalInt(arguments, "keyNegativeButton") }
    private val neutralRes: Int? by lazy { getOptionalInt(arguments, "keyNeutralButton") }
    /**
     * A missing key reads as -1, which maps to null, and a null bundle also gives null. A stored
     * value of -1 would therefore read as absent too.
     */
    private fun getOptionalInt(bundle: Bundle?, key: String): Int? = bundle?.getInt(key, -1).let {
        when (it) {
            -1 -> null
            else -> it
        }
    }

    // New Relic trace hook; no trace is kept.
    override fun _nr_setTrace(trace: Trace?) {
    }

    private fun onPositiveClicked(di: DialogInterface, i: Int) {
        listener?.onPositiveClicked()
    }

    private fun onNegativeClicked(di: DialogInterface, i: Int) {
        listener?.onNegativeClicked()
    }

    private fun onNeutralClicked(di: DialogInterface, i: Int) {
        listener?.onNeutralClicked()
    }


    override fun onAttach(context: Context) {
        // The cast throws ClassCastException if the host does not implement DialogEventListener,
        // so only such hosts can show this fragment.
        listener = context as DialogEventListener
        super.onAttach(context)
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs for back press or outside touch when the dialog is cancelable. Button presses
        // dismiss the dialog without reaching this method.
        listener?.onCanceled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        titleRes?.let { builder.setTitle(it) }
        messageRes?.let { builder.setMessage(it) }
        // Each button is added only if its resource was given. For example, passing only
        // positiveRes gives a dialog with one button.
        positiveRes?.let { builder.setPositiveButton(it, this::onPositiveClicked) }
        negativeRes?.let { builder.setNegativeButton(it, this::onNegativeClicked) }
        neutralRes?.let { builder.setNeutralButton(it, this::onNeutralClicked) }
        // Cancelability is set on the builder, on the dialog's outside-touch setting and on the
        // fragment. The fragment flag is needed because DialogFragment applies its own flag to its
        // dialog, and all three must agree.
        return builder.setCancelable(cancelable).create().apply {
            setCanceledOnTouchOutside(cancelable)
            this@LunaDialogFragment.isCancelable = cancelable
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    companion object Factory {
        fun newInstance(
            titleRes: Int?, messageRes: Int?, positiveRes: Int?, negativeRes: Int?, neutralRes: Int?, isCancelable: Boolean
        ): DialogFragment = LunaDialogFragment().apply {
            // Null ids are not stored, so the fragment reads them back as null. The cancelable
            // flag is always stored.
            arguments = Bundle().apply {
                val bundle = this
                titleRes?.let { bundle.putInt("keyTitle", it) }
                messageRes?.let { bundle.putInt("keyMessage", it) }
                positiveRes?.let { bundle.putInt("keyPositiveButton", it) }
                negativeRes?.let { bundle.putInt("keyNegativeButton", it) }
                neutralRes?.let { bundle.putInt("keyNeutralButton", it) }
                bundle.putBoolean("keyIsCancelable", isCancelable)
            }
        }
    }

}
