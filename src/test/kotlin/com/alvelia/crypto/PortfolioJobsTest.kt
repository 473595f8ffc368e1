/*
 * Robolectric tests drive the portfolio screens and the PortfolioUtil calculations, with quotes
 * built by the test instead of fetched. Most tests start from the home view controller and replace
 * Portfolio.instanceAll with portfolios made by small helpers. They open screens through the
 * controller methods a tap would call, then idle the main looper so queued UI work runs before the
 * asserts. Saved results are read back after Portfolio.instanceReset, and the money figures come
 * from samplePortfolio, whose FIFO cost, realized gain and cash are worked out once and reused. A
 * few tests start the app against LocalServer and wait for its data.
 */
package com.alvelia.crypto

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Portfolios, with quotes set locally. */
@RunWith(RobolectricTestRunner::class)
class PortfolioJobsTest {

    private lateinit var home: HomeViewController

    /**
     * Runs before each test, so every test gets a freshly started main activity and its root home
     * controller.
     */
    @Before
    fun startApp() {
        home = AppStart.mainActivity().rootViewController as HomeViewController
    }

    /**
     * Runs the tasks already queued on the main looper without moving the clock;
     * ShadowLooper.idleMainLooper with a duration also moves the clock, so delayed tasks run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Screens are pushed as fragments into home's parent fragment manager, so the newest screen of
     * the wanted type is the last match; last() throws NoSuchElementException when none is shown.
     */
    private inline fun <reified T : BaseViewController> shown(): T =
        home.parentFragmentManager.fragments.filterIsInstance<T>().last()

    private fun openPortfolioList(): PortfolioListViewController {
        // Runs the same favorite action as the home shortcut, using the identifier
        // "stockPortfolio"; the idle that follows lets the pushed list screen exist before the
        // lookup.
        home.performAction(FavoriteAction().apply { identifier = "stockPortfolio" })
        idle()
        return shown()
    }

    /**
     * Parses a yyyy-MM-dd string into the app's date value; every fixed trade and cash date in
     * these tests goes through here.
     */
    private fun date(text: String) = Util.dateParse(dateFormatterByFormat("yyyy-MM-dd"), text)

    /**
     * The quote is in USD; last trade minus previous close, times the quantity held, is what the
     * tests expect as day gain, e.g. (250 - 240) x 1 BTC = 10.
     */
    private fun quote(symbol: String, last: Double, previousClose: Double) =
        StockQuote.create(symbol).apply { lastTrade = last; this.previousClose = previousClose; currency = "USD" }

    /**
     * Each triple is (type, quantity, price), added in order and dated on the 10th of successive
     * months from January: the first trade is 2024-01-10, the second 2024-02-10.
     */
    private fun position(symbol: String, vararg trades: Triple<StockTransactionType, Double, Double>, commission: Double = 0.0) =
        PortfolioStock().apply {
            this.symbol = symbol
            // Only the first trade carries the commission; later trades get 0.0, so the commission
            // raises the cost of the earliest lot, which FIFO sells close first.
            trades.forEachIndexed { i, (type, quantity, price) ->
                Portfolio.addPortfolioStockTransaction(type, quantity, price, date("2024-0${i + 1}-10"), this, if (i == 0) commission else 0.0)
            }
        }

    /**
     * 10000 deposited; BTC.X: buy 2 @100 (commission 1), buy 2 @200, sell 3 @300; ETH.X: buy 1 @100.
     * At BTC 250 (prev 240) and ETH 120 (prev 100).
     */
    private fun samplePortfolio(name: String) = Portfolio().apply {
        this.name = name
        currency = "USD"
        // The deposit comes before any trade, so cash starts at 10000 and the trades then move it:
        // 10000 - 201 - 400 + 900 - 100 = 10199.
        Portfolio.addPortfolioCashTransaction(CashTransactionType.Deposit, 10000.0, date("2024-01-01"), this)
        // BTC.X lots are 2@100 (cost 201 with the commission) and 2@200 (cost 400). Selling 3
        // closes the whole first lot and one unit of the second, giving realized cost 401,
        // proceeds 900 and realized gain 499, and leaving 1 unit at 200.
        portfolioStockList.add(position("BTC.X",
            Triple(StockTransactionType.Buy, 2.0, 100.0), Triple(StockTransactionType.Buy, 2.0, 200.0),
            Triple(StockTransactionType.Sell, 3.0, 300.0), commission = 1.0))
        // ETH.X 1@100 is worth 120 at the sample quote, so its gain is 20 and its day gain is also
        // 20.
        portfolioStockList.add(position("ETH.X", Triple(StockTransactionType.Buy, 1.0, 100.0)))
    }

    /**
     * The getter builds a new list on every read; BTC.X 250 (prev 240) and ETH.X 120 (prev 100)
     * are the prices that every worked number in these tests assumes.
     */
    private val quotes get() = listOf(quote("BTC.X", 250.0, 240.0), quote("ETH.X", 120.0, 100.0))

    /**
     * Calculates in place and returns the same portfolio, so it can wrap a builder call; the
     * trailing arguments stay null, false, false, as in most calls here.
     */
    private fun calculated(portfolio: Portfolio) = portfolio.also { PortfolioUtil.calculatePortfolio(it, quotes, null, false, false) }

