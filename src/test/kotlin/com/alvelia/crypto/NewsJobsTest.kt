/*
 * These tests start the app, put canned replies into the app's CacheManager caches, then open a
 * screen and check what it lists and what a tap records. API replies are stored under the key
 * HttpStock.apiDictionaryRequestCacheKey computes from a request map, so each map here carries the
 * controller, action and params the screen is expected to send. The social listings are cached
 * under their listing URL instead. After a screen is pushed, the test settles the main looper and
 * takes the last BaseViewController fragment as the screen on top.
 */
package com.alvelia.crypto

import android.app.AlertDialog
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** News, social and content jobs, with server replies fed into the app's own request caches. */
@RunWith(RobolectricTestRunner::class)
class NewsJobsTest {

    /**
     * Advances the main looper's clock by the given time and runs the tasks that fall due within
     * it; 2100 ms is the default wait.
     */
    private fun settle(millis: Long = 2100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Web screens re-layout on every frame (WebViewController.adjustLayoutForKeyboard), so they get a short settle. */
    private fun top(activity: MainActivity, millis: Long = 2100): BaseViewController {
        settle(millis)
        // The settle has to come first so the pushed screen's fragment is already in the manager.
        // The last BaseViewController there is then taken as the newest screen.
        return activity.rootViewController!!.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()
    }

    /** The app's own API cache key for a request; a reply stored under it is what the HTTP layer would have handed on. */
    private fun feedApiReply(cacheManager: CacheManager, request: Map<String, Any?>, replyJson: String) {
        // Decodes the reply text and stores it under the request's key, in the cache whose
        // lifetime the caller picks.
        cacheManager.addItem(HttpStock.apiDictionaryRequestCacheKey(request), Util.jsonDecode(replyJson))
    }

    private fun clickRow(controller: BaseViewController, title: String) {
        val cell = findView(controller.requireView(), CellReadTopBottomLeftRight::class.java) { it.labelTop.text.toString() == title }
        // Asserting before the !! makes a missing row fail with its title rather than with a null
        // error.
        assertNotNull("row '$title' shown", cell)
        cell!!.performClick()
    }

    @Test
    fun marketNews_listsArticlesAndOpensReadArticle() {
        val activity = AppStart.mainActivity()
        val feed = RssFeed.create(Language.stockMenuMarketNews)
        val request = mutableMapOf("controller" to "stock", "action" to "newsSearch",
            "params" to mutableMapOf("search" to feed.searchText(), "site" to feed.site, "after" to ""))
        feedApiReply(CacheManager.appCacheOneMinute, request,
            """{"newsList":[{"url":"https://news.example/btc","title":"Bitcoin rises","source":"Example News","published":1700000000}],"after":""}""")

        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("newsStream"))
        val news = top(activity) as ArticleGroupListViewController
        assertEquals(listOf("Bitcoin rises"), news.articleList.map { it.title })

        // The WebView screen it opens re-lays itself out on every frame, so the looper is not idled after the tap.
        clickRow(news, "Bitcoin rises")
        // The id is the MD5 of the article URL, which is the same id the history lookup on the
        // next lines uses.
        val article = Article().apply { articleId = TextUtil.md5("https://news.example/btc") }
        Article.loadArticleListStatus(listOf(article))
        assertEquals(1, article.status)
        assertEquals("Bitcoin rises", ArticleHistory.findOne(article.articleId)?.title)
    }

    @Test
    fun marketNews_nextPageAppendsWhileAfterIsGivenAndUnknownIdsOpenNews() {
        val activity = AppStart.mainActivity()
        // An unknown screen id yields the news list screen; the request maps below take its feed's
        // search text and site.
        val news = HomeViewController.viewControllerById("unknownScreen") as ArticleGroupListViewController
        val feed = news.rssFeed
        fun request(after: String) = mutableMapOf("controller" to "stock", "action" to "newsSearch",
            "params" to mutableMapOf("search" to feed.searchText(), "site" to feed.site, "after" to after))
        // The first page's "after" of "p2" points to the second page, and the second page's empty
        // "after" marks the end of the listing.
        feedApiReply(CacheManager.appCacheOneMinute, request(""), """{"newsList":[{"url":"https://news.example/1","title":"One"}],"after":"p2"}""")
        feedApiReply(CacheManager.appCacheOneMinute, request("p2"), """{"newsList":[{"url":"https://news.example/2","title":"Two"}],"after":""}""")

        activity.rootViewController!!.showViewController(news)
        settle()
        // Only the second page's reply is reached through the cursor kept from the first page, so
        // the two titles must arrive in that order.
        news.loadMoreData()
        settle()
        assertEquals(listOf("One", "Two"), news.articleList.map { it.title })
        // After the last page, the listing's cursor is empty again.
        assertEquals("", news.newsListing.after)
    }

