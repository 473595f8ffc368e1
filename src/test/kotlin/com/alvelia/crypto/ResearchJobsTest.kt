/*
 * Drives the app's research, news and social screens on Robolectric against LocalServer, started
 * by startHome, and checks what they show against the server's own data such as Market prices and
 * NewsActions articles. Screens are opened through the same controller calls the UI makes, then
 * read back with top, so each step depends on the previous push having settled first. texts
 * flattens a view tree into its strings, so a value can be looked up right after its label. The
 * voting tests sign in a user with User.debugSetCurrentUser before they vote.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import localserver.LocalServer
import localserver.Market
import localserver.NewsActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Research, news and social jobs against the local replacement server (stubs/server). */
@RunWith(RobolectricTestRunner::class)
class ResearchJobsTest {

    /**
     * Starts LocalServer and passes its base to the main activity; the cast relies on the root
     * controller being the home screen that every test pushes from.
     */
    private fun startHome() = AppStart.mainActivity(LocalServer.start()).rootViewController as HomeViewController

    /**
     * The newest screen is the last BaseViewController among the home's parent fragments;
     * fragments of other types are skipped, so a pushed screen is found even if another kind of
     * fragment sits above it.
     */
    private fun top(home: BaseViewController) = home.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()

    /**
     * Collects text depth-first in child order, so a label's text comes right before the texts of
     * the views placed after it; tests use indexOf(label) + 1 to read the value beside a label.
     * Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Opens the detail screen with a bare quote that holds only the symbol. It returns once the
     * screen has its summary, its news and its social stream, so callers can read any of them
     * without waiting again.
     */
    private fun openDetail(home: HomeViewController, symbol: String): StockQuoteDetailViewController {
        home.showStockQuoteDetailViewController(StockQuote().apply { this.symbol = symbol })
        AppStart.settle(1)
        val detail = top(home) as StockQuoteDetailViewController
        waitFor { detail.stockQuote.summary.isNotEmpty() && detail.stockQuoteNewsList.isNotEmpty() && detail.stockTwitListing.stockTwitList.isNotEmpty() }
        return detail
    }

    @Test
    fun cryptoDetailShowsProfileAndStatisticsOfTheReply() {
        val home = startHome()
        val detail = openDetail(home, "BTC.X")
        assertTrue(detail.cellBusinessSummary.label.text.startsWith("Bitcoin (BTC.X) is a crypto asset"))
        // The symbol links cell shows the server's research page for the symbol, built from
        // LocalServer.baseUrl.
        assertEquals("${LocalServer.baseUrl}/research.local/symbol/BTC.X", detail.cellSymbolLinks.label.text.toString())

        // The extended info screen lists each label followed by its value. Each value is compared
        // with the field the detail screen loaded, and the high is formatted to two decimals, as
        // it is displayed.
        detail.showStockExtendedInfoListViewController()
        AppStart.settle(1)
        val shown = texts(top(home).requireView())
        assertEquals(detail.stockQuote.marketCapitalization, shown[shown.indexOf(Language.stockFinancialMarketCapitalization) + 1])
        assertEquals("%.2f".format(detail.stockQuote.summaryDetail.fiftyTwoWeekHigh), shown[shown.indexOf(Language.stockFinancialFiftyTwoWeekHigh) + 1])
    }

