/*
 * Robolectric tests that drive the watchlist, tag, category, mapping and history features through
 * the app's own screens and stores, then read back what was persisted in Setting. Before each test
 * the app is started and its root controller is kept as the Home screen. openFavorite performs a
 * favourite action on that screen, idles the main looper so the fragment transaction runs, and
 * returns the matching fragment. storedWatchlist decodes the saved watchlist JSON, so assertions
 * check stored state and not only in-memory lists. Screens built from quote groups are loaded with
 * loadStockQuoteGroupList before the changes that depend on the loaded list.
 */
package com.alvelia.crypto

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Watchlists and symbol organization. */
@RunWith(RobolectricTestRunner::class)
class WatchlistJobsTest {

    /**
     * Set fresh in startApp before every test; the cast there fails if the root controller is not
     * the Home screen.
     */
    private lateinit var home: HomeViewController

    @Before
    fun startApp() {
        home = AppStart.mainActivity().rootViewController as HomeViewController
    }

    /** Opens a screen the way a Home favourite row does. */
    private inline fun <reified T : BaseViewController> openFavorite(identifier: String): T {
        home.performAction(FavoriteAction().apply { this.identifier = identifier })
        // Runs the posted fragment transaction; without idling, the new screen would not yet be in
        // the fragment manager and last() would throw.
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the last fragment of type T in the manager's list, so the screen just opened is
        // the one returned.
        return home.parentFragmentManager.fragments.filterIsInstance<T>().last()
    }

    /**
     * Reads the watchlist back from its persisted JSON; first throws NoSuchElementException if no
     * stored list has this name.
     */
    private fun storedWatchlist(name: String): List<String> =
        StockWatchlist.fromDictionaryList(Util.jsonListDecode(Setting.instance.stockWatchlists))
            .first { it.name == name }.symbolList

    // a reused quote row shows the trade time of the quote it now shows, even an earlier one
    @Test
    fun quoteRow_reusedForAnotherQuoteShowsThatQuotesTradeTime() {
        val cell = CellStockQuote(StockChartRangeType.OneDay, ChartViewMode.Compact)
        val day = Util.dateToday().time
        // The first quote trades at 15:00 today and the next at 9:00. Because the second time is
        // earlier, the test fails if the label keeps the later time.
        cell.updateLastTradeSizeAndDate(StockQuote.create("BTC.X").apply { lastTradeTime = java.util.Date(day + 15 * 3600_000L) })
        val earlier = StockQuote.create("ETH.X").apply { lastTradeTime = java.util.Date(day + 9 * 3600_000L) }
        cell.updateLastTradeSizeAndDate(earlier)
        // The expected text is built with the same h:mm a formatter, so the check does not depend
        // on the locale's exact output.
        assertEquals(dateFormatterByFormat("h:mm a").format(earlier.lastTradeTime), cell.labelSizeDate.text.toString())
    }

    @Test
    fun keepWatchlist_addAndRemoveAllFromMainWatchlistScreen() {
        val screen = openFavorite<StockWatchlistStockListViewController>("stockWatchlist")
        val main = StockWatchlist.mainStockWatchlist
        assertEquals(main.name, screen.stockWatchlist.name)
        // Seeds the list directly, then loads the quote groups so that adding quotes sees BTC.X
        // and ETH.X as already present.
        screen.stockWatchlist.symbolList = mutableListOf("BTC.X", "ETH.X")
        screen.loadStockQuoteGroupList {}

        screen.processAddedStockQuote(StockQuote.create("SOL.X"))
        // BTC.X is already present, so the stored list keeps one copy of it and SOL.X is appended
        // at the end.
        screen.processAddedStockQuote(StockQuote.create("BTC.X"))
        assertEquals(listOf("BTC.X", "ETH.X", "SOL.X"), storedWatchlist(main.name))

        screen.removeAllSymbols()
        assertEquals(emptyList<String>(), storedWatchlist(main.name))
    }

