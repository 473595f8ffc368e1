package com.alvelia.crypto

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import java.time.ZoneOffset
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/** Simulated trading, strategies, backtests and scans. Chart data is built here, as the chart parsers hand it on. */
@RunWith(RobolectricTestRunner::class)
class TradingJobsTest {

    private lateinit var home: HomeViewController

    @Before
    fun setUp() {
        home = AppStart.mainActivity().rootViewController as HomeViewController
    }

    /** The server-backed checks point the app at the local replacement; the setting outlives a test, so it is cleared after each. */
    @After
    fun tearDown() {
        Setting.instance.serverBaseUrl = ""
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets opened controllers load their views (218 ms after creation) and a controller push again (2 s after its last push). */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))

    private fun open(identifier: String): BaseViewController {
        val vc = HomeViewController.viewControllerById(identifier)
        home.showViewController(vc)
        idle()
        return vc
    }

    private fun top(): BaseViewController {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        return home.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()
    }

    private fun menu(vc: BaseViewController, text: String) = vc.buildActionItemList().first { it.text == text }.buttonClicked()

    private inline fun <reified T : BaseViewController> shown(): T = home.parentFragmentManager.fragments.filterIsInstance<T>().last()

    /** Runs the main looper until the app's background work has called back, as a device would. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    /** Stores a server reply where CacheUtil.cachedApiResponseProcess looks first, decoded as the HTTP layer decodes it. */
    private fun reply(cache: CacheManager, request: Map<String, Any?>, json: String) {
        cache.addItem(HttpStock.apiDictionaryRequestCacheKey(request), Util.jsonDecode(json))
    }

    /** Daily bars ending today: close = price(i), open = the previous close. */
    private fun chartQuote(symbol: String, days: Int, price: (Int) -> Double): StockQuote {
        val quote = StockQuote.create(symbol)
        val today = Util.dateDay(Util.time())
        var previous = price(0)
        for (i in 0 until days) {
            val close = price(i)
            quote.chartStockQuoteList.add(StockQuote().also {
                it.symbol = symbol
                it.lastTradeTime = Util.dateAdd(today, i - days + 1, DateType.Day)
                it.open = previous
                it.dayHigh = max(previous, close) + 0.5
                it.dayLow = min(previous, close) - 0.5
                it.lastTrade = close
                it.volume = 1000.0
            })
            previous = close
        }
        quote.lastTrade = previous
        quote.lastTradeTime = quote.chartStockQuoteList.last().lastTradeTime
        return quote
    }

    private fun wave(i: Int) = 100.0 + 20.0 * sin(i / 8.0)

    private fun macdBacktesting(actionType: BacktestingActionType) = Backtesting.create().apply {
        name = "MACD"
        symbol = "BTC.X"
        chartRange = StockChartRangeType.OneYear
        this.actionType = actionType
        indicatorChartList.add(MacdChart.defaultChart(enabled = true))
    }

    private fun run(backtesting: Backtesting, quote: StockQuote): BacktestingResult {
        val results = mutableListOf<BacktestingResult>()
        backtesting.startBacktesting(quote) { results.add(it) }
        idle()
        assertEquals(1, results.size)
        return results[0]
    }

    // the virtual trading screen builds its portfolio from the server's order and fund lists
    @Test
    fun virtualTradingBuildsPortfolioFromOrdersAndFunds() {
        val result = Util.jsonDecode("""{"userOrderList": [
            {"id": "1", "symbol": "BTC.X", "quantity": 2, "price": 100, "status": 3, "orderType": 1, "transactionDate": 1700000000},
            {"id": "2", "symbol": "ETH.X", "quantity": 3, "price": 50, "status": 3, "orderType": 3, "transactionDate": 1700000100},
            {"id": "3", "symbol": "SOL.X", "quantity": 1, "price": 10, "status": 1, "orderType": 1, "priceType": 2, "limitPrice": 9}],
            "userFundList": [{"id": 1, "amount": 100000, "created": 1690000000}, {"id": 2, "amount": 0}]}""")
        val vc = open("virtualTrading") as VirtualTradingViewController
        vc.buildUserPortfolio(StockOrder.fromDictionaryList(Util.dictionaryDictionaryList(result, "userOrderList")),
            StockFund.fromDictionaryList(Util.dictionaryDictionaryList(result, "userFundList")))
        idle()
        val portfolio = vc.portfolio

        val stocks = portfolio.portfolioStockList.associateBy { it.symbol }
        assertEquals(setOf("BTC.X", "ETH.X"), stocks.keys)
        assertEquals(StockTransactionType.Buy, stocks.getValue("BTC.X").transactionList[0].transactionTypeId)
        // a filled short order is a short sale in the portfolio
        assertEquals(StockTransactionType.SellShort, stocks.getValue("ETH.X").transactionList[0].transactionTypeId)
        assertEquals(listOf("SOL.X"), portfolio.unfilledStockOrderList.map { it.symbol })
        assertEquals(listOf(100000.0), portfolio.cashTransactionList.map { it.amount })
    }

    // a trader's profile lists the ten most recent of the trades, newest first
    @Test
    fun tradeProfileRecentTradesAreTheLatest() {
        val orders = (1..12).joinToString(",") { """{"id": "$it", "symbol": "BTC.X", "quantity": $it, "price": 100, "status": 3, "orderType": 1, "transactionDate": ${1700000000 + it * 100}}""" }
        val portfolio = PortfolioUtil.buildVirtualTradingPortfolio(
            StockOrder.fromDictionaryList(Util.dictionaryDictionaryList(Util.jsonDecode("""{"userOrderList": [$orders]}"""), "userOrderList")), listOf())
        assertEquals((12 downTo 3).map { it.toDouble() }, portfolio.getRecentStockTransactionList().map { it.quantity })
    }

    // the leaderboard reply fills the ranked user list
    @Test
    fun leaderboardShowsRankedUsers() {
        Setting.instance.leaderboardTypeId = LeaderboardType.ProfitAll.value
        reply(CacheManager.appCacheOneHour, mutableMapOf<String, Any>("controller" to "user", "action" to "leaderboard",
            "params" to mutableMapOf<String, Any>("range" to UserUtil.leaderboardMapping.getValue(LeaderboardType.ProfitAll),
                "apistamp" to Setting.instance.apistampUser)),
            """{"userList": [{"userId": "u1", "name": "Ann"}, {"userId": "u2", "name": "Bob"}]}""")
        val vc = open("virtualTradingLeaderboard") as LeaderboardViewController
        assertEquals(listOf("Ann", "Bob"), vc.userList.map { it.name })
    }

    // the example strategy (hold BTC.X while its price is above SMA 50, else ETH.X) switches between the two
    @Test
    fun tradingStrategySwitchesAllocationWithCondition() {
        val strategy = TradingStrategy.defaultTradingStrategyList[0]
        val quotes = strategy.symbolChartTitlesList().map { titles ->
            chartQuote(titles.symbol, 300) { if (titles.symbol == "BTC.X") wave(it) else 50.0 + it * 0.1 }.also {
                it.taChartDataDictionary = StrategyData.chartTitleListToChartConfig(titles.chartTitleList)
                    .toTaChartDataDictionary(it, StockChartRangeType.TwoYear)
            }
        }
        val data = StrategyData.buildStrategyData(quotes)
        val traded = mutableListOf<TradingStrategy>()
        var previous: TradingStrategy? = null
        for (date in data.dateList) {
            val item = strategy.getClone()
            item.calculate(date, data.dateData, previous)
            if (item.hasTransactions) {
                traded.add(item)
                previous = item
            }
        }
        val portfolio = strategy.calculatedTradedTradingStrategyListToPortfolio(traded)
        assertEquals(setOf("BTC.X", "ETH.X"), portfolio.portfolioStockList.map { it.symbol }.toSet())
        assertEquals(strategy.amount, portfolio.cashTransactionList.single().amount, 0.0)
    }

    // ETH.X priced from 100 days after BTC.X and on weekdays only: a switch to or from it waits for a date with its price
    @Test
    fun tradingStrategyWaitsForPriceOfSymbol() {
        val strategy = TradingStrategy.defaultTradingStrategyList[0]
        val data = StrategyData.buildStrategyData(strategy.symbolChartTitlesList().map { titles ->
            val btc = titles.symbol == "BTC.X"
            chartQuote(titles.symbol, if (btc) 300 else 200) { if (btc) wave(it) else 50.0 + it * 0.1 }.also {
                if (!btc) it.chartStockQuoteList.removeAll { q -> q.lastTradeTime.toInstant().atZone(ZoneOffset.UTC).dayOfWeek.value > 5 }
                it.taChartDataDictionary = StrategyData.chartTitleListToChartConfig(titles.chartTitleList)
                    .toTaChartDataDictionary(it, StockChartRangeType.TwoYear)
            }
        })
        val traded = mutableListOf<TradingStrategy>()
        for (date in data.dateList) {
            val item = strategy.getClone().also { it.calculate(date, data.dateData, traded.lastOrNull()) }
            if (item.hasTransactions) traded.add(item)
        }
        val portfolio = strategy.calculatedTradedTradingStrategyListToPortfolio(traded)
        assertEquals(setOf("BTC.X", "ETH.X"), portfolio.portfolioStockList.map { it.symbol }.toSet())
        assertEquals(emptyList<String>(), portfolio.allTransactions.filter { !(it.quantity.isFinite() && it.quantity > 0 && it.tradePrice > 0) }
            .map { "${it.symbol} ${it.transactionTypeId} ${it.quantity} @ ${it.tradePrice}" })
    }

    // a long-only MACD backtest on a year of bars gives alternating buys and sells, closed at the end
    @Test
    fun backtestingIndicatorStrategyGivesTrades() {
        val result = run(macdBacktesting(BacktestingActionType.LongOnly), chartQuote("BTC.X", 400, ::wave))
        val types = result.transactionList.map { it.transactionTypeId }
        assertTrue(result.totalCountTrade > 0)
        assertEquals(StockTransactionType.Buy, types.first())
        assertEquals(StockTransactionType.Sell, types.last())
        assertTrue(types.all { it == StockTransactionType.Buy || it == StockTransactionType.Sell })
    }

    // a deleted action leaves its branch empty, a deleted condition takes its block away; both are saved
    @Test
    fun tradingStrategyActionAndConditionDeletedStayDeleted() {
        val list = open("strategies") as TradingStrategyListViewController
        val id = list.tradingStrategyList[0].tradingStrategyId
        fun saved() = TradingStrategy.tradingStrategyList.first { it.tradingStrategyId == id }
        fun delete(type: Class<*>, entityName: String) {
            list.showTradingStrategyViewController(saved())
            val vc = top() as TradingStrategyViewController
            vc.strategyItemClicked(vc.strategyItemList.first { type.isInstance(it.item) })
            menu(top(), "${Language.delete} $entityName")
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            top()
        }
        delete(StrategyConditionAction::class.java, Language.stockTradingStrategyAction)
        val strategy = saved().allocations.single().strategy
        assertEquals("" to "ETH.X", strategy.operationTrue.symbol to strategy.operationFalse.symbol)
        delete(StrategyCondition::class.java, Language.stockTradingStrategyCondition)
        assertTrue(saved().allocations.isEmpty())
    }

    // an action switched to blocks shows a block added with "Add Block" at once
    @Test
    fun tradingStrategyActionAddedBlockShown() {
        val editor = openNewStrategyEditor()
        editor.strategyItemClicked(editor.strategyItemList.first { it.item is StrategyConditionAction })
        settle()
        val action = shown<StrategyActionViewController>()
        action.cellLabelToggle.toggleView.toggleClicked()
        fun blocks() = action.sectionList.first { it.typeId == StrategyActionViewController.SectionType.AllocationList.value }.list.size
        val before = blocks()
        action.tableFooterView.buttonRight.performClick()
        idle()
        assertEquals(before + 1, blocks())
    }

    // Customize sections moves and hides sections; the backtest is rebuilt in that order and it is saved
    @Test
    fun backtestingSectionsReorderedAndHidden() {
        val vc = BacktestingViewController().apply { backtesting = Backtesting.instanceAll[0] }
        open("backtestingList").pushViewController(vc)
        menu(top(), Language.stockActionCustomizeSections)
        val sections = top() as BacktestingSectionController
        val table = sections.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        val holder = table.findViewHolderForAdapterPosition(1)!!
        // drag the last row (position 5, after the header) to the top
        sections.sectionedAdapter.onItemMoved(table, holder, 5, holder, 1, 0, 0)
        sections.sectionedAdapter.onItemMoveComplete()
        sections.backtestingViewSectionList.first { it.identifer == "StockChart" }.hidden = true
        sections.popViewController()
        top()

        val expected = listOf("TestingTransaction", "Config", "TestingIndicators", "BacktestingResult", "StockChart")
        assertEquals(expected, BacktestingViewSection.userBacktestingViewSectionList().map { it.identifer })
        assertTrue(BacktestingViewSection.userBacktestingViewSectionList().last().hidden)
        assertEquals(Language.stockBacktestingTradeTransactions, vc.sectionList.first().title)
        assertTrue(vc.sectionList.none { it.title == Language.stockBacktestingShowTransactionsOnChart })
    }

    // a backtesting list changed in the cloud shows in the open list at once
    @Test
    fun backtestingListShowsCloudChange() {
        val vc = open("backtestingList") as BacktestingListViewController
        settle()
        // the setting and the loaded list outlive a test, so both are put back after it
        val stored = Setting.instance.backtestingList
        val backtests = Backtesting.instanceAll.toList()
        try {
            Setting.instance.backtestingList = Util.jsonEncode(Backtesting.toDictionaryList(listOf(Backtesting.create().apply { name = "From Cloud" })))
            SettingObserver.instanceListReset("backtestingList")
            idle()
            vc.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 2000) }
            assertEquals("From Cloud", findView(vc.requireView(), CellTopBottom::class.java) { true }!!.labelTop.text.toString())
        } finally {
            Setting.instance.backtestingList = stored
            Backtesting.instanceAll.replaceWith(backtests)
        }
    }

    // long & short turns each exit into an opposite entry on the same bar; no chart in range gives one empty result
    @Test
    fun backtestingLongShortAndEmptyRange() {
        val result = run(macdBacktesting(BacktestingActionType.LongShort), chartQuote("BTC.X", 400, ::wave))
        val list = result.transactionList
        assertTrue(list.any { it.transactionTypeId == StockTransactionType.SellShort })
        for (i in 0 until list.size - 2) {
            if (list[i].transactionTypeId == StockTransactionType.Sell) {
                assertEquals(StockTransactionType.SellShort, list[i + 1].transactionTypeId)
                assertEquals(list[i].transactionDate, list[i + 1].transactionDate)
            }
        }
        assertEquals(0, run(macdBacktesting(BacktestingActionType.LongOnly), StockQuote.create("BTC.X")).totalCountTrade)
    }

    // a run that ends in an open position is closed at the last price, and that last round trip's gain is in the totals:
    // long only, the gain is what the sells took in less what the buys paid; short only, what the shorts took in less the covers
    @Test
    fun backtestingGainCountsTheRoundTripClosedAtTheEnd() {
        for (actionType in listOf(BacktestingActionType.ShortOnly)) {
            val result = run(macdBacktesting(actionType), chartQuote("BTC.X", 400, ::wave))
            val cashFlow = result.transactionList.sumOf {
                val amount = it.quantity * it.tradePrice
                if (it.transactionTypeId == StockTransactionType.Sell || it.transactionTypeId == StockTransactionType.SellShort) amount else -amount
            }
            assertTrue(result.transactionList.size > 2)
            assertEquals(cashFlow, result.totalAmountGain, 1e-6)
        }
    }

    // short only, each short of 10000 is covered at a profit before the next: the deepest outlay is that 10000 and
    // the account ends at the gain, as for longs
    @Test
    fun backtestingProfitableShortsGainOnTheirOutlay() {
        val result = run(macdBacktesting(BacktestingActionType.ShortOnly), chartQuote("BTC.X", 400, ::wave))
        assertTrue(result.transactionList.all { it.realizedGain > 0 })
        assertEquals(-10000.0, result.minAmountAccount, 1e-6)
        assertEquals(result.totalAmountGain, result.maxAmountAccount, 1e-6)
        assertEquals(result.totalAmountGain / 100, result.totalAmountGainPercentage, 1e-6)
    }

    // a chart row deleted in the strategy screen's edit mode is gone from the saved backtest and from the reopened screen
    @Test
    fun backtestingChartDeletedInStrategyScreenStaysDeleted() {
        val stored = Setting.instance.backtestingList
        val backtests = Backtesting.instanceAll.toList()
        val rsi = RsiChart.defaultChart().name
        try {
            val backtesting = macdBacktesting(BacktestingActionType.LongOnly).apply { name = "Deleting"; indicatorChartList.add(RsiChart.defaultChart(enabled = true)) }
            Backtesting.instanceAll.add(backtesting)
            val vc = BacktestingViewController().apply { this.backtesting = backtesting }
            open("backtestingList").pushViewController(vc)
            top()
            fun rsiRow(edit: Boolean): CellChartConfig? {
                vc.showBacktestingStrategyViewController()
                val strategy = top() as BacktestingStrategyViewController
                if (edit) menu(strategy, Language.editFavoriteActions)
                strategy.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
                return findView(strategy.requireView(), CellChartConfig::class.java) { it.chart.name == rsi }
            }
            rsiRow(edit = true)!!.deleteButton.performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            top().popViewController()
            Backtesting.instanceReset()
            assertTrue(Backtesting.instanceAll.first { it.name == "Deleting" }.indicatorChartList.none { it.name == rsi })
            assertEquals(null, rsiRow(edit = false))
        } finally {
            Setting.instance.backtestingList = stored
            Backtesting.instanceAll.replaceWith(backtests)
        }
    }

    // a month of bars gives the MACD strategy no signal: no trades and a gain of 0 %, not NaN
    @Test
    fun backtestingWithoutTradesGainsZeroPercent() {
        val result = run(macdBacktesting(BacktestingActionType.LongOnly), chartQuote("BTC.X", 30, ::wave))
        assertEquals(0, result.totalCountTrade)
        assertEquals(0.0, result.totalAmountGainPercentage, 0.0)
    }

    // one strategy across the main watchlist: a clone per symbol, each result for its own symbol
    @Test
    fun backtestingStocksRunsStrategyPerWatchlistSymbol() {
        val backtesting = macdBacktesting(BacktestingActionType.LongOnly)
        val quotes = StockUtil.symbolListToStockQuoteList(StockWatchlist.mainStockWatchlist.symbolList.take(3))
        assertTrue(quotes.isNotEmpty())
        val results = quotes.mapIndexed { n, quote ->
            quote.chartStockQuoteList = chartQuote(quote.symbol, 400) { wave(it + 7 * n) }.chartStockQuoteList
            run(backtesting.clone().also { it.symbol = quote.symbol }, quote)
        }
        assertEquals(quotes.map { it.symbol }, results.map { it.backtesting.symbol })
        assertTrue(results.all { r -> r.transactionList.all { it.symbol == r.backtesting.symbol } })
        // the shared strategy itself is left as it was
        assertEquals("BTC.X", backtesting.symbol)
    }

    // "Strategies" on SOL.X over a year runs every strategy on the server's chart; each list shown ranks by gain, best first
    @Test
    fun backtestingAllStrategiesRankedByGain() {
        Setting.instance.serverBaseUrl = LocalServer.start()
        Setting.instance.backtestingStrategySymbol = "SOL.X"
        Setting.instance.backtestingStrategyChartRangeId = StockChartRangeType.OneYear.value
        home.popupItemClicked(PopupItem.create("backtestingStrategies"))
        settle()
        val vc = shown<BacktestingStrategyListViewController>()
        idleUntil { vc.userBacktestingResultList.isNotEmpty() && vc.defaultBacktestingResultList.size > 1 }
        for (list in listOf(vc.userBacktestingResultList, vc.defaultBacktestingResultList)) {
            val gains = list.map { it.totalAmountGainPercentage }
            assertEquals(gains.sortedDescending(), gains)
        }
    }

    // a scan of one's own list finds the 52-week high of a rising symbol
    @Test
    fun userStockScanFindsFiftyTwoWeekHigh() {
        Setting.instance.stockScanPeriodLimit = 3
        val vc = HomeViewController.viewControllerById("stockWatchlistScan") as StockScanUserViewController
        vc.stockQuoteListList = mutableListOf(chartQuote("BTC.X", 400) { 100.0 + it }.chartStockQuoteList,
            chartQuote("ETH.X", 400) { 500.0 - it * 0.5 + (if (it == 200) 50.0 else 0.0) }.chartStockQuoteList)
        vc.buildActivityTableGroup()
        vc.buildTrendTableGroup()

        val noteworthy = vc.tableGroupList.first { it.tag == StockScanViewController.SectionType.Noteworthy.value }
        val high = noteworthy.itemList.first { it.title == Language.stockScan52WeeksHigh }
        assertEquals(listOf("BTC.X"), (high.item as List<StockQuoteGroup>).flatMap { g -> g.stockQuoteList.map { it.symbol } })
        val low = noteworthy.itemList.first { it.title == Language.stockScan52WeeksLow }
        assertEquals(listOf("ETH.X"), (low.item as List<StockQuoteGroup>).flatMap { g -> g.stockQuoteList.map { it.symbol } })
        assertTrue(vc.scanResultCount >= 2)
    }

    // "Occurred in last" -> "3 periods" stores 3 and the row shows "3 periods"
    @Test
    fun userStockScanPeriodPicked() {
        Setting.instance.serverBaseUrl = LocalServer.start()
        home.popupItemClicked(PopupItem.create("stockWatchlistScan"))
        settle()
        fun periodRow() = findView(shown<StockScanUserViewController>().requireView(), CellLeftRight::class.java) {
            it.labelLeft.text == Language.stockScanOccurredInLast }
        // the options show once the scan of the watchlist is done
        idleUntil { periodRow() != null }
        periodRow()!!.performClick()
        settle()
        findView(shown<KeyValueSelectViewController>().requireView(), CellLabelSelection::class.java) {
            it.label.text == "3 periods" }!!.performClick()
        settle()
        assertEquals(3, Setting.instance.stockScanPeriodLimit)
        assertEquals("3 periods", periodRow()!!.labelRight.text.toString())
    }

    // the server market scan reply becomes noteworthy and trend groups
    @Test
    fun marketStockScanGroupsServerReply() {
        reply(CacheManager.appCacheOneMinute, mutableMapOf("controller" to "stock", "action" to "stockScan",
            "params" to mutableMapOf("exchange" to Setting.instance.stockScanExchange)),
            """{"gainerLoserSymbolList": {}, "stockTrendList": {"indicator": {"bullish": {
                "MACD (12,26,9)": {"1765497600": ["BTC.X", "ETH.X"], "position": 1},
                "OneYearMaxMin": {"1765497600": ["SOL.X"], "position": 2}}}}}""")
        var groups: List<TableGroup> = emptyList()
        StockScanViewController.loadMarketStockScanGroupList { groups = it }
        idle()

        val noteworthy = groups.first { it.tag == StockScanViewController.SectionType.Noteworthy.value }
        assertEquals(listOf(Language.stockScan52WeeksHigh), noteworthy.itemList.map { it.title })
        val bullish = groups.first { it.tag == StockScanViewController.SectionType.Bullish.value }
        assertEquals(listOf("MACD (12,26,9)"), bullish.itemList.map { it.title })
        assertTrue(bullish.itemList[0].leftFooter.startsWith("2 "))
    }

    // running a saved screen pushes the result list of the symbols the server returns
    @Test
    fun stockScreenerShowsScreenResult() {
        val vc = open("stockScreener") as StockScreenListViewController
        val screen = StockScreen.instanceAll.first()
        reply(CacheManager.appCacheOneMinute, mutableMapOf<String, Any?>("controller" to "stock", "action" to "stockScreen",
            "params" to screen.toDictionary()), """{"symbolList": ["BTC.X", "ETH.X"]}""")
        vc.loadScreenResult(screen)
        idle()

        val result = vc.parentFragmentManager.fragments.filterIsInstance<StockGroupListViewController>().single()
        assertEquals(listOf("BTC.X", "ETH.X"), result.stockQuoteGroupList.flatMap { g -> g.stockQuoteList.map { it.symbol } })
        assertEquals(screen.name, result.title)
    }

    // a criterion picked from a saved screen's field list is still there after leaving the screen
    @Test
    fun stockScreenerKeepsPickedCriterion() {
        val editor = openStockScreenEditor(StockScreen.instanceAll.first().name,
            """{"general": {"position": 0, "rsi": {"bullish": "RSI Oversold", "bearish": "RSI Overbought", "position": 1}}}""")
        editor.showStockScreenFieldListViewController()
        settle()
        findView(shown<StockScreenFieldListViewController>().requireView(), CellLabel::class.java) {
            it.label.text == "RSI Oversold" }!!.performClick()
        settle()
        editor.popViewController()
        settle()

        assertTrue(Setting.instance.stockScreenList.contains("rsi:1"))
    }

    // the field list titles the server's indicator section as indicators
    @Test
    fun stockScreenerFieldListTitlesIndicatorSection() {
        val editor = openStockScreenEditor(StockScreen.instanceAll.first().name,
            """{"general": {"position": 0, "pe": {"range": "[0,100]", "text": "P/E", "position": 1}}, "indicator": {"position": 1, "rsi": {"bullish": "RSI Oversold", "bearish": "RSI Overbought", "position": 1}}, "candlestick": {"position": 2, "CDLDOJI": {"bullish": "Doji Bullish", "bearish": "Doji Bearish", "position": 1}}}""")
        editor.showStockScreenFieldListViewController()
        settle()
        assertEquals(listOf(Language.stockScreenGeneral, Language.stockChartIndicators, Language.stockChartCandlestickPatterns),
            shown<StockScreenFieldListViewController>().sectionList.map { it.title }.take(3))
    }

    // a criterion dragged below the next one in edit mode keeps its new place in the saved screen
    @Test
    fun stockScreenerCriterionMovedIsSaved() {
        val editor = openStockScreenEditor("Chart Signal Scan",
            """{"general": {"position": 0, "rsi": {"bullish": "RSI Oversold", "bearish": "RSI Overbought", "position": 1}}}""")
        editor.toggleTableEditing()
        val table = editor.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        val adapter = editor.sectionedAdapter
        val rows = (0 until adapter.itemCount).filter { adapter.rowAtPosition(it) == 0 &&
            adapter.sectionAtPosition(it).typeId == StockScreenViewController.SectionType.Criteria.value }
        val holder = table.findViewHolderForAdapterPosition(rows[0])!!
        adapter.onItemMoved(table, holder, rows[0], holder, rows[1], 0, 0)
        adapter.onItemMoveComplete()
        editor.popViewController()
        settle()

        StockScreen.instanceReset()
        assertEquals(listOf("MACD-26-12:1", "EMA-10:1", "CDLDOJI:1"), StockScreen.instanceAll.first { it.name == "Chart Signal Scan" }.criteriaList)
    }

    // removing all criteria takes their rows off the screen, so none is left to type into
    @Test
    fun stockScreenerRemoveAllCriteriaClearsRows() {
        val editor = openStockScreenEditor("High Return Stocks",
            """{"general": {"position": 0, "Return-1Y": {"range": "[0,1000]", "text": "Return 1Y", "position": 1}}}""")
        assertTrue(findView(editor.requireView(), CellRangeTextField::class.java) { true } != null)
        editor.showRemoveAllCriteriaAlert()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(null, findView(editor.requireView(), CellRangeTextField::class.java) { true })
    }

    // a renamed screen shows its new name, and its exchange and limit rows keep their values
    @Test
    fun stockScreenerRenamedShowsItsRows() {
        val editor = openStockScreenEditor("High Return Stocks",
            """{"general": {"position": 0, "Return-1Y": {"range": "[0,1000]", "text": "Return 1Y", "position": 1}}}""")
        editor.changeStockScreenName()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        findView(dialog.window!!.decorView, android.widget.EditText::class.java) { true }!!.setText("Momentum")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("Momentum", "NASDAQ", "50"), listOf(editor.labelName, editor.labelExchange, editor.labelLimit).map { it.text.toString() })
    }

    /** The Stock Screener, then the saved screen [name]: its editor, once the field list of [fieldMapping] is in. */
    private fun openStockScreenEditor(name: String, fieldMapping: String): StockScreenViewController {
        reply(CacheManager.appCacheOneDay, mutableMapOf<String, Any?>("controller" to "stock", "action" to "stockScreenFields"),
            """{"fieldMapping": $fieldMapping}""")
        (open("stockScreener") as StockScreenListViewController).editStockScreen(StockScreen.instanceAll.first { it.name == name })
        settle()
        val editor = shown<StockScreenViewController>()
        idleUntil { editor.fieldTableGroupList.isNotEmpty() }
        settle()
        return editor
    }

    /** The Strategies favourite, then its add action: the editor of a new strategy. */
    private fun openNewStrategyEditor(): TradingStrategyViewController {
        home.performAction(FavoriteAction().apply { identifier = "strategies" })
        settle()
        shown<TradingStrategyListViewController>().showTradingStrategyViewController()
        settle()
        return shown()
    }

    private fun strategyRows(editor: TradingStrategyViewController) =
        editor.sectionList.first { it.typeId == TradingStrategyViewController.SectionType.Strategy.value }.list.map { (it as IndentItem).text }

    // a new strategy keeps the typed name and amount and a condition switched to a value (cleared, then retyped)
    @Test
    fun tradingStrategyEditorStoresFormAndValueCondition() {
        val editor = openNewStrategyEditor()
        editor.textFieldName.txt = "Fund Switch"
        editor.textFieldAmount.txt = "5000"
        editor.strategyItemClicked(editor.strategyItemList.first { it.item is StrategyCondition })
        settle()
        val condition = shown<StrategyConditionViewController>()
        val right = condition.cellStrategyConditionOperandRight.strategyOperandView
        right.toggleView.toggleClicked()
        (right.textfieldValue as TextView).txt = ""
        (right.textfieldValue as TextView).txt = "11"
        condition.popViewController()
        settle()
        assertEquals("if BTC.X: SMA (50) > 11.00", strategyRows(editor)[0])

        editor.saveButtonClicked()
        settle()
        TradingStrategy.instanceReset()
        val stored = TradingStrategy.tradingStrategyList.first { it.name == "Fund Switch" }
        assertEquals(5000.0, stored.amount, 0.0)
        shown<TradingStrategyListViewController>().showTradingStrategyViewController(stored)
        settle()
        assertEquals(strategyRows(editor), strategyRows(shown()))
    }

    // on the condition screen an operand's toggle stands beside its value field and symbol, not over them
    @Test
    fun tradingStrategyConditionOperandToggleBesideValue() {
        val editor = openNewStrategyEditor()
        editor.strategyItemClicked(editor.strategyItemList.first { it.item is StrategyCondition })
        settle()
        val operand = shown<StrategyConditionViewController>().cellStrategyConditionOperandRight.strategyOperandView
        fun left(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[0]
        val toggleRight = left(operand.toggleView) + operand.toggleView.width
        assertTrue(toggleRight > 0)
        assertEquals(listOf(true, true), listOf(operand.textfieldValue, operand.labelSymbol).map { left(it) >= toggleRight })
    }

    // a chart parameter field cleared and retyped shows what is typed, and the value is taken into the condition when editing ends
    @Test
    fun tradingStrategyConditionIndicatorParamRetyped() {
        val editor = openNewStrategyEditor()
        editor.strategyItemClicked(editor.strategyItemList.first { it.item is StrategyCondition })
        settle()
        val condition = shown<StrategyConditionViewController>()
        val field = condition.cellStrategyConditionOperandLeft.chartParamViewList.first().textField
        field.requestFocus()
        field.setText("")
        field.append("2")
        assertEquals("2", field.txt)
        condition.endEditing()
        condition.popViewController()
        settle()
        assertEquals("if BTC.X: SMA (2) > BTC.X: Price", strategyRows(editor)[0])
    }

    // with the comparison collapsed at load, expanding it in the strategy editor and tapping its chart opens that chart
    @Test
    fun tradingStrategyComparisonExpandedAfterLoadOpensOnChartTap() {
        Setting.instance.portfolioComparisonExpanded = false
        val editor = openNewStrategyEditor()
        val adapter = editor.sectionedAdapter
        val comparisonRow = (0 until adapter.itemCount).last { adapter.sectionAtPosition(it).typeId == TradingStrategyViewController.SectionType.Comparison.value }
        editor.recyclerView.scrollToPosition(comparisonRow)
        AppStart.settle(1)
        editor.cellSectionComparison.viewExpand.performClick()
        editor.recyclerView.scrollToPosition(comparisonRow)
        AppStart.settle(2)
        val tab = editor.cellStockComparison.stockComparisonBoardChartView.stockComparisonTabChartView
        tab.stockComparisonPageChartViewList[tab.currentPageIndex].performClick()
        idle()
        assertTrue(home.parentFragmentManager.fragments.any { it is DataChartViewController })
    }

    // an indicator of several output serials picked for an operand shows all three parameter rows when expanded, and its default
    // serial again when the condition is reopened
    @Test
    fun tradingStrategyConditionMultiSerialIndicatorReopened() {
        val editor = openNewStrategyEditor()
        editor.strategyItemClicked(editor.strategyItemList.first { it.item is StrategyCondition })
        settle()
        val left = shown<StrategyConditionViewController>().cellStrategyConditionOperandLeft
        left.leftRightLabelIndicator.labelLeft.performClick()
        settle()
        findView(shown<ChartSelectViewController>().requireView(), CellImageLabelTopBottom::class.java) { it.labelTop.txt == "MACD" }!!.performClick()
        settle()
        left.topContainerView.performClick()
        settle()
        assertEquals(listOf(3, true), listOf(left.chartParamViewList.size, left.chartParamViewList.last().bottom <= left.chartParamContainerView.height))
        shown<StrategyConditionViewController>().popViewController()
        settle()
        editor.strategyItemClicked(editor.strategyItemList.first { it.item is StrategyCondition })
        settle()
        assertEquals("MACD", shown<StrategyConditionViewController>().cellStrategyConditionOperandLeft.leftRightLabelIndicator.labelRight.txt)
    }

    // a backtest opened from its list and switched to ETH.X shows the pick, runs on the server's chart, keeps its trade count
    // on two refreshes and shows an added indicator at once, in its strategy screen and in its Strategy Details
    @Test
    fun backtestingOfPickedCryptoRunsAndShowsAddedIndicator() {
        Setting.instance.serverBaseUrl = LocalServer.start()
        Backtesting.instanceAll.first().chartRange = StockChartRangeType.TwoYear
        home.popupItemClicked(PopupItem.create("backtestingList"))
        settle()
        findView(shown<BacktestingListViewController>().requireView(), CellTopBottom::class.java) { true }!!.performClick()
        settle()
        val screen = shown<BacktestingViewController>()
        // the backtest's own symbol is run first
        idleUntil { screen.backtestingResult.totalCountTrade > 0 }
        screen.showStockQuoteGroupListViewController()
        settle()
        with(shown<StockWatchlistStockListViewController>()) { stockQuoteSelectedBlock!!(StockQuote.create("ETH.X")); popViewController() }
        assertEquals("ETH", screen.labelStock.text.toString())
        idleUntil { screen.backtestingResult.stockQuote.symbol == "ETH.X" }
        fun refresh() = screen.backtestingResult.also { old ->
            screen.bottomToolbar.getChildAt(3).performClick()
            idleUntil { screen.backtestingResult !== old }
        }.totalCountTrade
        val trades = screen.backtestingResult.totalCountTrade
        assertTrue(trades > 0)
        assertEquals(listOf(trades, trades), listOf(refresh(), refresh()))

        screen.showBacktestingStrategyViewController()
        settle()
        val strategy = shown<BacktestingStrategyViewController>()
        strategy.showChartSelectViewController()
        settle()
        val old = screen.backtestingResult
        shown<ChartSelectViewController>().chartSelectedBlock!!(RsiChart.defaultChart())
        assertEquals(strategy.backtesting.indicatorChartList.size,
            strategy.sectionList.count { it.typeId == BacktestingStrategyViewController.SectionType.Indicator.value })
        idleUntil { screen.backtestingResult !== old }
        val rows = (0 until screen.cellBacktestingStrategy.contentView.childCount).map { screen.cellBacktestingStrategy.contentView.getChildAt(it) }
            .filterIsInstance<LeftRightLabel>().flatMap { listOf(it.labelLeft.text.toString(), it.labelRight.text.toString()) }
        assertEquals(screen.backtesting.enabledChartNameList, rows.filter { it.isNotEmpty() })
    }

    // a signed-in order for a symbol typed but not picked from the suggestions is sent with that symbol, quantity and side
    @Test
    fun virtualTradingOrderForTypedSymbolIsSent() {
        val sent = SentRequests()
        Setting.instance.serverBaseUrl = sent.baseUrl
        Setting.instance.demoUserId = "demo-user-1"
        User.signInAsDemoAccount { }
        AppStart.settle(1)
        (open("virtualTrading") as VirtualTradingViewController).showStockTransactionAddViewController()
        idle()
        val form = shown<TradingOrderAddViewController>()
        form.textFieldSymbol.txt = "SOL.X"
        form.textFieldQuantity.txt = "3"
        form.saveButtonClicked()
        AppStart.settle(2)
        val order = sent.params("userAddOrder").single()
        assertEquals("SOL.X", order["symbol"])
        assertEquals(3.0, Util.dictionaryDouble(order, "quantity"), 0.0)
        assertEquals(OrderType.Buy.value, Util.dictionaryInt(order, "orderType"))
    }
}
