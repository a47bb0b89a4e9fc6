/*
 * Lays out up to six poster widgets from a flattened binding instead of a scrolling list.
 * showModels sizes the row from config.numColumns, hides every slot and then defers to the base
 * class. updateItems binds and reveals one slot per item, and attachListeners gives those same
 * slots labels and click handlers. Items past the sixth are neither shown nor clickable.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.veltavo.luna.presentation.interfaces.RailClickListener
import com.veltavo.tve.databinding.FlattenedContentGridBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.models.PosterModel
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.views.ContentGridItemDecoration
import com.veltavo.tve.ui.components.views.component.PosterSecondaryListWidget
import com.welrevel.watcher.R

internal class ContentGridRailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CardViewConfig = CardViewConfig(),
) : ContentGridView(
    context, attrs, defStyleAttr, config, ContentGridItemDecoration(context)
) {
    /**
     * Set only in getBindingView. posterWidgets reads it while this class is being constructed, so
     * that inflation must have happened by then.
     */
    private lateinit var binding: FlattenedContentGridBinding
    private val loadingShimmer = findViewById<RailLoadingShimmer>(R.id.shimmer)
    /**
     * These are fixed slots, so item index i always lands in slot i.
     */
    private val posterWidgets = arrayOf<PosterSecondaryListWidget>(
        binding.firstShow,
        binding.secondShow,
        binding.thirdShow,
        binding.fourthShow,
        binding.fifthShow,
        binding.lastShow
    )
    override fun getBindingView(): View {
        binding = FlattenedContentGridBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun showModels(model: List<ContentItem>) {
        loadingShimmer?.visibility = View.GONE
        // The weight total equals the column count. With 4 columns, the visible widgets share a
        // weight total of 4.
        binding.railContainer.weightSum = config.numColumns.toFloat()
        // The last column gets an end margin. With 4 columns, index 3 picks fourthShow. A count of
        // 0, or one above 6, matches no widget, and nothing is changed.
        posterWidgets.getOrNull(config.numColumns - 1)?.let { widget ->
            val layoutParams = widget.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.run {
                marginEnd = context.resources.getDimension(R.dimen.grid_6).toInt()
            }
            // Assigning the params back makes the widget lay out again with the new margin.
            widget.layoutParams = layoutParams
        }
        // Every slot is hidden first, so slots left over from a longer earlier list stay gone.
        // updateItems then reveals only the slots it fills.
        posterWidgets.forEach { it.isVisible = false }

        super.showModels(model)
    }

    override fun updateItems(model: List<ContentItem>) {
        resetLayoutParams()
        noItemsContainer?.isGone = true
        // Impressions are sent only for posters that occupy one of the six visible slots.
        model.forEachIndexed { index, item ->
            bindWidget(item, index)
            if (index < posterWidgets.count()) sendShowAnalytics(item)
        }
    }

    override fun attachListeners(
        itemClickListener: RailClickListener,
        model: List<ContentItem>,
        fallbackItemClickListener: ContentGridItemClickListener?
    ) {
        // Only the first six items get a label and a listener, matching the slots that bindWidget
        // can fill.
        model.forEachIndexed { index, item ->
            if (index < posterWidgets.count()) {
                val widget = posterWidgets[index]
                // Posters are announced with show name and detail text. The detail text is
                // empty when showInfo is absent.
                val label = when (item) {
                    is PosterModel -> widget.context.getString(R.string.show_detail, item.showName, item.showInfo?.detailText ?: "")
                    else -> item.title
                }
                widget.contentDescription = label
                // The primary listener always gets the id. For a fallback ListVideoModel, the
                // fallback listener is then called as well, so both fire.
                widget.setOnClickListener {
                    itemClickListener.onItemClick(item.id)
                    if (fallbackItemClickListener != null) {
                        if (item is ListVideoModel && item.isFallbackItem) {
                            fallbackItemClickListener.onItemClick(item)
                        }
                    }
                }
            }
        }
    }

    private fun bindWidget(show: ContentItem, index: Int) {
        // An index of 6 or more is dropped silently, so extra items bind nothing.
        index.takeIf { it < posterWidgets.count() }?.let {
            posterWidgets[it].run {
                bindModel(show)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only PosterModel items record an impression, and every other type is skipped.
     */
    private fun sendShowAnalytics(show: ContentItem) {
        when (show) {
            is PosterModel -> {
                InteractionImpressionTracker().trackShowImpression(show)
            }
        }
    }
}
