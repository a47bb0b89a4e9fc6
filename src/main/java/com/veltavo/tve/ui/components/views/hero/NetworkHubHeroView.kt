/*
 * Renders the hero header of a network hub page: a banner image plus either a grayscale logo or a
 * plain title text. getBindingView inflates the layout and has to run before bindModel, because
 * every bind step writes through the lateinit binding. bindModel fills the title and logo
 * visibility, loads the logo and banner images, sets the activity title and accessibility
 * descriptions, then records a hero impression.
 */
package com.veltavo.tve.ui.components.views.hero

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.common.activity.getRootView
import com.veltavo.common.findActivity
import com.veltavo.common.getActivity
import com.veltavo.luna.data.models.Artwork
import com.veltavo.tve.databinding.NetworkHubHeroContainerBinding
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.models.NetworkHubHeroModel
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.utils.findCoverArtwork
import com.veltavo.tve.ui.components.utils.findLogoGrayscale
import com.veltavo.tve.ui.components.views.BindingFrameLayout
import com.veltavo.tve.ui.components.views.loadImage
import com.veltavo.tve.ui.components.views.loadImageOnLayout
import com.welrevel.watcher.R

@Suppress("LeakingThis")
class NetworkHubHeroView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    val lifecycleOwner: LifecycleOwner,
) : BindingFrameLayout<NetworkHubHeroModel>(context, attrs, defStyle) {
    private lateinit var binding: NetworkHubHeroContainerBinding

    /**
     * Fills the title text first, then lets updateLogoVisibility decide whether that text or the
     * logo is shown.
     */
    private fun setFallbackNetworkTitle(heroModel: NetworkHubHeroModel) {
        binding.networkHubTitleText.text = heroModel.title()
        updateLogoVisibility(heroModel.artworks())
    }

    private fun setNetWorkHubHeroImage(heroModel: NetworkHubHeroModel) {
        val artworks = heroModel.artworks()
        binding.networkHubLogoImage.loadImageOnLayout(artworks.findLogoGrayscale()?.url.orEmpty())

        // Tablets use the model's banner URL; other devices use the cover artwork's URL, or an
        // empty string when there is none.
        val bannerImageUrl = if (context.isTablet) {
            heroModel.bannerUrl()
        } else {
            artworks.findCoverArtwork()?.url.orEmpty()
        }
        binding.networkHubBannerImage.loadImage(bannerImageUrl)
    }

    /**
     * The activity title is a formatted string resource wrapped around the model title, and that
     * same title becomes the logo's content description.
     */
    fun bindTitles(heroModel: NetworkHubHeroModel) {
        val title = heroModel.title()
        context.getActivity()?.title = resources.getString(
            R.string.content_description_network_hub_page_title,
            title,
        )

        binding.networkHubBannerImage.contentDescription = resources.getString(R.string.content_description_network_hub_hero)
        binding.networkHubLogoImage.contentDescription = title
    }

    override fun bindModel(heroModel: NetworkHubHeroModel) {
        setFallbackNetworkTitle(heroModel)
        setNetWorkHubHeroImage(heroModel)
        bindTitles(heroModel)

        // A new tracker is created on each bind, so every bindModel call records another hero
        // impression.
        InteractionImpressionTracker().trackHeroImpression(heroModel)
    }

    fun updateLogoVisibility(artworks: List<Artwork>?) {
        // The logo is shown only when a grayscale logo with a non-empty URL exists; a null or
        // empty list, or a blank URL, shows the title text instead.
        val hasLogo = !artworks.isNullOrEmpty() && artworks.findLogoGrayscale()?.url.orEmpty().isNotEmpty()
        binding.networkHubLogoImage.visibility = if (hasLogo) View.VISIBLE else View.GONE
        binding.networkHubTitleText.visibility = if (hasLogo) View.GONE else View.VISIBLE
    }

    override fun getBindingView(): View {
        binding = NetworkHubHeroContainerBinding.inflate(LayoutInflater.from(context), this, false)

        // Besides inflating, this recolors the hosting activity's page recycler with the medium
        // brand color, if that recycler is found.
        val activity = this.findActivity()
        activity?.getRootView()
            ?.findViewById<RecyclerView>(com.welrevel.watcher.R.id.pageRecycler)
            ?.setBackgroundColor(resources.getColor(R.color.brand_medium))

        return binding.root
    }
}
