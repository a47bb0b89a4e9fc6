/*
 * Builds the four renderers of a playlist page: a sticky player, episode metadata, a static
 * next-up section and a tabbed list of videos. One lazily created PlaylistState per template holds
 * the playing index. List clicks post a position into it, and the player widget is constructed
 * with that LiveData. The player widget, tabbed view and pagination controller are obtained
 * through ArgumentFactory lookups keyed by the Arguments rather than constructed inside each
 * renderer. Building the tabbed view reads the player widget's playing index, so requesting the
 * view also requests the player widget.
 */
package com.veltavo.tve.ui.components.factories

import androidx.lifecycle.LiveData
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.extensions.inflate
import com.veltavo.tve.ui.components.binders.ItemBinder
import com.veltavo.tve.ui.components.binders.PlayerMetadataBinder
import com.veltavo.tve.ui.components.binders.PlaylistBinder
import com.veltavo.tve.ui.components.binders.PlaylistPlayerBinder
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.views.PlaylistPlayerWidget
import com.veltavo.tve.ui.components.views.SeasonEpisodeDetailView
import com.veltavo.tve.ui.components.views.TabbedContentView
import com.veltavo.tve.utils.ArgumentFactory
import com.welrevel.watcher.R

class PlaylistTemplate(
    templateId: String
) : BaseComponentTemplate(templateId, listOf(ContentType.Collection, ContentType.Video)) {

    /**
     * Kept as a Lazy object rather than a delegated property so it can serve both as the delegate
     * below and, through value, inside the factory lambdas.
     */
    private val playlistState = lazy { PlaylistState() }

    /**
     * A delegated extension property ignores its receiver here, so every Arguments yields the
     * single template-wide PlaylistState.
     */
    private val Arguments.playlistState by playlistState

    private val controllerFactory = ArgumentFactory<Arguments, PaginationController> { PaginationController(it) }

    /**
     * Read by both the player renderer and the list renderer.
     */
    private val Arguments.controller: PaginationController get() = controllerFactory.get(this)
    /**
     * Before any item click posts a value, the LiveData holds null, so the widget is created with
     * -1 as its initial index.
     */
    private val playerWidgetFactory = ArgumentFactory<Arguments, PlaylistPlayerWidget> { args ->
        val initialIndex = playlistState.value.playingIndex.value ?: -1
        PlaylistPlayerWidget(initialIndex, args, playlistState.value.playingIndex)
    }
    private val Arguments.playerWidget: PlaylistPlayerWidget get() = playerWidgetFactory.getForContext(this.context, this)

    /**
     * Passes the PlaylistState in the item binder position, so clicks in the tabbed list reach
     * PlaylistState.onItemClick.
     */
    private val viewFactory = ArgumentFactory<Arguments, TabbedContentView> { args ->
        TabbedContentView(
            args.context,
            args.lifecycleOwner,
            playlistState.value,
            playingVideoItemIndex = args.playerWidget.getPlayingVideoItemIndex(),
            navigator = args.pageRequestListener
        )
    }

    private val Arguments.view: TabbedContentView get() = viewFactory.getForContext(this.context, this)

    override fun shouldRefresh(): Boolean {
        return true
    }

    @Suppress("ComplexMethod")
    override fun buildTemplates(): List<ComponentRenderer> {
        return listOf(
            object : ComponentRenderer(this@PlaylistTemplate) {
                init {
                    this.setSticky(true)
                }

                override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                    // Uses the same Arguments extensions as the other renderers instead of
                    // constructing its own widget and controller.
                    return PlaylistPlayerBinder(arguments.playerWidget, arguments.controller)
                }
            },
            object : ComponentRenderer(this@PlaylistTemplate) {
                override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                    val metaDataWidget = SeasonEpisodeDetailView(arguments)
                    // Hands the metadata binder the player widget's playing index so the details
                    // follow the video the player reports.
                    return PlayerMetadataBinder(
                        arguments.lifecycleOwner,
                        metaDataWidget,
                        arguments.playerWidget.getPlayingVideoItemIndex()
                    )
                }
            },
            object : ComponentRenderer(this@PlaylistTemplate) {
                override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                    // The inflated layout is never filled with data, because
                    // NextUpInPlaylistBinder.bind does nothing.
                    val nextUpInPlaylistView = arguments.inflate(R.layout.next_up_in_playlist)
                    return NextUpInPlaylistBinder(nextUpInPlaylistView)
                }
            },
            object : ComponentRenderer(this@PlaylistTemplate) {
                override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                    return PlaylistBinder(
                        arguments.view,
                        arguments.controller,
                        arguments.playlistState
                    )
                }

                // Always reports different content, whatever the other renderer holds.
                override fun isSameContent(componentRenderer: ComponentRenderer): Boolean {
                    return false
                }
            }
        )
    }

    /**
     * An item binder that exposes the playing index. setComponentRenderer replaces the current
     * renderer, and each click runs the base handler before publishing the clicked position.
     */
    class PlaylistState(
        renderer: ComponentRenderer? = null
    ) : ItemBinder(renderer) {

        override var renderer: ComponentRenderer? = renderer

        override fun setComponentRenderer(cr: ComponentRenderer) {
            this.renderer = cr
        }

        private val playingIndexSource = SingleLiveEvent<Int>()

        /**
         * A read-only view of the event source, handed to the player widget at creation.
         */
        val playingIndex: LiveData<Int> = playingIndexSource

        override fun onItemClick(item: ListVideoModel, position: Int) {
            super.onItemClick(item, position)
            // postValue delivers on the main thread after this call returns, so observers see the
            // new index asynchronously.
            playingIndexSource.postValue(position)
        }
    }
}
