/*
 * Renders one episode row from a ContentItem, reading extra fields only when the item is a
 * ListVideoModel. getBindingView inflates DetailListWidgetBinding into the lateinit binding. bind
 * then fills each child view through private binding extensions, each of which pairs the text with
 * a VISIBLE or GONE choice, so getBindingView has to run before bind or any method that reads
 * binding. bind also wires the kebab icon to the info dialog, records a video impression and sets
 * up accessibility descriptions.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.veltavo.common.getActivity
import com.veltavo.tve.databinding.DetailListWidgetBinding
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ItemLayoutType
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.formatDurationMinutes
import com.veltavo.tve.ui.components.utils.formatEpisodeLabel
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.loadImage
import com.welrevel.watcher.R

abstract class EpisodeCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ContentCardView(context, attributeSet, defStyleAttr) {

    /**
     * Set only in getBindingView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DetailListWidgetBinding

    override fun getBindingView(): View {
        binding = DetailListWidgetBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    /**
     * A model that is not a ListVideoModel gives a null listModel: the fallback text then stays
     * hidden, the play icon keeps its previous state and no impression is tracked, while the
     * title, description and image still bind.
     */
    override fun bind(model: ContentItem) {
        val listModel = model as? ListVideoModel
        binding.setHeadLine(model.title)
        binding.setEpisodeName(model.title)
        binding.setFallbackText(listModel?.isFallbackItem)
        binding.setOverLine(listModel)
        binding.setUnderline(listModel)
        binding.setPlayIcon(listModel)
        binding.setDescription(model.description)
        binding.imageContainer.image.loadImage(model.image)

        // Each bind replaces this listener, so a click uses the model from the latest bind.
        binding.kebabIcon.setOnClickListener {
            showItemInfo(listModel)
        }

        listModel?.let { InteractionImpressionTracker().trackVideoImpression(it) }
        bindEpisodeAccessibilityDescription(model)
    }

    private fun DetailListWidgetBinding.setHeadLine(headline: String) {
        this.headline.apply {
            text = headline
            visibility = if (headline.isEmpty()) GONE else VISIBLE
        }
    }

    private fun DetailListWidgetBinding.setEpisodeName(episodeName: String) {
        episodeTitle.apply {
            text = episodeName
            // The episode name receives the title but is always hidden; only the headline shows
            // the title.
            visibility = GONE
        }
    }

    private fun DetailListWidgetBinding.setFallbackText(isFallbackCard: Boolean?) {
        fallbackText.apply {
            text = context?.resources?.getString(R.string.live_fallback_text)
            // Null and false both hide it; only an explicit true shows the fallback text.
            visibility = if (isFallbackCard == true) VISIBLE else GONE
        }
    }

    private fun DetailListWidgetBinding.setOverLine(model: ListVideoModel?) {
        overline.apply {
            val overline = model.formatEpisodeLabel(context)
            visibility = if (overline.isBlank()) GONE else VISIBLE
            text = overline
        }
    }

    private fun DetailListWidgetBinding.setUnderline(model: ListVideoModel?) {
        underline.apply {
            text = model.buildContentDescription()
            // buildContentDescription drops its trailing separator, so an empty result here hides
            // the underline.
            visibility = if (text.isEmpty()) GONE else VISIBLE
        }
    }

    private fun DetailListWidgetBinding.setDescription(description: String) {
        this.description.apply {
            text = description
            // Shown only on tablets, and only when the text is non-empty.
            visibility = if (description.isEmpty() || !isTablet(context)) GONE else VISIBLE
        }
    }

    private fun DetailListWidgetBinding.setPlayIcon(model: ListVideoModel?) {
        // A null model leaves playIcon's visibility and drawable as they were.
        model?.let {
            when {
                // Branch order matters: an unplayable item with no route URL gets the lock, a
                // playable one with no route URL gets the play icon, and any item with a route URL
                // hides the icon.
                !model.isAvailableToPlay && model.isRouteUrlEmpty -> {
                    setIconDrawable(R.drawable.ic_locked_in_circle)
                }
                model.isRouteUrlEmpty -> {
                    setIconDrawable(R.drawable.ic_play_in_circle)
                }
                else -> playIcon.visibility = GONE
            }
        }
    }

    private fun DetailListWidgetBinding.setIconDrawable(drawableId: Int) {
        playIcon.apply {
            visibility = VISIBLE
            setImageDrawable(ContextCompat.getDrawable(this@EpisodeCardView.context, drawableId))
        }
    }

    fun bindEpisodeAccessibilityDescription(model: ContentItem) {
        // Bind root view description
        binding.layoutEpisode.bindAccessibilityDescription(
            model,
            true,
            ItemLayoutType.MORE_EPISODE
        )

        val sectionsToFocus = listOf(
            binding.imageContainer.image,
            binding.underline,
            binding.overline,
            binding.episodeTitle,
            binding.description,
            binding.fallbackText,
            binding.headline,
            binding.imageContainer.videoProgressBar,
        )

        sectionsToFocus.setAccessibleSection(model.title, model.subtitle ?: "")
    }

    /**
     * Joins duration and parental rating with two-space separators, then drops the trailing two.
     * Example: duration "45m" and rating "PG" give "45m  PG  ", which is returned as "45m  PG";
     * with no rating the result is "45m".
     */
    fun ListVideoModel?.buildContentDescription(): StringBuilder {
        val contentDescription = StringBuilder()

        contentDescription.append("${formatDurationMinutes(context)}  ")
        this?.parentalRating?.let {
            contentDescription.append("$it  ")
        }
        // The duration append always adds two spaces, so this check always passes and the delete
        // removes the final separator.
        if (contentDescription.isNotEmpty()) {
            contentDescription.delete(contentDescription.length - 2, contentDescription.length)
        }
        return contentDescription
    }

    fun showItemInfo(listModel: ListVideoModel?) {
        // Does nothing unless the hosting activity is an AppCompatActivity, because the dialog
        // needs its support fragment manager.
        val fragmentManager = (getActivity() as? AppCompatActivity)?.supportFragmentManager ?: return
        listModel?.let {
            // A null model shows nothing and tracks nothing; tracking runs only after the dialog
            // has been shown.
            ItemInfoDialog.newInstance(context, listModel)
                .show(fragmentManager, ItemInfoDialog.TAG)
            trackInfoClick(it)
        }
    }

    fun trackInfoClick(listModel: ListVideoModel) {
        // Reports the info-button click with the position fixed at 0, the episode list as the
        // target screen and "video" as the content type.
        InteractionTracker().trackInteractionClick(
            element = ControlType.INFOBUTTON.value,
            contentId = listModel.id,
            locationPosition = 0,
            targetScreen = ScreenRoute.EPISODELIST.value,
            contentType = "video",
            linkText = listModel.title,
            siteId = listModel.universalId,
            collectionId = listModel.collectionId,
            locationDetail = listModel.sectionTitle,
            personalized = listModel.isPersonalized,
            siteBuilderId = listModel.parentCollectionId
        )
    }
}
