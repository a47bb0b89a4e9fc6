package com.veltavo.debugoverlay

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks whether to show the player's debug overlay.
 */
class DebugOverlayConfirmationDialog(private val dialogContext: Context) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(dialogContext)
            .setMessage(com.veltavo.videoplayer.R.string.player_debug_overlay_confirm)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