    /** The app started on the local server; a GBP portfolio (a deposit, TSLA 8@300, SOL.X 40@180) opened from Portfolios. */
    private fun serverHoldings(): PortfolioStockListViewController {
        // Restarts the app against a local server, so quotes and rates come from the server and
        // not from the test; home is overwritten so later lookups use this activity.
        home = AppStart.mainActivity(LocalServer.start()).rootViewController as HomeViewController
        Portfolio.instanceAll.replaceWith(listOf(Portfolio().apply {
            name = "Pounds"; currency = "GBP"
            Portfolio.addPortfolioCashTransaction(CashTransactionType.Deposit, 20000.0, date("2024-01-01"), this)
            portfolioStockList.add(position("TSLA", Triple(StockTransactionType.Buy, 8.0, 300.0)))
            portfolioStockList.add(position("SOL.X", Triple(StockTransactionType.Buy, 40.0, 180.0)))
        }))
        // Opens the only portfolio; settle(3) then lets the server replies arrive and the list
        // render before the screen is returned.
        openPortfolioList().showPortfolioStockListViewController(Portfolio.instanceAll[0])
        AppStart.settle(3)
        return shown()
    }

    @Test
    fun portfolioList_summaryCombinesIncludedPortfolios() {
        // The list is opened first, so the app is running before the instance list is swapped; the
        // class check at the end only confirms which screen came up.
        val screen = openPortfolioList()
        val excluded = samplePortfolio("Excluded").apply { excludeFromSummary = true }
        Portfolio.instanceAll.replaceWith(listOf(samplePortfolio("Main"), samplePortfolio("Second"), excluded))
        // Each portfolio is calculated before summaryPortfolio reads their computed figures.
        PortfolioUtil.calculatePortfolioList(Portfolio.instanceAll, quotes)

        val summary = PortfolioUtil.summaryPortfolio(Portfolio.instanceAll)
        // Each of the two included sample portfolios adds cash 10199 plus market value 370 (250 +
        // 120); the third is left out through excludeFromSummary.
        assertEquals(2 * (10199.0 + 370.0), summary.accountValue, 1e-9)
        // Unrealized gain per portfolio is BTC 50 plus ETH 20; the realized gain of 499 comes from
        // BTC alone.
        assertEquals(2 * (50.0 + 20.0), summary.gain, 1e-9)
        assertEquals(2 * 499.0, summary.realizedGain, 1e-9)
        assertEquals(screen.javaClass, PortfolioListViewController::class.java)
    }

    // with the comparison collapsed at load, expanding it and tapping its chart opens the portfolio comparison
    @Test
    fun portfolioList_comparisonExpandedAfterLoadOpensOnChartTap() {
        // Forces the collapsed state, so the test covers expanding after load and not a section
        // that was already open.
        Setting.instance.portfolioComparisonExpanded = false
        val screen = openPortfolioList()
        val adapter = screen.sectionedAdapter
        // Finds the comparison section by its section type id and takes the last matching
        // position.
        val comparisonRow = (0 until adapter.itemCount).last { adapter.sectionAtPosition(it).typeId == PortfolioListViewController.SectionType.Comparison.value }
        // Scrolls and settles so the comparison cell is bound before cellSectionComparison is
        // used.
        screen.recyclerView.scrollToPosition(comparisonRow)
        AppStart.settle(1)
        screen.cellSectionComparison.viewExpand.performClick()
        // Scrolls again after expanding, so the expanded section's chart cell is bound before its
        // chart view is read.
        screen.recyclerView.scrollToPosition(comparisonRow)
        AppStart.settle(2)
        val tab = screen.cellStockComparison.stockComparisonBoardChartView.stockComparisonTabChartView
        // Taps the page the tab view is showing at that moment.
        tab.stockComparisonPageChartViewList[tab.currentPageIndex].performClick()
        idle()
        assertTrue(home.parentFragmentManager.fragments.any { it is PortfolioComparisonViewController })
    }

    // a new portfolio takes the form values; a free user's fourth is refused
    @Test
    fun createPortfolio_savedFromForm_fourthRefusedForFreeUser() {
        // Two existing portfolios plus the one created here make three, the point at which a free
        // user is refused a further one.
        Portfolio.instanceAll.replaceWith(listOf(samplePortfolio("Main"), samplePortfolio("Second")))
        val screen = openPortfolioList()
        screen.showPortfolioAddViewController()
        idle()
        val form = shown<PortfolioAddViewController>()
        // The name has spaces around it; the saved name is expected trimmed.
        form.textFieldName.txt = "  Cold Storage "
        form.textFieldDefaultCommission.txt = "2.5"
        form.switchExcludeFromSummary.isChecked = false
        form.showCurrencySelectViewController()
        idle()
        // Picks EUR by calling the selection callback directly and then pops the picker.
        shown<KeyValueSelectViewController>().apply { keySelectedBlock!!("EUR"); popViewController() }
        idle()
        form.saveButtonClicked()

        // The checks read the instance list rebuilt by instanceReset, not the form's fields.
        Portfolio.instanceReset()
        val saved = Portfolio.instanceAll.last()
        assertEquals("Cold Storage", saved.name)
        assertEquals("EUR", saved.currency)
        assertEquals(2.5, saved.defaultCommission, 0.0)
        assertTrue(saved.excludeFromSummary)

        // Lets the save's navigation and delayed work finish, so the count below reflects only the
        // second attempt.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Three portfolios now exist, so the second call must not push another form and the count
        // of form screens stays the same.
        val forms = screen.parentFragmentManager.fragments.filterIsInstance<PortfolioAddViewController>().size
        screen.showPortfolioAddViewController()
        idle()
        assertEquals(forms, screen.parentFragmentManager.fragments.filterIsInstance<PortfolioAddViewController>().size)
    }

