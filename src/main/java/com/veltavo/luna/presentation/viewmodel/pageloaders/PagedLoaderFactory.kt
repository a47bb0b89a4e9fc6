package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.PageBuilder
import com.veltavo.luna.templateengine.PageLoadRequest
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import com.veltavo.luna.di.KoinComponentHost
import org.koin.core.inject
import timber.log.Timber

/**
 * Runs the building of a page's components: [build] makes them from the page, on the thread and
 * with the loading state the [requestTransformer] gives, and the result goes to
 * [onComponentsLoaded]. The work is held in [disposables].
 */
class PagedLoaderFactory(
    private val requestTransformer: () -> SingleTransformer<List<BaseComponentTemplate>, List<BaseComponentTemplate>>,
    private val onComponentsLoaded: (List<BaseComponentTemplate>) -> Unit,
    private val disposables: CompositeDisposable
) : KoinComponentHost {

    private val pageBuilder: PageBuilder by inject()

    internal fun load(
        pageLoadRequest: PageLoadRequest,
        pageData: PageData,
        build: PageBuilder.(PageData, PageLoadRequest) -> List<BaseComponentTemplate>
    ) {
        Single.fromCallable { pageBuilder.build(pageData, pageLoadRequest) }
            .compose(requestTransformer())
            .subscribe({ onComponentsLoaded(it) }, { Timber.e(it, "Failed to build the page components") })
            .addTo(disposables)
    }
}
