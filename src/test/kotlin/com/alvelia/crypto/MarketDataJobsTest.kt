package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import localserver.LocalServer
import localserver.Market
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Market-data jobs with the app pointed at the local replacement of its servers (stubs/server): quotes, the crypto cap,
 * top cryptos, charts, search, forex, futures and the quote stream, as the screens show them.
 */
@RunWith(RobolectricTestRunner::class)
class MarketDataJobsTest {

    /**
     * Starts the local server and launches the app against it, so replies come from the server and
     * not from the cache.
     */
    private fun startHome() = AppStart.mainActivity(LocalServer.start()).rootViewController as HomeViewController

    private fun top(home: BaseViewController) = home.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()

    /** Scrolls the table to a cell, as a user does to see it, and lets its loads arrive. */
    private fun scrollTo(controller: TableViewController, cell: Any) {
        val adapter = controller.sectionedAdapter
        // Finds the position holding this exact cell object (===). Positions with a row below 0
        // are skipped because they hold no list row.
        controller.recyclerView.scrollToPosition((0 until adapter.itemCount).first {
            adapter.rowAtPosition(it) >= 0 && adapter.sectionAtPosition(it).list.getOrNull(adapter.rowAtPosition(it)) === cell
        })
        AppStart.settle(3)
    }

    /** Points of each series of the tab's chart for a range, after tapping the range's tab. */
    private fun chartLengths(tab: TabChartView, range: StockChartRangeType): List<Int> {
        val page = tab.pageChartViewList.first { it.chartRange == range }
        // The tab label index is the page's index in pageChartViewList, so the tap selects the
        // range's own page.
        tab.tabNavView.labelViews[tab.pageChartViewList.indexOf(page)].performClick()
        AppStart.settle(3)
        // One size per series of the first drawing. A single-series chart gives a one-element
        // list.
        return page.chartDrawingView.chartDrawingList.first().chartDataList.map { it.chartItemList.size }
    }

    // at start, Major Cryptos and Home Cryptos show the server's quotes and Total Crypto Cap its cap.
    @Test
    fun homeShowsQuotesAndCap() {
        val home = startHome()
        val btc = home.cellMajorCrypto.majorCryptoView.majorCryptoStockQuoteList.first()
        assertEquals("BTC.X", btc.symbol)
        // The 1e-6 delta absorbs floating-point rounding. The values themselves must match the
        // server's.
        assertEquals(Market.previousClose("BTC.X"), btc.previousClose, 1e-6)
        // Change must equal lastTrade minus previousClose for the same quote.
        assertEquals(btc.lastTrade - btc.previousClose, btc.change, 1e-6)
        assertTrue(home.cellHomeStocks.stockQuoteList.isNotEmpty() && home.cellHomeStocks.stockQuoteList.all { it.lastTrade > 0 })
        assertTrue(home.cellCryptoCap.cryptoCapChartChangeView.labelCap.text.endsWith("T"))
    }

    // "Top Cryptos" lists the server's groups (the app orders them by name) with prices.
    @Test
    fun topCryptosListsGroupsWithPrices() {
        val home = startHome()
        home.performAction(FavoriteAction.instanceAll.first { it.identifier == "bitcoin" })
        AppStart.settle(3)
        val groups = (top(home) as CryptoListViewController).stockQuoteGroupList
        assertEquals(listOf("Market Cap Top 20", "Top Gainers", "Top Losers", "Volume Top 20"), groups.map { it.groupName })
        assertEquals(listOf("BTC.X", "ETH.X"), groups[0].stockQuoteList.take(2).map { it.symbol })
        assertTrue(groups.all { group -> group.stockQuoteList.all { it.lastTrade > 0 } })
        // Index 1 is "Top Gainers" and index 2 "Top Losers" because of the name order checked
        // above.
        assertTrue(groups[1].stockQuoteList.all { it.changeInPercent > 0 } && groups[2].stockQuoteList.all { it.changeInPercent < 0 })
    }

    // tapping Total Crypto Cap shows the total cap and dominance charts, for 1Y and, after a tab tap, 1D.
    @Test
    fun cryptoCapShowsTotalAndDominanceForTwoRanges() {
        val home = startHome()
        home.cellCryptoCap.cellClickedBlock!!()
        AppStart.settle(2)
        val stats = top(home) as CryptoStatsCapViewController
        scrollTo(stats, stats.cellTabChartCryptoMarketcapTotal)
        // 1Y has one point a day, 365 in all.
        assertEquals(listOf(365), chartLengths(stats.cellTabChartCryptoMarketcapTotal.tabChartView, StockChartRangeType.OneYear))
        // 1D: a point every five minutes of the last 24 hours
        assertTrue(chartLengths(stats.cellTabChartCryptoMarketcapTotal.tabChartView, StockChartRangeType.OneDay).single() in 286..289)
        // dominance: eight coins and the rest
        scrollTo(stats, stats.cellTabChartCryptoMarketcapDominance)
        // Nine series of 365 points each.
        assertEquals(List(9) { 365 }, chartLengths(stats.cellTabChartCryptoMarketcapDominance.tabChartView, StockChartRangeType.OneYear))
        val dominanceDay = chartLengths(stats.cellTabChartCryptoMarketcapDominance.tabChartView, StockChartRangeType.OneDay)
        assertTrue(dominanceDay.size == 9 && dominanceDay.all { it in 286..289 })
        assertEquals(Language.others, stats.cellPieDistributionPercentage.pieDistributionValueView.pieChartItemList.last().text)
    }

