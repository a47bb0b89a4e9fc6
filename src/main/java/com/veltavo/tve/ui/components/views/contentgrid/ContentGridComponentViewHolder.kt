/*
 * Binds a ComponentRenderer's items to a ContentGridView and wires up clicks, analytics and paging
 * for that grid. At construction it attaches the end-of-scroll listener for horizontal grids, and
 * it starts watching component state so the spinner hides once loading finishes. Each bind
 * replaces renderedItems, draws the grid and attaches the click listeners. It then registers
 * either scroll-driven paging or load-more paging, depending on whether the grid is horizontal.
 * renderedItems and horizontalScrollActive are written during bind and read later by the click
 * listener, so a click reports data from the latest bind.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.luna.ComponentState
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.presentation.interfaces.RailClickListener
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.NavigationType
import com.veltavo.luna.templateengine.pagination.PaginationState
import com.veltavo.tve.domain.usecases.TemplateNavigationUseCase
import com.veltavo.tve.presentation.utils.AnalyticsEventTracker
import com.veltavo.tve.presentation.viewmodel.PageViewModel
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType
import com.veltavo.tve.ui.components.mappers.ChannelItemMapper
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.mappers.UpNextLoadMapper
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.presenters.SdkConfigPresenter
import com.veltavo.tve.ui.components.utils.AuthGate
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.utils.getChannelItems
import com.veltavo.tve.ui.components.utils.isHighlightMiniChannelPage
import com.veltavo.tve.ui.components.utils.isOnNowPage
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

@Instrumented
class ContentGridComponentViewHolder(
    view: View,
    private val clickListener: ComponentRenderer.RendererClickListener,
    private val lifecycleOwner: LifecycleOwner,
    private val infinitePagination: PaginationController,
    private val componentStateChangedLiveData: LiveData<ComponentState>,
    private val viewModelStoreOwner: ViewModelStoreOwner,
) : BaseComponentViewHolder(view), KoinComponent {
    /**
     * Resolved through Koin on the first getPresenter call, not at construction.
     */
    private val presenter: Lazy<SdkConfigPresenter> = inject()
    /**
     * mutableSetOf keeps insertion order, so indexOf on it gives a click position among distinct
     * items. Equal items from the renderer collapse into one entry.
     */
    private val renderedItems = mutableSetOf<CollectionContentItem>()
    private val contentGrid = getComponentView() as ContentGridView
    /**
     * Its reached-end LiveData drives next-page requests for horizontal grids.
     */
    private val horizontalScrollListener = ReachedEndScrollListener()
    /**
     * Written by setupHorizontalScroll or setupVerticalGrid on each bind. Click tracking reports a
     * horizontal-scroll rail type only while it is true.
     */
    private var horizontalScrollActive: Boolean = false
    private val openUrlUseCase: Lazy<TemplateNavigationUseCase> = inject()
    /**
     * Obtained lazily and scoped to the given store owner rather than to the lifecycle owner.
     */
    private val viewModel: Lazy<PageViewModel> = (viewModelStoreOwner as androidx.lifecycle.ViewModelStoreOwner).viewModel()

    init {
        // Checked once here, so a later config change neither adds nor removes the listener.
        if (contentGrid.config.isHorizontal) {
            contentGrid.setHorizontalScrollListener(horizontalScrollListener)
        }
        observeComponentState()
    }

    override fun bind(componentRenderer: ComponentRenderer) {
        val data = componentRenderer.component
        Timber.d("atve_log binding data ${GsonInstrumentation.toJson(Gson(), data.content)}")

        // Cleared first so that clicks resolve only against the current renderer's items.
        renderedItems.clear()
        renderedItems += componentRenderer.items
        // The grid is drawn before the listeners are attached. Of the two setup calls that follow,
        // only one acts, depending on isHorizontal.
        updateGrid(componentRenderer)
        setupItemCallbacks(contentGrid, componentRenderer)
        setupHorizontalScroll(componentRenderer)
        setupVerticalGrid(componentRenderer)
    }

    private fun buildDisplayItems(
        renderer: ComponentRenderer,
    ): List<ContentItem> {
        val baseItems = mapToItemModels(renderer)

        // Channel items take precedence: when any exist, the other branches are skipped.
        val channelItems = renderer.getChannelItems(getPresenter().config)
        val merged =
            when {
                channelItems.isNotEmpty() -> {
                    ChannelItemMapper.mergeChannels(baseItems.toList(), channelItems)
                }

                // For example, if one item has already started and another starts in an hour, only
                // the later one stays. Items with no scheduleStart are dropped as well.
                renderer.isHighlightMiniChannelPage() && baseItems.isNotEmpty() -> {
                    // keep only the items scheduled to start in the future
                    val upNext =
                        UpNextLoadMapper
                            .mergeLoadedUpNext(
                                renderer,
                                this@ContentGridComponentViewHolder.contentGrid.itemsList,
                            ).filter { item ->
                                item.scheduleStart?.after(Date()) ?: false
                            }
                    upNext
                }

                // Only the on-now page reorders by preferred channel; every other page keeps the
                // renderer's order.
                renderer.isOnNowPage() -> {
                    movePreferredChannelToFront(baseItems.toMutableList())
                }

                else -> {
                    baseItems.toList()
                }
            }
        return merged
    }

    private fun getPresenter(): SdkConfigPresenter = presenter.value

    private fun getOpenUrlUseCase(): TemplateNavigationUseCase = openUrlUseCase.value

    /**
     * Template ids with no matching type fall back to STANDARD.
     */
    private fun resolveGridType(renderer: ComponentRenderer): ContentGridType =
        ContentGridType.fromId(renderer.templateId)
            ?: ContentGridType.STANDARD

    /**
     * The index passed to the mapper is the item's position in renderer.items.
     */
    private fun mapToItemModels(renderer: ComponentRenderer): List<ContentItem> =
        renderer
            .items
            .mapIndexed { index, payload ->
                ComponentMappers.listItemMapper.invoke(payload, renderer, index)
            }

    private fun setupItemCallbacks(
        grid: ContentGridView,
        renderer: ComponentRenderer,
    ) {
        grid.attachListeners(
            listener =
                object : RailClickListener {
                    override fun onItemSelected(contentId: String) {
                        // Matches by id against the last bound items. The first match wins, and an
                        // unknown id does nothing.
                        renderedItems
                            .firstOrNull { it.id == contentId }
                            ?.let { clicked ->
                                AuthGate.checkAccess(
                                    context = grid.context,
                                    item = clicked,
                                    owner = lifecycleOwner,
                                ) {
                                    // Only this navigation call is passed to AuthGate. The
                                    // tracking and the handleContentClick call below sit outside
                                    // it and run whatever the gate decides.
                                    clickListener.onItemClicked(renderer, clicked)
                                }
                                InteractionTracker().trackItemClick(
                                    item = clicked,
                                    locationPosition = renderedItems.indexOf(clicked),
                                    linkTextOverride = ComponentMappers.displayTitle(clicked),
                                    locationContainer =
                                        renderer.component.name.ifEmpty {
                                            renderer.title
                                        },
                                    railType =
                                        InteractionBasePayload.RailType.HORIZONTAL_SCROLL.takeIf { horizontalScrollActive },
                                )
                                this@ContentGridComponentViewHolder.handleContentClick(clicked)
                            }
                    }
                },
            displayedItems = mapToItemModels(renderer).toList(),
            clickListener =
                object : ContentGridItemClickListener {
                    override fun onItemClick(item: ListVideoModel) {
                        AuthGate.checkAccess(
                            context = grid.context,
                            item = item,
                            owner = lifecycleOwner,
                        ) {
                            // Once the gate passes, items that are not available to play are
                            // ignored.
                            if (item.isAvailableToPlay) {
                                handleItemOpen(item)
                            }
                        }
                    }
                },
        )
    }

    private fun setupHorizontalScroll(renderer: ComponentRenderer) {
        if (contentGrid.config.isHorizontal) {
            observeScrollPagination(renderer)
            horizontalScrollActive = true
        }
    }

    private fun setupVerticalGrid(renderer: ComponentRenderer) {
        if (!contentGrid.config.isHorizontal) {
            // Vertical grids page through the shared controller and an explicit load-more control
            // instead of through scroll detection.
            infinitePagination.observeComponent(renderer)
            setupPagination(renderer)
            horizontalScrollActive = false
        }
    }

    private fun setupPagination(renderer: ComponentRenderer) {
        // The control is shown only when canLoadMore holds, and tapping it requests the next page.
        contentGrid.setLoadMoreVisible(renderer.canLoadMore()) {
            infinitePagination.requestPageIfReady(renderer, PaginationState.RequestType.NEXT)
        }
    }

    /**
     * True only when items is non-empty and the pagination reports a next page. For example, 10
     * items with hasNextPage false gives false, and 0 items gives false.
     */
    private fun ComponentRenderer.canLoadMore() = items.isNotEmpty() && (items.isEmpty() || pagination.hasNextPage)

    private fun handleItemOpen(item: ListVideoModel) {
        // A missing routeUrl becomes an empty string, and an item without a channel passes a null
        // alias.
        getOpenUrlUseCase().openTemplate(
            url = item.routeUrl.orEmpty(),
            type = NavigationType.URL,
            alias = item.channel?.id,
        )
    }

    private fun observeComponentState() {
        // Removes every observer this LiveData holds for the same owner before adding a new one,
        // so repeated registration does not stack callbacks.
        componentStateChangedLiveData.removeObservers(lifecycleOwner)
        componentStateChangedLiveData.observe(
            lifecycleOwner,
            Observer { componentStateChanged ->
                when (componentStateChanged) {
                    // Only Loaded is handled; any other state leaves the spinner as it is.
                    ComponentState.Loaded -> {
                        contentGrid.hideSpinner()
                    }

                    else -> {}
                }
            },
        )
    }

    private fun observeScrollPagination(renderer: ComponentRenderer) {
        horizontalScrollListener.getReachedEnd().apply {
            // Each bind replaces the observer, so next-page requests use the renderer from the
            // latest bind.
            removeObservers(lifecycleOwner)
            observe(
                lifecycleOwner,
                Observer { isScrolledToEnd ->
                    if (isScrolledToEnd) {
                        infinitePagination.requestPageIfReady(
                            renderer,
                            PaginationState.RequestType.NEXT,
                        )
                    }
                },
            )
        }
    }

    private fun updateGrid(renderer: ComponentRenderer) {
        val grid = contentGrid
        val type = resolveGridType(renderer)

        grid.componentTemplate = type

        // An empty item list leaves the title unchanged.
        if (renderer.items.isNotEmpty()) {
            grid.setTitle(renderer.title, grid.componentTemplate)
        }

        // Loading shows the template's placeholder; any other state renders the built display
        // items.
        if (renderer.component.state == ComponentState.Loading) {
            grid.showLoadingState(grid.componentTemplate)
        } else {
            grid.showModels(buildDisplayItems(renderer))
        }
    }

    private fun handleContentClick(contentItem: CollectionContentItem) {
        // Show maps to "shows", and every other content type maps to "episode_details".
        val itemType =
            if (contentItem.type
                == ContentType.Show
            ) {
                "shows"
            } else {
                "episode_details"
            }

        AnalyticsEventTracker().trackItemSelected(itemType)
    }

    /**
     * Moves the first item of the preferred channel to the front of the list.
     */
    private fun movePreferredChannelToFront(itemModels: MutableList<ContentItem>): List<ContentItem> {
        // Finds the first ListVideoModel whose channel alias matches the fixed alias, ignoring
        // case. Items of other types, or without a channel, never match. Example: [A, B, P, C]
        // becomes [P, A, B, C]. Only the first match moves, and the list is changed in place.
        val preferredItem =
            itemModels.firstOrNull {
                val channelId = (it as? ListVideoModel)?.channel?.alias
                val isPreferred = channelId.equals("hgtv", ignoreCase = true)
                isPreferred
            }
        if (preferredItem != null) {
            itemModels.remove(preferredItem)
            itemModels.add(0, preferredItem) // put the preferred item first
        }
        return itemModels
    }

    companion object {
        /** Raised while a nested rail animates its selection change (set by the links rail). */
        var nestedRecyclerViewAnimationRunning = false

        fun onScrollFlagChanged(flag: Boolean) {
            // Intentionally empty.
        }
    }
}
