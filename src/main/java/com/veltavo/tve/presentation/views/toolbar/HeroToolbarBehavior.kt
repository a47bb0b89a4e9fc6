/*
 * Ties the toolbar's look to a list topped by a hero. applyBackground sets a brand-colored
 * background and derives the two hero thresholds. attachRecyclerView wires a scroll listener that
 * tracks the scroll offset and posts it through scrollOffsetLiveData. Until the adapter has items,
 * a layout-change listener waits on the list, then removes itself and re-runs attachRecyclerView
 * so the title can be taken from the first item. updateAlpha maps the tracked offset between the
 * two thresholds onto the background and title alpha.
 */
package com.veltavo.tve.presentation.views.toolbar

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.CollectionItem
import com.veltavo.luna.utils.AdapterUtils
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.luna.utils.ViewUtils
import com.veltavo.tve.presentation.utils.LayoutChangeListenerWrapper
import com.veltavo.tve.presentation.utils.UiUtils
import com.welrevel.watcher.R

/**
 * Toolbar behavior for screens with a hero. Depends on the hero height
 * calculations established in the [R.dimen.hero_height] and [R.dimen.hero_without_cta_height]
 * values found in /res.
 */
class HeroToolbarBehavior(
    private val toolbar: Toolbar
) : ToolbarBehavior {

    companion object {
        private const val MINIMIZED_TOOLBAR_HEIGHT_DP = 18f

        private const val TABLET_TOOLBAR_HEIGHT_DP = 102f
        private const val MOBILE_TOOLBAR_HEIGHT_DP = 96f

        /**
         * Scales both hero dimensions; for example a 400px hero_height gives a 300px threshold.
         */
        private const val HERO_HEIGHT_CALIBRATION = 0.75f
    }

    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var heroHeight: Float = 0f
    private var heroWithoutCtaHeight: Float = 0f
    private var recyclerView: RecyclerView? = null
    private var hasContent: Boolean = false
    private var scrollOffset: Int = 0
    /**
     * Receives the accumulated scroll offset after every scroll event.
     */
    val scrollOffsetLiveData: SingleLiveEvent<Int> = SingleLiveEvent()

    /**
     * Runs on each layout of the list until the adapter reports items. After that, hasContent
     * stops attachRecyclerView from registering it again, and the re-run fills in the title.
     */
    private val layoutChangeListener = LayoutChangeListenerWrapper { layoutChangeListener ->
        val items: List<List<Any>?>? = recyclerView?.let { AdapterUtils.getItems(it) }
        if (items.isNullOrEmpty().not()) {
            hasContent = true
            recyclerView?.removeOnLayoutChangeListener(layoutChangeListener)
            recyclerView?.let { attachRecyclerView(it) }
        }
    }

    /**
     * hasContent is left as it is, so a later attach skips the layout-change wait.
     */
    override fun onDetach() {
        scrollListener?.let {
            recyclerView?.removeOnScrollListener(it)
        }
        scrollListener = null
        recyclerView?.removeOnLayoutChangeListener(layoutChangeListener)
        recyclerView = null
    }

    override fun applyBackground(color: Int) {
        val background = toolbar.background
        if (background is ColorDrawable) background
        toolbar.background = ColorDrawable(ContextCompat.getColor(
            toolbar.context, R.color.brand_light))

        val resources = toolbar.context.resources
        // Thresholds are recomputed from resources each time the background is applied.
        heroHeight = resources.getDimension(R.dimen.hero_height) * HERO_HEIGHT_CALIBRATION
        heroWithoutCtaHeight =
            resources.getDimension(R.dimen.hero_without_cta_height) * HERO_HEIGHT_CALIBRATION
        toolbar.translationY = 0f
        toolbar.alpha = 1f

        findTitleView()?.apply {
            val grid44px = this.resources.getDimension(R.dimen.grid_44).toInt()
            layoutParams.height = grid44px
            gravity = Gravity.CENTER_VERTICAL
            requestLayout()
        }
        updateAlpha()
    }

    override fun attachRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView

        if (!hasContent) {
            recyclerView.removeOnLayoutChangeListener(layoutChangeListener)
            recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        }

        // The title becomes the first item of the first row when it is a CollectionContentItem,
        // otherwise null.
        findTitleView()?.let { titleView ->
            val items = AdapterUtils.getItems<CollectionItem>(recyclerView)
            titleView.text = (items?.firstOrNull()?.firstOrNull() as? CollectionContentItem)?.title
        }

        // This guard stops repeated attaches, including the call from the layout-change listener,
        // from stacking scroll listeners.
        if (scrollListener == null) {
            val newOnScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val verticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                    // The offset is accumulated from dy rather than recomputed, but it snaps back
                    // to 0 whenever the list reports it is at the top.
                    scrollOffset = if (verticalScrollOffset == 0) 0 else scrollOffset + dy
                    scrollOffsetLiveData.postValue(scrollOffset)
                }
            }
            scrollListener = newOnScrollListener
            recyclerView.addOnScrollListener(newOnScrollListener)
        }

        // Seeds the accumulator with the list's current position so later dy deltas start from
        // there.
        scrollOffset = recyclerView.computeVerticalScrollOffset()
    }

    /**
     * @return the padding height in dp: the minimized height when [hasCTA] is set, otherwise a
     * height that depends on whether the device is a tablet.
     */
    private fun computeToolbarHeightDp(hasCTA: Boolean): Float {
        return if (hasCTA) {
            MINIMIZED_TOOLBAR_HEIGHT_DP
        } else if (UiUtils.isTablet(toolbar.context)) {
            TABLET_TOOLBAR_HEIGHT_DP
        } else {
            MOBILE_TOOLBAR_HEIGHT_DP
        }
    }

    /**
     * Applies bottom padding to the given [RecyclerView] and disables clipping to the padding.
     *
     * @param content the view to apply padding to.
     * @param hasCTA selects the padding height.
     */
    fun applyContentPadding(content: RecyclerView, hasCTA: Boolean) {
        content.apply {
            // For example, hasCTA gives 18dp, otherwise 102dp on a tablet or 96dp elsewhere,
            // converted to pixels and truncated to an Int.
            setPadding(0, 0, 0, UiUtils.dpToPixels(computeToolbarHeightDp(hasCTA), content.context).toInt())
            // Without this, items could not scroll into the padded area.
            clipToPadding = false
        }
    }

    private fun findTitleView(): AppCompatTextView? {
        return ViewUtils.findViewByType(toolbar, AppCompatTextView::class.java)
    }

    private fun updateAlpha() {
        // Linear ramp from 0 at heroWithoutCtaHeight to 1 at heroHeight. With thresholds of 300
        // and 500 and an offset of 400, alpha is 0.5 and the background alpha is 127.
        val alpha = ((scrollOffset - heroWithoutCtaHeight) / (heroHeight - heroWithoutCtaHeight))
            .coerceIn(0f, 1f)
        (toolbar.background as? ColorDrawable)?.alpha = (255 * alpha).toInt()
        findTitleView()?.alpha = alpha
    }
}