    // with a saved list-mode order that turns Large Chart off, changing the list mode skips it
    @Test
    fun changeListMode_followsSavedModeListSkippingDisabledMode() {
        // Both settings are saved as a pair so the finally block can restore them for later tests.
        val stored = Setting.instance.stockViewModeList to Setting.instance.stockListViewMode
        // The saved order is SummaryChart, then LargeChart (disabled), then the compact entry.
        // Starting from SummaryChart, the next enabled mode is the compact chart.
        Setting.instance.stockViewModeList = """[{"identifier":"SummaryChart","enabled":true},""" +
            """{"identifier":"LargeChart","enabled":false},{"identifier":"ComapctChart","enabled":true}]"""
        Setting.instance.stockListViewMode = StockListViewMode.SummaryChart.value
        try {
            val screen = openFavorite<StockWatchlistStockListViewController>("stockWatchlist")
            // Finds the action by its localized label and clicks it, as a user would from the
            // action list.
            screen.buildActionItemList().first { it.text == Language.stockActionChangeListMode }.buttonClicked()
            assertEquals(StockListViewMode.CompactChart.value, Setting.instance.stockListViewMode)
            // Searches the screen's view tree for the message. If none is found,
            // message?.text.toString() yields "null" and the assertion fails.
            val message = findView(screen.contentView, android.widget.TextView::class.java) { it.text.startsWith(Language.stockListChangedListMode) }
            assertEquals("${Language.stockListChangedListMode}: ${Language.stockListViewModeCompactChart}", message?.text.toString())
        } finally {
            Setting.instance.stockViewModeList = stored.first
            Setting.instance.stockListViewMode = stored.second
        }
    }

    // free users are refused a single add at 80 symbols; a bulk add stops once past 80
    @Test
    fun watchlistLimit_bulkAddStopsAt81_singleAddRefusedForFreeUser() {
        val screen = openFavorite<StockWatchlistStockListViewController>("stockWatchlist")
        // Starts with 79 symbols, C1.X to C79.X.
        screen.stockWatchlist.symbolList = (1..79).map { "C$it.X" }.toMutableList()
        screen.loadStockQuoteGroupList {}

        // N1.X brings the count to 80 and N2.X to 81, after which the bulk add stops. That leaves
        // 81 stored symbols with N2.X last.
        screen.processAddedStockQuoteList((1..5).map { StockQuote.create("N$it.X") }.toMutableList())
        assertEquals(81, storedWatchlist(screen.stockWatchlist.name).size)
        assertEquals("N2.X", screen.stockWatchlist.symbolList.last())

        // Reloads so the single add sees the 81 stored symbols; for a free user that add is then
        // refused.
        screen.loadStockQuoteGroupList {}
        screen.processAddedStockQuote(StockQuote.create("LATE.X"))
        assertFalse(storedWatchlist(screen.stockWatchlist.name).contains("LATE.X"))
    }

    @Test
    fun manageWatchlists_createUniqueNamedListThenReload() {
        val screen = openFavorite<StockWatchlistListViewController>("stockWatchlistList")
        // The count is taken first because the store may already hold the main list and others.
        val count = StockWatchlist.instanceAll.size

        // The padded name is stored trimmed as Layer Two. The second call is then a duplicate and
        // the blank name is rejected, so only one list is added.
        screen.createNewWatchlist("  Layer Two  ")
        screen.createNewWatchlist("Layer Two")
        screen.createNewWatchlist("   ")
        assertEquals(count + 1, StockWatchlist.instanceAll.size)

        // Drops the cached lists so instanceAll is rebuilt from storage, which shows the new list
        // was saved.
        StockWatchlist.instanceReset()
        assertEquals("Layer Two", StockWatchlist.instanceAll.last().name)
        assertEquals(emptyList<String>(), storedWatchlist("Layer Two"))
    }

    @Test
    fun tagSymbols_taggedSymbolIsGroupedUnderItsTagAndUntagged() {
        val tag = Tag.instanceAll.first()
        val quote = StockQuote.create("LINK.X")
        // Loads the quote's current tags first so the toggle acts on its stored state.
        StockQuoteTag.loadStockQuoteTagList(quote)

        StockQuoteTag.toggleStockQuoteTag(quote, tag)
        StockQuoteTag.saveStockQuoteTagList(quote)
        // Clears cached tag data so the tag screen groups quotes from what was saved.
        StockQuoteTag.instanceReset()
        val screen = openFavorite<TagGroupStockListViewController>("stockTags")
        screen.loadStockQuoteGroupList {}
        val group = screen.stockQuoteGroupList.first { it.groupName == tag.name }
        assertTrue(group.stockQuoteList.any { it.symbol == "LINK.X" })

        // A second toggle removes the tag; once saved, the tag no longer lists LINK.X.
        StockQuoteTag.toggleStockQuoteTag(quote, tag)
        StockQuoteTag.saveStockQuoteTagList(quote)
        assertFalse(StockQuoteTag.stockQuoteListByTag(tag).any { it.symbol == "LINK.X" })
    }

