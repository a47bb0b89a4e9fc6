/*
 * Builds a content-grid component that picks one of several grid view classes from its template id
 * and wraps it in a view holder with pagination and a state event stream. The component owns one
 * renderer created in buildTemplates; that renderer builds the view in render and decides
 * visibility in canRender. For the two poster-secondary templates the component also follows the
 * host lifecycle, asking the injected auth presenter to observe auth state from start to stop, and
 * shouldRefresh reports a refresh when that presenter says the state changed. Column counts come
 * from a resource value or, on tablets, from screen rotation.
 */
package com.veltavo.tve.ui.components.factories.contentgrid

import android.content.Context
import android.view.Surface
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.veltavo.luna.ComponentState
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentTemplate.Arguments
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.presenters.AuthStatePresenter
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridBasicView
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridCardView
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridComponentViewHolder
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridCompactView
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridPlaceholderView
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridPlainView
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridRailView
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridSimpleView
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridStandardView
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridVariantView
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridView
import com.veltavo.tve.ui.components.views.contentgrid.ConstraintContentGridView
import com.veltavo.tve.ui.components.views.contentgrid.ScrollPositionState
import com.veltavo.tve.utils.ArgumentFactory
import com.welrevel.watcher.R
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Accepts Video, Show, Channel and Collection content. The context given here, not the one in
 * render arguments, is used for the resource lookup in computeGridColumns and for the tablet check
 * in refreshLayout.
 */
