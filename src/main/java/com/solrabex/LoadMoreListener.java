package com.solrabex;

/**
 * Paging callback of a list that loads its rows page by page: asks for the next page.
 */
public interface LoadMoreListener {
    /**
     * Asks the owner to fetch and add the next page.
     */
    void onLoadMore();
}
