package com.veltavo.tve.domain.usecases

/**
 * The search pages: the page shown before a query and the page that shows the results.
 */
open class SearchTarget(
    val landingPath: String,
    val resultPath: String,
)

/**
 * The search pages as the config names them.
 */
class SearchPaths(
    landingPath: String,
    resultsPath: String,
) : SearchTarget(landingPath, resultsPath)