internal class ContentGridComponent(
    templateId: String,
    private val context: Context
) : BaseComponentTemplate(
    templateId,
    listOf(
        ContentType.Video,
        ContentType.Show,
        ContentType.Channel,
        ContentType.Collection
    )
),
    KoinComponent,
    DefaultLifecycleObserver {
    /**
     * Resolved lazily through Koin on first use; shared by shouldRefresh, onStart and onStop.
     */
    private val presenter: AuthStatePresenter by inject()

    /**
     * Grid templates force a refresh whenever the presenter reports stateChanged; every other case
     * defers to the base class rule.
     */
    override fun shouldRefresh(): Boolean {
        return if (isGridTemplate() && presenter.stateChanged) {
            true
        } else {
            super.shouldRefresh()
        }
    }

    override fun buildTemplates(): List<ComponentRenderer> {
        return listOf(object :
            ComponentRenderer(this) {
            // Holds the latest state pushed by onStateChanged; this one instance is handed to
            // every view holder this renderer builds.
            private val stateHolder = SingleLiveEvent<ComponentState>()
            // One scroll state per renderer, passed only to the POSTER_PRIMARY view, so each
            // render of that template reuses the same instance.
            private var viewConfig = ScrollPositionState()

            // Grid templates start in grid mode with the column count from computeGridColumns,
            // which for them is the poster_secondary_columns integer resource.
            init {
                if (isGridTemplate()) {
                    isGridMode = true
                    columnCount = computeGridColumns()
                }
            }

            // Only tablets recompute columns, from screen rotation; on phones columnCount keeps
            // its earlier value.
            override fun refreshLayout() {
                if (isTablet(this@ContentGridComponent.context)) {
                    val gridColumns =
                        this@ContentGridComponent.computeLayoutColumns(this@ContentGridComponent.context)
                    columnCount = gridColumns
                }
            }

            override fun onStateChanged(state: ComponentState) {
                stateHolder.value = state
            }

            // Registers the component itself as a lifecycle observer on each render, which is what
            // drives onStart and onStop below, then builds the template-specific view and bundles
            // it with the click listener, a PaginationController built from the same arguments,
            // and the shared state holder.
            override fun render(arguments: Arguments): BaseComponentViewHolder {
                arguments.lifecycleOwner.lifecycle.addObserver(this@ContentGridComponent)
                val gridView = createGridView(
                    arguments.context,
                    template.currentShow,
                    viewConfig
                )
                return ContentGridComponentViewHolder(
                    gridView,
                    arguments.itemClickListener,
                    arguments.lifecycleOwner,
                    ArgumentFactory { args: Arguments -> PaginationController(args) }.create(arguments),
                    stateHolder,
                    arguments.viewModelStoreOwner
                )
            }

            // Returns false for grid templates, for STANDARD, DETAIL and DETAIL_FAVORITE, and for
            // a rail with no items while a refresh is pending; for example a POSTER_PRIMARY rail
            // that has items falls through to the base check.
            override fun canRender(componentRenderer: ComponentRenderer): Boolean {
                return if (isGridTemplate() || isDetailLikeTemplate() || isRailEmpty()) {
                    false
                } else {
                    super.canRender(componentRenderer)
                }
            }

            // True only when both hold: the template waits for a refresh and the renderer has no
            // items yet.
            private fun isRailEmpty(): Boolean {
                return template.isRefreshPending && items.isEmpty()
            }

            private fun isDetailLikeTemplate(): Boolean {
                val templateId = template.templateId
                return templateId == ContentGridType.DETAIL_FAVORITE.label ||
                    templateId == ContentGridType.STANDARD.label ||
                    templateId == ContentGridType.DETAIL.label
            }
        })
    }

    /**
     * Creates the grid view for the [ContentGridType] of this template,
     * also considering [PageData.pageType]
     */
    private fun createGridView(
        context: Context,
        currentShow: PageData?,
        viewConfig: ScrollPositionState
    ): ContentGridView {

        // Any type not matched by a branch below falls to the else branch, which yields a
        // ContentGridPlaceholderView.
        val contentGridType = ContentGridType.fromId(templateId)

        val gridView = when (contentGridType) {
            ContentGridType.STANDARD, ContentGridType.STANDARD_PRIMARY -> {
                val config = CardViewConfig(template = contentGridType)
                ContentGridSimpleView(
                    context = context,
                    config = config
                )
            }

            // Columns come from the poster_secondary_columns resource; the page type then picks
            // the view: "my-list-page" gets a plain grid with load-more and the my-list shows
            // empty layout, every other page gets a rail view.
            ContentGridType.POSTER_SECONDARY -> {
                val numColumns = context.resources.getInteger(R.integer.poster_secondary_columns)
                when (currentShow?.pageType) {
                    "my-list-page" -> {
                        val config = CardViewConfig(
                            numColumns = numColumns,
                            isGrid = true,
                            isHorizontal = false,
                            template = contentGridType,
                            hideTitle = true,
                            noItemsLayout = R.layout.no_items_my_list_shows,
                            loadMore = true
                        )
                        ContentGridPlainView(
                            context = context,
                            config = config
                        )
                    }
                    else -> {
                        // Only "tabbed-shows-page" gets an empty-state layout; other pages, and a
                        // null currentShow, get none.
                        val noItemsLayout =
                            if (currentShow?.pageType == "tabbed-shows-page") {
                                R.layout.no_items_browse_shows_poster_secondary
                            } else {
                                null
                            }
                        val config = CardViewConfig(
                            numColumns = numColumns,
                            isGrid = true,
                            isHorizontal = false,
                            template = contentGridType,
                            hideTitle = true,
                            noItemsLayout = noItemsLayout
                        )
                        ContentGridRailView(
                            context = context,
                            config = config
                        )
                    }
                }
            }
            // DETAIL and DETAIL_FAVORITE build the same config, vertical with load-more and the
            // my-list episodes empty layout, and differ only in view class.
            ContentGridType.DETAIL -> {
                val config = CardViewConfig(
                    isHorizontal = false,
                    template = contentGridType,
                    hideTitle = true,
                    noItemsLayout = R.layout.no_items_my_list_episodes,
                    loadMore = true
                )
                ContentGridBasicView(context, cardViewConfig = config)
            }
            ContentGridType.DETAIL_FAVORITE -> {
                val config = CardViewConfig(
                    isHorizontal = false,
                    template = contentGridType,
                    hideTitle = true,
                    noItemsLayout = R.layout.no_items_my_list_episodes,
                    loadMore = true
                )
                ContentGridPlainView(
                    context = context,
                    config = config
                )
            }
            ContentGridType.DETAIL_SCHEDULE -> {
                val config = CardViewConfig(template = contentGridType)
                ContentGridStandardView(context, cardViewConfig = config)
            }

            // The only branch that receives the renderer's scroll state.
            ContentGridType.POSTER_PRIMARY -> {
                val config = CardViewConfig(template = contentGridType)
                ContentGridVariantView(context, config = config, scrollPositionState = viewConfig)
            }

            ContentGridType.STANDARD_SECONDARY -> {
                val config = CardViewConfig(
                    isHorizontal = false,
                    template = contentGridType,
                    hideTitle = true,
                    loadMore = true,
                    noItemsLayout = R.layout.no_items_my_list_episodes
                )
                ConstraintContentGridView(context = context, cardViewConfig = config)
            }

            ContentGridType.CIRCLE -> {
                val config = CardViewConfig(template = contentGridType)
                ContentGridCardView(
                    context = context,
                    config = config
                )
            }

            ContentGridType.HIGHLIGHT_MINI -> {
                val config =
                    CardViewConfig(isHorizontal = false, template = contentGridType)
                ContentGridCompactView(
                    context = context,
                    viewConfig = config
                )
            }

            // Same columns and empty layout as the my-list case of POSTER_SECONDARY, but without
            // load-more.
            ContentGridType.POSTER_SECONDARY_FAVORITE -> {
                val numColumns = context.resources.getInteger(R.integer.poster_secondary_columns)
                val config = CardViewConfig(
                    numColumns = numColumns,
                    isGrid = true,
                    isHorizontal = false,
                    template = contentGridType,
                    hideTitle = true,
                    noItemsLayout = R.layout.no_items_my_list_shows
                )
                ContentGridPlainView(
                    context = context,
                    config = config
                )
            }
            else -> ContentGridPlaceholderView(context)
        }

        return gridView
    }

    /**
     * Column count by screen rotation, used on tablets; an unknown rotation
     * falls back to [computeGridColumns].
     */
    fun computeLayoutColumns(context: Context): Int {
        val display = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Rotation 0 or 180 gives 4 columns and 90 or 270 gives 6; a missing default display
        // yields a null rotation and falls back to computeGridColumns.
        return when (display.defaultDisplay?.rotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                PORTRAIT_COLUMNS
            }
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                LANDSCAPE_COLUMNS
            }
            else -> {
                computeGridColumns()
            }
        }
    }

    /**
     * Only the two poster-secondary templates read the column resource; every other template gets
     * -1.
     */
    private fun computeGridColumns(): Int {
        return if (templateId == ContentGridType.POSTER_SECONDARY.label ||
            templateId == ContentGridType.POSTER_SECONDARY_FAVORITE.label
        ) {
            context.resources.getInteger(R.integer.poster_secondary_columns)
        } else {
            -1
        }
    }

    /**
     * Matches the same two labels as computeGridColumns, so grid mode and resource-based columns
     * go together.
     */
    fun isGridTemplate(): Boolean = templateId in posterTemplateIds

    /**
     * Auth observation starts only for grid templates, when the owner reaches the started state.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (isGridTemplate()) {
            presenter.observeAuthState()
        }
    }

    /**
     * Pairs with onStart: grid templates call dispose on the presenter when the owner stops.
     */
    override fun onStop(owner: LifecycleOwner) {
        if (isGridTemplate()) {
            presenter.dispose()
        }
    }

    companion object {
        /**
         * Tablet column counts used by computeLayoutColumns for portrait and landscape rotations.
         */
        private const val PORTRAIT_COLUMNS = 4
        private const val LANDSCAPE_COLUMNS = 6
        private val posterTemplateIds =
            listOf(
                ContentGridType.POSTER_SECONDARY.label,
                ContentGridType.POSTER_SECONDARY_FAVORITE.label
            )
    }
}
