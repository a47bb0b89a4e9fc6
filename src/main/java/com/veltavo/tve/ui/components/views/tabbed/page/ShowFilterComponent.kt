/*
 * Shows one tab per content item in a bound model and reports tab selections made after a tab
 * loses selection to the click listener, the shared view model and analytics. bindModel rebuilds
 * the tabs, restores the saved index and only then attaches the selection listener, and
 * onAttachedToWindow repeats that restore. On mobile form factors, page scroll events move the tab
 * strip's top margin and may smooth-scroll the parent list back to the top while a sticky layout
 * is showing.
 */
package com.veltavo.tve.ui.components.views.tabbed.page

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.common.activity.getRootView2
import com.veltavo.common.getActivity
import com.veltavo.luna.data.models.CollectionContentItem as ContentItem
import com.veltavo.luna.presentation.LunaActivityToolbarBase
import com.veltavo.luna.presentation.models.ScrollEvent
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.utils.findViewOfType
import com.veltavo.luna.utils.isNotEmpty
import com.veltavo.tve.AppConfig
import com.veltavo.tve.databinding.ComponentTabbedPageTabsLayoutContainerBinding
import com.veltavo.tve.presentation.utils.AnalyticsEventTracker
import com.veltavo.tve.presentation.utils.DimensionUtils
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.UiUtils
import com.veltavo.tve.ui.components.viewmodels.SelectedIndexViewModel
import com.veltavo.tve.ui.components.views.BindingFrameLayout
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.welrevel.watcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShowFilterComponent @JvmOverloads constructor(
    val arguments: BaseComponentTemplate.Arguments,
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0,
    val onItemClicked: OnItemClickListener<ContentItem>? = null,
) : BindingFrameLayout<ShowFilterComponent.ShowFilterComponentModel>(context, attributeSet, defAttrStyle) {

    private lateinit var binding: ComponentTabbedPageTabsLayoutContainerBinding
    private lateinit var model: ShowFilterComponentModel
    /**
     * Set by onTabUnselected and cleared by bindModel and after a reported selection, so a
     * selection is only reported when an unselect came before it.
     */
    var unselected = false

    /**
     * Resolved from the owner passed in arguments, so selectedIndex outlives rebinds of this view
     * and is shared with other views using the same owner.
     */
    private val viewModel: SelectedIndexViewModel by (arguments.viewModelStoreOwner as androidx.lifecycle.ViewModelStoreOwner).viewModel<SelectedIndexViewModel>()

    /**
     * Sizes are converted to pixels once at construction: a 140dp scroll threshold, a 40dp resting
     * margin and an 80dp expanded margin.
     */
    private val scrollThreshold = DimensionUtils.dpToPixelsInt(140, context)
    private val defaultTopMargin = DimensionUtils.dpToPixelsInt(40, context)
    private val expandedTopMargin = DimensionUtils.dpToPixelsInt(80, context)

    init {
        if (AppConfig.mobileFormFactor) {
            // Scroll events are observed only on mobile form factors, tied to the lifecycle owner
            // in arguments, and null events are skipped.
            arguments.pageScrollObservable.observe(arguments.lifecycleOwner) { scrollEvent ->
                if (scrollEvent != null) {
                    updateTabLayoutMargin(scrollEvent)
                }
            }
        }
    }

    override fun getBindingView(): View {
        // Assigns the lateinit binding, so this must run before bindModel, the margin setters or
        // reattachTabs touch binding.
        binding = ComponentTabbedPageTabsLayoutContainerBinding.inflate(LayoutInflater.from(context), this, false)
        updateTabHeight()
        return binding.root
    }

    private fun updateTabHeight() {
        val minHeight = DimensionUtils.dpToPixelsInt(30, context)
        val verticalPadding = DimensionUtils.dpToPixelsInt(10, context)
        val textHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics
        ).toInt()
        // The tab height is the 16sp text height plus 10dp, but never below 30dp; at density 3 and
        // font scale 1 that is 48 + 30 = 78px, so the 90px minimum wins.
        val calculatedHeight = textHeight + verticalPadding
        val finalHeight = maxOf(minHeight, calculatedHeight)
        val tabLayout = binding.tabLayout
        tabLayout.layoutParams = tabLayout.layoutParams.apply {
            height = finalHeight
        }
    }

    private fun setTabLayoutMargin(topMargin: Int) {
        binding.tabLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.topMargin = topMargin
        }
    }

    /**
     * Tabs are populated before setupTabs so the saved index exists when it is restored.
     */
    public override fun bindModel(model: ShowFilterComponentModel) {
        this.model = model
        unselected = false
        binding.tabLayout.apply {
            populateTabs(this, model)
            setupTabs(this)
        }
    }

    private val tabSelectionListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {


        override fun onTabSelected(tab: TabLayout.Tab?) {
            // A null tab is treated as index 0, and an index past the end of collections is not
            // reported.
            val tabIndex = tab?.position ?: 0
            val isValidTabIndex = tabIndex < model.collections.size
            if (unselected && isValidTabIndex) {
                    onItemClicked?.onItemClick(model.collections[tabIndex], tabIndex)
                    viewModel.selectedIndex = tabIndex
                    trackTabClick(tabIndex)
                    unselected = false

            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            //no op
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            unselected = true
        }
    }

    /**
     * The sticky-scroll check runs on every event before the margin is chosen.
     */
    fun updateTabLayoutMargin(event: ScrollEvent) {
        (arguments.parentView as? RecyclerView)?.run {
            scrollToTopIfSticky(this)
        }
        if (!UiUtils.isPending()) {
            setTabLayoutMargin(defaultTopMargin)
            return
        }
        if(event.offset > scrollThreshold) {
            setTabLayoutMargin(expandedTopMargin)
        } else {
            // Grows linearly from the default to double it, multiplying before the integer
            // division; with a threshold of 140 and a default of 40, offset 70 gives 40 +
            // 70*40/140 = 60, and offset 140 gives 80.
            val marginValue = defaultTopMargin + (event.offset * defaultTopMargin / scrollThreshold)
            setTabLayoutMargin(marginValue)
        }
    }

    private fun setupTabs(tabLayout: TabLayout) {
        // The listener is added only after the tabs are populated and the saved tab is restored,
        // so neither the automatic selection of the first added tab nor the restore is reported.
        tabLayout.removeOnTabSelectedListener(tabSelectionListener)
        tabLayout.selectTab(tabLayout.getTabAt(viewModel.selectedIndex))
        tabLayout.addOnTabSelectedListener(tabSelectionListener)
    }

    fun reattachTabs() {
        binding.tabLayout.apply {
            // Clears every selection listener on the tab layout, not just this one, then selects
            // the saved tab before re-adding the listener so the restore is not reported; an
            // out-of-range index selects nothing.
            clearOnTabSelectedListeners()
            getTabAt(viewModel.selectedIndex)?.select()
            addOnTabSelectedListener(tabSelectionListener)
        }
    }

    private fun populateTabs(tabLayout: TabLayout, model: ShowFilterComponentModel) {
        tabLayout.apply {
            // Old tabs are removed first, so tab positions match indexes into model.collections.
            removeAllTabs()
            model.collections.forEachIndexed { _, tabTitle ->
                addTab(newTab().setText(tabTitle.collection?.title))
            }
        }
    }

    private fun trackTabClick(position: Int) {
        // Sends the click event with the collection's id and title, the item id and the tab
        // position; linkText falls back to an empty string when there is no title.
        InteractionTracker().trackInteractionClick(
            ControlType.SELECTSHOW.value,
            collectionId = model.collections[position].collection?.id,
            locationPosition = position,
            targetScreen = ScreenRoute.SHOW.value,
            locationContainer = "collection",
            locationDetail = model.collections[position].collection?.title,
            linkText = model.collections[position].collection?.title ?: "",
            contentId = model.collections[position].id,
            railType = InteractionBasePayload.RailType.HORIZONTAL_SCROLL
        )
        //front end personalization
        val title = model.collections[position].collection?.title
        // The item-selected event is only sent when isNotEmpty accepts the title.
        if (isNotEmpty(title)) {
            AnalyticsEventTracker().trackItemSelected(title ?: "")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        reattachTabs()
    }

    /**
     * Requires a toolbar of this type in the activity root view and returns early without one. The
     * grandparent of arguments.parentView must hold a visible stickyLayout as its second child. If
     * so, it scrolls to position 0 when the list's offset is under half the toolbar height; for
     * example, a 112px toolbar triggers below 56px.
     */
    private fun scrollToTopIfSticky(recyclerView: RecyclerView) {
        getActivity()?.getRootView2()?.apply {
           val toolbar = this.findViewOfType(LunaActivityToolbarBase::class.java)?: return
            val parent = arguments.parentView.parent?.parent.let {
                (it as?ViewGroup)
            }
            parent?.apply {
                when {
                    childCount > 1 -> {
                        val stickyLayout = getChildAt(1)
                        val stickyTabLayoutVisibility = stickyLayout?.let {
                            stickyLayout.id == R.id.stickyLayout && stickyLayout.visibility == VISIBLE
                        } ?: false
                        if (stickyTabLayoutVisibility) {
                            if (recyclerView.computeVerticalScrollOffset() < ((toolbar.height) / 2)) {
                                recyclerView.smoothScrollToPosition(0)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The order of collections defines the tab order, and tab positions are used directly as
     * indexes into it.
     */
    data class ShowFilterComponentModel(
        val collections: List<ContentItem>
    )
    companion object
}
