/*
 * Fills a standard content card from a ListVideoModel or a LinkModel. bindModel loads the image
 * and link title first. setListVideoModel then overwrites the label and title with text chosen by
 * live, clip or episode state, and sets the badges, lock icon, progress bar and network logo.
 * setListLinkModel hides all badges and clears the label. The binding is nullable, so every helper
 * does nothing until getBindingView has inflated it.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.veltavo.common.isNotEmpty
import com.veltavo.tve.databinding.ComponentStandardItemBinding
import com.veltavo.tve.presentation.utils.firstLabel
import com.veltavo.tve.presentation.views.VideoProgressBarModel
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.LinkModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ItemLayoutType
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.formatSeasonEpisodeTitle
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.loadImageOnceLaidOut
import com.welrevel.watcher.R

class StandardCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ContentCardView(context, attrs, defStyleAttr) {
    private var videoModel: ListVideoModel? = null
    /**
     * Nullable instead of lateinit, so helpers called before inflation skip their work rather than
     * throw.
     */
    private var binding: ComponentStandardItemBinding? = null

    private fun setListVideoModel(model: ListVideoModel?) {
        model?.let { video ->
            binding?.let {
                // For live items with an empty title and description, the label is blank and the
                // title is the live fallback string. If there is a description, the title becomes
                // the label and the description the title. Otherwise the title shows under a blank
                // label.
                if (video.isLive) {
                    if (video.description.isEmpty() && video.title.isEmpty()) {
                        setTexts(
                            label = "",
                            title = context.getString(R.string.live_fallback_text)
                        )
                    } else if (video.description.isNotEmpty()) {
                        setTexts(video.title, video.description)
                    } else {
                        setTexts("", video.title)
                    }
                } else if (video.isClip) {
                    // Clips show a built label over the clip title; other videos show the
                    // season/episode title as the label and the show name as the title.
                    setTexts(video.buildLabel(context), video.title)
                } else {
                    setTexts(video.formatSeasonEpisodeTitle(context), video.showName)
                }

                bindLiveBadge(video)

                with(it) {
                    lockIcon.isVisible = !video.isAvailableToPlay

                    // Live items take their progress from the schedule via getProgress, while
                    // non-live items pass columnSpan as the progress value.
                    if (video.isLive) {
                        setProgress(video, getProgress(video))
                    } else {
                        setProgress(video, video.columnSpan)
                    }

                    networkIcon.loadImageOnceLaidOut(video.networkLogo)
                }
            }
        }
    }

    private fun setListLinkModel(model: LinkModel?) {
        binding?.let { binding ->
            model?.let {
                // Link cards show no badges, lock or progress bar and an empty label, and their
                // title was already set in bindModel.
                hideBadges()
                binding.label.text = ""
            }
        }
    }

    private fun hideBadges() {
        binding?.let{ binding ->
            with(binding) {
                networkIcon.isVisible = false
                liveBadge.isVisible = false
                tileBadge.isVisible = false
                lockIcon.isVisible = false
                this@StandardCardView.binding?.imageContainer?.videoProgressBar?.isVisible = false
            }
        }
    }

    /**
     * titleOverride wins when it is non-null, and a null model gives a null title.
     */
    private fun getTitle(model: LinkModel?) = model?.titleOverride ?: model?.title

    private fun getProgress(model: ListVideoModel): Int {
        // falls back to 50 when the schedule start or end is missing
        return model.takeIf { it.scheduleStart != null }
            ?.takeIf { it.scheduleEnd != null }
            ?.progress ?: 50
    }

    private fun trackViews(model: ContentItem) {
        binding?.let {
            it.root.bindAccessibilityDescription(model, layoutType = ItemLayoutType.STANDARD)
            // Without a primary image id, the section falls back to the fixed string "Watch Live".
            listOf(it.title, it.tileBadge, it.networkIcon, it.label, it.liveBadge, it.imageContainer.image)
                .setAccessibleSection(model.id, model.getPrimaryImageId() ?: "Watch Live")
        }
    }

    override fun bindModel(model: ContentItem) {
        binding?.let {
            it.imageContainer.image.loadImageOnceLaidOut(model.getImageModel())
            // For non-link items getTitle receives null and the title is cleared, and
            // setListVideoModel below may set it again.
            it.title.text = getTitle(model as? LinkModel)
        }

        videoModel = model as? ListVideoModel

        setListVideoModel(model as? ListVideoModel)
        setListLinkModel(model as? LinkModel)

        trackViews(model)
    }

    override fun getBindingView(): View {
        val binding = ComponentStandardItemBinding.inflate(LayoutInflater.from(context), this, false)
        this.binding = binding
        return binding.root
    }

    private fun bindLiveBadge(item: ListVideoModel) {
        binding?.let {
            it.liveBadge.isVisible = item.isLive
            val label = item.firstLabel
            it.tileBadge.text = label
            // The tile badge shows whenever there is a first label or the item is live, so a live
            // item with no label still shows an empty tile badge.
            it.tileBadge.isVisible = label.isNotEmpty() || item.isLive
        }
    }

    private fun setProgress(model: ListVideoModel, progress: Int) {
        binding?.let {
            it.imageContainer?.videoProgressBar?.updateProgress(
                VideoProgressBarModel(progress, model.isLive)
            )
        }
    }

    private fun setTexts(label: String, title: String?) {
        binding?.let {
            // The label is always overwritten, but a null title leaves the current title text
            // untouched.
            it.label.text = label
            title?.let { titleTmp ->
                it.title.text = titleTmp
            }
        }
    }

    companion object
}