    // BTC tapped in Major Cryptos: its detail shows the quote and a chart for 1D and 1Y that differ.
    @Test
    fun btcDetailShowsQuoteAndTwoCharts() {
        val home = startHome()
        val major = home.cellMajorCrypto.majorCryptoView
        major.stockQuoteSelectedBlock!!(major.majorCryptoStockQuoteList.first())
        AppStart.settle(2)
        val detail = top(home) as StockQuoteDetailViewController
        assertEquals("Bitcoin", detail.stockQuote.name)
        assertTrue(detail.stockQuote.lastTrade > 0 && detail.stockQuote.marketCap > 0)
        scrollTo(detail, detail.cellStockTabChart)
        val tab = detail.cellStockTabChart.stockTabChartView
        // Each range is read only after its own tab tap. Differing lists show that the two ranges
        // hold different data.
        val charts = listOf(StockChartRangeType.OneDay, StockChartRangeType.OneYear).map { range ->
            val page = tab.stockPageChartViewList.first { it.chartRange == range }
            tab.tabNavView.labelViews[tab.stockPageChartViewList.indexOf(page)].performClick()
            AppStart.settle(3)
            page.stockChartView.chartDrawingList.first().chartDataList.first().chartItemList.map { it.value }
        }
        assertNotEquals(charts[0], charts[1])
        assertTrue(charts.all { it.size > 100 })
    }

    // typing "eth" in Home's search lists Ethereum first among the server's matches.
    @Test
    fun searchListsEth() {
        val home = startHome()
        home.searchBar.searchView.setQuery("eth", false)
        AppStart.settle(2)
        // Rows without a name are dropped before the first match is checked.
        val found = home.searchTableView.stockQuoteList.filter { it.name.isNotEmpty() }
        assertEquals("ETH.X" to "Ethereum", found.first().let { it.symbol to it.name })
        assertTrue(found.any { it.symbol == "ETC.X" })
    }

    // Forex lists its pairs with rates; cross rates agree with the dollar rates.
    @Test
    fun forexListsPairsWithRates() {
        val home = startHome()
        home.popupItemClicked(PopupItem.create("stockCurrency"))
        AppStart.settle(3)
        val quotes = (top(home) as ForexListViewController).stockQuoteGroupList.flatMap { it.stockQuoteList }.associateBy { it.symbol }
        assertTrue(quotes.values.all { it.lastTrade > 0 })
        val cross = quotes.getValue("EURUSD=X").lastTrade * quotes.getValue("USDJPY=X").lastTrade
        // EURJPY ≈ EURUSD × USDJPY within 0.2 %. For example, 1.08 × 150 = 162 allows ±0.324.
        assertEquals(cross, quotes.getValue("EURJPY=X").lastTrade, cross * 0.002)
    }

    // Market overview shows the first futures group of the server with prices.
    @Test
    fun marketOverviewShowsFutures() {
        val home = startHome()
        home.performAction(FavoriteAction.instanceAll.first { it.identifier == "marketOverview" })
        AppStart.settle(3)
        val futures = (top(home) as MarketOverviewViewController).futureStockQuoteList
        assertEquals(listOf("ES=F", "NQ=F", "YM=F", "RTY=F"), futures.map { it.symbol })
        assertTrue(futures.all { it.lastTrade > 0 })
    }

    // a price on the open main watchlist changes through the quote stream within seconds.
    @Test
    fun watchlistPriceChangesThroughStream() {
        val home = startHome()
        home.popupItemClicked(PopupItem.create("stockWatchlist"))
        AppStart.settle(2)
        val quotes = (top(home) as StockGroupListViewController).stockQuoteGroupList.flatMap { it.stockQuoteList }
        val before = quotes.associate { it.symbol to it.lastTrade }
        // symbols whose watchlist quote holds a new streamed price once the app has handled the message
        val taken = mutableSetOf<String>()
        NotificationCenter.addObserver("notification_mqtt_stock_quote_recevied", NotificationObserver { n ->
            val streamed = n.item as StockQuote
            // Posting the check to the main looper lets work already queued there run first, so
            // the quote is seen as the app left it.
            Handler(Looper.getMainLooper()).post {
                // Counts only when the watchlist's own object holds the streamed price and that
                // price differs from the start. An unchanged price never passes.
                if (quotes.any { it.symbol == streamed.symbol && it.lastTrade == streamed.lastTrade && it.lastTrade != before[it.symbol] }) taken.add(streamed.symbol)
            }
        })
        AppStart.settle(4)
        assertTrue(taken.isNotEmpty())
    }

    // Yahoo quotes need the crumb and cookie of stock/ydataparam: the first call fetches them, the next one gets quotes.
    @Test
    fun yahooQuoteNeedsCrumbFromServer() {
        startHome()
        val url = StockSnapshotUtil.createDelayedStockQuoteJsonUrl("AAPL,MSFT")
        val texts = mutableListOf<String>()
        StockSnapshotUtil.ydataHttpTextRequest(url) { texts.add(it) }
        AppStart.settle(1)
        StockSnapshotUtil.ydataHttpTextRequest(url) { texts.add(it) }
        AppStart.settle(1)
        // The first call only fetches the crumb and cookie, so its text is empty.
        assertEquals("", texts[0])
        assertEquals(listOf("AAPL", "MSFT"), StockSnapshotUtil.parseDelayedJsonStockQuoteList(texts[1]).map { it.symbol })
        // the partial reload's literal "[crumb]" without the cookie is refused
        HttpUtil.httpTextRequest(url.replace("[crumb]", "x"), HttpClient.httpHeaders()) { texts.add(it) }
        AppStart.settle(1)
        // A refused request hands on an empty text.
        assertEquals("", texts[2])
    }
}
