/*
 * Drives a playlist player widget and appends more videos when pagination asks for them. The
 * widget's presenter callback triggers a pagination refresh. The pagination callback fetches the
 * videos after the last renderer item on an IO thread, adds them to the renderer on the main
 * thread, and rebinds the widget in a later main-looper message. Subscriptions are kept in a
 * CompositeDisposable that is cleared when the widget detaches.
 */
package com.veltavo.tve.ui.components.binders

import android.os.Handler
import com.veltavo.luna.data.models.Video as ContentItem
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.domain.usecases.VideoLinksUseCase
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.views.PlaylistPlayerWidget
import com.veltavo.utils.addTo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

class PlaylistPlayerBinder(
    private val playlistPlayerWidget: PlaylistPlayerWidget,
    infinitePagination: PaginationController,
    private var componentRenderer: ComponentRenderer? = null
) : BaseComponentViewHolder(playlistPlayerWidget), ComponentBinder, KoinComponent {

    /**
     * Koin's inject is lazy, so the use case is only resolved on the first fetch.
     */
    private val lazyUseCase = inject<VideoLinksUseCase>()
    /**
     * clear() is used on detach rather than dispose(), so the container still accepts new
     * subscriptions afterwards.
     */
    private val disposables = CompositeDisposable()

    init {

        playlistPlayerWidget.setPresenterCallback {
            infinitePagination.refresh()
        }
        infinitePagination
            .setCallback {
                // If no renderer has been set yet, a pagination callback does nothing.
                componentRenderer?.let { componentRenderer ->
                    fetchItems(componentRenderer)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ items ->
                            onPlaylistLoaded(items)
                        }, {
                            // Load errors are only logged; the renderer and widget stay as they
                            // were.
                            logLoadError(it)
                        })
                        ?.addTo(disposables)
                }
            }
        // Clearing on detach cancels pending loads so their results are not added after the widget
        // is gone.
        playlistPlayerWidget.setOnDetachCallback {
            disposables.clear()
        }
    }

    /**
     * Stores the renderer first, then rebuilds the widget model from all of its current items,
     * including any that were appended.
     */
    override fun bind(cr: ComponentRenderer) {
        setComponentRenderer(cr)
        playlistPlayerWidget.bindModel(ComponentMappers.getPlaylistMapper(cr))
    }

    override fun setComponentRenderer(cr: ComponentRenderer) {
        componentRenderer = cr
    }

    private fun onPlaylistLoaded(items: List<ContentItem>) {
        componentRenderer?.let { onItemsLoaded(it, items) }
    }

    private fun onItemsLoaded(componentRenderer: ComponentRenderer, items: List<ContentItem>) {
        addItems(componentRenderer, items)
    }

    private fun logLoadError(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun addItems(componentRenderer: ComponentRenderer, items: List<ContentItem>) {
        // Fetched videos are converted with toHeroItems before being added to the renderer's
        // collection.
        componentRenderer.addCollectionItems(ComponentMappers.toHeroItems(items))
        // Handler() takes the current thread's looper, which is the main thread here because of
        // observeOn, so the rebind runs in a later main-thread message.
        Handler().post {
            renderAfterAdd(componentRenderer)
        }
    }

    private fun renderAfterAdd(componentRenderer: ComponentRenderer) {
        bind(componentRenderer)
    }

    /**
     * Returns null only for a null renderer; the safe calls in the pagination callback then skip
     * subscribing entirely.
     */
    private fun fetchItems(component: ComponentRenderer?): Single<List<ContentItem>>? {
        component?.let { componentRenderer ->
            return fetchPlaylistItems(componentRenderer)
        }
        return null
    }

    // Loads the items that follow the last one; falls back to an empty list when no locator is available
    private fun fetchPlaylistItems(cr: ComponentRenderer): Single<List<ContentItem>>? {
         // With no items there is no locator, so the empty list is returned.
         return (cr.items.lastOrNull()?.video?.id?.let { mediaLocator ->
            lazyUseCase.value.getVideoLinks(mediaLocator)
        } ?: Single.just(emptyList()))
    }
}
