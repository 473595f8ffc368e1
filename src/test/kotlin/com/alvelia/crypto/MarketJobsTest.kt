/*
 * Tests the market and crypto list screens: top cryptos, the dominance pie, the maps, market
 * overview, forex, world markets, movers, sectors, CPI, IPOs and trading hours. Most tests put a
 * server reply into the cache that the screen's request will hit, keyed by that request's
 * parameters, and do so before the screen loads. They then open the screen through a favourite
 * action, a popup item or a Home cell, and read the resulting controller's lists and sections. The
 * map and board tests use the local server or the stored watchlists instead of a cached reply.
 */
package com.alvelia.crypto

import android.os.Looper
import com.alvelia.crypto.MarketOverviewViewController.SectionType as Overview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Market and crypto screens, opened the way Home's favourites, popup and widgets open
 * them. Server replies are put in the app's own request cache, in the form the HTTP layer hands on.
 */
@RunWith(RobolectricTestRunner::class)
class MarketJobsTest {

    /**
     * This runs only the main looper tasks due now, without moving the virtual clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startHome() = AppStart.mainActivity().rootViewController as HomeViewController

    /**
     * The newest screen is the last `BaseViewController` in the parent fragment manager of the
     * given controller.
     */
    private fun topController(home: BaseViewController) =
        home.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()

    /** Opens a screen by its action id, as a popup item does, and returns it. */
    private fun open(home: HomeViewController, identifier: String): BaseViewController {
        // A popup item built from the action id is passed to Home's popup click handler, as a tap
        // on that item would do.
        home.popupItemClicked(PopupItem.create(identifier))
        idle()
        return topController(home)
    }

    /**
     * The decoded JSON is stored under the same key the HTTP layer computes for the request map,
     * so a matching request is answered from the cache.
     */
    private fun reply(cacheManager: CacheManager, request: Map<String, Any?>, json: String) =
        cacheManager.addItem(HttpStock.apiDictionaryRequestCacheKey(request), Util.jsonDecode(json))

    private fun stockRequest(action: String) = mutableMapOf<String, Any>("controller" to "stock", "action" to action)

    private fun symbols(group: StockQuoteGroup) = group.stockQuoteList.map { it.symbol }

    // the "Top Cryptos" favourite lists the server's groups by name.
    @Test
    fun topCryptosFavouriteListsGroups() {
        // The reply lists "Top 10" before "DeFi"; the check below expects the reverse order.
        reply(CacheManager.appCacheThreeMinute, mutableMapOf<String, Any>("controller" to "crypto", "action" to "topCryptoSymbols"),
            """{"response":{"payload":{"Top 10":["BTC-USD","ETH-USD"],"DeFi":["UNI-USD"]}}}""")
        val home = startHome()
        home.performAction(FavoriteAction.instanceAll.first { it.identifier == "bitcoin" })
        idle()

        val controller = topController(home) as CryptoListViewController
        // The groups come out sorted by name, so "DeFi" comes before "Top 10".
        assertEquals(listOf("DeFi", "Top 10"), controller.stockQuoteGroupList.map { it.groupName })
        assertEquals(listOf("BTC-USD", "ETH-USD"), symbols(controller.stockQuoteGroupList[1]))
    }

    // expand-all in a group list is premium; the unpaid app stays collapsed.
    @Test
    fun expandAllNeedsPremium() {
        // The stored setting is read before the toggle, so a toggle that wrote the setting would
        // show up as a change.
        val controller = open(startHome(), "bitcoin") as CryptoListViewController
        val stored = Setting.instance.expandWatchList
        controller.toggleExpandMode()
        idle()
        assertEquals(false, controller.expandAllCells)
        assertEquals(stored, Setting.instance.expandWatchList)
    }

