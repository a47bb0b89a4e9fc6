/*
 * Builds the renderers that turn a tabbed content component into view holders, choosing each view
 * by matching the template id or component id against TabbedContentType. When the template id
 * names a known type, buildTemplates returns two renderers, a tab strip and a body, and each
 * switches on the component id. Otherwise it returns a single legacy renderer that wraps a view
 * chosen by the template id. Every holder created here, except the bare highlight header, is
 * stored in one shared binder field, and the two click listeners send channel and video taps to
 * whichever holder was stored last. Fallback videos skip the binder and navigate by URL through
 * the injected navigation use case.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.NavigationType
import com.veltavo.tve.domain.usecases.TemplateNavigationUseCase
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.utils.ScheduleMetadataReader
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.content.ParcelableStateHolder
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView
import com.veltavo.tve.ui.components.views.tabbed.content.detail.LoadMoreContentRail
import com.veltavo.tve.ui.components.views.tabbed.content.detail.StickyContentRail
import com.veltavo.tve.ui.components.views.tabbed.content.detail.TabbedContentLabelsView
import com.veltavo.tve.ui.components.views.tabbed.content.detailschedule.CompactDetailScheduleView
import com.veltavo.tve.ui.components.views.tabbed.content.detailschedule.DetailScheduleLabelsView
import com.veltavo.tve.ui.components.views.tabbed.content.detailschedule.DetailScheduleView
import com.veltavo.tve.ui.components.views.tabbed.content.highlight.HighlightSectionHeaderView
import com.veltavo.tve.ui.components.views.tabbed.content.highlight.HighlightView
import com.veltavo.tve.ui.components.views.tabbed.content.highlight.NoHeaderHighlightView
import com.veltavo.tve.ui.components.views.tabbed.content.highlight.SimpleHighlightView
import com.veltavo.tve.utils.ArgumentFactory
import com.welrevel.watcher.R
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Accepts shows, seasons, channels, collections, links and videos. The template id decides which
 * renderer set buildTemplates returns and, in the tab renderers, whether label tabs are shown.
 */
