package com.alvelia.crypto

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Customizing Home and the quick-action popup, and finding a symbol from Home's search bar. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    /**
     * Runs everything queued on the main looper, so pushes, pops and rebuilds posted by the app
     * are done before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startHome(): HomeViewController {
        // The cast fails at once if the activity's root is ever something other than Home.
        val home = AppStart.mainActivity().rootViewController as HomeViewController
        // Each method starts from the stored defaults, whatever an earlier method saved.
        FavoriteAction.resetToDefault()
        HomeWidget.resetToDefault()
        PopupItem.resetToDefault()
        // Home is reset after the stored favourites, widgets and popup items, so a rebuild starts
        // from the defaults.
        home.resetToDefault()
        idle()
        return home
    }

    /**
     * Treats the last BaseViewController fragment as the visible screen, so every pushed screen
     * has to end up last in this list.
     */
    private fun topController(home: BaseViewController) =
        home.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()

    /**
     * Kept as an ordered list, because the assertions compare order as well as content.
     */
    private fun storedFavoriteIdentifiers() = FavoriteAction.loadAll().map { it.identifier }

    // Customize → pick an unused action and switch a widget on → leaving rebuilds Home and stores both lists.
    @Test
    fun customizeHomeAddsActionAndWidget() {
        val home = startHome()
        home.addFavoriteAction()
        idle()
        val select = topController(home) as HomeSelectViewController
        val action = select.favoriteActionList.first()
        // Takes the watchlist widget only while it is still off, so switching it on is a real
        // change. first() throws if the defaults already enable it.
        val widget = select.homeWidgetList.first { it.identifier == "watchlist" && !it.enabled }

        // Calling the selection block directly does what a tap on the action row does.
        select.favoriteActionSelectedBlock!!(action)
        widget.enabled = true
        // Popping the select screen is what rebuilds Home and stores both lists, so all checks
        // come after the idle.
        select.popViewController()
        idle()

        assertTrue(storedFavoriteIdentifiers().contains(action.identifier))
        assertTrue(home.homeWidgetList.any { it.identifier == widget.identifier })
        assertTrue(home.sectionList.any { it.typeId == widget.type.value })
        assertTrue(HomeWidget.userHomeWidgetList().first { it.identifier == widget.identifier }.enabled)
        // the switched-on widget's cell has its taps (after the 2 s guard of Home's last push)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        home.cellWatchlistStockList.viewMoreClickedBlock!!()
        idle()
        assertTrue(topController(home) is StockWatchlistStockListViewController)

        // Reset to default drops the widget from Home as well as from storage.
        home.resetToDefault()
        assertFalse(home.sectionList.any { it.typeId == widget.type.value })
    }

    // ids offered by the default favourites and the popup open their own screens; quick search opens the picked symbol.
    @Test
    fun popupIdsOpenTheirScreens() {
        val home = startHome()
        // Maps each action id to the screen class viewControllerById must build. "favoriteActions"
        // maps back to Home itself.
        val expected = mapOf("cryptoStatsCap" to CryptoStatsCapViewController::class.java, "cryptoConversion" to CurrencyConversionListViewController::class.java,
            "trendingSentimentStocks" to SentimentTrendingStockQuoteGroupListViewController::class.java, "favoriteActions" to HomeViewController::class.java)
        // The id is the failure message, so a failure names the id that opened the wrong screen.
        for ((identifier, type) in expected) assertEquals(identifier, type, HomeViewController.viewControllerById(identifier).javaClass)

        // quickSearch first opens the symbol lookup. Picking a quote there then pushes that
        // quote's detail.
        home.popupItemClicked(PopupItem.create("quickSearch"))
        idle()
        (topController(home) as SymbolLookupViewController).stockQuoteSelected(StockQuote.create("BTC-USD"))
        idle()
        assertEquals("BTC-USD", (topController(home) as StockQuoteDetailViewController).stockQuote.symbol)
    }

    // Home Cryptos › more → add a symbol from the lookup and swipe one away → the list is stored and the widget shows it, also after a restart.
    @Test
    fun homeCryptosEditIsStoredAndShownInWidget() {
        val home = startHome()
        // Clears the stored list so edits saved by an earlier method don't change the expected
        // result.
        Setting.instance.homeStockList = ""
        home.cellHomeStocks.viewMoreClickedBlock!!()
        idle()
        val list = topController(home) as HomeStockListViewController
        list.showSymbolLookupViewController()
        idle()
        (topController(home) as SymbolLookupViewController).stockQuoteSelected(StockQuote.create("LINK.X"))
        idle()
        val section = list.sectionList.first()
        // Removes the second row of the first section after LINK.X was added. The added symbol
        // ends up last in the expected list.
        list.rowDeleted(section, 1, section.list[1])

        val expected = listOf("XRP.X", "MATIC.X", "DOT.X", "TRX.X", "LINK.X")
        // The setting holds a JSON string list, so it is decoded before the element-by-element
        // comparison.
        assertEquals(expected, Util.jsonStringListDecode(Setting.instance.homeStockList))
        assertEquals(expected, home.cellHomeStocks.symbolList)
        // A new mainActivity() stands in for the restart. Its Home must read the same stored list.
        assertEquals(expected, (AppStart.mainActivity().rootViewController as HomeViewController).cellHomeStocks.symbolList)
    }

    // two swipes on Home's favourite rows delete two stored actions; reset brings the defaults back.
    @Test
    fun swipedFavouriteRowsStayDeletedUntilReset() {
        val home = startHome()
        val defaults = storedFavoriteIdentifiers()
        val adapter = home.sectionedAdapter
        // Adapter positions include headers, so this searches for the position that holds the
        // first row of the favourites section.
        val firstRow = (0 until adapter.itemCount).first {
            adapter.sectionAtPosition(it).typeId == HomeViewController.SectionType.FavoriteActionList.value && adapter.rowAtPosition(it) == 0
        }

        adapter.onItemSwiped(firstRow)
        // After the first deletion the second row moves up to the same position, so two swipes
        // there remove the first two actions. That is why drop(2) is used.
        adapter.onItemSwiped(firstRow)
        idle()
        assertEquals(defaults.drop(2), storedFavoriteIdentifiers())

        home.resetToDefault()
        assertEquals(defaults, storedFavoriteIdentifiers())
    }

    // popup "Edit" → list of quick actions → add one; picking it again keeps it once.
    @Test
    fun editPopupAddsQuickActionOnce() {
        val home = startHome()
        home.popupItemClicked(PopupItem.create("custom"))
        idle()
        val list = topController(home) as PopupListViewController
        list.showPopupSelectViewController()
        idle()
        val select = topController(home) as PopupSelectViewController
        // Taken from the unused list, so calculator must not be among the default popup items.
        // first() throws otherwise.
        val calculator = PopupItem.getUnusedPopupItemList().first { it.identifier == "calculator" }

        select.popupItemSelectedBlock!!(calculator)
        // Picking the same item a second time must not store a duplicate.
        select.popupItemSelectedBlock!!(calculator)

        assertEquals(1, PopupItem.loadAll().count { it.identifier == "calculator" })
        assertTrue(list.sectionList.first().list.any { (it as PopupItem).identifier == "calculator" })
        // Once added, the item no longer counts as unused.
        assertFalse(PopupItem.getUnusedPopupItemList().any { it.identifier == "calculator" })
    }

    // two swipes in the quick-action list delete two stored items.
    @Test
    fun swipedQuickActionsStayDeleted() {
        val home = startHome()
        val defaults = PopupItem.loadAll().map { it.identifier }
        // Built by id and pushed directly instead of going through the popup.
        val list = HomeViewController.viewControllerById("custom") as PopupListViewController
        home.pushViewController(list)
        idle()
        val adapter = list.sectionedAdapter
        // Any section qualifies, so this is the first row of the first section.
        val firstRow = (0 until adapter.itemCount).first { adapter.rowAtPosition(it) == 0 }

        adapter.onItemSwiped(firstRow)
        adapter.onItemSwiped(firstRow)
        idle()
        assertEquals(defaults.drop(2), PopupItem.loadAll().map { it.identifier })
    }

    // typing in Home's search bar lists the lookup reply; picking a row opens the symbol's detail.
    @Test
    fun searchListsSymbolsAndOpensDetail() {
        val home = startHome()
        // The map must equal the request the search bar builds for "bitc", or the cache lookup
        // misses and nothing is listed.
        val request = mutableMapOf<String, Any>("controller" to "crypto", "action" to "cryptoLookup", "params" to mutableMapOf("text" to "bitc"))
        CacheManager.appCacheOneHour.addItem(HttpStock.apiDictionaryRequestCacheKey(request),
            Util.jsonDecode("""{"stockQuoteList":[{"symbol":"BTC-USD","name":"Bitcoin USD"},{"symbol":"WBTC-USD","name":"Wrapped Bitcoin USD"}]}"""))

        home.searchBar.searchView.setQuery("bitc", false)
        idle()

        assertFalse(home.searchTableView.hidden)
        // Keeps only "-USD" symbols, so other rows the list may show do not affect the check.
        assertEquals(listOf("BTC-USD", "WBTC-USD"), home.searchTableView.stockQuoteList.map { it.symbol }.filter { it.endsWith("-USD") })
        home.searchTableView.stockQuoteSelectedBlock!!(home.searchTableView.stockQuoteList.first { it.symbol == "BTC-USD" })
        idle()
        assertEquals("BTC-USD", (topController(home) as StockQuoteDetailViewController).stockQuote.symbol)
        // Picking a result hides the search table again.
        assertTrue(home.searchTableView.hidden)
    }
}
