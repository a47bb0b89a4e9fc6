/*
 * Builds the renderers for a page showing video or channel content: a sticky player component
 * followed by a metadata card. Both renderers share one PlayerContentHolder. The player receives
 * it as its ad event source, and the card receives it as its presenter, so both view holders
 * created here work against the same object. The visibility presenter is resolved through Koin and
 * handed only to the metadata card.
 */
package com.veltavo.tve.ui.components.factories

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.NavigationOptions
import com.veltavo.tve.ui.components.presenters.PlayerContentHolder
import com.veltavo.tve.ui.components.presenters.VisibilityPresenter
import com.veltavo.tve.ui.components.views.EpisodeCardView
import com.veltavo.tve.ui.components.views.player.PlayerWidget
import org.koin.core.KoinComponent
import org.koin.core.inject

class PlayerTemplate(
    templateId: String
) : BaseComponentTemplate(templateId, listOf(ContentType.Video, ContentType.Channel)), KoinComponent {

    /**
     * Created once per template instance, so every view holder built by this template's renderers
     * receives this same holder.
     */
    private val presenter = PlayerContentHolder()
    /**
     * The inject delegate resolves the VisibilityPresenter from Koin on first access, which
     * happens when the metadata view holder is first created.
     */
    private val visibilityPresenter by inject<VisibilityPresenter>()

    override fun buildTemplates(): List<ComponentRenderer> {
        return listOf(
            object : ComponentRenderer(this@PlayerTemplate) {
                init {
                    // Only the player renderer is marked sticky; the metadata renderer keeps the
                    // default.
                    this.setSticky(true)
                }

                override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                    // Autoplay is disabled only when the navigation parameters are a RequiresAuth
                    // option; any other parameters, including none, enable it.
                    val playerWidget = PlayerWidget(
                        arguments.context,
                        arguments.lifecycleOwner,
                        pageName = getTemplate().templateId,
                        autoPlay = parameters !is NavigationOptions.RequiresAuth,
                        templateItem = arguments.pageRequestListener,
                        adEventSource = presenter
                    )
                    return PlayerWidgetBinder(playerWidget)
                }
            },
            object : ComponentRenderer(this@PlayerTemplate) {
                override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                    val metadataWidget = EpisodeCardView(
                        arguments.context,
                        presenter = presenter,
                        actionsPresenter = visibilityPresenter,
                        lifecycle = arguments.lifecycleOwner
                    )
                    return VideoPlayerMetadataBinder(metadataWidget)
                }
            }
        )
    }

    override fun shouldRefresh(): Boolean {
        return true
    }
}
