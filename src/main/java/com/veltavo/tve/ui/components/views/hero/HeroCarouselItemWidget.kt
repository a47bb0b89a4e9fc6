/*
 * Shows one hero carousel item from a HeroModel and handles its call-to-action button.
 * getBindingView inflates the layout first, and bindModel then fills in the image, the titles, the
 * live badge, the button and the accessibility text. setListenerAndPosition stores the click
 * listener, index and count that the button handler and content description read, so call it
 * before bindModel if the description should carry the right numbers. A button click goes through
 * AuthGate.checkAccess, then either opens the model's url or passes the click to the listener, and
 * is tracked outside that callback.
 */
package com.veltavo.tve.ui.components.views.hero

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.android.events.payloads.enums.AccessType
import com.veltavo.common.activity
import com.veltavo.common.getActivity
import com.veltavo.common.isNotEmpty
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.data.models.ContentType
import com.veltavo.tve.AppConfig
import com.veltavo.tve.databinding.HeroCarouselItemBinding
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.models.HeroModel
import com.veltavo.tve.ui.components.utils.AuthGate
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.getQueryParameter
import com.veltavo.tve.ui.components.utils.hasQueryParameter
import com.veltavo.tve.ui.components.utils.openAppOrStore
import com.veltavo.tve.ui.components.utils.openUrlAuto
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.BindingFrameLayout
import com.veltavo.tve.ui.components.views.ImageViewLoader
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.welrevel.watcher.R
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.math.roundToInt

class HeroCarouselItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BindingFrameLayout<HeroModel>(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Assigned only in getBindingView, so every method that touches a view relies on inflation
     * having already run.
     */
    private lateinit var binding: HeroCarouselItemBinding
    /**
     * The click handler passes this field to AuthGate, while its own branches use the model
     * captured when the listener was set.
     */
    private var model: HeroModel? = null
    private var listener: OnItemClickListener<HeroModel>? = null
    /**
     * Zero-based index; the content description shows position + 1 of total, so position 0 with
     * total 5 reads as item 1 of 5.
     */
    private var position = 0
    private var total = 0
    private val lunaSDk: LunaSdk by inject()

    override fun getBindingView(): View {
        binding = HeroCarouselItemBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    private fun setSecondaryTitle(model: HeroModel) = with(binding.secondaryTitle) {
        text = model.secondaryTitle
        // Hides the view when the assigned text ends up empty, so a missing secondary title takes
        // no space.
        visibility = if (this@with.text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun setCtaButtonDrawable(model: HeroModel) {
        // Set icon for carousel action
        binding.ctaButton.setCompoundDrawablesWithIntrinsicBounds(
            if (model.type == ContentType.VIDEO) R.drawable.ic_carousel_action else 0,
            0, 0, 0
        )
    }

    private fun setCtaButtonPadding(model: HeroModel) = with(binding.ctaButton) {
        // Use a different left padding when the icon is set
        val paddingLeftNoIcon =
            context.resources.getDimension(R.dimen.hero_padding_no_icon).roundToInt()
        val paddingLeftIcon =
            context.resources.getDimension(R.dimen.hero_padding_left_icon).roundToInt()
        // The left padding matches the drawable choice made for VIDEO. The right padding always
        // uses the no-icon value.
        val paddingLeft =
            if (model.type == ContentType.VIDEO) paddingLeftIcon else paddingLeftNoIcon
        val paddingRight = paddingLeftNoIcon
        setPadding(paddingLeft, 0, paddingRight, 0)
    }

    private fun setCtaButton(model: HeroModel) {

        binding.ctaButton.apply {
            setText(model.callToAction)
            setCtaButtonPadding(model)
            setCtaButtonDrawable(model)
            visibility = if (model.hideCTAButton) View.GONE else View.VISIBLE
            // Each click sets a new listener, so a rebind replaces the earlier handler.
            setOnClickListener { view ->
                AuthGate.checkAccess(
                    context,
                    this@HeroCarouselItemWidget.model,
                    this@HeroCarouselItemWidget.getActivity() as LifecycleOwner
                ) {
                    // Only mobile NODE items with a url open it directly. Every other case, such
                    // as a mobile NODE with a blank url, goes to the listener.
                    if (isMobileEligible(model)) {
                        onCtaActivated(model)
                    } else {
                        listener?.onItemClick(model, position)
                    }
                }
                // This runs after checkAccess returns, apart from its callback, so the click is
                // tracked whether or not access was granted.
                trackCtaEvent(model, position)
            }
        }
    }

    override fun bindModel(model: HeroModel) {
        this.model = model
        // Tablets load tabletImage and other devices load image into the same view.
        if (isTablet(context)) {
            ImageViewLoader.loadImageOnLayout(
                binding.image,
                model.tabletImage
            )
        } else {
            ImageViewLoader.loadImageOnLayout(
                binding.image,
                model.image
            )
        }
        setSecondaryTitle(model)
        binding.subtitle.text = model.subtitle
        setCtaButton(model)
        binding.liveBadge.visibility = if (model.isLive) View.VISIBLE else View.GONE
        updateTitle(model)
        updateAccessibility(model)
    }

    private fun isMobileEligible(model: HeroModel) =
        AppConfig.mobileFormFactor &&
            model.type == ContentType.NODE &&
            model.url.isNotBlank()

    private fun onCtaActivated(model: HeroModel) {
        // This check is already true whenever isMobileEligible passed, so in practice openUrl
        // always runs here.
        if (AppConfig.mobileFormFactor) {
            openUrl(model)
        }
    }

    private fun openUrl(model: HeroModel) {
        // If the url carries a googlePlay query parameter, that parameter's value is opened as an
        // app or store link. Otherwise the full url is opened.
        if (model.url.hasQueryParameter("googlePlay")) {
            val appUrl = model.url.getQueryParameter("googlePlay")
            appUrl.openAppOrStore(context.activity())
        } else {
            model.url.openUrlAuto(context.activity())
        }
    }

    private fun updateAccessibility(model: HeroModel) {
        binding.root.contentDescription = buildContentDescription(model)
        // Every child view is tagged with the item title and section title, with null values
        // replaced by empty strings.
        listOf(
                binding.title, binding.secondaryTitle, binding.homeHeroTitleImage,
                binding.subtitle, binding.liveBadge, binding.image, binding.ctaButton
            ).setAccessibleSection(
            model.title ?: "",
            model.sectionTitle ?: ""
        )
    }

    private fun buildContentDescription(model: HeroModel): String {
        val channel = model.primaryChannel?.name
        // When the primary channel or its name is null, or the name is empty, the description that
        // leaves out the channel is used.
        return if (channel.isNotEmpty()) {
            context.getString(
                R.string.carousel_hero_with_channel,
                model.title, channel, position + 1, total
            )
        } else {
            context.getString(R.string.carousel_hero, model.title, position + 1, total)
        }
    }

    private fun updateTitle(model: HeroModel) {
        // Show the title logo when one is set, otherwise the plain title text
        val titleLogoUrl = model.titleLogo
        val hasTitleLogo = titleLogoUrl.isNotEmpty()
        // With a logo present, the title text is not updated. It is only hidden below.
        if (hasTitleLogo) {
            ImageViewLoader.loadImage(
                binding.homeHeroTitleImage,
                titleLogoUrl
            )
        } else {
            binding.title.text = model.title
        }
        // Both visibilities are set on every bind, so a reused view never keeps the logo or text
        // state from a previous item.
        binding.homeHeroTitleImage.visibility = if (hasTitleLogo) View.VISIBLE else View.GONE
        binding.title.visibility = if (hasTitleLogo) View.GONE else View.VISIBLE
    }

    fun setListenerAndPosition(
        listener: OnItemClickListener<HeroModel>?,
        position: Int,
        total: Int
    ) {
        this.listener = listener
        this.position = position
        this.total = total
    }

    // region Tracking
    fun trackCtaEvent(model: HeroModel, position: Int) {
        // A routeUrl containing "/channel/" turns VIDEO and NODE into "channel". For example, a
        // VIDEO with routeUrl "/channel/news" gives "channel", while a NODE without that segment
        // gives "collection". Types not listed also fall back to "collection".
        val pageType = when (model.type) {
            ContentType.SHOW -> "show"
            ContentType.VIDEO -> {
                if (!model.routeUrl.contains("/channel/")) "video" else "channel"
            }
            is ContentType.NODE -> {
                if (!model.routeUrl.contains("/channel/")) "collection" else "channel"
            }
            else -> "collection"
        }

        // A new tracker is created for each click. The label is the resolved text of the
        // callToAction string resource, and position comes from the caller, not the stored field.
        InteractionTracker().trackInteractionClick(
            ControlType.HEROBUTTON.value,
            model.id,
            position,
            ScreenRoute.HEROCAROUSEL.value,
            pageType,
            model.routeUrl,
            resources.getString(model.callToAction),
            siteId = model.universalId,
            railType = InteractionBasePayload.RailType.AUTO_CAROUSEL,
            locationDetail = model.sectionTitle,
            collectionId = model.parentCollectionId,
            siteBuilderId = model.collectionId,
        )
    }
    // endregion
}
