/*
 * Binds a ContentItem to a large highlight card: headline, title and description for any item,
 * plus season/episode overline, parental rating, fallback notice, progress bar, air date, live
 * badge and lock/play icon for ListVideoModel items. bind passes the model to small setters, and
 * each setter assigns text and hides its view when the text is empty. A non-video item is cast to
 * null, so every video-only view shows its empty state. getBindingView inflates the layout and
 * stores it in binding, so it has to run before bind or any setter.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.veltavo.common.isNotNull
import com.veltavo.tve.databinding.HighlightLargeBinding
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.presentation.views.VideoProgressBarModel
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.utils.applyItemDescription
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.loadImageOnLayout
import com.veltavo.tve.ui.components.utils.formatAirDate
import com.veltavo.tve.ui.components.utils.formatSeasonEpisode
import com.welrevel.watcher.R

class HighlightLargeWidget @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : HighlightBaseView(context, attributeSet, defStyle) {

    /**
     * Assigned only in getBindingView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: HighlightLargeBinding
    /**
     * A fallback item whose channel.isNotNull() is false is never locked; in every other case the
     * item is locked when isNotChannelRestricted is false.
     */
    fun ListVideoModel.isLocked() =
        if (isFallbackItem && !channel.isNotNull()) false else !isNotChannelRestricted

    private fun setExpandableTextView(item: ContentItem) {
        binding.expandableTextView.apply {
            expandableText = item.description
            // The text is assigned even when empty; only the visibility depends on it.
            isVisible = item.description.isNotEmpty()
            // On tablets the text is collapsed to TABLET_WEBLIX_LINES (6) lines through
            // collapseWithoutButton; on phones observeEllipsis is used instead.
            if (UiUtils.isTablet(this.context)) {
                collapseWithoutButton(TABLET_WEBLIX_LINES)
            } else {
                observeEllipsis()
            }
            setDescriptionTextStyle(R.style.AndroidMobileBodySmall)
            setExpandOptionTextStyle(R.style.AndroidMobileBodySmall)
        }
    }

    private fun setHeadLine(item: ContentItem) {
        binding.headline.apply {
            text = item.headline
            // Checks the text that was just set, so a blank headline hides the view.
            isVisible = text.isNotEmpty()
        }
    }

    private fun setEpisodeName(text: String) {
        binding.episodeTitle.apply {
            setText(text)
            // isInvisible keeps the layout space of an empty title, where isVisible would remove
            // it.
            isInvisible = text.isEmpty()
        }
    }

    private fun setUnderlineText(item: ListVideoModel?) {
        binding.underline.apply {
            // A null item or a null rating gives an empty string, which hides the view.
            text = item?.parentalRating.orEmpty()
            isVisible = text.isNotEmpty()
        }
    }

    private fun setOverLineText(item: ListVideoModel?) {
        binding.overline.apply {
            // A null item gives an empty overline, which hides it.
            text = item?.let { it.formatSeasonEpisode(context) }.orEmpty()
            isVisible = text.isNotEmpty()
        }
    }

    private fun setFallbackText(isFallbackItem: Boolean?) {
        binding.fallbackText.apply {
            text = context.resources.getString(R.string.live_fallback_text)
            // Only an explicit true shows the notice; null from a non-video item and false both
            // hide it.
            isVisible = isFallbackItem == true
        }
    }

    private fun setProgressBar(item: ListVideoModel?) {
        val start = item?.scheduleStart
        val end = item?.scheduleEnd
        // Both schedule bounds must be present before item.progress is used. For example, a start
        // with a null end gives 50, and both bounds with a null progress also give 50.
        val progress =
            if (start == null || end == null) {
                DEFAULT_PROGRESS_VALUE
            } else {
                item?.progress ?: DEFAULT_PROGRESS_VALUE
            }
        binding.imageContainer.videoProgressBar.apply {
            // A null item is treated as not live.
            updateProgress(VideoProgressBarModel(progress, item?.isLive == true))
            // The same progress value is written into the description string, so the spoken value
            // matches the bar.
            contentDescription = resources.getString(
                R.string.progress_bar,
                progress
            )
        }
    }

    override fun bind(model: ContentItem) {
        setHeadLine(model)
        setEpisodeName(model.title)
        setExpandableTextView(model)
        // A non-video model becomes null here, and every setter below accepts null.
        val item = model as? ListVideoModel
        setFallbackText(item?.isFallbackItem)
        setOverLineText(item)
        setUnderlineText(item)
        setProgressBar(item)
        // formatAirDate has a nullable receiver, so it also runs for non-video items.
        binding.scheduledStart.text = item.formatAirDate()
        binding.imageContainer.image.loadImageOnLayout(model.image)
        binding.liveBadge.isVisible = item?.isLive == true
        // Tracking, icons and accessibility are applied only for video items. A non-video bind
        // leaves the icons as the previous bind set them.
        if (item != null) {
            InteractionImpressionTracker().trackVideoImpression(item)
            setActionIcon(item)
        }
    }

    /**
     * attachToRoot is false, so the root is returned unattached for the caller to add.
     */
    override fun getBindingView() = HighlightLargeBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    ).apply { binding = this }.root

    /**
     * Exactly one of the lock and play icons is visible, depending on isLocked.
     */
    private fun setActionIcon(item: ListVideoModel) {
        val isLocked = item.isLocked()
        binding.lockIcon.isVisible = isLocked
        binding.playIcon.isVisible = !isLocked
        setActionIconClickListener(binding.lockIcon)
        setActionIconClickListener(binding.playIcon)
        bindAccessibility(item)
    }

    /**
     * An icon tap is forwarded to the widget's own performClick, so both icons act like a tap on
     * the card.
     */
    private fun setActionIconClickListener(v: View) {
        v.setOnClickListener {
            performClick()
        }
    }

    /**
     * The root gets the item description. The listed children are grouped under the item id and
     * section title, which becomes empty when null.
     */
    @VisibleForTesting
    fun bindAccessibility(item: ListVideoModel) {
        binding.root.applyItemDescription(item, true, null)
        listOf(
                binding.expandableTextView,
                binding.scheduledStart,
                binding.episodeTitle,
                binding.imageContainer.image,
                binding.fallbackImage,
                binding.fallbackText,
                binding.liveBadge,
                binding.headline,
                binding.overline,
                binding.underline
            ).setAccessibleSection(
            item.id,
            item.sectionTitle.orEmpty()
        )
        binding.lockIcon.contentDescription = resources.getString(R.string.lock_icon)
        binding.playIcon.contentDescription = resources.getString(R.string.play_icon)
    }

    companion object {
        private const val TABLET_WEBLIX_LINES = 6
        /**
         * Used when a schedule bound is missing or when progress is null.
         */
        private const val DEFAULT_PROGRESS_VALUE = 50
    }
}
