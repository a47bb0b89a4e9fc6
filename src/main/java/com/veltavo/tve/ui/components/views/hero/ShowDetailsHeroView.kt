/*
 * Fills a show-details hero header from a HeroContentItemModel. bindModel runs a fixed sequence of
 * setters over one inflated binding: titles, description, images, an episode row with a progress
 * bar, the watch and my-list buttons, then impression tracking and accessibility text. The binding
 * is a lateinit field assigned in getBindingView, so it must exist before bindModel or
 * bindImageOnly touch it. bindImageOnly is a reduced path that shows an Artwork's image and text
 * and hides the buttons, network icon and progress bar. The eventSent flag is shared across binds,
 * so the impression is tracked at most once per view instance.
 */
package com.veltavo.tve.ui.components.views.hero

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.android.events.payloads.enums.AccessType
import com.veltavo.common.getActivity
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.Artwork
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.luna.data.models.EpisodeItem
import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.utils.isNotNullOrEmpty
import com.veltavo.tve.databinding.HeroContainerBinding
import com.veltavo.tve.extensions.containsPersonalizedAiRail
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.ui.components.factories.hero.HeroStandardFactory
import com.veltavo.tve.ui.components.mappers.videoModelMapper
import com.veltavo.tve.ui.components.models.HeroContentItemModel
import com.veltavo.tve.ui.components.utils.AuthGate
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.formatAccessibleSeasonEpisodeSummary
import com.veltavo.tve.ui.components.utils.formatContentDescriptionDuration
import com.veltavo.tve.ui.components.utils.getDurationText
import com.veltavo.tve.ui.components.utils.getFirstCategoryName
import com.veltavo.tve.ui.components.utils.isSingleOrEmpty
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.viewmodels.MyListViewModel
import com.veltavo.tve.ui.components.views.BindingFrameLayout
import com.veltavo.tve.ui.components.views.ImageViewLoader
import com.veltavo.tve.ui.components.views.NielsenSessionStorage
import com.welrevel.watcher.R

/**
 * The factory supplies templates, rawTitle, collectionId and collectionItems for clicks and
 * tracking. A watch click reads its first template, so templates must not be empty by then.
 */