    @Test
    fun equityDetailFinancialsAndOptionChain() {
        val home = startHome()
        val detail = openDetail(home, "AAPL")
        assertTrue(detail.cellBusinessSummary.label.text.startsWith("Apple Inc. (AAPL) is listed on NASDAQ"))
        // The institutional share is a fraction of 1, so 0.4..0.8 means 40 to 80 percent.
        assertTrue("institutions", detail.stockQuote.keyStatistics.heldPercentInstitutions in 0.4..0.8)

        // The block is set on the financial cell; invoking it opens StockFinancialViewController
        // just as a tap would.
        detail.cellStockFinancial.stockFinancialClickedBlock!!()
        AppStart.settle(1)
        val financials = top(home) as StockFinancialViewController
        assertTrue(texts(financials.requireView()).containsAll(listOf("Annual", "Quarterly", "Total Revenue")))
        // Total revenue dates are read on the screen's starting tab and again after
        // annualQuarterlyChanged(0, 1). Each read gives four distinct periods, and the earlier
        // first date on the annual read shows that four years reach back further than four
        // quarters.
        val quarters = financials.incomeStatementFinancialItemList.first { it.key == "totalRevenue" }.itemList.map { it.date }
        financials.annualQuarterlyChanged(0, 1)
        val years = financials.incomeStatementFinancialItemList.first { it.key == "totalRevenue" }.itemList.map { it.date }
        assertEquals(4, quarters.distinct().size)
        assertEquals(4, years.distinct().size)
        assertTrue("years before quarters", years.first() < quarters.first())
        // Popping returns to the detail screen, so the option chain below is opened from it.
        financials.popViewController()
        AppStart.settle(1)

        detail.showOptionListViewController()
        AppStart.settle(1)
        val options = top(home) as StockOptionListViewController
        waitFor { options.stockOptionPairList.isNotEmpty() }
        // The chain offers six expiries and opens on the first of them.
        assertEquals(6, options.expireDateList.size)
        assertEquals(options.expireDateList.first(), options.expireDate)
        // five strikes each side of the price, each a call and a put of the shown expiry
        val strikes = options.stockOptionPairList.map { it.strikePrice }
        // Five strikes below the price, five above and one more make 11 pairs; the spot price lies
        // between the lowest and the highest strike.
        assertEquals(11, strikes.size)
        assertTrue(Market.price("AAPL") in strikes.first()..strikes.last())
        assertTrue(options.stockOptionPairList.all { it.stockOptionCall.expireDate == options.expireDate && it.stockOptionPut.expireDate == options.expireDate })
        // another expiry lists that expiry's contracts
        options.actionMenuClicked(2)
        // actionMenuClicked(2) picks the third expiry; the wait ends once every call in the
        // reloaded list carries that date.
        waitFor { options.stockOptionPairList.all { it.stockOptionCall.expireDate == options.expireDateList[2] } }
        assertTrue(options.stockOptionPairList.all { it.stockOptionCall.expireDate == options.expireDateList[2] })
    }

    @Test
    fun financialChartShowsQuarterDatesWithoutATime() {
        val home = startHome()
        openDetail(home, "AAPL").cellStockFinancial.stockFinancialClickedBlock!!()
        AppStart.settle(1)
        val financials = top(home) as StockFinancialViewController
        // The chart is opened with a cell wrapping the total revenue item, which is what a tap on
        // that row supplies.
        financials.showDataChartViewController(CellStockFinancialItem().apply { stockFinancialItem = financials.incomeStatementFinancialItemList.first { it.key == "totalRevenue" } })
        AppStart.settle(1)
        val chart = top(home) as DataChartViewController
        // Read again on each call because the chart fills its data after loading; it is empty
        // while no data set exists.
        val items = { chart.interactiveChartDrawingView.mainInteractiveChart.chartDrawing.chartDataList.firstOrNull()?.chartItemList.orEmpty() }
        waitFor { items().isNotEmpty() }
        // Selecting point 0 puts its date in labelDate, which must equal the item's date formatted
        // as yyyy-MM-dd, with no time of day.
        chart.interactiveChartViewIndexSelected(0)
        assertEquals(Util.dateFormat(items()[0].date, "yyyy-MM-dd"), chart.labelDate.text.toString())
    }

    @Test
    fun inAppPostsShowTheirAuthorsDisplayName() {
        val home = startHome()
        val detail = openDetail(home, "ETH.X")
        // The in-app posts are waited for on their own, because openDetail does not check
        // finaStockTwitList.
        waitFor { detail.finaStockTwitList.isNotEmpty() }
        val post = detail.finaStockTwitList.first { it.message.startsWith("Still stacking") }
        assertEquals("hodler", post.userName)
        assertEquals("Hal Odler", post.userDisplayName)
    }

    @Test
    fun bullVoteIsCountedByTheServerAfterReload() {
        val home = startHome()
        // A signed-in user is needed for the vote to be sent; this id is looked for later among
        // the bullish voters.
        User.debugSetCurrentUser(User().apply { userId = "voter1"; name = "Voter" })
        val view = openDetail(home, "ETH.X").cellStockSentiment.stockSentimentView
        // Waits for the server's counts to arrive, so the bull count taken next is the count from
        // before the vote.
        waitFor { view.stockQuote.stockSentimentStat.bull > 0 }
        val bulls = view.stockQuote.stockSentimentStat.bull
        view.labelBull.performClick()
        AppStart.settle(2)
        top(home).popViewController()

        // Clearing the one-day cache before reopening makes the counts asserted below come from a
        // fresh load, not from the reply fetched before the vote.
        CacheManager.appCacheOneDay.reset()
        val quote = openDetail(home, "ETH.X").stockQuote
        // A non-neutral sentiment marks that the reloaded stat has arrived; it must then hold one
        // bull more than before, so 3 before gives 4 after.
        waitFor { quote.stockSentimentStat.stockSentiment.sentiment != StockSentimentType.Neutral }
        val reloaded = quote.stockSentimentStat
        assertEquals(bulls + 1, reloaded.bull)
        assertEquals(StockSentimentType.Bullish, reloaded.stockSentiment.sentiment)
        var voters = listOf<User>()
        // Asks for page 0 of the bullish voters of the first user type; the callback fills voters,
        // which the wait polls.
        StockSentiment.loadStockSentimentUserList("ETH.X", StockSentimentType.Bullish, StockSentimentUserType.values().first(), 0) { voters = it }
        waitFor { voters.isNotEmpty() }
        assertTrue(voters.any { it.userId == "voter1" })
    }

