/*
 * Wraps the search landing and results paths from the features config in SearchPaths, with empty
 * strings for missing values; both are read at call time, not on subscription.
 */
package com.veltavo.tve.domain.usecases

import io.reactivex.Single

/**
 * Use case for handling search data.
 */
class SearchUseCase(
    private val getConfigUseCase: ConfigManager,
) {

    fun getSearchConfig(): Single<SearchPaths> {
        val landing = getConfigUseCase.getFeaturesConfig()?.search?.landing.orEmpty()
        val results = getConfigUseCase.getFeaturesConfig()?.search?.results.orEmpty()
        return Single.just(
            SearchPaths(
                landingPath = landing,
                resultsPath = results,
            ),
        )
    }
}