    /**
     * Swaps in one sample portfolio, opens its holdings and then the add-transaction form, idling
     * after each push so the next lookup finds the new screen.
     */
    private fun openStockTransactionForm(portfolioName: String): StockTransactionAddViewController {
        val portfolio = samplePortfolio(portfolioName)
        Portfolio.instanceAll.replaceWith(listOf(portfolio))
        openPortfolioList().showPortfolioStockListViewController(portfolio)
        idle()
        shown<PortfolioStockListViewController>().showStockTransactionAddViewController()
        idle()
        return shown()
    }

    @Test
    fun stockTransaction_addedThroughFormBecomesPosition() {
        val form = openStockTransactionForm("Trades")
        // The symbol is set as if picked from the suggestions; 4 at 25 gives a cost of 100.
        form.symbolSelected(StockQuote.create("SOL.X"))
        form.textFieldQuantity.txt = "4"
        form.textFieldTradePrice.txt = "25"
        form.saveButtonClicked()

        Portfolio.instanceReset()
        val stored = Portfolio.instanceAll.first().portfolioStockBySymbol("SOL.X")!!
        // A quote at 30 is attached by hand so calculatePortfolioStock can value the stored
        // position: 4 x 30 = 120, a gain of 20 over the cost of 100.
        stored.stockQuote = quote("SOL.X", 30.0, 30.0)
        PortfolioUtil.calculatePortfolioStock(stored)
        assertEquals(4.0, stored.quantity, 0.0)
        assertEquals(100.0, stored.cost, 1e-9)
        assertEquals(20.0, stored.gain, 1e-9)
    }

    // a symbol typed into the form, not picked from the suggestions, becomes the position
    @Test
    fun stockTransaction_typedSymbolBecomesPosition() {
        val form = openStockTransactionForm("Typed")
        // Only the text field is set and symbolSelected is not called, so the save has to take the
        // symbol from the text.
        form.textFieldSymbol.txt = "SOL.X"
        form.textFieldQuantity.txt = "4"
        form.textFieldTradePrice.txt = "25"
        form.saveButtonClicked()

        Portfolio.instanceReset()
        // single() throws unless the saved position holds exactly one transaction.
        assertEquals(4.0, Portfolio.instanceAll.first().portfolioStockBySymbol("SOL.X")?.transactionList?.single()?.quantity)
    }

    // a buy of 0.005 at 0.0000089 reads so in the transaction list and stays so when opened and saved
    @Test
    fun stockTransaction_fractionalQuantityAndTinyPriceShownAndKeptOnEdit() {
        // A tiny quantity and price test that formatting and parsing keep every significant digit
        // and do not cut the value to two decimals.
        val portfolio = Portfolio().apply { name = "Small"; currency = "USD" }
        portfolio.portfolioStockList.add(position("SHIB.X", Triple(StockTransactionType.Buy, 0.005, 0.0000089)))
        Portfolio.instanceAll.replaceWith(listOf(portfolio))
        // The transaction list screen is built directly, with its portfolio and position set
        // before it is shown.
        val transactions = StockTransactionListViewController().apply { this.portfolio = portfolio; portfolioStock = portfolio.portfolioStockList[0] }
        home.showViewController(transactions)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // findView walks the view tree for the first CellStockTransaction; the predicate accepts
        // any cell because the position holds one transaction.
        val cell = findView(transactions.requireView(), CellStockTransaction::class.java) { true }!!
        assertEquals("0.005 @ 0.0000089", cell.labelQuantityPrice.text.toString())

        cell.performClick()
        idle()
        val form = shown<StockTransactionAddViewController>()
        assertEquals("0.005", form.textFieldQuantity.txt)
        // The form is saved unchanged, so the stored values are compared exactly, with a tolerance
        // of 0.0.
        form.saveButtonClicked()

        Portfolio.instanceReset()
        val stored = Portfolio.instanceAll.first().portfolioStockBySymbol("SHIB.X")!!.transactionList.single()
        assertEquals(0.005, stored.quantity, 0.0)
        assertEquals(0.0000089, stored.tradePrice, 0.0)
    }