    @Test
    fun newsHeadlines_storesLatestAndMarksOpenedRead() {
        val activity = AppStart.mainActivity()
        val cursor = SqliteUtil.execQuery("SELECT MAX(`id`) AS id FROM `newsArticle`")!!
        cursor.moveToFirst()
        // The request carries the current highest id in newsArticle as lastId, together with the
        // stored apistamp, so the cached reply matches the request for articles newer than those
        // already stored.
        val maxId = cursor.getInt(0)
        cursor.close()
        val request = mutableMapOf("controller" to "stock", "action" to "loadNewsArticleList",
            "params" to mutableMapOf("lastId" to maxId, "apistamp" to Setting.instance.apistampNewsArticle))
        feedApiReply(CacheManager.appCacheTenMinute, request, """{"newsArticleList":[
            {"id":9001,"type":1,"url":"https://news.example/old","title":"Older headline","source":"Wire","published":1700000000,"created":1700000000},
            {"id":9002,"type":1,"url":"https://news.example/new","title":"Newer headline","source":"Wire","published":1700003600,"created":1700003600}]}""")
        var loaded = listOf<NewsArticle>()
        NewsArticle.loadLatestNewsArticleList { loaded = it }
        settle()
        // Both headlines must be passed to the callback before the screen opens, so the list below
        // is read from what was stored.
        assertEquals(2, loaded.size)

        (activity.rootViewController as HomeViewController).showNewsArticleListViewController()
        val headlines = top(activity) as NewsArticleListViewController
        // The list shows the headlines in reverse reply order: 9002 comes first, with the later
        // publish time.
        assertEquals(listOf("Newer headline", "Older headline"), headlines.newsArticleList.map { it.title })
        clickRow(headlines, "Older headline")
        // Opening the row marks article 9001 as read in storage, not only on screen.
        assertTrue(NewsArticle.findOne(9001)!!.isRead)
    }

    @Test
    fun symbolNews_listsNewsOfTheSymbol() {
        val activity = AppStart.mainActivity()
        val quotes = listOf(StockQuote.create("BTC.X"))
        val request = mutableMapOf("controller" to "stock", "action" to "loadStockQuoteListNewsList",
            "params" to mutableMapOf("symbols" to StockUtil.stockQuoteListToSymbolList(quotes), "page" to 0))
        feedApiReply(CacheManager.appCacheFiveMinute, request,
            """{"stockQuoteNewsList":[{"id":77,"symbol":"BTC.X","url":"https://news.example/s","title":"BTC news","source":"Wire","published":1700000000}]}""")

        val controller = StockNewsListViewController()
        controller.stockQuoteList = quotes
        activity.rootViewController!!.showViewController(controller)
        settle()
        assertEquals(listOf("BTC news"), controller.newsArticleList.map { it.title })
        // After one page is loaded, page has moved to 1, and with a one-item reply hasMore is
        // false.
        assertEquals(1, controller.page)
        assertEquals(false, controller.hasMore)
    }

    @Test
    fun articleHistory_listsReadArticlesAndClears() {
        val activity = AppStart.mainActivity()
        ArticleHistory.addArticleToHistory(Article().apply {
            // articleUrl is set before articleId inside apply, because the id is computed from it.
            articleUrl = "https://news.example/h"; title = "Read before"; articleId = TextUtil.md5(articleUrl); source = "Wire"
        })

        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("articleHistory"))
        val history = top(activity) as ArticleHistoryListViewController
        assertEquals(listOf("Read before"), history.articleHistotyList.map { it.title })

