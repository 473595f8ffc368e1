/*
 * Shows a paged list of the stocks a user has marked with one sentiment, turning each returned
 * symbol into a StockQuote row. retrieveData resets the paging state, bumps a generation counter
 * and clears the rows, then calls loadMoreData for one page. The callback ignores replies from an
 * older generation, appends the new quotes to the accumulated list, regroups every loaded quote
 * into a single group and reloads the table. hasMore and isLoading keep requests from overlapping
 * or continuing past a short page. Selecting a tab switches between Bullish and Bearish and
 * restarts from page 0.
 */
package com.alvelia.crypto

class UserStockSentimentListViewController : StockGroupListViewController() {

    var user = User()

    var sentiment = StockSentimentType.Neutral

    var page = 0

    var hasMore = false

    var isLoading = false

    /**
     * Incremented on every reset so that a late reply for an earlier sentiment or user cannot
     * append into the new list.
     */
    private var requestGeneration = 0

    /**
     * Holds the quotes from every page loaded so far, because each page rebuilds the groups from
     * the whole list.
     */
    private val loadedStockQuoteList = arrayListOf<StockQuote>()

    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(User.currentUser.name, Language.stockSentiment)
        retrieveData()
    }

    fun retrieveData() {
        page = 0
        hasMore = true
        isLoading = false
        requestGeneration++
        loadedStockQuoteList.clear()
        stockQuoteGroupList = arrayListOf()
        reloadTable()
        loadMoreData()
    }

    fun loadMoreData() {

        // An empty reply leaves page and hasMore unchanged, so the next call asks for the same
        // page again.
        if (hasMore && !isLoading) {

            isLoading = true
            showLoadingInTableFooter()

            // A stale reply returns before clearing isLoading, which is fine because retrieveData
            // has already reset it.
            val generation = requestGeneration
            StockSentiment.loadUserStockSentimentList(user.userId, sentiment, page) { stockSentimentList ->
                if (generation != requestGeneration) return@loadUserStockSentimentList
                if (stockSentimentList.isNotEmpty()) {
                    val stockQuoteList = stockSentimentListToStockQuoteList(stockSentimentList)
                    buildStockQuoteGroupList(stockQuoteList)
                    buildReloadTable()
                    page++
                    // a full page of 50 means more may follow
                    hasMore = stockSentimentList.size == 50
                }
                isLoading = false
                hideLoadingInTableFooter()
                startLoadDelayedStockData()
            }
        }
    }

    fun stockSentimentListToStockQuoteList(stockSentimentList: List<StockSentiment>): List<StockQuote> {
        val stockQuoteList = arrayListOf<StockQuote>()
        for (stockSentiment in stockSentimentList) {
            // Blank symbols are dropped, so a full page can produce fewer rows while hasMore still
            // follows the raw count.
            if (stockSentiment.symbol.isNotEmpty()) stockQuoteList += StockQuote.create(stockSentiment.symbol)
        }
        return stockQuoteList
    }

    fun buildStockQuoteGroupList(stockQuoteList: List<StockQuote>) {
        loadedStockQuoteList.addAll(stockQuoteList)
        val stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(loadedStockQuoteList)
        this.stockQuoteGroupList = stockQuoteGroupList
    }

    fun scrollTabViewTabSelected(selectedIndex: Int) {
        // Index 0 picks Bullish and every other index picks Bearish, so Neutral is only the
        // starting value.
        sentiment = if (selectedIndex == 0) StockSentimentType.Bullish else StockSentimentType.Bearish
        retrieveData()
    }
}