class ShowDetailsHeroView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val clickListener: ComponentRenderer.RendererClickListener,
    private val contentHeroComponent: HeroStandardFactory,
    val lifecycleOwner: LifecycleOwner
) : BindingFrameLayout<HeroContentItemModel>(context, attributeSet, defStyleAttr) {
    /**
     * Set to true by the first trackImpression call and never reset here, so rebinding the same
     * view sends no second impression.
     */
    private var eventSent: Boolean = false
    private lateinit var binding: HeroContainerBinding

    /**
     * Inflates without attaching to this layout, keeps the binding for all the setters and returns
     * its root.
     */
    override fun getBindingView(): View {
            binding = HeroContainerBinding.inflate(LayoutInflater.from(context), this, false)
            return binding.root
        }

    override fun bindModel(model: HeroContentItemModel) {
        // Runs before setEpisodeInfo, so the visibility setEpisodeInfo sets for the
        // duration/rating/air-date row is the one that stays.
        setSeasonEpisodeVisibility(model.resumable)
        if (model.resumable) {
            setEpisodeInfo(model)
        }
        // The channel name is the text title, and model.channelName is passed as the title image
        // URL; setTitles decides which of the two is shown.
        setTitles(model.show.channel?.name, model.channelName)
        setDescription(model.title)
        setSecondaryTitle(model)
        setShowImage(model)
        setWatchButton(model)
        setMyListButton(model)
        trackImpression(model)
        setAccessibilityTitle(model)
        setContentDescriptions(model)
    }

    /**
     * The container's description takes the channel name, the image description (empty unless the
     * model is resumable), the title and the description. The listed children are then passed to
     * setAccessibleSection with the channel name and "hero".
     */
    private fun setContentDescriptions(model: HeroContentItemModel) {
        this.binding.container.contentDescription = context.getString(
            R.string.content_description_show_hero,
            model.show.channel?.name ?: "",
            getImageDescription(model),
            model.title ?: "",
            model.description
        )

        listOf(
            this.binding.activeVideoProgressBar,
            this.binding.secondaryTitle,
            this.binding.showDetailsDurationParentalRatingAirDate,
            this.binding.showDetailsTitle,
            this.binding.showLastSeasonEpisode,
            this.binding.networkIcon,
            this.binding.showDetailsTitleImage,
            this.binding.showDetailsImageHero
        ).setAccessibleSection(
            model.show.channel?.name ?: "",
            "hero"
        )
    }

    /**
     * A null imageUrl becomes an empty URL. Passing a null title image URL to setTitles shows the
     * text title and hides the title image.
     */
    internal fun bindImageOnly(image: Artwork) {
        ImageViewLoader.loadImageOnLayout(
            imageView = binding.showDetailsImageHero,
            url = image.imageUrl ?: ""
        )
        setTitles(image.title ?: "", null)
        setDescription(image.description)
        // With false, both the last-episode line and the duration/rating/air-date row become GONE.
        setSeasonEpisodeVisibility(false)
        binding.watchNowButton.visibility = View.GONE
        binding.myListButton.visibility = View.GONE
        binding.networkIcon.visibility = View.GONE
        binding.activeVideoProgressBar.visibility = View.GONE
    }

    /**
     * Uses the special format only when episodeCount is above 1. For example, 3 episodes of show
     * "X" give the formatted count with "X", while a count of 1 or null yields the plain show
     * name, or "" if that is null too.
     */
    private fun getEpisodeCountText(model: HeroContentItemModel, content: com.veltavo.luna.data.models.ContentItem) =
        model.show.episodeCount?.takeIf { it > 1 }?.let {
            context.getString(
                R.string.special_show_hero_episode_format,
                model.show.episodeCount ?: 1,
                model.show.name ?: ""
            )
        } ?: model.show.name.orEmpty()

    /**
     * Metadata is described only for resumable models. Otherwise the result is "", which leaves
     * that slot blank in the container description.
     */
    private fun getImageDescription(model: HeroContentItemModel): String =
        if (model.resumable) {
            context.getString(
                R.string.content_description_show_hero_metadata,
                model.contentInfo.formatAccessibleSeasonEpisodeSummary(context),
                model.show.name,
                model.contentInfo?.getDurationText(context),
                model.contentInfo?.getFirstCategoryName() ?: "",
                model.airDate
            )
        } else {
            ""
        }

    /**
     * The flag is set before the tracker call, so a failure inside trackImpression still counts as
     * sent.
     */
    private fun trackImpression(model: HeroContentItemModel) {
        if (!eventSent) {
            eventSent = true
            InteractionImpressionTracker().trackImpression(
                contentId = model.show.slug,
                locationContainer = ScreenRoute.SHOWHERO.value,
                network = model.show.channel?.name ?: "",
                targetText = (model.contentInfo?.episode as? EpisodeItem.Subtitle)?.text ?: "",
                railType = InteractionBasePayload.RailType.STATIC_HERO,
                collectionName = contentHeroComponent.rawTitle,
                isPersonalized = isVideoAvailable(),
                access = if (model.contentInfo?.isAvailable == true)
                    AccessType.ACCESSIBLE else AccessType.LOCKED,
                targetScreen = model.contentInfo?.episodeNumber?.toString().orEmpty(),
                collectionId = contentHeroComponent.collectionId,
                siteBuilderId = model.parentCollectionId.orEmpty()
            )
        }
    }

    /**
     * Returns false when there are no templates or any link in the chain is null.
     */
    private fun isVideoAvailable(): Boolean =
        contentHeroComponent.templates.firstOrNull()?.template?.componentName?.containsPersonalizedAiRail() ?: false

    private fun setEpisodeInfo(model: HeroContentItemModel) {
        // If contentInfo is null, the text becomes null, which leaves the line empty.
        binding.showLastSeasonEpisode.text = model.contentInfo?.let {
            // Single-episode or empty shows use the count-or-name text. Other shows format the
            // content name, the episode count (1 when null) and the show name.
            if (model.show.isSingleOrEmpty) {
                getEpisodeCountText(model, it)
            } else {
                context.getString(
                    R.string.show_hero_format,
                    it.name,
                    model.show.episodeCount ?: 1,
                    model.show.name ?: ""
                )
            }
        }
        // Each of the three slots falls back to "" when its source is missing.
        binding.showDetailsDurationParentalRatingAirDate.text = context.getString(
            R.string.show_hero_duration_parental_rating_air_date_format,
            model.contentInfo?.let {
                it.getDurationText(context)
            } ?: "",
            model.contentInfo?.getFirstCategoryName() ?: "",
            model.airDate ?: ""
        )

        // The row is shown only when the formatted text is non-empty. Setting isVisible to false
        // makes it GONE.
        binding.showDetailsDurationParentalRatingAirDate.text.isNullOrEmpty().let { condition ->
            binding.showDetailsDurationParentalRatingAirDate.isVisible = !condition
        }

        // The progress bar keeps its space but is hidden when there is no progress value
        binding.activeVideoProgressBar.isInvisible = model.progressPercent == -1

        // The previous line sets the bar to VISIBLE or INVISIBLE, so this holds exactly when
        // progressPercent is not -1. The sentinel is therefore never written as progress.
        if (binding.activeVideoProgressBar.isVisible) {
            binding.activeVideoProgressBar.progress = model.progressPercent
        }
    }

    /**
     * apply is inline, so the return below leaves setDescription itself. An empty or null
     * description skips the text, the styles and observeEllipsis.
     */
    private fun setDescription(description: String?) {
        binding.showDetailsDescription.apply {
            isVisible = description.isNullOrEmpty().not()
            if (isGone) return
            expandableText = description ?: ""
            setDescriptionTextStyle(R.style.ShowDetailsExpandableTextView)
            setExpandOptionTextStyle(R.style.ShowDetailsExpandableTextView)
            observeEllipsis()
        }
    }

    /**
     * Both rows follow the same flag: with false, each becomes GONE.
     */
    private fun setSeasonEpisodeVisibility(isResumable: Boolean) {
        binding.showLastSeasonEpisode.isVisible = isResumable
        binding.showDetailsDurationParentalRatingAirDate.isGone = isResumable.not()
    }

    /**
     * The title image is loaded only for a non-null URL. A null URL shows just the text title, a
     * non-empty URL shows just the image, and an empty string leaves both visible.
     */
    private fun setTitles(title: String?, titleImageUrl: String?) {
        titleImageUrl?.let {
            ImageViewLoader.loadImage(
                imageView = binding.showDetailsTitleImage,
                url = it
            )
        }
        binding.showDetailsTitle.text = title ?: ""
        binding.showDetailsTitleImage.isVisible = titleImageUrl.isNotNull()
        binding.showDetailsTitle.isVisible = titleImageUrl?.isEmpty() ?: true
    }

    /**
     * The secondary title is only ever turned on here. When contentInfo has no title, it keeps
     * whatever text and visibility it had before.
     */
    private fun setSecondaryTitle(model: HeroContentItemModel) {
        val content = model.contentInfo
        if (content?.title.isNotNullOrEmpty()) {
            binding.secondaryTitle.apply {
                text = content?.title
                isVisible = true
            }
        }
    }

    /**
     * The network icon loads from model.episodeSubtitle. The large hero image loads from
     * seasonLabel on tablets and from episodeLabel otherwise.
     */
    private fun setShowImage(model: HeroContentItemModel) {
        ImageViewLoader.loadImage(
            imageView = binding.networkIcon,
            url = model.episodeSubtitle
        )
        if (UiUtils.isTablet(context)) {
            ImageViewLoader.loadImageOnLayout(
                imageView = binding.showDetailsImageHero,
                url = model.seasonLabel
            )
        } else {
            ImageViewLoader.loadImageOnLayout(
                imageView = binding.showDetailsImageHero,
                url = model.episodeLabel
            )
        }
    }

    /**
     * Nothing is bound while the button is GONE, and bindModel never changes its visibility. A
     * button hidden by bindImageOnly therefore stays unbound.
     */
    private fun setWatchButton(model: HeroContentItemModel) {
        binding.watchNowButton.run {
            if (isGone) return
            bind(NielsenSessionStorage(model))
            setOnClickListener {
                // The click callback and the interaction tracking run only inside the block passed
                // to AuthGate.checkAccess.
                AuthGate.checkAccess(
                    context = context,
                    item = model,
                    owner = lifecycleOwner
                ) {
                    // The listener gets contentInfo when present, otherwise the hero model itself,
                    // and always the first template.
                    clickListener.onClick(
                        contentHeroComponent.templates.first(),
                        model.contentInfo ?: model
                    )
                    // Tracking runs after the click callback. contentId and collectionId are null
                    // when the factory has no collection items.
                    InteractionTracker().trackInteractionClick(
                        element = ControlType.WATCHBUTTON.value,
                        targetScreen = UiUtils.getContentText(model.contentInfo?.episode),
                        locationPosition = 0,
                        linkText = context.getString(model.ctaResId),
                        locationDetail = (model.contentInfo?.episode as? EpisodeItem.Subtitle)?.text.orEmpty(),
                        access = if (model.contentInfo?.isAvailable == true)
                            AccessType.ACCESSIBLE else AccessType.LOCKED,
                        locationContainer = ScreenRoute.SHOWHERO.value,
                        contentType = "video",
                        railType = InteractionBasePayload.RailType.STATIC_HERO,
                        contentId = contentHeroComponent.collectionItems.firstOrNull()?.id,
                        collectionId = contentHeroComponent.collectionItems.firstOrNull()?.collectionId
                    )
                }
            }
        }
    }

    /**
     * The channel part is "" when the channel or its name is missing. Nothing is set when no
     * activity is found.
     */
    private fun setAccessibilityTitle(model: HeroContentItemModel) {
        this.getActivity()?.title = "Show Details ${model.show.channel?.name.orEmpty()}"
    }

    /**
     * My-list state is initialised only for a visible button, so a hidden button keeps no listener
     * or state from this model.
     */
    private fun setMyListButton(model: HeroContentItemModel) {
        binding.myListButton.run {
            if (isVisible) {
                MyListViewModel.initialiseWith(
                    myListButton = this,
                    contentIdentifier = model.show.slug,
                    alternateIdentifier = model.show.internalName,
                    isNetwork = model.show.network ?: false,
                    isFavorite = model.show.isFavorite,
                    type = FavoriteType.Show,
                    contentTitle = contentHeroComponent.collectionItems.firstOrNull()?.collectionId,
                    episodeId = contentHeroComponent.collectionItems.firstOrNull()?.id
                )
            }
        }
    }

    companion object
}