    // the sentiment details of a coin list its bullish voters by name, also those without an avatar
    @Test
    fun sentimentDetailsListTheVotersByName() {
        val home = startHome()
        // Tapping the detail label on the sentiment view opens the voter list.
        openDetail(home, "ETH.X").cellStockSentiment.stockSentimentView.labelDetail.performClick()
        AppStart.settle(1)
        val voters = top(home) as StockSentimentUserListViewController
        waitFor { voters.userList.isNotEmpty() }
        assertTrue(texts(voters.requireView()).contains("Hal Odler"))
    }

    @Test
    fun trendingCryptosListsTheServersSentimentGroups() {
        val home = startHome()
        User.debugSetCurrentUser(User().apply { userId = "voter2"; name = "Voter" })
        // Each cell is fed a fresh quote and its bull label is tapped, casting voter2's bullish
        // votes for XRP.X and ADA.X without opening their detail screens.
        for (symbol in listOf("XRP.X", "ADA.X")) CellStockSentiment().apply { updateByStockQuote(StockQuote.create(symbol)) }.stockSentimentView.labelBull.performClick()
        AppStart.settle(2)
        home.performAction(FavoriteAction().apply { identifier = "trendingSentimentStocks" })
        AppStart.settle(1)
        val trending = top(home) as SentimentTrendingStockQuoteGroupListViewController
        waitFor { trending.stockQuoteGroupList.isNotEmpty() }
        // The server sends the two groups in this order, and both voted coins must be among the
        // most bullish.
        assertEquals(listOf("Most Bullish", "Most Bearish"), trending.stockQuoteGroupList.map { it.groupName })
        assertTrue(trending.stockQuoteGroupList[0].stockQuoteList.map { it.symbol }.containsAll(listOf("XRP.X", "ADA.X")))
    }

    @Test
    fun marketNewsPagesAndAFeedWithNoMatchIsEmpty() {
        val home = startHome()
        // The newsStream popup item opens the market news list.
        home.popupItemClicked(PopupItem.create("newsStream"))
        AppStart.settle(1)
        val news = top(home) as ArticleGroupListViewController
        waitFor { news.articleList.isNotEmpty() }
        // The first page holds the first 10 server articles in server order. loadMoreData appends
        // the next 10, so the list then equals the first 20.
        assertEquals(NewsActions.articles.take(10).map { it.title }, news.articleList.map { it.title })
        news.loadMoreData()
        waitFor { news.articleList.size > 10 }
        assertEquals(NewsActions.articles.take(20).map { it.title }, news.articleList.map { it.title })
        news.popViewController()

        // A feed built directly and pushed without the popup. No server article matches it, so
        // after settling both the list and the paging value stay empty.
        val gold = ArticleGroupListViewController().apply { rssFeed = RssFeed.create("Gold", "", "en", "gold") }
        home.pushViewController(gold)
        AppStart.settle(3)
        assertTrue(gold.articleList.isEmpty())
        assertEquals("", gold.newsListing.after)
    }

    @Test
    fun headlinesAndASymbolsOwnNews() {
        val home = startHome()
        // The home screen's headlines show the first server article once they have loaded.
        waitFor { texts(home.requireView()).contains(NewsActions.articles.first().title) }
        assertTrue(texts(home.requireView()).contains(NewsActions.articles.first().title))
        home.showNewsArticleListViewController()
        AppStart.settle(1)
        // The full headline list holds every server article, in order.
        assertEquals(NewsActions.articles.map { it.title }, (top(home) as NewsArticleListViewController).newsArticleList.map { it.title })
        top(home).popViewController()
        AppStart.settle(1)

        // A symbol's news holds only the articles whose symbols include it, kept in server order.
        val news = openDetail(home, "ETH.X").stockQuoteNewsList
        assertEquals(NewsActions.articles.filter { "ETH.X" in it.symbols }.map { it.title }, news.map { it.title })
    }