class TabbedContentTemplate(
    templateId: String,
) : BaseComponentTemplate(
    templateId,
    // The videos too: the season's episodes are the items its views list.
    listOf(ContentType.Show, ContentType.Season, ContentType.Channel, ContentType.Collection, ContentType.Link, ContentType.Video)
), KoinComponent {

    /**
     * Holds the last view holder created by any renderer here, so a newer holder replaces an older
     * one even when it comes from the other renderer. Both listeners call into it, so it must be
     * assigned before the first click arrives.
     */
    private lateinit var tabbedContentBinder: TabbedContent

    /**
     * Koin resolves this lazily on first use, and the only use is a fallback click at position 0.
     */
    private val useCase: TemplateNavigationUseCase by inject()

    /**
     * Builds a PaginationController from the renderer's arguments. The tab renderers call create
     * once for each pagination-backed view they build.
     */
    private val modelProvider = ArgumentFactory<Arguments, PaginationController> {
        PaginationController(it)
    }

    /**
     * Passes only the tapped position to the current binder, so the channel model itself is not
     * read.
     */
    private val entryListener = object : OnItemClickListener<Channel> {
        override fun onItemClick(itemModel: Channel, position: Int) {
            tabbedContentBinder.selectItem(position)
        }
    }

    /**
     * Fallback items never reach the binder. For them only position 0 navigates and every other
     * position is ignored, so a fallback at position 2 does nothing. Regular items open through
     * the current binder.
     */
    private val contentListener = object : OnItemClickListener<ListVideoModel> {
        override fun onItemClick(itemModel: ListVideoModel, position: Int) {
            if (itemModel.isFallbackItem) {
                trackItemClick(itemModel, isFirstItem(position))
            } else {
                tabbedContentBinder.openEpisode(itemModel)
            }
        }
    }

    override fun shouldRefresh(): Boolean = true

    /**
     * Returns the tab-strip renderer first and the body renderer second. Both choose their view by
     * componentId, while the label-tab flag in the first renderer is decided by templateId.
     */
    private fun createTabRenderers(): List<ComponentRenderer> {
        return listOf(
            object : ComponentRenderer(this) {

                // There is one holder per renderer instance, and it is passed only to the detail
                // rail, so every detail holder this renderer creates shares the same saved state.
                private val stateHolder = ParcelableStateHolder()

                init {
                    isTabbed = true
                    // True for the detail type and false for detail-schedule and highlight
                    // templates. Unknown template ids never get here, because buildTemplates sends
                    // them to the legacy renderers.
                    hasLabelTabs = isNotDetailType()
                }

                override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                    // An unmatched component id, which fromId reports as null, falls to the else
                    // branch, which builds the detail rail without the shared state holder.
                    return when (TabbedContentType.fromId(componentId)) {
                        TabbedContentType.DETAIL -> {
                            SeasonPickerContent(
                                StickyContentRail(
                                    arguments.context,
                                    videoClickListener = contentListener,
                                    channelClickListener = entryListener,
                                    parcelableStateHolder = stateHolder
                                ),
                                arguments.itemClickListener
                            ).also {
                                tabbedContentBinder = it
                            }
                        }

                        TabbedContentType.HIGHLIGHT -> {
                            // Reads the schedule metadata from the current content item. When it
                            // marks the network selector as hidden, only a header is shown and the
                            // binder keeps its previous holder.
                            val networkSelectorMetaData =
                                ScheduleMetadataReader.getScheduleMetadata(contentItem)
                            if (ScheduleMetadataReader.isNetworkSelectorHidden(networkSelectorMetaData)) {
                                EmptyContentHolder(HighlightSectionHeaderView(arguments.context))
                            } else {
                                HighlightContent(
                                    SimpleHighlightView(
                                        context = arguments.context,
                                        lifecycleOwner = arguments.lifecycleOwner,
                                        channelClickListener = entryListener,
                                        videoClickListener = contentListener,
                                        paginationController = modelProvider.create(arguments)
                                    ),
                                    arguments.itemClickListener
                                ).also {
                                    tabbedContentBinder = it
                                }
                            }
                        }

                        TabbedContentType.DETAIL_SCHEDULE -> {
                            // Schedule labels view fed by the shared pagination factory. It is
                            // wrapped in the channel picker holder rather than the season picker.
                            val detailScheduleContentView = DetailScheduleLabelsView(
                                arguments.context,
                                viewModelStoreOwner = arguments.lifecycleOwner,
                                itemClickListener = entryListener,
                                listItemClickListener = contentListener,
                                paginationController = modelProvider.create(arguments)
                            )
                            ChannelPickerContent(
                                detailScheduleContentView,
                                arguments.itemClickListener
                            ).also {
                                tabbedContentBinder = it
                            }
                        }

                        else -> {
                            SeasonPickerContent(
                                StickyContentRail(
                                    arguments.context,
                                    videoClickListener = contentListener,
                                    channelClickListener = entryListener
                                ),
                                arguments.itemClickListener
                            ).also {
                                tabbedContentBinder = it
                            }
                        }
                    }
                }

                // Marks the tapped tab as selected on the attached child views directly, not
                // through an adapter.
                override fun onTabSelected(view: View, position: Int) {
                    when (TabbedContentType.fromId(componentId)) {
                        TabbedContentType.HIGHLIGHT,
                        TabbedContentType.DETAIL_SCHEDULE -> {
                            val currentView = view.findViewById<RecyclerView>(R.id.linksRecyclerView)
                            if (currentView != null) {
                                // childCount counts only attached children, so a position at or
                                // past it clears every child and selects none. For example, with 4
                                // children and position 5, all four end up unselected.
                                val childCount = currentView.childCount
                                for (i in 0 until childCount) {
                                    if (i == position) {
                                        currentView.getChildAt(position).isSelected = true
                                    } else {
                                        currentView.getChildAt(i).isSelected = false
                                    }
                                }
                            }
                        }

                        TabbedContentType.DETAIL -> {
                            // The lookup only checks that a labels list exists inside the given
                            // view. Selection runs only when the given view is itself a
                            // TabbedContentLabelsView; otherwise the as? cast yields null and
                            // nothing happens.
                            if (view.findViewById<RecyclerView>(R.id.labelsRecyclerView) != null) {
                                (view as? TabbedContentLabelsView)?.selectLabel(position)
                            }
                        }

                        else -> Unit
                    }
                }

                // Reports a match with any renderer, whereas the body renderer never does.
                override fun isSameRenderer(componentRenderer: ComponentRenderer): Boolean = true
            },

            object : ComponentRenderer(this) {
                // Builds the body under the tabs. The detail type has no branch here, so it falls
                // to else and gets the load-more rail.
                override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                    return when (TabbedContentType.fromId(componentId)) {
                        TabbedContentType.DETAIL_SCHEDULE -> {
                            // A missing content item gives a null id. This branch turns it into an
                            // empty page alias, while the highlight branch below passes the null
                            // on.
                            val bodyId = contentItem?.id
                            val contentView = CompactDetailScheduleView(
                                arguments.context,
                                pageAlias = bodyId.orEmpty(),
                                viewModelStoreOwner = arguments.lifecycleOwner,
                                itemClickListener = entryListener,
                                listItemClickListener = contentListener,
                                paginationController = modelProvider.create(arguments)
                            )
                            ChannelPickerContent(
                                contentView,
                                arguments.itemClickListener
                            ).also {
                                tabbedContentBinder = it
                            }
                        }

                        TabbedContentType.HIGHLIGHT -> {
                            val bodyId = contentItem?.id
                            val contentView = NoHeaderHighlightView(
                                arguments.context,
                                bodyId,
                                lifecycleOwner = arguments.lifecycleOwner,
                                channelClickListener = entryListener,
                                videoClickListener = contentListener,
                                paginationController = modelProvider.create(arguments),
                                channelsFavViewModelStoreOwner = arguments.viewModelStoreOwner,
                            )
                            HighlightContent(contentView, arguments.itemClickListener).also {
                                tabbedContentBinder = it
                            }
                        }

                        else -> {
                            // Reached by the detail type and by any unmatched component id.
                            val contentView = LoadMoreContentRail(
                                arguments.context,
                                viewModelStoreOwner = arguments.viewModelStoreOwner,
                                channelClickListener = entryListener,
                                videoClickListener = contentListener,
                                paginationController = modelProvider.create(arguments)
                            )
                            SeasonPickerContent(
                                contentView,
                                arguments.itemClickListener
                            ).also {
                                tabbedContentBinder = it
                            }
                        }
                    }
                }

                override fun isSameRenderer(componentRenderer: ComponentRenderer): Boolean = false
            }
        )
    }

    /**
     * Switches on templateId rather than componentId. The highlight and schedule views are keyed
     * to the current show's id instead of the content item's id.
     */
    private fun createContentView(arguments: Arguments): TabbedContentComponentView {
        return when (TabbedContentType.fromId(templateId)) {
            TabbedContentType.HIGHLIGHT -> {
                HighlightView(
                    arguments.context,
                    pageAlias = currentShow?.id,
                    lifecycleOwner = arguments.lifecycleOwner,
                    channelClickListener = entryListener,
                    videoClickListener = contentListener,
                    // each view gets its pagination model from its own factory
                    paginationController = ArgumentFactory<Arguments, PaginationController> {
                        // The lambda ignores its own parameter and captures the outer arguments,
                        // which are the same object passed to create.
                        PaginationController(arguments)
                    }.create(arguments),
                    channelsFavViewModelStoreOwner = arguments.viewModelStoreOwner
                )
            }

            TabbedContentType.DETAIL_SCHEDULE -> {
                DetailScheduleView(
                    arguments.context,
                    pageAlias = currentShow?.id.orEmpty(),
                    viewModelStoreOwner = arguments.lifecycleOwner,
                    itemClickListener = entryListener,
                    listItemClickListener = contentListener,
                    paginationController = ArgumentFactory<Arguments, PaginationController> {
                        PaginationController(arguments)
                    }.create(arguments),
                )
            }

            else -> {
                // Plain label view without a pagination controller, used for every other template
                // id.
                TabbedContentLabelsView(
                    arguments.context,
                    lifecycleOwner = arguments.lifecycleOwner,
                    channelListener = entryListener,
                    listener = contentListener
                )
            }
        }
    }

    /**
     * Used when the template id is not recognised. It builds one renderer whose holder type
     * follows the component id, while the wrapped view follows the template id.
     */
    private fun createLegacyRenderers(): List<ComponentRenderer> {
        return listOf(
            object : ComponentRenderer(this) {
                override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                    return when (TabbedContentType.fromId(componentId)) {
                        TabbedContentType.DETAIL_SCHEDULE -> {
                            ChannelPickerContent(
                                createContentView(arguments),
                                arguments.itemClickListener
                            ).also {
                                tabbedContentBinder = it
                            }
                        }

                        else -> {
                            SeasonPickerContent(
                                createContentView(arguments),
                                arguments.itemClickListener
                            ).also {
                                tabbedContentBinder = it
                            }
                        }
                    }
                }

                // Never reports a match with another renderer.
                override fun isSameRenderer(componentRenderer: ComponentRenderer): Boolean = false
            })
    }

    /**
     * The known-type test ignores case, so a template id of "Highlight" also selects the tab
     * renderers.
     */
    override fun buildTemplates(): List<ComponentRenderer> {
        return if (isKnownType()) {
            createTabRenderers()
        } else {
            createLegacyRenderers()
        }
    }

    private fun isFirstItem(position: Int): Boolean {
        return position == 0
    }

    private fun isKnownType(): Boolean {
        return TabbedContentType.fromId(templateId) != null
    }

    /**
     * Navigates by URL only for the first position and passes the item id as the alias. A missing
     * routeUrl is sent as an empty string.
     */
    private fun trackItemClick(itemModel: ListVideoModel, isFirstItem: Boolean) {
        if (isFirstItem) {
            useCase.openTemplate(
                itemModel.routeUrl ?: "",
                NavigationType.URL,
                alias = itemModel.id
            )
        }
    }

    /**
     * Despite its name, this returns true for DETAIL and for unknown ids; only detail-schedule and
     * highlight return false.
     */
    private fun isNotDetailType(): Boolean {
        val tabType = TabbedContentType.fromId(templateId)
        return (tabType != TabbedContentType.DETAIL_SCHEDULE && tabType != TabbedContentType.HIGHLIGHT)
    }
}
