/*
 * Fills a schedule tile from a ContentItem. bindModel sets the image and title for any item, then
 * branches on the runtime type: video models fill the label, lock icon, badges, progress bar and
 * network logo, while link models hide the network icon and live badge and clear the label. Last,
 * applyModel sets the accessibility description and groups the child views under the item id. The
 * binding must already be assigned when bindModel runs.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.common.isNotEmpty
import com.veltavo.tve.databinding.ComponentDetailScheduleItemBinding
import com.veltavo.tve.presentation.views.VideoProgressBarModel
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.LinkModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.formatSeasonEpisodeTitle
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.load
import com.welrevel.watcher.R

class DetailScheduleCardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    BaseCardWidget(context, attributeSet, defStyle) {
    override fun getBindingView(): View {
        binding = ComponentDetailScheduleItemBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: ContentItem) {
        binding.imageContainer.image.load(model.image)
        binding.title.text = model.title
        // Safe casts give null for other types, and both helpers return at once on null, so an
        // item of neither type gets only the image, title and accessibility. If an item matched
        // both, the link branch runs second and its hiding wins.
        setListVideoModel(model as? ListVideoModel)
        setListLinkModel(model as? LinkModel)
        applyModel(model)
    }

    private fun setListVideoModel(model: ListVideoModel?) {
        if (model == null) return

        setLabelAndTitle(model)
        // The lock stays visible unless isAvailableToPlay is true.
        binding.lockIcon.visibility = when (model.isAvailableToPlay) {
            true -> View.GONE
            else -> View.VISIBLE
        }

        setBadges(model)

        binding.imageContainer.videoProgressBar.updateProgress(
            VideoProgressBarModel(
                model.columnSpan,
                false,
            )
        )

        binding.networkIcon.load(model.networkLogo)
    }

    private fun setListLinkModel(model: LinkModel?) {
        if (model == null) return

        binding.networkIcon.visibility = View.GONE
        binding.liveBadge.visibility = View.GONE
        binding.label.text = ""
    }

    private fun setLabelAndTitle(listVideoModel: ListVideoModel) {
        with(listVideoModel) {
            // Clips take their label from buildLabel, all other videos from the season and episode
            // formatter.
            if (isClip) {
                setLabelAndTitleText(listVideoModel.buildLabel(context), title)
            } else {
                setLabelAndTitleText(listVideoModel.formatSeasonEpisodeTitle(context), title)
            }
        }

    }

    fun setLabelAndTitleText(labelText: String, titleText: String) {
        binding.label.text = labelText
        binding.title.text = titleText
    }

    /**
     * Assigned in getBindingView; reading it before then throws.
     */
    lateinit var binding: ComponentDetailScheduleItemBinding

    /**
     * The tile badge text is the first badge's label, else the new-badge string when isNew, else
     * empty. It is shown if the label is non-empty, isNew or isLive holds. Example: with no badges
     * and isNew true, it shows the new-badge string; with no badges and both flags false, the text
     * is empty and the badge is GONE.
     */
    fun setBadges(listVideoModel: ListVideoModel) {
        val badge = listVideoModel.badges?.firstOrNull()?.label
        with(binding.liveBadge) { visibility = if (listVideoModel.isLive) VISIBLE else GONE }
        with(binding.tileBadge) {
            text = badge ?: if (listVideoModel.isNew) context.getString(R.string.new_badge_text) else ""
            visibility = if ((badge.isNotEmpty() || listVideoModel.isNew || listVideoModel.isLive).not()) View.GONE
            else View.VISIBLE
        }
    }

    /**
     * The description is bound to the root, then the listed views are grouped by model id, with a
     * null sectionTitle becoming an empty string.
     */
    fun applyModel(model: ContentItem) =
        with(binding.root) {
            bindAccessibilityDescription(model)
            listOf(
                binding.imageContainer.image,
                binding.title,
                binding.tileBadge,
                binding.label,
                binding.liveBadge,
                binding.networkIcon,
                binding.tileBadge,
                binding.imageContainer.videoProgressBar
            ).setAccessibleSection(
                model.id,
                model.sectionTitle.orEmpty()
            )
        }
}
