/*
 * Binds a schedule item into a large detail card with a headline, description, overline,
 * underline, start time, progress bar, badges and fallback art. getBindingView inflates the layout
 * and sets binding, which bindModel and every setter read, so it must run first. bindModel takes
 * the title, description and image from any ContentItem. It takes the video-only parts through a
 * ListVideoModel cast, and for other items those setters get null and fall back to hidden views or
 * defaults. Each ListVideoModel bind also logs an impression and sets up accessibility sections.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detailschedule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.ui.components.utils.DateFormatter
import com.veltavo.tve.databinding.WidgetDetailScheduleLargeBinding
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.presentation.views.VideoProgressBarModel
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.utils.findLogoGrayscale
import com.veltavo.tve.ui.components.utils.formatSeasonEpisode
import com.veltavo.tve.ui.components.utils.formatTime
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.loadImage
import com.welrevel.watcher.R

class DetailScheduleLargeWidget : ScheduleBaseView {

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
        super(context, attributeSet, defStyleAttr)

    /**
     * Assigned only in getBindingView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: WidgetDetailScheduleLargeBinding
    companion object {
        /**
         * Fixed opacity for the grayscale channel logo shown on fallback items.
         */
        const val FALLBACK_IMAGE_ALPHA = 0.12f
    }

    private fun setHeadLine(contentItem: ContentItem) {
        binding.headline.apply {
            text = contentItem.title
            // Checked after the text is assigned, so an empty title hides the headline.
            visibility = if (text.isNotEmpty()) VISIBLE else GONE
        }
    }

    private fun setExpandableTextView(contentItem: ContentItem) {
        binding.expandableTextView.apply {
            expandableText = contentItem.description
            visibility = if (contentItem.description.isEmpty()) GONE else VISIBLE
            // Tablets collapse the text to six lines without a button, and other devices call
            // observeEllipsis.
            if (context.isTablet) {
                collapseWithoutButton(maxLines = 6)
            } else {
                observeEllipsis()
            }
            setDescriptionTextStyle(R.style.AndroidMobileBodySmall)
            setExpandOptionTextStyle(R.style.AndroidMobileBodySmall)
        }
    }

    private fun setFallbackImage(model: ListVideoModel?) {
        binding.fallbackImage?.apply {
            // The logo is loaded whether or not the item is a fallback, and visibility alone
            // decides whether it shows.
            val imageUrl = model?.channel?.artworks.findLogoGrayscale()?.url ?: ""
            loadImage(imageUrl)
            alpha = FALLBACK_IMAGE_ALPHA
            visibility = if (model?.isFallbackItem == true) VISIBLE else GONE
        }
    }

    private fun setFallbackText(isFallback: Boolean?) {
        binding.fallbackText?.apply {
            text = context.resources.getString(R.string.live_fallback_text)
            // Both null and false hide the text.
            visibility = if (isFallback == true) VISIBLE else GONE
        }
    }

    private fun setOverLineText(model: ListVideoModel?) {
        binding.overline.apply {
            text = model?.formatSeasonEpisode(context).orEmpty()
            visibility = if (text.isNotEmpty()) VISIBLE else GONE
        }
    }

    private fun setUnderlineText(model: ListVideoModel?) {
        binding.underline.apply {
            text = model?.parentalRating.orEmpty()
            visibility = if (text.isNotEmpty()) VISIBLE else GONE
        }
    }

    private fun setProgressBar(model: ListVideoModel?) {
        // The model's progress is used only when both scheduleStart and scheduleEnd are set.
        // Otherwise, or when there is no model, the bar shows 50; for example, a live item missing
        // scheduleEnd reads as half done.
        val progress = model?.takeIf {
            it.scheduleStart != null && it.scheduleEnd != null
        }?.progress ?: 50

        binding.imageContainer.videoProgressBar.apply {
            // A null model or a null isLive counts as not live.
            updateProgress(VideoProgressBarModel(progress, model?.isLive ?: false))
            contentDescription = resources.getString(R.string.progress_bar, progress)
        }
    }

    private fun setScheduleStart(model: ListVideoModel?) {
        binding.scheduledStart.apply {
            // With no model or no start time, the fixed text 00:00 AM is shown.
            text = model?.scheduleStart?.let { DateFormatter.formatTime(it) } ?: "00:00 AM"
        }
    }

    fun setLockedContent(model: ListVideoModel) {
        // Groups nine views into one accessible section keyed by the model's id and section title,
        // then labels the lock icon. bindModel calls it for every ListVideoModel, whether locked
        // or not.
        listOf(
                binding.imageContainer.image,
                binding.headline,
                binding.underline,
                binding.overline,
                binding.expandableTextView,
                binding.fallbackImage,
                binding.liveBadge,
                binding.scheduledStart,
                binding.fallbackText
            ).setAccessibleSection(
            id = model.id,
            sectionTitle = model.sectionTitle.orEmpty()
        )
        binding.lockIcon.contentDescription = resources.getString(R.string.lock_icon)
    }

    override fun getBindingView(): View {
        // attachToRoot is false, so adding the returned root to this view is left to the caller.
        binding =
            WidgetDetailScheduleLargeBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: ContentItem) {
        setHeadLine(model)
        setExpandableTextView(model)
        with(model) {
            // Each as? cast yields null for items that are not a ListVideoModel, so those parts
            // are hidden or take defaults.
            setFallbackText((this as? ListVideoModel)?.isFallbackItem)
            setOverLineText(this as? ListVideoModel)
            setUnderlineText(this as? ListVideoModel)
            setProgressBar(this as? ListVideoModel)
            setScheduleStart(this as? ListVideoModel)
            binding.imageContainer.image.loadImage(this.image)

            binding.liveBadge.visibility =
                if ((this as? ListVideoModel)?.isLive == true) VISIBLE else GONE

            (this as? ListVideoModel)?.let {
                // Fires on every bindModel call for a ListVideoModel, so binding the same item
                // again logs again.
                InteractionImpressionTracker().trackVideoImpression(it)
            }

            // Only an explicit false shows the lock, while true or null hide it.
            binding.lockIcon.visibility =
                if ((this as? ListVideoModel)?.isAvailableToPlay == false) VISIBLE else GONE

            // For other item types, the fallback image and accessibility sections keep whatever
            // state they had.
            if (this is ListVideoModel) {
                setFallbackImage(this)
                setLockedContent(this)
            }
        }
    }
}
