package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.ViewModel

/**
 * PageViewModel keeps the page number used for paging.
 * */
class PageViewModel : ViewModel() {
    /**
     * Current page of the paged content.
     * */
    var page = DEFAULT_PAGE

    /**
     * Page numbers start at 1, not 0. Resetting page to DEFAULT_PAGE restarts paging.
     */
    companion object {
        /**
         * Default page number, the first page.
         * */
        const val DEFAULT_PAGE = 1
    }
}
