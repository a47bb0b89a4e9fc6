/*
 * Renders each channel as a selectable label tile in a tabbed filter strip. The adapter inflates
 * the filter binding, and each holder's bind shows either the network logo or the name text, dims
 * unselected logos and shows the underline only for the selected label. Logo loads are posted to a
 * per-holder Handler, and any earlier pending posts are cleared on every bind so a recycled holder
 * does not run a load queued for its previous channel. A failed load clears the logo and shows the
 * name text instead.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detailschedule

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltavo.tve.databinding.ComponentNetworkFilterBinding
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.utils.UiUtils
import com.veltavo.tve.ui.components.views.loadImageWithFailureCallback
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedLabelsAdapter

class NetworkLabelAdapter : TabbedLabelsAdapter<NetworkLabelAdapter.NetworkLabelViewHolder>() {

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): NetworkLabelViewHolder {
    val binding =
      ComponentNetworkFilterBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
      )
    return NetworkLabelViewHolder(binding)
  }

  class NetworkLabelViewHolder(
    private val binding: ComponentNetworkFilterBinding
  ) : TabbedLabelsAdapter.LabelViewHolder(binding.root) {

    /**
     * Per-holder queue for deferred logo loads, shared by every bind of this holder so pending
     * work from an earlier bind can be removed.
     */
    private val handler = Handler()

    override fun bind(label: Channel) {
      val image = label.artwork?.url
      // Must come before setLogo: selecting the item view also selects its children, and setLogo
      // reads the logo view's own isSelected to pick its alpha.
      itemView.isSelected = label.isSelected
      setNetworkName(image, label.name)
      setLogo(image, label.name)
      binding.line.visibility =
        if (!label.isSelected) View.INVISIBLE else View.VISIBLE
      setContentDescriptions(label)
    }

    fun setContentDescriptions(label: Channel) {
      val networkLogo = binding.networkLogo
      val networkName = binding.networkName
      UiUtils.setAccessibleSection(
        listOf(networkLogo, networkName),
        label.name,
        "label"
      )
    }

    fun setNetworkName(image: String?, name: String?) {
      with(binding.networkName) {
        text = name
        // The name is hidden whenever a URL exists; only the failure callback below makes it
        // visible again.
        visibility = if (image != null) View.GONE else View.VISIBLE
      }
    }

    fun setLogo(image: String?, name: String?) {
      with(binding.networkLogo) {
        // Uses the logo view's selected state inherited from itemView: selected gives 1.0,
        // anything else gives 0.25.
        alpha =
          if (isSelected) 1.0f
          else 0.25f
        this@NetworkLabelViewHolder.handler.removeCallbacksAndMessages(null)
        val posted =
          image?.let { imageUrl ->
            this@NetworkLabelViewHolder.handler.post {
              loadImageWithFailureCallback(
                imageUrl,
                onImageLoadFail = {
                  setImageDrawable(null)
                  binding.networkName.visibility = View.VISIBLE
                }
              )
            }
          }
        // A null result means there was no URL, so the drawable is cleared to keep a recycled
        // holder from showing the previous channel's logo.
        if (posted == null) {
          setImageDrawable(null)
        }
        contentDescription = name
      }
    }

    companion object
  }
}