    // a position copied to other portfolios, with or without its symbol, is a copy there: editing the source's transaction leaves them
    @Test
    fun stockTransaction_copiedPositionUnchangedBySourceEdit() {
        // The source's second position is ETH.X 1@100; Target starts with no positions and Holder
        // already holds ETH.X 2@90.
        val source = samplePortfolio("Source")
        val holder = Portfolio().apply { name = "Holder"; currency = "USD"; portfolioStockList.add(position("ETH.X", Triple(StockTransactionType.Buy, 2.0, 90.0))) }
        Portfolio.instanceAll.replaceWith(listOf(source, Portfolio().apply { name = "Target"; currency = "USD" }, holder))
        val transactions = StockTransactionListViewController().apply { portfolio = source; portfolioStock = source.portfolioStockList[1] }
        home.showViewController(transactions)
        // The copy action runs once per target name; the three-second idle lets the previous
        // picker close before the next copy starts.
        for (name in listOf("Target", "Holder")) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            transactions.buildActionItemList().first { it.text == Language.stockActionCopyToPortfolio }.buttonClicked()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // Picks the target portfolio by the top label of its row in the portfolio picker.
            findView(shown<PortfolioSelectViewController>().requireView(), CellTopBottomLeftRight::class.java) { it.labelTop.text == name }!!.performClick()
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Opens the only transaction of the source's ETH.X position, whose quantity is then
        // changed from 1 to 5.
        findView(transactions.requireView(), CellStockTransaction::class.java) { true }!!.performClick()
        idle()
        shown<StockTransactionAddViewController>().apply { textFieldQuantity.txt = "5" }.saveButtonClicked()

        Portfolio.instanceReset()
        // The order follows instanceAll as replaced. Source shows the edit, Target keeps its
        // copied 1, and Holder keeps its own 2 plus the copied 1, sorted to [1.0, 2.0].
        assertEquals(listOf(listOf(5.0), listOf(1.0), listOf(1.0, 2.0)),
            Portfolio.instanceAll.map { it.portfolioStockBySymbol("ETH.X")!!.transactionList.map { t -> t.quantity }.sorted() })
    }

    // sells close the earliest buys first (FIFO) and carry their commissions
    @Test
    fun positionRules_fifoCostRealizedGainDayGainAndCash() {
        // Traced from samplePortfolio: 1 BTC remains at an average cost of 200. Realized gain is
        // 900 - 401 = 499, unrealized gain is (250 - 200) x 1 = 50 and day gain is (250 - 240) x 1
        // = 10.
        val portfolio = calculated(samplePortfolio("Rules"))
        val btc = portfolio.portfolioStockBySymbol("BTC.X")!!
        assertEquals(1.0, btc.quantity, 0.0)
        assertEquals(200.0, btc.averageCost, 1e-9)
        assertEquals(900.0 - 401.0, btc.realizedGain, 1e-9)
        assertEquals(401.0, btc.realizedCost, 1e-9)
        assertEquals(50.0, btc.gain, 1e-9)
        assertEquals(10.0, btc.gainToday, 1e-9)
        // 10000 - 300 + 499 is the same 10199: the deposit, less the cost of what is still held
        // (200 BTC + 100 ETH), plus the realized gain.
        assertEquals(10000.0 - 300.0 + 499.0, portfolio.cash, 1e-9)
        // Account value is the cash plus the market values 250 and 120, giving 10569.
        assertEquals(10199.0 + 250.0 + 120.0, portfolio.accountValue, 1e-9)
    }

    // a short sale is closed by a later buy to cover
    @Test
    fun positionRules_shortSaleClosedByBuyToCover() {
        // Sold short 100 at 0.5 and covered 100 at 0.3, so the quantity returns to 0 and realized
        // gain is (0.5 - 0.3) x 100 = 20; the 0.4 quote adds nothing because nothing is open.
        val short = position("DOGE.X", Triple(StockTransactionType.SellShort, 100.0, 0.5), Triple(StockTransactionType.BuyToCover, 100.0, 0.3))
        short.stockQuote = quote("DOGE.X", 0.4, 0.4)
        PortfolioUtil.calculatePortfolioStock(short)
        assertEquals(0.0, short.quantity, 0.0)
        assertEquals(20.0, short.realizedGain, 1e-9)
    }

    @Test
    fun cashTransactions_eachTypeMovesCashFutureOnesWait() {
        val portfolio = Portfolio().apply { name = "Cash"; currency = "USD" }
        // Deposit, dividend and the earned types add cash; withdrawal and the paid types subtract
        // it: 1000 - 200 + 50 + 5 - 10 + 3 - 8 = 840.
        listOf(
            CashTransactionType.Deposit to 1000.0, CashTransactionType.Withdrawal to 200.0,
            CashTransactionType.Dividend to 50.0, CashTransactionType.InterestEarned to 5.0,
            CashTransactionType.InterestPaid to 10.0, CashTransactionType.OtherEarned to 3.0,
            CashTransactionType.OtherPaid to 8.0
        ).forEach { (type, amount) -> Portfolio.addPortfolioCashTransaction(type, amount, date("2024-01-01"), portfolio) }
        // This deposit is dated three days after the current time.
        Portfolio.addPortfolioCashTransaction(CashTransactionType.Deposit, 500.0, Util.datetimeAddDay(Util.time(), 3), portfolio)

        // No quotes are passed, since the portfolio holds only cash.
        PortfolioUtil.calculatePortfolio(portfolio, emptyList(), null, false, false)
        // calculatePortfolio leaves the future deposit out, giving 840, while
        // calculatePortfolioCash counts it, giving 840 + 500 = 1340.
        assertEquals(840.0, portfolio.cash, 1e-9)
        assertEquals(1340.0, PortfolioUtil.calculatePortfolioCash(portfolio), 1e-9)
    }

