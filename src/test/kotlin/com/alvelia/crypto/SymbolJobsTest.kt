/*
 * Exercises one symbol's detail screen and the screens it leads to (sections, filings, financials,
 * comparisons, options and sentiment) on Robolectric. Most tests start the app without a server
 * and place a canned reply in a CacheManager cache, under the key that
 * HttpStock.apiDictionaryRequestCacheKey builds from a request map, so that map has to match the
 * one the loader sends for the reply to be used. The main looper is driven by hand: idle runs what
 * is already queued, settle advances 2.1 seconds, and idleUntil steps 10 ms at a time until a
 * callback has fired. One test runs against LocalServer and one records the requests sent, using
 * SentRequests.
 */
package com.alvelia.crypto

import android.content.ClipboardManager
import android.content.Context
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Research one symbol through the detail screen, its own loaders and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class SymbolJobsTest {

    /**
     * Runs only the tasks already due on the main looper, without moving its clock; delayed work
     * needs settle or idleUntil.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Starts the app with no server base given.
     */
    private fun startHome() = AppStart.mainActivity().rootViewController as HomeViewController

    /** Runs the main looper until the app's background work has called back, as a device would. */
    private fun idleUntil(done: () -> Boolean) {
        // A wall-clock limit of 20 seconds. If done() is still false at that point, the loop
        // simply ends and the caller's assertions report the missing data.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Each step moves the looper's clock by 10 ms and runs what falls due, so delayed
            // posts and callbacks from background threads get their turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    @Test
    fun openingASymbolShowsItAndAddsItToHistory() {
        val home = startHome()
        // A quote carrying only the symbol is enough to open the screen, and opening it also
        // records the symbol in history and as the last one viewed.
        home.showStockQuoteDetailViewController(StockQuote().apply { symbol = "ETH.X" })
        idle()
        val detail = home.parentFragmentManager.fragments.last() as StockQuoteDetailViewController

        assertTrue(detail.isVisible)
        assertNotNull(StockQuoteHistory.findOne("ETH.X"))
        assertEquals("ETH.X", Setting.instance.lastViewedSymbol)
        assertTrue(detail.stockDetailSectionList.any { it.sectionType == StockDetailSectionType.Summary })
    }

    @Test
    fun hiddenSectionIsSavedForTheDetailScreen() {
        val home = startHome()
        // The customize screen is pushed on its own, not from a detail screen.
        val customize = StockDetailCategorySectionController()
        home.pushViewController(customize)
        idle()
        // each table section is keyed by its category's number, which the screen reads back with fromInt
        assertEquals(customize.stockDetailSectionCategoryList.map { it.categoryType },
            customize.sectionList.take(customize.stockDetailSectionCategoryList.size).map { StockDetailSectionCategoryType.fromInt(it.typeId) })
        assertTrue(customize.stockDetailSectionCategoryList.any { it.categoryType == StockDetailSectionCategoryType.Alert })
        val performance = customize.stockDetailSectionCategoryList[0].sectionList.first { it.sectionType == StockDetailSectionType.Performance }

        // The Performance section of the first category is switched off. Popping the screen stores
        // the layout, which both checks below read back.
        customize.changeSectionHidden(false, performance)
        customize.popViewController()
        idle()

        // the section list the detail screen builds (loadStockDetailSectionList)
        val category = StockDetailSectionCategory.sharedUserVisibleNavStockDetailSectionCategoryList[0]
        // Built from the first visible category, this is the list the detail screen would show,
        // and Performance must come out hidden in it.
        val detailSectionList = StockDetailSectionCategory.stockDetailSectionListWithMainStockDetailSectionList(category)
        assertTrue(detailSectionList.first { it.sectionType == StockDetailSectionType.Performance }.hidden)
        // the customize screen opens again on the saved layout
        assertTrue(StockDetailCategorySectionController().stockDetailSectionCategoryList[0].sectionList
            .first { it.sectionType == StockDetailSectionType.Performance }.hidden)

        // Reset brings back the crypto layout, every section switched on, on screen and stored.
        val again = StockDetailCategorySectionController()
        // A new instance, so the reset is tried on a screen opened after the change was saved.
        home.pushViewController(again)
        idle()
        again.resetToDefault()
        // Compares layouts by category identifier and by the identifiers of their sections,
        // leaving out hidden, which the next assertion checks on the screen.
        val ids = { list: List<StockDetailSectionCategory> -> list.map { it.identifier to it.sectionList.map { s -> s.identifier } } }
        assertEquals(ids(StockDetailSectionCategory.defaultCryptoDetailSectionCategoryList()), ids(StockDetailSectionCategory.userStockDetailSectionCategoryList()))
        assertTrue(again.sectionList.flatMap { it.list }.filterIsInstance<StockDetailSection>().none { it.hidden })
    }

    @Test
    fun symbolDetailReplyFillsOwnershipInsiderAndSecLists() {
        val home = startHome()
        // This map must equal the one the loader builds for AAPL, since the cache key made from it
        // decides whether the reply below is found.
        val request = mutableMapOf<String, Any>("controller" to "stock", "action" to "symbolDetail", "params" to mutableMapOf("symbol" to "AAPL"))
        val reply = mutableMapOf<String, Any>("stockQuote" to mutableMapOf(
            "insiderHolderList" to listOf(mapOf("name" to "A Director", "relation" to "Director", "positionDirect" to 1000.0),
                mapOf("name" to "B Officer", "relation" to "Officer", "positionDirect" to 500.0)),
            "fundOwnershipList" to listOf(mapOf("organization" to "Some Fund")),
            "upgradeDowngradeList" to listOf(mapOf("firm" to "Some Bank", "toGrade" to "Buy")),
            "secFilingList" to listOf(mapOf("date" to 1_700_000_000, "type" to "10-K", "title" to "Annual report",
                "url" to "https://example.org/summary", "edgarUrl" to "https://example.org/edgar"))))
        // The reply carries only the insider, fund ownership, rating and filing lists, and it goes
        // into the one-hour cache.
        CacheManager.appCacheOneHour.addItem(HttpStock.apiDictionaryRequestCacheKey(request), reply)

        // as the detail screen's startLoadSymbolDetail does
        val quote = StockQuote().apply { symbol = "AAPL" }
        var loaded = false
        // The callback only flags completion; the lists are written into quote itself.
        StockUtil.loadSymbolDetail(quote) { loaded = true }
        idleUntil { loaded }

        assertEquals(listOf("A Director", "B Officer"), quote.insiderHolderList.map { it.name })
        assertEquals("Some Fund", quote.fundOwnershipList.single().organization)
        assertEquals("Buy", quote.upgradeDowngradeList.single().toGrade)
        val filings = SecFilingListViewController().apply { stockQuote = quote }
        home.pushViewController(filings)
        idle()
        // The filing list has a single SecFiling row, and its filingHref comes from the reply's
        // edgarUrl.
        val filing = filings.sectionList.flatMap { it.list }.filterIsInstance<SecFiling>().single()
        assertEquals("10-K", filing.type)
        assertEquals("https://example.org/edgar", filing.filingHref)

        // opening the filing lists its links, and a link opens in the web view
        findView(filings.requireView(), CellTopBottomLeftRight::class.java) { it.labelTop.text == "Annual report" }!!.performClick()
        idle()
        val links = home.parentFragmentManager.fragments.last() as SecFilingUrlListViewController
        // The predicate records each CellTopBottom and returns false, so the search goes on and
        // every cell is collected; both link rows carry the filing title.
        val cells = mutableListOf<CellTopBottom>().also { found -> findView(links.requireView(), CellTopBottom::class.java) { found.add(it); false } }
        assertEquals(listOf("Annual report", "Annual report"), cells.map { it.labelTop.text.toString() })
        // The second link is the one holding the edgarUrl, which the web view then opens.
        cells[1].performClick()
        idle()
        assertEquals("https://example.org/edgar", (home.parentFragmentManager.fragments.last() as WebViewController).url)
    }

    // the financials reply (one annual income statement) is listed under the Annual tab and "Export CSV" writes those rows and shares the file.
    @Test
    fun financialsExportCsvWritesTheRowsShown() {
        val home = startHome()
        // The symbol in the request matches the quote pushed below, and the cache key depends on
        // it.
        val request = mutableMapOf<String, Any>("controller" to "stock", "action" to "financials", "params" to mutableMapOf("symbol" to "BTC-USD"))
        CacheManager.appCacheOneDay.addItem(HttpStock.apiDictionaryRequestCacheKey(request),
            Util.jsonDecode("""{"financials":[{"period":"annual","date":1735603200,"incomeStatement":{"revenue":1000,"netIncome":250}}]}"""))
        // A detail screen pushed directly with the quote, so the financials open for BTC-USD.
        val detail = StockQuoteDetailViewController().apply { stockQuote = StockQuote.create("BTC-USD") }
        home.pushViewController(detail)
        idle()
        detail.showStockQuoteFinancialViewController()
        idle()
        val financials = home.parentFragmentManager.fragments.last() as StockFinancialViewController
        // Waits until the sections are built and the second section holds the two income rows from
        // the reply, revenue and net income.
        idleUntil { financials.sectionList.size > 2 && financials.sectionList[1].list.size == 2 }
        val tabNav = financials.cellTabNav.tabNavView
        // The only period in the reply is annual, and the tab shown is Annual.
        assertEquals("Annual", tabNav.tabTitleList[tabNav.selectedIndex])

        // Export writes financial.csv in the app's external Documents directory and then starts a
        // share chooser. The first three lines are the statement header with its period, then the
        // two rows, with each value formatted as it is displayed.
        financials.buildActionItemList().first { it.text == "Export CSV" }.buttonClicked()
        val csv = java.io.File(home.requireContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "financial.csv").readLines()
        assertEquals(listOf("\"Income Statement\",\"12/2024\"", "\"Revenue\",\"1,000.00\"", "\"Net Income\",\"250\""), csv.take(3))
        assertEquals(android.content.Intent.ACTION_CHOOSER, shadowOf(home.requireActivity()).nextStartedActivity.action)
    }

    @Test
    fun comparisonDetailKeepsSymbolsBeyondTheFourShown() {
        val home = startHome()
        // Five symbols are saved, one more than the detail screen shows at once, and the stored
        // list must still hold all five after the detail opens.
        StockComparison.save(StockComparison().apply { title = "Five"; symbolList = mutableListOf("BTC.X", "ETH.X", "SOL.X", "XRP.X", "DOGE.X") })
        home.performAction(FavoriteAction().apply { identifier = "stockComparison" })
        // Three seconds of looper time for the list screen to load its sets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val list = home.parentFragmentManager.fragments.last() as StockComparisonListViewController
        list.showStockComparisonDetailViewController(list.stockComparisonList.first { it.title == "Five" })
        idle()

        assertTrue(home.parentFragmentManager.fragments.last() is StockComparisonDetailViewController)
        assertEquals(listOf("BTC.X", "ETH.X", "SOL.X", "XRP.X", "DOGE.X"), StockComparison.stockComparisonInStorageWithTitle("Five")!!.symbolList)
    }

    @Test
    fun comparisonIsSavedAndChartedAsPercentFromTheStart() {
        startHome()
        val comparison = StockComparison().apply { title = "Majors"; symbolList = mutableListOf("BTC.X", "ETH.X") }
        StockComparison.save(comparison)
        // instanceReset drops the loaded sets, so the lookup by title reads what save stored.
        StockComparison.instanceReset()
        assertEquals(listOf("BTC.X", "ETH.X"), StockComparison.stockComparisonInStorageWithTitle("Majors")!!.symbolList)

        val quotes = comparison.symbolList.mapIndexed { n, symbol ->
            StockQuote().apply {
                this.symbol = symbol
                // Thirty rows, 86400 seconds apart. The fifth value rises by n + 1 a row, so for
                // ETH.X (n = 1) it goes from 100 to 158.
                val rows = (0 until 30).joinToString(",", "[", "]") { i -> "[${1_700_000_000L + i * 86400L},1,1,1,${100.0 + i * (n + 1)},1]" }
                chartStockQuoteList = CryptoUtil.parseChartText(rows, this, StockChartRangeType.OneMonth).toMutableList()
            }
        }
        // Each quote becomes one data set of percent change from its first value, so ETH.X starts
        // at 0 and ends at (158 - 100) / 100, which is 58 percent.
        val chartDataList = StockComparison.buildChartDataList(quotes, StockChartRangeType.Max)
        assertEquals(2, chartDataList.size)
        assertEquals(0.0, chartDataList[1].chartItemList.first().value, 1e-9)
        assertEquals(58.0, chartDataList[1].chartItemList.last().value, 1e-9)
    }

    // a market index tapped for the portfolios' comparison is the comparison reported back, whatever the symbol screens compare with
    @Test
    fun comparisonPickedForPortfoliosReportsTheTappedIndex() {
        val home = startHome()
        // The first market index; its title is the row text tapped below.
        val index = MarketStock.instanceAll[0]
        // the settings outlive a test, so they are put back after it
        val stockQuoteComparisonId = Setting.instance.stockQuoteComparisonId
        val portfolioComparisonId = Setting.instance.portfolioComparisonId
        try {
            // The symbol screens get a comparison id of their own, so the portfolio result cannot
            // come from that setting.
            Setting.instance.stockQuoteComparisonId = "c:0"
            var picked: StockComparison? = null
            val select = StockComparisonSelectViewController().apply {
                comparisonTarget = ComparisonTarget.Portfolio
                stockComparisonSelectedBlock = { picked = it }
            }
            home.pushViewController(select)
            // 2.1 seconds of looper time for the select screen to list its rows.
            settle()
            // Tapping the row whose label is the index title stores the portfolio comparison id
            // and hands the chosen set to the block.
            findView(select.requireView(), CellLabel::class.java) { it.label.text.toString() == index.title }!!.performClick()
            assertEquals("m:0", Setting.instance.portfolioComparisonId)
            assertEquals(index.title, picked!!.title)
            assertEquals(index.symbolList, picked!!.symbolList)
        } finally {
            Setting.instance.stockQuoteComparisonId = stockQuoteComparisonId
            Setting.instance.portfolioComparisonId = portfolioComparisonId
        }
    }

    @Test
    fun quickSearchOpensThePickedSymbol() {
        val home = startHome()
        home.performAction(FavoriteAction().apply { identifier = "stockComparison" })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val comparison = home.parentFragmentManager.fragments.last() as StockComparisonListViewController
        // The quick search action opens symbol lookup, and picking a quote there opens its detail
        // screen.
        comparison.buildActionItemList().first { it.text == Language.stockQuickSearch }.buttonClicked()
        idle()
        (home.parentFragmentManager.fragments.last() as SymbolLookupViewController).stockQuoteSelected(StockQuote.create("ETH.X"))
        idle()
        assertEquals("ETH.X", (home.parentFragmentManager.fragments.last() as StockQuoteDetailViewController).stockQuote.symbol)
    }

    @Test
    fun sentimentCountsShowAndVotingAsksToSignIn() {
        startHome()
        // The params include the current user's id and the sentiment apistamp, because the cache
        // key is built from the whole map.
        val request = mutableMapOf<String, Any?>("controller" to "user", "action" to "loadStockSentimentStatList",
            "params" to mutableMapOf<String, Any?>("symbolList" to mutableListOf("BTC.X"), "userId" to User.currentUser.userId, "apistamp" to Setting.instance.apistampStockSentiment))
        // The cached reply gives 12 bulls and 5 bears for BTC.X.
        CacheManager.appCacheOneDay.addItem(HttpStock.apiDictionaryRequestCacheKey(request),
            mutableMapOf("stockSentimentStatList" to listOf(mapOf("symbol" to "BTC.X", "bull" to 12, "bear" to 5))))

        // as the detail screen's startLoadStockSentiment and updateCellStockSentiment do
        val quote = StockQuote().apply { symbol = "BTC.X" }
        var loaded = false
        StockSentimentStat.loadStockSentimentStat(quote) { loaded = true }
        idleUntil { loaded }
        val cell = CellStockSentiment()
        cell.updateByStockQuote(quote)
        val view = cell.stockSentimentView
        // The bull count comes before its label and the bear count comes after its label.
        assertEquals("12 ${Language.stockTrendBullish}", view.labelBull.text.toString())
        assertEquals("${Language.stockTrendBearish} 5", view.labelBear.text.toString())

        var signInAsked = false
        // Without a signed-in user, the tap calls loginRequiredBlock instead of voting, and the
        // count stays at 12.
        view.loginRequiredBlock = { signInAsked = true }
        view.labelBull.performClick()
        assertTrue(signInAsked)
        assertEquals(12, quote.stockSentimentStat.bull)
    }

    @Test
    fun optionChainIsShownAndAWatchedContractIsSaved() {
        val home = startHome()
        val expiry = 1_800_000_000
        // The cache key needs the same params the screen's first load sends: the symbol,
        // Util.timestamp(dateEmpty) as the expiry and a delta count of 5.
        val params = mutableMapOf<String, Any>("symbol" to "AAPL", "expireDate" to Util.timestamp(dateEmpty), "deltaCount" to 5)
        val request = mutableMapOf<String, Any>("controller" to "stock", "action" to "stockOptionChain", "params" to params)
        // Two contracts that differ only in type and in one letter of their symbol, at the same
        // strike and expiry, which the screen shows as a single pair.
        val contracts = listOf(1 to "c", 2 to "p").map { (type, letter) ->
            mapOf("optionSymbol" to "AAPL270115${letter}00200000", "stockSymbol" to "AAPL", "stockOptionType" to type, "strikePrice" to 200.0, "expireDate" to expiry)
        }
        CacheManager.appCacheOneMinute.addItem(HttpStock.apiDictionaryRequestCacheKey(request),
            mutableMapOf("stockOptionList" to contracts, "expirationDateList" to listOf(expiry)))

        val vc = StockOptionListViewController()
        vc.stockQuote = StockQuote().apply { symbol = "AAPL" }
        home.pushViewController(vc)
        idleUntil { vc.stockOptionPairList.isNotEmpty() }

        val pair = vc.stockOptionPairList.single()
        assertEquals(200.0, pair.strikePrice, 1e-9)
        // The screen's expiry is the reply's only date, converted from its timestamp.
        assertEquals(Util.dateFromTimestamp(expiry), vc.expireDate)
        // Marking the call and toggling it saves that contract; instanceReset then makes the
        // lookup read from storage.
        pair.callSelected = true
        vc.toggleStockOptionCall(pair)
        StockOption.instanceReset()
        assertNotNull(StockOption.stockOptionInStorageWithOptionSymbol("AAPL270115c00200000"))
    }

    @Test
    fun optionDetailCopiesItsSymbolAndOpensTheStockNews() {
        val home = startHome()
        val vc = StockOptionDetailViewController().apply { stockOption = StockOption().apply { optionSymbol = "AAPL270115c00200000"; stockSymbol = "AAPL" } }
        home.pushViewController(vc)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Every action item is pressed in order. One of them copies the option symbol and one
        // opens the underlying stock's news, which ends up on top.
        vc.buildActionItemList().forEach { it.buttonClicked() }
        idle()
        val clipboard = home.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("AAPL270115c00200000", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(listOf("AAPL"), (home.parentFragmentManager.fragments.last() as StockNewsListViewController).stockQuoteList.map { it.symbol })
    }

    /**
     * Moves the looper clock 2.1 seconds ahead, running each task that falls due in that time.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))

    private fun confirmNamePrompt(name: String) {
        // The newest dialog must be an AlertDialog holding a text field; its first EditText gets
        // the name, and the positive button confirms it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findView(dialog.window!!.decorView, EditText::class.java) { true }!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun comparisonSetAddedInEditorShowsAndSwipeRemovesOnlyThatSet() {
        val home = startHome()
        home.performAction(FavoriteAction().apply { identifier = "stockComparison" })
        settle()
        val list = home.parentFragmentManager.fragments.filterIsInstance<StockComparisonListViewController>().last()
        list.showStockComparisonStockQuoteGroupListViewController()
        settle()
        val editor = home.parentFragmentManager.fragments.filterIsInstance<StockComparisonStockQuoteListViewController>().last()
        // A name prompt is open once the group editor has settled, and it is answered with Layer
        // Ones before a second set is added under the first set's title.
        editor.editStockComparisonList()
        settle()
        val groups = home.parentFragmentManager.fragments.filterIsInstance<StockComparisonGroupListViewController>().last()
        val first = StockComparison.instanceAll.first()
        confirmNamePrompt("Layer Ones")
        // A second set named like the first existing set, so that two sets share a title.
        groups.showAddStockComparisonAlert()
        confirmNamePrompt(first.title)
        assertTrue(editor.stockQuoteGroupList.any { it.groupName == "Layer Ones" })
        assertTrue(list.stockComparisonList.any { it.title == "Layer Ones" })

        val adapter = groups.sectionedAdapter
        // The set added last is the duplicate, and its row is matched by identity so that the
        // original with the same title is not picked.
        val copy = StockComparison.instanceAll.last()
        // Scans adapter positions for the row holding that set; any position where the lookup
        // throws counts as no match.
        adapter.onItemSwiped((0 until adapter.itemCount).first { p ->
            runCatching { adapter.sectionAtPosition(p).list[adapter.rowAtPosition(p)] === copy }.getOrDefault(false) })
        // After reloading, one set with that title remains, and the first set still holds its
        // symbols.
        StockComparison.instanceReset()
        assertEquals(1, StockComparison.instanceAll.count { it.title == first.title })
        assertEquals(first.symbolList, StockComparison.instanceAll.first().symbolList)
    }

    @Test
    fun rangePickedOnASetStaysAndTheListReopensOnIt() {
        // Starts LocalServer, so the default sets load their prices and charts from it.
        val home = AppStart.mainActivity(localserver.LocalServer.start()).rootViewController as HomeViewController
        home.performAction(FavoriteAction().apply { identifier = "stockComparison" })
        settle()
        val list = home.parentFragmentManager.fragments.filterIsInstance<StockComparisonListViewController>().last()
        // the crypto default "Top Tokens" shows OMG.X priced and with its chart line
        val tokens = list.cellDictionary.getValue("Top Tokens").stockComparisonBoardChartView
        fun omgCharted() = tokens.stockComparisonTabChartView.stockComparisonPageChartViewList.any { page ->
            page.stockComparisonChartView.chartDrawing.chartDataList.any { it.name == "OMG" && it.chartItemList.isNotEmpty() } }
        // Waits until OMG.X has a price above zero and one of the chart pages has a non-empty line
        // named OMG.
        waitFor { tokens.stockQuoteList.any { it.symbol == "OMG.X" && it.lastTrade > 0 } && omgCharted() }
        assertTrue(tokens.stockQuoteList.first { it.symbol == "OMG.X" }.lastTrade > 0)
        assertTrue(omgCharted())
        val tabs = findView(list.requireView(), StockComparisonTabChartView::class.java) { true }!!.tabNavView
        // Taps the 1Y tab label, then gives the range change ten seconds of looper time to load
        // and be stored.
        tabs.labelViews[tabs.tabTitleList.indexOf("1Y")].performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(StockChartRangeType.OneYear.value, Setting.instance.comparisonStockChartRangeId)
        list.popViewController()
        // Reopening builds a new list screen, whose chart must start on the stored one-year range.
        home.performAction(FavoriteAction().apply { identifier = "stockComparison" })
        settle()
        val reopened = home.parentFragmentManager.fragments.filterIsInstance<StockComparisonListViewController>().last()
        assertEquals(StockChartRangeType.OneYear, findView(reopened.requireView(), StockComparisonTabChartView::class.java) { true }!!.chartRange)
    }

    @Test
    fun signedInVoteSendsTheSideTapped() {
        startHome()
        // SentRequests records what the app sends, and pointing the server base at it captures the
        // vote requests.
        val sent = SentRequests()
        Setting.instance.serverBaseUrl = sent.baseUrl
        // The demo sign-in uses this id, so the votes go out as a signed-in user.
        Setting.instance.demoUserId = "demo-user-1"
        User.signInAsDemoAccount { }
        AppStart.settle(1)
        val view = CellStockSentiment().apply { updateByStockQuote(StockQuote.create("BTC.X")) }.stockSentimentView
        view.labelBull.performClick()
        AppStart.settle(1)
        view.labelBear.performClick()
        AppStart.settle(1)
        // The bull tap is sent as sentiment 1 and the bear tap as -1, in the order they were
        // tapped.
        assertEquals(listOf(1, -1), sent.params("userUpdateStockSentiment").map { Util.dictionaryInt(it, "sentiment") })
    }
}
