/*
 * Renders one live channel entry from a ContentItem using HighlightMiniBinding, reading extra
 * fields only when the item is a ListVideoModel. getBindingView inflates the layout into the
 * lateinit binding. bind and every helper read that binding, so getBindingView must run first.
 * bind loads the image and air date, sets each text view together with a matching VISIBLE or GONE
 * state, wires the kebab icon to the info dialog, updates the play icon and finally sets the
 * accessibility descriptions. Unlike the episode card, no impression is tracked and the title
 * always shows as the episode name.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.common.getActivity
import com.veltavo.tve.databinding.HighlightMiniBinding
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.formatAirDate
import com.veltavo.tve.ui.components.utils.formatSeasonEpisode
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.loadImage
import com.welrevel.watcher.R

abstract class LiveChannelCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ContentCardView(context, attributeSet, defStyleAttr) {

    /**
     * Assigned only by getBindingView.
     */
    lateinit var binding: HighlightMiniBinding

    override fun getBindingView(): View {
        binding = HighlightMiniBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bind(model: ContentItem) {
        val listModel = model as? ListVideoModel
        binding.imageContainer.image.loadImage(model.image)
        // formatAirDate is called on a possibly null listModel, and its result is set without any
        // change to visibility.
        binding.scheduledStart.text = listModel.formatAirDate()
        // A null subtitle becomes an empty string, which hides the headline.
        binding.setHeadLine(model.subtitle ?: "")
        binding.setFallbackText(listModel?.isFallbackItem)
        binding.setEpisodeName(model.title)
        binding.setOverLine(listModel)
        binding.setUnderLine(listModel)
        binding.setDescription(model.description)
        setClickListener(listModel, model)
        updatePlayIcon(listModel)

        bindLiveChannelAccessibilityDescription(model)
    }

    private fun HighlightMiniBinding.setHeadLine(headline: String) {
        this.headline.apply {
            text = headline
            visibility = if (headline.isNotEmpty()) VISIBLE else GONE
        }
    }

    private fun HighlightMiniBinding.setEpisodeName(episodeName: String) {
        episodeTitle.apply {
            text = episodeName
            // Always visible, unlike the other lines, which hide when their text is empty.
            visibility = VISIBLE
        }
    }

    private fun HighlightMiniBinding.setFallbackText(isFallbackCard: Boolean?) {
        fallbackText.apply {
            text = context?.resources?.getString(R.string.live_fallback_text)
            visibility = if (isFallbackCard == true) VISIBLE else GONE
        }
    }

    private fun HighlightMiniBinding.setOverLine(model: ListVideoModel?) {
        overline.apply {
            text = model.formatSeasonEpisode(context)
            visibility = if (text.isEmpty()) GONE else VISIBLE
        }
    }

    private fun HighlightMiniBinding.setUnderLine(model: ListVideoModel?) {
        underline.apply {
            // Shows the parental rating alone; a null or empty rating hides the underline.
            text = model?.parentalRating ?: ""
            visibility = if (text.isEmpty()) GONE else VISIBLE
        }
    }

    private fun HighlightMiniBinding.setDescription(description: String) {
        this.description.apply {
            text = description
            visibility = if (description.isEmpty() || !isTablet(context)) GONE else VISIBLE
        }
    }

    /**
     * The fragment manager is looked up at click time, so a click does nothing when the host is
     * not an AppCompatActivity or when the model is not a ListVideoModel.
     */
    fun setClickListener(model: ListVideoModel?, listItemModel: ContentItem) {
        binding.kebabIcon.setOnClickListener {
            val fragmentManager = (getActivity() as? AppCompatActivity)?.supportFragmentManager
            if (fragmentManager != null) {
                model?.let {
                    ItemInfoDialog.newInstance(context, model)
                        .show(fragmentManager, ItemInfoDialog.TAG)
                    // Tracking reads from listItemModel; when called from bind, this is the same
                    // object as model before the cast. The click is reported as a channel click
                    // that targets the live screen at position 0.
                    InteractionTracker().trackInteractionClick(
                        element = ControlType.INFOBUTTON.value,
                        contentId = listItemModel.id,
                        locationPosition = 0,
                        linkText = listItemModel.title,
                        personalized = listItemModel.isPersonalized,
                        targetScreen = ScreenRoute.WATCHLIVE.value,
                        contentType = CHANNEL,
                        siteBuilderId = listItemModel.parentCollectionId,
                        siteId = listItemModel.universalId,
                        collectionId = listItemModel.collectionId,
                        locationDetail = listItemModel.sectionTitle
                    )
                }
            }
        }
    }

    /**
     * Shows the play icon only for listings with metadata; a null model leaves the icon untouched.
     */
    fun updatePlayIcon(listModel: ListVideoModel?) {
        listModel?.let {
            binding.playIcon.visibility = if (listModel.isListingWithMeta) VISIBLE else GONE
        }
    }

    /**
     * Unlike the episode card, the root description gets no layout type, and the sections receive
     * the id and section title instead of the title and subtitle.
     */
    fun bindLiveChannelAccessibilityDescription(model: ContentItem) {
        // Bind root view description
        binding.layoutEpisode.bindAccessibilityDescription(model, true)

        val sectionsToFocus = listOf(
            binding.description,
            binding.imageContainer.image,
            binding.imageContainer.videoProgressBar,
            binding.episodeTitle,
            binding.fallbackText,
            binding.headline,
            binding.overline,
            binding.underline,
            binding.scheduledStart,
        )

        sectionsToFocus.setAccessibleSection(model.id, model.sectionTitle ?: "")

        // The kebab icon's spoken label is the three_dot_menu string formatted with the item
        // title.
        binding.kebabIcon.contentDescription = resources.getString(
            R.string.three_dot_menu,
            model.title
        )
    }

    companion object {
        /**
         * Content type sent with info-button clicks.
         */
        private const val CHANNEL = "channel"
    }
}