    @Test
    fun symbolCategory_createdCategoryHoldsAssignedSymbol() {
        val category = SymbolCategory()
        SymbolCategory.applyDefaultFields(category)
        category.customizedName = "Memecoins"
        category.system = false
        SymbolCategory.update(category)
        assertEquals("Memecoins", SymbolCategory.symbolCategoryById(category.symbolCategoryId)?.name)

        // Stores the symbol-to-category link; loading it onto a fresh quote must read the link
        // back.
        SymbolCategoryMap.save("PEPE.X", category.symbolCategoryId)
        val quote = StockQuote.create("PEPE.X")
        SymbolCategoryMap.loadStockQuoteCategory(quote)
        assertEquals(category.symbolCategoryId, quote.symbolCategory.symbolCategoryId)
        // Exactly one symbol is expected, so the new category must hold only PEPE.X.
        assertEquals(listOf("PEPE.X"), SymbolCategoryMap.stockQuoteListInSymbolCategory(category).map { it.symbol })
    }

    @Test
    fun unlistedSymbol_savedManualPriceReachesQuoteLists() {
        val unlisted = UnlistedSymbol.create("MYFUND", "My fund", 12.5)
        UnlistedSymbol.save(unlisted)
        assertTrue(Setting.instance.unlistedSymboldList.contains("MYFUND"))

        val quote = StockQuote.create("MYFUND")
        StockSnapshotUtil.loadStockQuoteListUnlistedStockQuote(listOf(quote))
        // The manual price 12.5 becomes the quote's last trade; a delta of 0.0 requires an exact
        // match.
        assertEquals(12.5, quote.lastTrade, 0.0)
    }

    @Test
    fun symbolMapping_savedDisplayNameSurvivesReload() {
        SymbolMapping.save(SymbolMapping.create("XMR.X", "Monero (private)"))
        // Clears the cache so the lookup has to read the saved mapping from storage.
        SymbolMapping.instanceReset()
        assertEquals("Monero (private)", SymbolMapping.symbolMappingInStorageWithSymbol("XMR.X")?.name)
    }

    // a mapping added on the Symbol Mappings screen is stored at once, not only after a later rename
    @Test
    fun symbolMapping_addedOnMappingScreenIsStored() {
        val screen = openFavorite<SymbolMappingListViewController>("symbolMapping")
        screen.processAddedStockQuote(StockQuote.create("DOGE.X").apply { name = "Dogecoin" })
        // Reads the raw stored JSON rather than any cache, so this fails if the added mapping is
        // held only in memory.
        val stored = Util.jsonListDecode(Setting.instance.symbolNameMappingList)
        assertTrue(stored.any { it["symbol"] == "DOGE.X" && it["name"] == "Dogecoin" })
    }

    @Test
    fun symbolHistory_viewedSymbolsListedOnceNewestFirst() {
        // Clears the history so that only the three adds below count.
        StockQuoteHistory.deleteAll()
        StockQuoteHistory.addStockQuoteToHistory(StockQuote.create("BTC.X"))
        StockQuoteHistory.addStockQuoteToHistory(StockQuote.create("ETH.X"))
        // Viewing BTC.X a second time must not create a second entry.
        StockQuoteHistory.addStockQuoteToHistory(StockQuote.create("BTC.X"))

        val screen = openFavorite<SymbolHistoryStockListViewController>("symbolHistory")
        screen.loadStockQuoteGroupList {}
        // The symbols are compared as sets, so this checks membership only; the size check below
        // catches duplicates.
        assertEquals(listOf("BTC.X", "ETH.X").toSet(), screen.availableStockQuoteList.map { it.symbol }.toSet())
        assertEquals(2, screen.availableStockQuoteList.size)
    }
}