        history.clearHistoryAlert()
        // clearHistoryAlert only asks for confirmation; clearing runs when the positive button of
        // the newest dialog is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(history.articleHistotyList.isEmpty())
        // Both the screen's list and the stored history must be empty afterwards.
        assertTrue(ArticleHistory.findAll().isEmpty())
    }

    @Test
    fun socialDiscussion_trendingThenChartsTab() {
        val activity = AppStart.mainActivity()
        // Builds one reply with a single message, a cursor and a user. It is cached as a raw
        // string under each listing's URL, unlike the decoded API replies above.
        fun stream(body: String) = """{"cursor":{"since":10,"max":5},"messages":[{"id":1,"body":"$body","created_at":"2023-11-14T22:13:20Z","user":{"id":2,"username":"trader"}}]}"""
        CacheManager.appCacheOneMinute.addItem(StockTwitListing.stockTwitListingUrl(StockTwitListingUrlType.Trending), stream("to the moon"))
        CacheManager.appCacheOneMinute.addItem(StockTwitListing.stockTwitListingUrl(StockTwitListingUrlType.Charts), stream("chart breakout"))

        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("discussion"))
        val discussion = top(activity) as StockTwitListViewController
        assertEquals(listOf("to the moon"), discussion.stockTwitListing.stockTwitList.map { it.message })
        assertEquals("trader", discussion.stockTwitListing.stockTwitList[0].userName)

        // Tabs are Trending, Suggested, Charts.
        discussion.stockTwitListingUrlTypeChanged(2, 0)
        settle()
        // The assertion confirms that tab index 2 selects the Charts listing, whose cached reply
        // then replaces the shown messages.
        assertEquals(StockTwitListingUrlType.Charts, discussion.stockTwitListingUrlType)
        assertEquals(listOf("chart breakout"), discussion.stockTwitListing.stockTwitList.map { it.message })
    }

    @Test
    fun writePost_signedOutUserIsSentToSignIn() {
        val activity = AppStart.mainActivity()
        val detail = StockQuoteDetailViewController()
        detail.stockQuote = StockQuote.create("BTC.X")
        activity.rootViewController!!.showViewController(detail)
        settle()

        // A freshly started app has no signed-in user, so posting pushes the sign-in screen
        // instead of an editor.
        detail.createSymbolPost()
        assertTrue(top(activity) is UserSigninViewController)
    }

    @Test
    fun knowledgeCenter_groupsSortedByPositionAndItemOpens() {
        val activity = AppStart.mainActivity()
        // Groups and items are given out of position order, so the later asserts prove the screen
        // sorts them.
        val data = """{"groupList":[{"position":2,"title":"Trading","itemList":[{"position":1,"title":"Stop orders","url":"https://docs.example/stop","source":"Docs"}]},""" +
            """{"position":1,"title":"Basics","itemList":[{"position":2,"title":"Wallets","url":"https://docs.example/w"},{"position":1,"title":"Blockchain","url":"https://docs.example/b"}]}]}"""
        val request = mutableMapOf("controller" to "stock", "action" to "cachedData", "params" to mutableMapOf("key" to "knowledgeCenter"))
        // This reply is a map whose "data" field holds the JSON as a string, kept in the one-day
        // cache.
        CacheManager.appCacheOneDay.addItem(HttpStock.apiDictionaryRequestCacheKey(request), mapOf("data" to data))

        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("knowledgeBase"))
        val knowledge = top(activity) as KnowledgeListViewController
        assertEquals(listOf("Basics", "Trading"), knowledge.tableGroupList.map { it.title })
        // Both levels are sorted by ascending position: Basics (1) comes before Trading (2), and
        // Blockchain (1) before Wallets (2).
        assertEquals(listOf("Blockchain", "Wallets"), knowledge.tableGroupList[0].itemList.map { it.title })

        val cell = findView(knowledge.requireView(), CellLabel::class.java) { it.label.text.toString() == "Stop orders" }
        assertNotNull(cell)
        cell!!.performClick()
        // Opening a knowledge item records it in article history under the MD5 of its URL, like a
        // news article.
        assertEquals("Stop orders", ArticleHistory.findOne(TextUtil.md5("https://docs.example/stop"))?.title)
    }
}