    // tapping Home's "Total Crypto Cap" widget shows the dominance pie, largest coin first and "others" last.
    @Test
    fun cryptoCapWidgetShowsDominancePie() {
        // Ethereum's series has two points, and the pie should use its later value, 17.3, not
        // 17.5.
        reply(CacheManager.appCacheThreeMinute, mutableMapOf<String, Any>("controller" to "crypto", "action" to "marketcapDominanceLatest"),
            """{"response":{"payload":{"ethereum":[[1700000000000,17.5],[1700086400000,17.3]],"others":[[1700086400000,30.6]],"bitcoin":[[1700086400000,52.1]]}}}""")
        val home = startHome()
        home.cellCryptoCap.cellClickedBlock!!()
        idle()

        val controller = topController(home) as CryptoStatsCapViewController
        val pie = controller.cellPieDistributionPercentage.pieDistributionValueView.pieChartItemList
        // Coins are ordered largest first, but others stay last at 30.6 even though that is larger
        // than ethereum's 17.3.
        assertEquals(listOf(52.1, 17.3, 30.6), pie.map { it.percentage })
        assertEquals(Language.others, pie.last().text)
    }

    // the popup's map item shows the top-10 crypto group as a map, and a watchlist tab that watchlist's symbols.
    @Test
    fun stockMapsShowsTopCryptoMap() {
        // The local server answers the map's quote requests.
        val controller = open(AppStart.mainActivity(localserver.LocalServer.start()).rootViewController as HomeViewController, "stockMaps") as StockQuoteGroupMapViewController
        assertEquals(symbols(StockMapping.top10CryptoStockQuoteGroup), symbols(controller.stockQuoteGroup))
        assertTrue(controller.stockQuoteGroup.stockQuoteList.isNotEmpty())
        // The map cell has to be placed in one of the screen's sections, not just created.
        assertTrue(controller.sectionList.any { it.list.contains(controller.cellVisualItemGroupView) })

        // This menu item switches the tabs to the system watchlists; tab 1 is then tapped to show
        // the second watchlist.
        controller.buildActionItemList().first { it.text == Language.visualItemToggleSystemWatchlist }.buttonClicked()
        idle()
        controller.cellSymbolGroupTab.autoScrollTabView.labelViews[1].performClick()
        AppStart.settle(1)
        val second = StockWatchlist.getInstanceAll()[1].symbolList
        // The map's items must be exactly the second watchlist's symbols, in the same order.
        assertEquals(second, controller.cellVisualItemGroupView.visualItemGroup.visualItemList.map { (it.item as StockQuote).symbol })
    }

