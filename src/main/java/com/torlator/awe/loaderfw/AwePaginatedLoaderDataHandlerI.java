package com.torlator.awe.loaderfw;

/**
 * Data handler of an {@link AwePaginatedBaseLoader}: the results of the pages loaded so far are
 * handed in before each further page is processed, so the handler can add the new page to them.
 *
 * @param <D> type of the loader's data
 */
public interface AwePaginatedLoaderDataHandlerI<D> extends AweLoaderDataHandlerI<D> {

    /**
     * @param results data of the pages loaded so far, or null before the first page
     */
    void setPreviousResults(D results);
}
