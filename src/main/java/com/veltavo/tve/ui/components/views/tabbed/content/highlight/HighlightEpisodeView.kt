/*
 * Renders one highlight episode card from a ContentItem and reads extra fields when the item is a
 * ListVideoModel. getBindingView inflates the layout and stores the binding that every setter and
 * bind rely on, so it must run before bind. bind fills the image, air date, texts, play icon and
 * info-menu click, records a video impression, then sets accessibility labels. A kebab click opens
 * an info dialog for the video and logs an interaction event.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.veltavo.common.getActivity
import com.veltavo.tve.databinding.HighlightMiniBinding
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.formatAirDate
import com.veltavo.tve.ui.components.utils.formatSeasonEpisode
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.loadImageOnLayout
import com.welrevel.watcher.R

abstract class HighlightEpisodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HighlightBaseView(context, attrs, defStyleAttr) {

    /**
     * Assigned only in getBindingView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: HighlightMiniBinding
    /**
     * Set on each bind; null when the bound item is not a ListVideoModel.
     */
    private var videoModel: ListVideoModel? = null


    override fun getBindingView(): View {
        binding = HighlightMiniBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    private fun setIconDrawable(@DrawableRes drawableRes: Int) {
        binding.playIcon.visibility = View.VISIBLE
        binding.playIcon.setImageDrawable(ContextCompat.getDrawable(context,drawableRes))
    }

    /**
     * Shows a locked icon when the item can't play and has no route URL, and a play icon when it
     * only lacks a route URL. The icon is hidden when a route URL exists, and a null model leaves
     * it as it was.
     */
    private fun setPlayIcon(videoModel: ListVideoModel?) {
        videoModel?.let {
            if (!it.isAvailableToPlay && it.isRouteUrlEmpty) setIconDrawable(R.drawable.ic_locked_in_circle)
            else if(it.isRouteUrlEmpty) setIconDrawable(R.drawable.ic_play_in_circle)
            else binding.playIcon.visibility = View.GONE
        }
    }

    private fun setOverLine(videoModel: ListVideoModel?){
        with(binding.overline) {
            // Hidden whenever the formatted season/episode text comes back empty.
            text = videoModel.formatSeasonEpisode(context)
            isVisible = text.isNotEmpty()
        }
    }

    private fun setUnderLine(videoModel: ListVideoModel?){
        with(binding.underline) {
            text = videoModel?.parentalRating ?: ""
            isVisible = text.isNotEmpty()
        }
    }

    private fun setDescription(description:String){
        with(binding.description) {
            text = description
            // Shown only on tablets, and only with non-empty text.
            isVisible = description.isNotEmpty() && context.isTablet
        }
    }

    private fun setHeadLine(headLine:String){
        binding.headline.text = headLine
    }

    private fun setEpisodeName(episodeName:String){
        with(binding.episodeTitle) {
            // Always shown, even when the title is empty.
            text = episodeName
            isVisible = true
        }
    }

    private fun setFallbackText(isFallbackItem: Boolean?){
        with(binding.fallbackText) {
            text = context.resources.getString(R.string.live_fallback_text)
            // The text is always set but shown only when isFallbackItem is true; null counts as
            // false.
            isVisible = isFallbackItem == true
        }
    }


    private fun onInfoButtonClick(
        videoModel: ListVideoModel?,
        listItemModel: ContentItem,
        view: View,
    ) {
        // If the activity is not an AppCompatActivity, or the model is null, no dialog opens and
        // nothing is tracked.
        val fragmentManager = (getActivity() as? AppCompatActivity)
        fragmentManager?.supportFragmentManager?.run {
            videoModel?.let { videoModel ->
                ItemInfoDialog.newInstance(context, videoModel)
                    .show(
                        this,
                        ItemInfoDialog.TAG,
                    )
                // Tracked only after the dialog is shown; position, target screen and container
                // are fixed values, and the rest come from the bound item.
                InteractionTracker().trackInteractionClick(
                    element = ControlType.INFOBUTTON.value,
                    contentId = listItemModel.id,
                    locationPosition = 0,
                    targetScreen = ScreenRoute.WATCHLIVE.value,
                    locationContainer = "channel",
                    linkText = listItemModel.title,
                    siteId = listItemModel.universalId,
                    collectionId = listItemModel.collectionId,
                    locationDetail = listItemModel.sectionTitle,
                    personalized = listItemModel.isPersonalized,
                    siteBuilderId = listItemModel.parentCollectionId
                )

            }
        }
    }

    /**
     * Replaces any earlier listener, so a recycled card opens the dialog for its latest item.
     */
    fun setThreeDotClickListener(videoModel: ListVideoModel?, listItemModel: ContentItem) {
        with(binding.kebabIcon) {
            setOnClickListener {
                onInfoButtonClick(videoModel, listItemModel, it)
            }
        }
    }

    override fun bind(model: ContentItem) {
        // An item that is not a ListVideoModel keeps only its base fields; the video-specific
        // setters then receive null.
        videoModel = model as? ListVideoModel
        binding.imageContainer.image.loadImageOnLayout(model.image)
        binding.scheduledStart.text = videoModel.formatAirDate()
        setHeadLine(model.showName.orEmpty())
        setEpisodeName(model.title)
        setFallbackText(videoModel?.isFallbackItem)
        setOverLine(videoModel)
        setUnderLine(videoModel)
        setDescription(model.description)
        setThreeDotClickListener(videoModel, model)
        setPlayIcon(videoModel)
        // An impression is recorded on every bind, so rebinding the same item records it again.
        videoModel?.let { InteractionImpressionTracker().trackVideoImpression(it) }
        applyAccessibility(model)
    }

    /**
     * The episode layout gets a combined description, and the listed child views are grouped into
     * one section keyed by the item id and titled by getContentLabel.
     */
    fun applyAccessibility(model: ContentItem) {
        binding.layoutEpisode.bindAccessibilityDescription(model, true)

        listOf(
            binding.description,
            binding.imageContainer.image,
            binding.episodeTitle,
            binding.fallbackText,
            binding.imageContainer.videoProgressBar,
            binding.headline,
            binding.overline,
            binding.underline,
            binding.scheduledStart
        ).setAccessibleSection(
            id = model.id,
            sectionTitle = getContentLabel(model)
        )

        // Gives the kebab button a label built from the item title.
        binding.kebabIcon.contentDescription = resources.getString(R.string.three_dot_menu,model.title)
    }

    fun getContentLabel(model: ContentItem): String {
        // Example: a ListVideoModel with isListing true gets the next-up label; any other item
        // gets its section title, or an empty string when that is null.
        return if (model is ListVideoModel && model.isListing) {
            context.getString(R.string.next_up_on)
        } else {
            model.sectionTitle.orEmpty()
        }
    }

    companion object

}
