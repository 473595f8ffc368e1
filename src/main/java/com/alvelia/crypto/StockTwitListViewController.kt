/*
 * Shows a paged discussion feed in a one-section table, either for one quote's symbol or for the
 * stream picked from the header tabs. reloadData fetches the first page, stores it in
 * stockTwitListing and rebuilds the table, and buildSectionList wraps that listing's messages into
 * stockTwitSection. When the last row is bound, loadMoreData fetches the next page, using
 * listingMax as the cursor, and appends it to the section list. isLoadingMore is shared by both
 * load paths so that only one request is in flight at a time.
 */
package com.alvelia.crypto

import android.view.View
import com.stfalcon.imageviewer.StfalconImageViewer
import yummypets.com.stevia.height

class StockTwitListViewController: TableViewController() {
    var stockTwitListingUrlType: StockTwitListingUrlType = StockTwitListingUrlType.Trending
    var stockTwitListing = StockTwitListing()
    /**
     * Set on every section rebuild, and loadMoreData appends later pages to its list.
     */
    var stockTwitSection: TableSection? = null
    /**
     * Set before each request and cleared when the result is handled, so loadMoreData skips while
     * any load is pending.
     */
    var isLoadingMore: Boolean = false
    /**
     * An empty symbol switches the screen to the tab-selected stream instead of a single symbol's
     * feed.
     */
    var stockQuote = StockQuote()
    val cellTabNav = CellTabNav()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        when (stockQuote.symbol.isEmpty()) {
            true -> setNavigationTitle(Language.stockTrendingDiscussion, Language.stockDiscussion)
            else -> setNavigationTitle(stockQuote.symbol, Language.stockDiscussion)
        }
    }


    override fun viewDidLoad() {
        super.viewDidLoad()

        reloadData()
    }

    fun reloadData() {
        reloadTable()
        // Set before the request so that bindings during the reload cannot start a parallel
        // loadMoreData.
        isLoadingMore = true
        showLoadingInTableFooter()

        StockTwitListing.loadStockTwitListing(stockTwitListingApiUrl()) { retrievedStockTwitListing ->
            stockTwitListing = retrievedStockTwitListing
            buildReloadTable()
            isLoadingMore = false
        }
    }

    fun stockTwitListingApiUrl(): String {
        return when {
            stockQuote.symbol.isNotEmpty() -> {
                // Crypto quotes are keyed by cryptoSymbol and others by symbol, and the chosen key
                // is then run through StockTwit.stockTwitSymbol.
                val rowKey = when (stockQuote.isCrypto) {
                    true -> stockQuote.cryptoSymbol
                    else -> stockQuote.symbol
                }
                val stockTwitPath = StockTwit.stockTwitSymbol(rowKey)
                StockTwitListing.stockTwitListingSymbolUrl(stockTwitPath)
            }
            else -> StockTwitListing.stockTwitListingUrl(stockTwitListingUrlType)
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()
        stockTwitSection = buildSingleSection(stockTwitListing.stockTwitList as MutableList<Any>)
    }

    fun stockTwitListingUrlTypeChanged(selectedIndex: Int, previousIndex: Int) {
        // The zero-based tab index is shifted by one, so tab 0 (the first title in
        // viewForHeaderInSection) becomes fromInt(1). The tab order must therefore match fromInt's
        // numbering.
        stockTwitListingUrlType = StockTwitListingUrlType.fromInt(selectedIndex + 1)
        reloadData()
    }

    fun loadMoreData() {
        // A listingMax of 0 counts as no cursor for a further page, so paging stops there.
        if (stockTwitListing.listingMax > 0 && !isLoadingMore) {
            isLoadingMore = true
            showLoadingInTableFooter()
            StockTwitListing.loadStockTwitListing(stockTwitListingApiUrl(), stockTwitListing.listingMax) { retrievedStockTwitListing ->
                stockTwitListing.listingMax = retrievedStockTwitListing.listingMax
                stockTwitSection?.list?.addAll(retrievedStockTwitListing.stockTwitList)
                reloadTable()
                // isLoadingMore stays set for one second after appending, so rows bound during the
                // redraw don't start another page at once.
                UiUtil.delay(1000.toLong()) {
                    isLoadingMore = false
                }
            }
        }
    }
    fun showImageView(imageUrl: String) {
        if (imageUrl.isNotEmpty()) {
            val imageList = arrayListOf(imageUrl)
            StfalconImageViewer.Builder(context, imageList) { view, url ->
                view.loadFullImage(url)
            }.show()
        }
    }
    fun showStockQuoteDetailViewController(stockQuote: StockQuote) {
        val stockQuoteDetailViewController = StockQuoteDetailViewController()
        stockQuoteDetailViewController.stockQuote = stockQuote
        pushReplaceViewController(stockQuoteDetailViewController)
    }

    override fun viewForHeaderInSection(section: TableSection): View {
        // The header view is one shared instance, so its tab titles and selection callback are
        // reset each time it is requested.
        cellTabNav.height(38)
        cellTabNav.tabNavView.tabTitleList = arrayListOf(
            Language.stockTwitTrending,
            Language.stockTwitSuggested,
            Language.stockTwitCharts
        )
        cellTabNav.tabNavView.tabSelectedBlock = ::stockTwitListingUrlTypeChanged
        return cellTabNav
    }
    override fun viewForItemInSection(section: TableSection): View {
        return CellStockTwit().also { view ->
            view.accessoryViewType = AccessoryViewType.None
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Rows whose item is not a StockTwit are left unbound.
        val stockTwit = section.list[row] as? StockTwit ?: return
        val cell = viewHolder.view as CellStockTwit
        cell.stockTwit = stockTwit
        cell.updateView()
        cell.imageClickedBlock = { imageUrl ->
            showImageView(imageUrl)
        }
        cell.linkClickedBlock = { link ->
            showWebViewController(link)
        }
        cell.symbolClickedBlock = { symbol ->
            showStockQuoteDetailViewController(StockQuote.create(symbol))
        }
// region Check if should load more data
        if (row > stockTwitListing.stockTwitList.size - 2) {
            UiUtil.delay(100.toLong()) {
                loadMoreData()
            }
        }
// endregion
    }
}