    @Test
    fun socialTrendingPagesAndASymbolsStream() {
        val home = startHome()
        // The discussion popup item opens the trending social stream.
        home.popupItemClicked(PopupItem.create("discussion"))
        AppStart.settle(1)
        val discussion = top(home) as StockTwitListViewController
        waitFor { discussion.stockTwitListing.stockTwitList.isNotEmpty() }
        val firstPage = discussion.stockTwitListing.stockTwitList.map { it.stockTwitId }
        assertEquals(10, firstPage.size)
        // Posts come newest id first, ten to a page. The next page is appended after them and
        // holds only ids below the first page's last id, so paging carries on down from where it
        // stopped.
        assertEquals(firstPage.sortedDescending(), firstPage)
        discussion.loadMoreData()
        waitFor { discussion.stockTwitListing.stockTwitList.size > 10 }
        val twoPages = discussion.stockTwitListing.stockTwitList.map { it.stockTwitId }
        assertEquals(firstPage, twoPages.take(10))
        assertTrue(twoPages.drop(10).isNotEmpty() && twoPages.drop(10).all { it < firstPage.last() })
        discussion.popViewController()

        val stream = openDetail(home, "ETH.X").stockTwitListing.stockTwitList
        // The symbol's stream holds only posts whose message mentions the symbol with a leading
        // dollar sign.
        assertTrue(stream.isNotEmpty() && stream.all { it.message.contains("\$ETH.X") })
    }

    @Test
    fun recentEarningsOfAWatchlistsStocksByDay() {
        val home = startHome()
        home.performAction(FavoriteAction().apply { identifier = "stockWatchlist" })
        AppStart.settle(1)
        val watchlist = top(home) as StockWatchlistStockListViewController
        // Two stocks are added to the watchlist, so the earnings list has exactly these two to
        // report.
        watchlist.processAddedStockQuoteList(mutableListOf(StockQuote.create("AAPL"), StockQuote.create("MSFT")))
        AppStart.settle(1)
        // The action item is found by its text and pressed, which opens the recent earnings list.
        watchlist.buildActionItemList().first { it.text == Language.stockRecentStockEarnings }.buttonClicked()
        AppStart.settle(1)
        val earnings = top(home) as EarningStockListViewController
        waitFor { earnings.stockQuoteGroupList.isNotEmpty() }
        val days = earnings.stockQuoteGroupList
        // each stock's last and next earnings day, one group per day, in date order
        assertEquals(listOf("AAPL", "AAPL", "MSFT", "MSFT"), days.flatMap { day -> day.stockQuoteList.map { it.symbol } }.sorted())
        // The check relies on the group names sorting in date order.
        assertEquals(days.map { it.groupName }.sorted(), days.map { it.groupName })
    }

    // the home earnings list keeps every stock of a day whose reports fall at two times (before the open, after the close)
    @Test
    fun homeEarningsListAllStocksOfOneDayAtTwoTimes() {
        val home = startHome()
        // Seconds since the epoch from Util.dateToday(). The two report times are 9 and 17 hours
        // past it, at day + 32400 and day + 61200, both on the same day.
        val day = Util.dateToday().time / 1000
        val earnings = mutableMapOf<String, Any>(
            "beforeMarketOpen" to mutableMapOf<String, Any>("${day + 9 * 3600}" to mutableListOf("AAPL")),
            "afterMarketClose" to mutableMapOf<String, Any>("${day + 17 * 3600}" to mutableListOf("MSFT")))
        // toRecentStocklList reads both time keys; with a limit of 50 both symbols come back, in
        // either order, hence the sort.
        assertEquals(listOf("AAPL", "MSFT"), home.cellEarningStocks.toRecentStocklList(earnings, 50).sorted())
    }

    @Test
    fun knowledgeCenterListsItsGroupsAndChartsLinkToThem() {
        val home = startHome()
        home.showViewController(HomeViewController.viewControllerById("knowledgeBase"))
        AppStart.settle(1)
        val knowledge = top(home) as KnowledgeListViewController
        waitFor { knowledge.tableGroupList.isNotEmpty() }
        // Three groups in server order; the RSI entry is in the second group, at index 1.
        assertEquals(listOf("Crypto basics", "Technical analysis", "Trading"), knowledge.tableGroupList.map { it.title })
        assertTrue(texts(knowledge.requireView()).contains("Relative Strength Index"))

        // the daily task's load of the charts' reading links
        var linked = false
        // The callback only signals that the links have loaded. chartReferenceLinks then maps the
        // chart key RSI to the knowledge item's url.
        StockUtil.loadChartReferenceLinkFromServer { linked = true }
        waitFor { linked }
        val rsiItem = knowledge.tableGroupList[1].itemList.first { it.title == "Relative Strength Index" }
        assertEquals(listOf(rsiItem.url), StockUtil.chartReferenceLinks("RSI").map { it.url })
    }
}
