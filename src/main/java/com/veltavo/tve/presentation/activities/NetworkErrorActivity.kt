/*
 * Shows the shared error overlay with the network-error texts over the app. Retry closes the
 * screen only when ConnectivityUtils reports a network; while offline, tapping it does nothing and
 * the screen stays.
 */
package com.veltavo.tve.presentation.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.tve.databinding.TveErrorOverlayBinding
import com.veltavo.tve.presentation.utils.ConnectivityUtils
import com.welrevel.watcher.R

/**
 * Shown over the app while there is no network. Retry closes it once the network is back.
 */
class NetworkErrorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TveErrorOverlayBinding.inflateWithoutParent(layoutInflater)
        setContentView(binding.rootView)
        binding.errorTitle.setText(R.string.network_error_title)
        binding.errorMessage.setText(R.string.network_error_copy)
        binding.retryButton.setText(R.string.network_error_cta)
        binding.retryButton.setOnClickListener {
            if (ConnectivityUtils.isNetworkAvailable(this)) {
                finish()
            }
        }
        // These help views are found by id in the whole content view and may be absent from the
        // layout, so the safe calls skip them; when present they are hidden.
        findViewById<View>(R.id.txtNeedHelp)?.visibility = View.GONE
        findViewById<View>(R.id.needHelpLinkTxt)?.visibility = View.GONE
    }
}