    // the Overview favourite shows watchlist, futures, portfolios, news, the market scan and notes; its Futures header opens the futures groups.
    @Test
    fun marketOverviewShowsSectionsAndOpensFutures() {
        // This reply's data field is a JSON string inside JSON, and each group carries a position
        // that sets its order.
        reply(CacheManager.appCacheOneHour, stockRequest("futureQuoteGroupList"),
            """{"data":"{\"Indices\":{\"position\":1,\"list\":[\"ES=F\",\"NQ=F\"]},\"Metals\":{\"position\":2,\"list\":[\"GC=F\"]}}"}""")
        val home = startHome()
        // This key is built after Home starts, and it reads the scan exchange from the settings at
        // that point.
        reply(CacheManager.appCacheOneMinute, mutableMapOf("controller" to "stock", "action" to "stockScan", "params" to mutableMapOf("exchange" to Setting.instance.stockScanExchange)),
            """{"gainerLoserSymbolList": {"${Language.stockSortByPrice}": {"Gainers": {"position": 1, "list": ["BTC.X", "ETH.X"]}}}}""")
        home.performAction(FavoriteAction.instanceAll.first { it.identifier == "marketOverview" })
        idle()

        val overview = topController(home) as MarketOverviewViewController
        // The overview's futures list is the position-1 group, Indices.
        assertEquals(listOf("ES=F", "NQ=F"), overview.futureStockQuoteList.map { it.symbol })
        assertEquals(listOf(Overview.Watchlist, Overview.Futures, Overview.Portfolios, Overview.MarketNews, Overview.MarketStockScan, Overview.StockNote, Overview.Note).map { it.value },
            overview.sectionList.map { it.typeId }.take(7))
        val adapter = overview.sectionedAdapter
        // The recycler is measured and laid out at 1080×2000 so it can bind rows. It is then
        // scrolled one past the scan section's first position.
        overview.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 2000) }.scrollToPosition((0 until adapter.itemCount).first { adapter.sectionAtPosition(it).typeId == Overview.MarketStockScan.value } + 1)
        AppStart.settle(1)
        // The bottom label counts the two symbols in the reply's Gainers list.
        assertEquals("2 " + Language.stockStocks.lowercase(), findView(overview.requireView(), CellChartPattern::class.java) {
            it.labelTop.text.toString() == Language.stockScanGainersLosersPrice }!!.labelBottom.text.toString())
        // the menu's Refresh rebuilds the table from the screen's lists
        overview.watchlistStockQuoteList.add(StockQuote.create("XRP.X"))
        overview.buildActionItemList().first { it.text == Language.refresh }.buttonClicked()
        // Rows in the first section may be a single quote or a list of quotes, so they are
        // flattened before searching for XRP.X.
        assertTrue(overview.sectionList.first().list.flatMap { it as? List<*> ?: listOf(it) }.any { (it as StockQuote).symbol == "XRP.X" })

        overview.showViewControllerBySectionType(Overview.Futures)
        idle()
        val futures = topController(home) as FutureListViewController
        assertEquals(listOf("Indices", "Metals"), futures.stockQuoteGroupList.map { it.groupName })
        assertEquals(listOf("GC=F"), symbols(futures.stockQuoteGroupList[1]))
    }

    // in Board mode a row shows several quotes, and each of them takes its realtime ticks.
    @Test
    fun marketOverviewBoardRowTakesTicksForEveryQuote() {
        val home = startHome()
        val stored = Setting.instance.overviewWatchlistStockListViewMode
        // Board mode is set only for this test, and `finally` restores the stored mode even if an
        // assertion fails.
        Setting.instance.overviewWatchlistStockListViewMode = StockListViewMode.Board.value
        try {
            home.performAction(FavoriteAction.instanceAll.first { it.identifier == "marketOverview" })
            AppStart.settle(1)

            val overview = topController(home) as MarketOverviewViewController
            // In Board mode, the first row of the first section is a list of quotes rather than a
            // single quote.
            val row = overview.sectionList.first().list.first() as List<*>
            assertTrue(row.size > 1)
            // A quote with no cell registered in the dictionary would get no ticks; the symbol is
            // the failure message.
            row.forEach { assertTrue((it as StockQuote).symbol, overview.cellStockQuoteListInDictionary(it).isNotEmpty()) }
        } finally {
            Setting.instance.overviewWatchlistStockListViewMode = stored
        }
    }

    // the popup's Forex item lists the major currency groups.
    @Test
    fun forexListsCurrencyGroups() {
        val controller = open(startHome(), "stockCurrency") as ForexListViewController
        val expected = StockMapping.currencyGroupList
        // A non-empty mapping is required so the comparisons below cannot pass on two empty lists.
        assertTrue(expected.isNotEmpty())
        assertEquals(expected.map { it.groupName }, controller.stockQuoteGroupList.map { it.groupName })
        assertEquals(expected.map { symbols(it) }, controller.stockQuoteGroupList.map { symbols(it) })
    }

    // world indices groups (hidden id globalMarket).
    @Test
    fun worldMarketListsIndexGroups() {
        val controller = open(startHome(), "globalMarket") as WorldMarketListViewController
        // A non-empty screen list keeps the equality check from passing on two empty lists.
        assertTrue(controller.stockQuoteGroupList.isNotEmpty())
        assertEquals(StockMapping.marketGroupList.map { symbols(it) }, controller.stockQuoteGroupList.map { symbols(it) })
    }

    // gainer/loser groups from the server reply, ordered by position (hidden id marketMovers).
    @Test
    fun marketMoversListsGroups() {
        // Losers come first in the JSON but have position 2, so they must come second on the
        // screen.
        reply(CacheManager.appCacheFiveMinute, stockRequest("marketMovers"),
            """{"data":"{\"losers\":{\"position\":2,\"title\":\"Losers\",\"list\":[{\"title\":\"Top Losers\",\"leftFooter\":\"1\",\"rightFooter\":\"\",\"groupList\":{\"Losers\":[\"CCC\"]}}]},\"gainers\":{\"position\":1,\"title\":\"Gainers\",\"list\":[{\"title\":\"Top Gainers\",\"leftFooter\":\"2\",\"rightFooter\":\"\",\"groupList\":{\"Gainers\":[\"AAA\",\"BBB\"]}}]}}"}""")
        val controller = open(startHome(), "marketMovers") as MarketMoverViewController
        assertEquals(listOf("Gainers", "Losers"), controller.tableGroupList.map { it.title })
        // The first section's rows are the items of the first group, the gainers.
        assertEquals(listOf("Top Gainers"), controller.sectionList.first().list.map { (it as TableItem).title })
        @Suppress("UNCHECKED_CAST")
        val groups = controller.tableGroupList[0].itemList[0].item as List<StockQuoteGroup>
        assertEquals(listOf("AAA", "BBB"), symbols(groups[0]))
    }

    // sector summary rows, most advancing first (hidden id sectors).
    @Test
    fun sectorsListsSummarySortedByUp() {
        // The first two keys of the sector mapping supply valid sector symbols for the reply.
        val (first, second) = StockMapping.stockSectorNameMapping.keys.take(2)
        reply(CacheManager.appCacheFiveMinute, stockRequest("sectorSummaryList"),
            """{"sectorSummaryList":[{"sectorSymbol":"$first","up":20.0,"down":80.0,"upCount":2,"downCount":8},{"sectorSymbol":"$second","up":70.0,"down":30.0,"upCount":7,"downCount":3}]}""")
        val controller = open(startHome(), "sectors") as StockSectorListViewController
        assertEquals(listOf(second, first), controller.stockSectorList.map { it.sectorSymbol })
        // The sector's display name comes from the mapping, not from the reply.
        assertEquals(StockMapping.stockSectorNameMapping[second], controller.stockSectorList[0].name)
    }

    // one chart series per reply column (hidden id consumerPriceIndex).
    @Test
    fun cpiShowsSeriesPerColumn() {
        reply(CacheManager.appCacheOneDay, stockRequest("cpiChartItems"),
            """{"cpiChartItems":{"columns":[["CPI","#FF8800"],["Core","#0088FF"]],"data":[[1700000000,3.2,4.0],[1702592000,3.1,3.9]]}}""")
        val controller = open(startHome(), "consumerPriceIndex") as CpiViewController
        assertEquals(listOf("CPI", "Core"), controller.stockQuoteList.map { it.name })
        // The second series holds the Core values 4.0 and 3.9 as its closes.
        assertEquals(listOf(4.0, 3.9), controller.stockQuoteList[1].chartStockQuoteList.map { it.lastTrade })
    }

    // upcoming IPOs from the reply (hidden id stockIpos).
    @Test
    fun upcomingIposListed() {
        reply(CacheManager.appCacheOneHour, stockRequest("upcomingIpos"),
            """{"data":"[{\"symbol\":\"NEWC\",\"name\":\"New Co\"},{\"symbol\":\"NXT\",\"name\":\"Next Inc\"}]"}""")
        val controller = open(startHome(), "stockIpos") as IpoUpcomingListViewController
        assertEquals(listOf("NEWC", "NXT"), controller.ipoItemList.map { it["symbol"] })
        // There is one row per IPO in the reply.
        assertEquals(2, controller.sectionList.first().list.size)
    }

    // hours, extended hours and this year's holidays only (hidden id tradingHoursHolidays).
    @Test
    fun tradingHoursShowHolidaysOfThisYear() {
        // The year is taken from the app's clock, so the reply's two years are last year and this
        // year.
        val year = Util.yearOfDate(Util.time())
        reply(CacheManager.appCacheOneDay, mutableMapOf("controller" to "stock", "action" to "cachedData", "params" to mutableMapOf("key" to "tradingHoursHolidays")),
            """{"data":"{\"holiday\":[{\"year\":${year - 1},\"list\":[{\"text\":\"Old Day\",\"dateText\":\"May 1\"}]},{\"year\":$year,\"list\":[{\"text\":\"New Year's Day\",\"dateText\":\"January 1\"}]}]}"}""")
        val controller = open(startHome(), "tradingHoursHolidays") as TradingHourViewController
        val sections = controller.sectionList.associateBy { it.typeId }
        assertEquals(2, sections[TradingHourViewController.SectionType.ExtendedHour.value]!!.list.size)
        // Only the holiday listed for this year appears, shown as its text paired with its date
        // text.
        assertEquals(listOf("New Year's Day" to "January 1"),
            sections[TradingHourViewController.SectionType.ItemList.value]!!.list.map { (it as KeyValuePair).let { p -> p.key to p.value } })
    }
}
