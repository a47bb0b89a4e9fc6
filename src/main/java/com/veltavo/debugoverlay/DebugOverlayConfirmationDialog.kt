package com.veltavo.debugoverlay

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks whether to show the player's debug overlay. The fragment manager recreates it with no
 * context, and it then builds on its host's.
 */
class DebugOverlayConfirmationDialog(private val dialogContext: Context? = null) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(dialogContext ?: requireContext())
            .setMessage(com.veltavo.videoplayer.R.string.player_debug_overlay_confirm)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