    // the row under the holdings: a tap on its left half opens the cash transactions, not the add-transaction form
    @Test
    fun holdings_leftHalfOfActionRowOpensCashTransactions() {
        val portfolio = samplePortfolio("Actions")
        Portfolio.instanceAll.replaceWith(listOf(portfolio))
        openPortfolioList().showPortfolioStockListViewController(portfolio)
        idle()
        val screen = shown<PortfolioStockListViewController>()
        val adapter = screen.sectionedAdapter
        // Scrolls to the control section's last row, so the action cell is bound before its view
        // is read.
        screen.recyclerView.scrollToPosition((0 until adapter.itemCount).last { adapter.sectionAtPosition(it).typeId == PortfolioStockListViewController.SectionType.Control.value })
        AppStart.settle(2)
        val row = screen.cellLeftRightAction.leftRightActionView
        val time = android.os.SystemClock.uptimeMillis()
        // A down and an up 50 ms apart, at a quarter of the width and half the height, land in the
        // left half of the row.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, row.width / 4f, row.height / 2f, 0))
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, row.width / 4f, row.height / 2f, 0))
        idle()
        assertTrue(home.parentFragmentManager.fragments.last() is CashTransactionListViewController)
    }

    @Test
    fun holdings_openPositionsOnlyUntilToggled_relatedNewsForOpenSymbols() {
        // ADA.X is bought 10 at 1 and sold 10 at 2, leaving a closed position with quantity 0.
        val portfolio = calculated(samplePortfolio("Holdings").apply {
            portfolioStockList.add(position("ADA.X", Triple(StockTransactionType.Buy, 10.0, 1.0), Triple(StockTransactionType.Sell, 10.0, 2.0)))
        })
        // Recalculated with an ADA.X quote added, since the sample quotes price only BTC.X and
        // ETH.X.
        PortfolioUtil.calculatePortfolio(portfolio, quotes + quote("ADA.X", 2.0, 2.0), null, false, false)
        Portfolio.instanceAll.replaceWith(listOf(portfolio))
        // With sold positions hidden, the header counts 2 positions; toggling also shows the
        // closed ADA.X, which makes 3.
        Setting.instance.portfolioShowSoldStocks = false
        openPortfolioList().showPortfolioStockListViewController(portfolio)
        idle()
        val screen = shown<PortfolioStockListViewController>()
        // Refreshes the header label from the current setting before its text is read.
        screen.updateSectionHeaderPortfolio()
        assertTrue(screen.cellSectionLeftRight.labelLeft.text.startsWith("2 "))

        screen.togglePortfolioOpenPosition()
        assertTrue(screen.cellSectionLeftRight.labelLeft.text.startsWith("3 "))

        // "Related news" asks for the news of the open positions only
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // The news screen takes the portfolio's name as its title and gets only the symbols still
        // held, so ADA.X is missing.
        screen.showStockQuoteNewsListViewController()
        idle()
        val news = shown<StockNewsListViewController>()
        assertEquals("Holdings", news.title)
        assertEquals(listOf("BTC.X", "ETH.X"), news.stockQuoteList.map { it.symbol })
    }

    // an expanded row draws the range picked with "Symbol Chart Range"
    @Test
    fun holdings_expandedRowDrawsChosenChartRange() {
        val screen = serverHoldings()
        // Picks OneMonth through the Symbol Chart Range action; the selection key is the range's
        // value as a string.
        screen.buildActionItemList().first { it.text == Language.stockActionStockChartRange }.buttonClicked()
        idle()
        shown<KeyValueSelectViewController>().apply { keySelectedBlock!!("${StockChartRangeType.OneMonth.value}"); popViewController() }
        val sol = screen.portfolio.portfolioStockBySymbol("SOL.X")
        val adapter = screen.sectionedAdapter
        // Finds the adapter position whose row object is the same SOL.X position instance,
        // compared by identity.
        screen.recyclerView.scrollToPosition((0 until adapter.itemCount).first { adapter.sectionAtPosition(it).list.getOrNull(adapter.rowAtPosition(it)) === sol })
        AppStart.settle(2)
        // Cells are stored in cellDictionary under the position's key; getValue throws if no cell
        // is stored there, so the scroll and settle come first.
        val cell = screen.cellDictionary.getValue(screen.cellDictionaryKey(sol))
        // Expands the row through its callback; settle(3) then waits for the chart data from the
        // local server.
        cell.toggleCellExpandBlock!!()
        AppStart.settle(3)
        assertEquals(StockChartRangeType.OneMonth, cell.portfolioStockChartView.stockChartView.chartRange)
    }

    @Test
    fun realizedPositions_listOnlyPositionsWithRealizedGain() {
        // Only BTC.X has a sell; ETH.X is still fully held, so it has no realized gain.
        val portfolio = calculated(samplePortfolio("Realized"))
        home.showViewController(PortfolioRealizedStockListViewController().apply { this.portfolio = portfolio })
        idle()
        // The timed idle lets the screen's delayed work fill its realized list before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val screen = shown<PortfolioRealizedStockListViewController>()
        assertEquals(listOf("BTC.X"), screen.realizedPortfolioStockList.map { it.symbol })
        assertEquals(499.0, screen.realizedPortfolioStockList.first().realizedGain, 1e-9)
    }

    // Sort stocks sorts the realized positions by the picked key; the same key again flips the order
    @Test
    fun realizedPositions_sortedByThePickedKey() {
        val portfolio = samplePortfolio("Realized").apply {
            // SOL.X is bought 2 at 100 and sold 1 at 900, so its realized gain is 900 - 100 = 800,
            // above BTC.X's 499.
            portfolioStockList.add(position("SOL.X", Triple(StockTransactionType.Buy, 2.0, 100.0), Triple(StockTransactionType.Sell, 1.0, 900.0)))
        }
        PortfolioUtil.calculatePortfolio(portfolio, quotes + quote("SOL.X", 500.0, 500.0), null, false, false)
        home.showViewController(PortfolioRealizedStockListViewController().apply { this.portfolio = portfolio })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val screen = shown<PortfolioRealizedStockListViewController>()
        // Opens the sort menu and runs the chosen item's callback with its action id.
        fun sortBy(text: String) {
            screen.buildActionItemList().first { it.text == Language.stockActionSortStocks }.buttonClicked()
            screen.popupMenuView!!.actionItemList.first { it.text == text }.let { it.itemSelectedBlock!!(it.actionId) }
        }
        // The first pick sorts from high to low (800, then 499); picking the same key again
        // reverses the order.
        sortBy(Language.stockSortByRealizedGain)
        assertEquals(listOf("SOL.X", "BTC.X"), screen.realizedPortfolioStockList.map { it.symbol })
        sortBy(Language.stockSortByRealizedGain)
        assertEquals(listOf("BTC.X", "SOL.X"), screen.realizedPortfolioStockList.map { it.symbol })
    }

    // a position's Dividends and Splits menu items list the position's own dividends and splits
    @Test
    fun position_dividendsAndSplitsListsOpen() {
        // Turns dividend calculation on before the menus are built.
        Setting.instance.portfolioCalculateDividend = true
        // The sample's first position is BTC.X; its dividend and split lists are set directly.
        val stock = samplePortfolio("Income").portfolioStockList[0].apply {
            dividendList = mutableListOf(StockDividend().apply { symbol = "BTC.X"; amount = 1.5 })
            splitList = mutableListOf(StockSplit().apply { symbol = "BTC.X"; before = 1.0; after = 2.0 })
        }
        val transactions = StockTransactionListViewController().apply { portfolioStock = stock }
        home.showViewController(transactions)
        idle()
        transactions.buildActionItemList().first { it.text == Language.stockDividends }.buttonClicked()
        idle()
        // The dividend screen reads its list from its stockQuote, which must carry the position's
        // own 1.5 dividend.
        assertEquals(listOf(1.5), shown<StockDividendListViewController>().stockQuote.dividendList.map { it.amount })
        // Lets the dividend screen's push finish before the next action runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        transactions.buildActionItemList().first { it.text == Language.stockSplits }.buttonClicked()
        idle()
        assertEquals(listOf(2.0), shown<StockSplitListViewController>().stockQuote.splitList.map { it.after })
    }

    @Test
    fun profitOverRange_isEndMinusStartOfRange() {
        // The portfolio is not calculated first; calculatePortfolioProfit gets the transactions
        // and the given price series.
        val portfolio = samplePortfolio("Profit")
        // One series per symbol, each with a point at the range start and end; the end points
        // equal the sample quotes.
        val chart = listOf(
            listOf(quote("BTC.X", 150.0, 150.0).apply { lastTradeTime = date("2024-02-15") }, quote("BTC.X", 250.0, 240.0).apply { lastTradeTime = date("2024-04-15") }),
            listOf(quote("ETH.X", 100.0, 100.0).apply { lastTradeTime = date("2024-02-15") }, quote("ETH.X", 120.0, 100.0).apply { lastTradeTime = date("2024-04-15") })
        )
        // The range runs from 2024-02-15 to 2024-04-15, so the start includes the January and
        // February buys but not the March sell. The profit is the end figure 569 minus the start
        // figure -1, which is 570.
        val profit = PortfolioUtil.calculatePortfolioProfit(portfolio, chart, date("2024-02-15"), date("2024-04-15"))
        // start: 4 BTC at 150 (cost 601), 1 ETH at 100; end: as in the rules test
        assertEquals((50.0 + 499.0 + 20.0) - (600.0 - 601.0 + 0.0), profit.statAllTime.profit, 1e-9)
    }

    // Profits computes every range from the portfolio itself, in its currency
    @Test
    fun profits_everyRangeInPortfolioCurrency() {
        // Opens the GBP portfolio loaded against the local server.
        val screen = serverHoldings()
        // Opens Profits through the pie chart cell's portfolioPorfitBlock callback.
        screen.cellPortfolioCurrencyDetailChartPie.portfolioPorfitBlock!!()
        idle()
        val profits = shown<PortfolioProfitViewController>()
        val opened = profits.portfolio
        // The screen swaps in a new portfolio object once its calculation is done, so waiting for
        // a different instance waits for the figures.
        waitFor { profits.portfolio !== opened }
        val label = profits.cellPortfolioProfitDetail.portfolioProfitDetailView.labelProfit
        // Reads the shown profit as a number after stripping the thousands separators.
        fun figure() = label.text.toString().replace(",", "").toDouble()
        val thisYear = figure()
        // The loop ends on ThisYear, so the final figure can be compared with the one shown on
        // opening.
        for (range in listOf(DateRangeType.AllTime, DateRangeType.LastMonth, DateRangeType.ThisYear)) {
            val before = profits.portfolio
            profits.dateRangeView.apply { dateRangeType = range; dateRangeSelected() }
            waitFor { profits.portfolio !== before }
            // Every position is valued in the portfolio's currency, GBP, whatever currency its
            // symbol trades in.
            assertEquals(listOf("GBP"), profits.portfolio.portfolioStockList.map { it.portfolioCurrency }.distinct())
            val charts = profits.cellPortfolioProfitChart.portfolioProfitPerformanceChartView
            assertEquals(listOf("GBP", "GBP"), listOf(charts.portfolioRangeChartViewValue, charts.portfolioRangeChartViewCost).map { it.portfolio.currency })
        }
        // The tolerance is 0.5% of the figure's size, which allows for the exchange rate moving
        // between the two loads.
        assertEquals("This Year's figure again, within the GBP rate's move", thisYear, figure(), Math.abs(thisYear) * 0.005)
    }

    // the stat tab's benchmark comparison lists the portfolio's line under its name
    @Test
    fun statTab_comparisonLegendNamesPortfolio() {
        val screen = serverHoldings()
        // Opens the stat list through the donut's callback.
        screen.cellPortfolioTabStat.donutViewClickedBlock!!()
        AppStart.settle(2)
        val stat = shown<PortfolioStatListViewController>()
        // Expands the comparison only when the saved setting has it collapsed.
        if (!Setting.instance.portfolioComparisonExpanded) stat.cellSectionComparison.expandChanged!!()
        val tab = stat.cellStockComparison.stockComparisonBoardChartView.stockComparisonTabChartView
        val legend = { tab.stockComparisonPageChartViewList[tab.currentPageIndex].stockComparisonChartView.chartDrawing.chartLegendList }
        // Waits until the legend holds more than one line, so the benchmark has loaded.
        waitFor { legend().size > 1 }
        // The portfolio's line carries its name, "Pounds", followed by the benchmark BTC.
        assertEquals(listOf("Pounds", "BTC"), legend().map { it.name })
    }

    @Test
    fun performanceStats_yearProfitMeasuredFromCloseAYearAgo() {
        // A single position of 10 bought at 100 in 2020, so it is held for the whole past year.
        val portfolio = Portfolio().apply {
            name = "Stats"; currency = "USD"
            portfolioStockList.add(PortfolioStock().apply {
                symbol = "BTC.X"
                Portfolio.addPortfolioStockTransaction(StockTransactionType.Buy, 10.0, 100.0, date("2020-01-10"), this)
            })
        }
        // The last trade is 300 and the close a year ago is 200; the trailing flag is true here,
        // unlike in most calls.
        PortfolioUtil.calculatePortfolio(portfolio, listOf(quote("BTC.X", 300.0, 290.0).apply { closeOfYearOne = 200.0 }), null, false, true)
        // Year profit is (300 - 200) x 10 = 1000, which is 50% of the 2000 value a year ago;
        // all-time profit is (300 - 100) x 10 = 2000.
        assertEquals(1000.0, portfolio.statYearOne.profit, 1e-9)
        assertEquals(50.0, portfolio.statYearOne.profitPercent, 1e-9)
        assertEquals(2000.0, portfolio.statAllTime.profit, 1e-9)
    }

    // the analysis list ranks each symbol by its profit %
    @Test
    fun analysis_profitPercentPerSymbol() {
        val portfolio = Portfolio().apply {
            name = "Analysis"; currency = "USD"
            portfolioStockList.add(position("BTC.X", Triple(StockTransactionType.Buy, 10.0, 100.0)))
        }
        PortfolioUtil.calculatePortfolio(portfolio, listOf(quote("BTC.X", 300.0, 290.0).apply { closeOfYearOne = 200.0 }), null, false, true)
        // Profit percent is the 2000 profit on a 1000 cost, so 200.
        assertEquals(listOf(200.0), PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, "profitPercent").map { it.value })
    }

    @Test
    fun allocation_pieSharesOfMarketValue() {
        val portfolio = calculated(samplePortfolio("Pie"))
        Setting.instance.portfolioPieChartShowCash = false
        // With cash left out, the items are the market values 250 and 120, and BTC's share is 250
        // / 370 x 100, about 67.6.
        val items = PortfolioUtil.pieChartItemList(portfolio)
        assertEquals(listOf(250.0, 120.0), items.map { it.value })
        assertEquals(250.0 / 370.0 * 100, items[0].percentage, 1e-9)

        Setting.instance.portfolioPieChartShowCash = true
        val withCash = PortfolioUtil.pieChartItemList(portfolio)
        // With cash shown, the item flagged as cash carries the portfolio's cash of 10199.
        assertTrue(withCash.first { it.isCash }.value == portfolio.cash)
    }

    @Test
    fun portfolioMap_oneTileGroupPerPortfolioSizedByMarketValue() {
        val list = listOf(calculated(samplePortfolio("A")), calculated(samplePortfolio("B")))
        // One group per portfolio, in list order and named after it; each tile is a position sized
        // by its market value.
        val group = PortfolioUtil.portfolioListToVisualItemGroup(list, PortfolioVisualItemType.MarketValueAllTime)
        assertEquals(listOf("A", "B"), group.visualItemGroupList.map { it.name })
        assertEquals(listOf(250.0, 120.0), group.visualItemGroupList[0].visualItemList.map { it.valueVisual })
    }

    @Test
    fun exportPortfolio_clipboardCsvAndAppendToMainWatchlist() {
        val portfolio = calculated(samplePortfolio("Export"))
        home.showViewController(PortfolioExportViewController().apply { this.portfolio = portfolio })
        idle()
        val screen = shown<PortfolioExportViewController>()

        // The clipboard text is tab separated and starts with the portfolio name, then the header
        // row.
        screen.copyToClipboard()
        val clipboard = home.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied.startsWith("Export\nsymbol\tquantity"))
        // The BTC.X row shows quantity 1, price 250, average cost 200, gain 50, and gain percent
        // 50 / 200 = 25%.
        assertTrue(copied.contains("BTC.X\t1.00\t250.00\t200.00\t50.00\t25.00%"))

        // Writes portfolio.csv under the app's documents directory, then starts a chooser to share
        // it.
        screen.exportToExcelFile()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val csv = File(home.requireContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "portfolio.csv")
        // readLines()[3] is the fourth line: ETH.X, 1 at 120 against a cost of 100, a gain of 20,
        // 20%.
        assertEquals("ETH.X,1.00,120.00,100.00,20.00,20.00%", csv.readLines()[3])
        assertEquals(android.content.Intent.ACTION_CHOOSER, shadowOf(home.requireActivity()).nextStartedActivity.action)

        StockWatchlist.mainStockWatchlist.symbolList = mutableListOf("ETH.X", "XRP.X")
        // Append keeps the watchlist's order and adds only BTC.X, because ETH.X is already there.
        screen.appendToMainWatchlist()
        assertEquals(listOf("ETH.X", "XRP.X", "BTC.X"), StockWatchlist.mainStockWatchlist.symbolList)
        assertTrue(Setting.instance.stockWatchlists.contains("BTC.X"))
        assertTrue(screen.loadingView!!.isHidden)
        // Save replaces the watchlist with the portfolio's own symbols.
        screen.saveToMainWatchlist()
        assertEquals(listOf("BTC.X", "ETH.X"), StockWatchlist.mainStockWatchlist.symbolList)
        assertTrue(screen.loadingView!!.isHidden)
    }

    // a position in an unlisted symbol at its unchanged manual price has no day gain; duplicating asks for a portfolio name
    @Test
    fun holdings_unlistedSymbolNoDayGain_duplicateAsksPortfolioName() {
        val portfolio = Portfolio().apply {
            name = "Unlisted"; currency = "USD"
            // FINABASE gets no listed quote, so its value rests on the trade price: 47.5 x 100 =
            // 4750.
            portfolioStockList.add(position("FINABASE", Triple(StockTransactionType.Buy, 47.5, 100.0)))
        }
        Portfolio.instanceAll.replaceWith(listOf(portfolio))
        openPortfolioList().showPortfolioStockListViewController(portfolio)
        idle()
        val screen = shown<PortfolioStockListViewController>()
        val stock = screen.portfolio.portfolioStockBySymbol("FINABASE")!!
        // A real-time deadline of 20 s; the loop idles the looper in 10 ms steps until the market
        // value is filled in.
        val deadline = System.currentTimeMillis() + 20_000
        while (stock.marketValue == 0.0 && System.currentTimeMillis() < deadline) ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        assertEquals(4750.0, stock.marketValue, 1e-9)
        // An unlisted symbol's price does not change during the day, so its day gain is 0.
        assertEquals(0.0, stock.gainToday, 1e-9)

        // Duplicating opens an alert whose message asks for the portfolio name.
        screen.duplicatePortfolioAlert()
        assertEquals(Language.stockPortfolioName, shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString())
    }

    // the map of all portfolios has its own title, and its size actions do what they say
    @Test
    fun portfolioMap_ownTitleAndSizeActions() {
        openPortfolioList().showPorfolioListMapViewController()
        idle()
        val map = shown<PorfolioListMapViewController>()
        assertEquals("Portfolio Map", map.navigationBar.labelTitle.text.toString())
        // Starting from 5, each action moves the size id by one, so increase then decrease returns
        // to 5.
        Setting.instance.portfolioVisualSizeId = 5
        map.buildActionItemList().first { it.text == "Increase Map Size" }.buttonClicked()
        assertEquals(6, Setting.instance.portfolioVisualSizeId)
        map.buildActionItemList().first { it.text == "Decrease Map Size" }.buttonClicked()
        assertEquals(5, Setting.instance.portfolioVisualSizeId)
    }
}
