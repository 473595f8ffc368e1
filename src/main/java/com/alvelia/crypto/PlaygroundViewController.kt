/*
 * Acts as an internal test screen: each test method either adds one widget to contentView and
 * places it with Stevia layout calls, or drives a utility (JSON round trips, caching,
 * notifications, HTTP and websocket streams) and reports through Log.i. viewDidLoad runs the base
 * setup and then startTests, which is the hook from which tests are run; the bottom toolbar items
 * call back into it as well. Several loading tests pass a completion, built by a factory method
 * near the end of the class, so their results are shown or logged from that block rather than from
 * the test body. The websocket tests share one listener that logs each text frame, and
 * realtimeStockQuoteList builds the realtime request they send.
 */
package com.alvelia.crypto

import android.graphics.Color
import android.os.Handler
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.Log
import android.view.Gravity
import android.view.animation.AnticipateOvershootInterpolator
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketListener
import java.io.IOException
import java.io.StringReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import us.codecraft.xsoup.Xsoup
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

/**
 * Test methods here are not called automatically; one runs only when it is called from startTests,
 * and the view tests add their view to contentView, which the base controller provides.
 */
class PlaygroundViewController: AdViewController() {
    override fun updateNavigationTitle() {
        setNavigationTitle("Playground", "Internal")
    }

    /**
     * super.viewDidLoad() runs first so contentView and the base layout exist before any test adds
     * views to it.
     */
    override fun viewDidLoad() {
        super.viewDidLoad()
        startTests()
    }

    /**
     * Calls placed in this body run on every load and also on every bottom toolbar tap, because
     * bottomToolbarClicked calls it again.
     */
    fun startTests() {
    }

    /**
     * Places a 40 by 40 CircleView 300 from the top of contentView, centred horizontally; the size
     * is set after layout because layout only receives the bare view.
     */
    fun testCircleView() {
        val v = CircleView()
        contentView.subviews(v)
        layout(
            300,
            v
        )
        v.width(40)
        v.height(40)
        v.centerHorizontally()
    }

    /**
     * The second log runs as soon as the call returns, so it shows whatever cost holds at that
     * moment, while the first shows cost as seen from the completion; comparing the two lines
     * shows when the calculation finished.
     */
    fun testPortfolio() {
        val portfolio = Portfolio.mainPortfolio
        val stock = StockQuote.create("AAPL")
        PortfolioUtil.calculatePortfolioInBackground(portfolio, arrayListOf(stock)) {
            Log.i(" ---------------- ", String.format("inside: completion block: %.2f", portfolio.cost))
        }
        Log.i(" ---------------- ", String.format("outside: completion block %.2f", portfolio.cost))
    }

    /**
     * The completion logs the same StockQuote object that was passed in, so the output shows
     * whatever fields the loader filled in on it.
     */
    fun testSymbolDetail() {
        val symbol = StockQuote.create("AAPL")
        StockUtil.loadSymbolDetail(symbol) {
            Log.i(" ---------------- ", symbol.toString())
        }
    }

    /**
     * Round trip of the default watchlist: objects to dictionaries, to a JSON string, back to
     * decoded objects, and back to watchlists; the three logs show each stage so a lost field can
     * be traced to the step that dropped it.
     */
    fun testJsonSerializationDeserialization() {
        val watchlist = StockWatchlist.defaultWachlistList()
        val watchlistDictList = StockWatchlist.toDictionaryList(watchlist)
        val watchlistJsonString = Util.jsonEncode(watchlistDictList)
        val watchlistObj = Util.jsonListDecode(watchlistJsonString)
        val obj = StockWatchlist.fromDictionaryList(watchlistObj)
        Log.i(" ---------------- ", "watchlist json: $watchlistJsonString" )
        Log.i(" ---------------- ", "watchlist obj: $watchlistObj" )
        Log.i(" ---------------- ", "watchlist obj: $obj" )
    }

    fun testJsonTextList() {
        // The declared type is Any so the is-check below decides whether the decoded value can be
        // iterated; any other result ends the test silently.
        val list: Any = Util.jsonListDecode("[\"AAPL\", \"BABA\", \"TSLA\"]")
        if(list !is MutableList<*>) return
        list.forEach {
            Log.i(" ---------------- ", it as String)
        }
        // The list is re-encoded as it was decoded, so for the input above the log should show the
        // three symbols again.
        val jsonStringList = Util.listToJson(list as MutableList<Any>)
        Log.i(" ---------------- ", jsonStringList )
        val numberList: Any = Util.jsonListDecode("[12.3, 18, 18.99]")
        if(numberList !is MutableList<*>) return
        numberList.forEach {
            Log.i(" ---------------- ", (it as Number).toDouble().toString())
        }
    }

    fun testHtmlParsing() {
        // The document holds one link and one table row with two cells, so the first query yields
        // one attribute value and the second yields two texts.
        val document = Jsoup.parse("<html><div><a href='https://github.com'>github.com</a></div><table><tr><td>a</td><td>b</td></tr></table></html>")
        // the comparison results below are only computed, not checked
        var xpath = Xsoup.compile("//a/@href")
        "https://github.com" == xpath.evaluate(document).get()
        // list() returns every match in document order, so index 0 holds the first cell's text and
        // index 1 the second's.
        xpath = Xsoup.compile("//tr/td/text()")
        val elements = xpath.evaluate(document).list()
        "a" == elements[0]
        "b" == elements[1]
    }

    fun testUtilDictionaryMethods() {
        // Covers each value kind the JSON helpers handle: string, integer, double, boolean, and a
        // nested map containing a list.
        val dic = mutableMapOf<String, Any>(
            "str" to "stock",
            "int" to 12,
            "double" to 12.3,
            "bool" to true,
            "obj" to mutableMapOf<String, Any>(
                "symbol" to "AAPL",
                "nestedList" to arrayListOf("AMD", "TSLA")
            )
        )
        val json = Util.dictionaryToJson(dic)
        // The JSON produced by the Util encoder is parsed back through the klaxon parser, so the
        // lookup below reads the same key from the original map and from the parsed object.
        val jsonObj = klaxon.parseJsonObject(StringReader(json))
        // Prints the "str" entry of both maps around "="; matching sides, such as "stock = stock",
        // show the value survived the round trip.
        Log.i(" ---------------- ", String.format("%s = %s", Util.dictionaryString(dic, "str"), Util.dictionaryString(jsonObj, "str")))
    }

    /**
     * Same round trip as testJsonSerializationDeserialization, but on every stored watchlist
     * rather than the default list.
     */
    fun testWatchlist() {
        val watchlist = StockWatchlist.instanceAll
        val dictList = StockWatchlist.toDictionaryList(watchlist)
        val json = Util.jsonEncode(dictList)
        val jsonObjList = Util.jsonListDecode(json)
        val obj = StockWatchlist.fromDictionaryList(jsonObjList)
        Log.i(" ---------------- ", "watchlist json: $json" )
        Log.i(" ---------------- ", "watchlist obj: $jsonObjList" )
        Log.i(" ---------------- ", "watchlist obj: $obj" )
    }

    /// ------ BottomToolbar ------

    fun testBottomToolbar() {
        // Five items, each calling bottomToolbarClicked; the middle two share one icon, and the
        // order of the list is the order passed to loadView.
        val itemList = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_menu_left) {
                bottomToolbarClicked()
            },
            ToolbarItem(R.drawable.icon_gray_back) {
                bottomToolbarClicked()
            },
            ToolbarItem(R.drawable.icon_gray_remove) {
                bottomToolbarClicked()
            },
            ToolbarItem(R.drawable.icon_gray_remove) {
                bottomToolbarClicked()
            },
            ToolbarItem(R.drawable.icon_gray_menu_right) {
                bottomToolbarClicked()
            }
        )
        bottomToolbar.loadView(itemList)
    }
    /**
     * Rerunning startTests before logging means a tap repeats whichever tests startTests calls,
     * and the log line follows their synchronous part.
     */
    fun bottomToolbarClicked() {
        startTests()
        Log.i(" ---------------- ", "bottomToolbarClicked")
    }

    /// ------ FloatImageView ------

    fun testFloatImageView() {
        // Colour, image and length are set inside apply, before the view is added and laid out.
        val floatButton = FloatImageView().apply {
            backgroundColor = Color.RED
            imageView.setImage(R.drawable.icon_set_expand)
            length = 30f
        }
        contentView.subviews(floatButton)
        layout(
            100,
            floatButton.width(100).height(100)
        )
        floatButton.centerHorizontally()
    }

    /// ------ StockBoardView ------

    fun testStockBoardView() {
        val boardView = StockBoardView()
        contentView.subviews(boardView)
        layout(
            100,
            boardView.width(120).height(63)
        )
        boardView.centerHorizontally()
        val stockList = arrayListOf(StockQuote.create("AAPL"))
        // The completion reads stockList[0], which exists because the list is built with exactly
        // one quote just above.
        StockSnapshotUtil.loadStockQuoteList(stockList, completionBlock = testStockBoardViewCompletion(stockList, boardView))
    }

    /// ------ SegmentIndicatorView ------

    fun testSegmentIndicatorView() {
        val v = SegmentIndicatorView()
        // Five labels replace the view's range text list in place, ordered from "Strong Sell" to
        // "Strong Buy".
        v.rangeTextList.replaceWith(arrayListOf("Strong Sell", "Sell", "Hold", "Buy", "Strong Buy"))
        contentView.subviews(v)
        layout(
            100,
            v.width(400).height(50)
        )
        v.centerHorizontally()
        v.updateByValue(value = 2.0, min = 5.0, max = 1.0)
    }

    /// ------ BuySellGaugeView ------

    fun testBuySellGaugeView() {
        // The gauge is 120 wide by 150 high, 100 from the top and centred horizontally.
        val buySellGauage = BuySellGaugeView()
        contentView.subviews(buySellGauage)
        layout(
            100,
            buySellGauage.width(120).height(150)
        )
        buySellGauage.centerHorizontally()
        // Title and counts (1 sell, 2 neutral, 3 buy, 6 in all) are assigned first and updateView
        // is called last, after all four fields hold their values.
        buySellGauage.title = "Overlays"
        buySellGauage.countSell = 1
        buySellGauage.countNeutral = 2
        buySellGauage.countBuy = 3
        buySellGauage.updateView()
    }

    fun testCellTechnicalAnalysis() {
        val cell = CellTechnicalAnalysis()
        contentView.subviews(cell)
        layout(
            100,
            I - cell - I
        )
        cell.height(150)
    }

    fun testEditText() {
        val text = UiUtil.editText
        val password = UiUtil.editText
        contentView.subviews(
            text,
            password
        )
        // Both fields, 150 by 42 each, are stacked 100 from the top in the order given, then
        // centred one by one.
        layout(
            100,
            text.width(150).height(42),
            password.width(150).height(42)
        )
        text.centerHorizontally()
        password.centerHorizontally()
    }

    fun testSteviaLayout() {
        val view = ViewStevia()
        contentView.subviews(view)
        layout(
            10,
            view.height(200)
        )
        view.fillHorizontally()
    }

    fun testTabNavView() {
        val navView = TabNavView()
        // Eight titles; with zero-based indexing, selectedIndex 2 selects "1m".
        navView.tabTitleList = arrayListOf("1d", "5d", "1m", "3m", "1y", "2y", "5y", "max")
        navView.selectedIndex = 2
        contentView.subviews(navView)
        layout(
            10,
            navView.height(25)
        )
        navView.fillHorizontally()
    }

    fun testAutoScrollTabView() {
        val tabView = AutoScrollTabView()
        // Nine titles, enough to exceed the row width so scrolling can be seen; index 2 selects
        // "News".
        tabView.tabTitleList = arrayListOf("Overview", "Summary", "News", "Financials", "1y", "safdaf", "sdfgsdfg", "wertgsdfg", "fsdayt")
        tabView.selectedIndex = 2
        contentView.subviews(tabView)
        layout(
            60,
            tabView.height(35)
        )
        tabView.fillHorizontally()
    }

    fun testAnimation() {
        val test = UiUtil.view
        test.backgroundColor = Color.RED
        contentView.subviews(test)
        layout(
            10,
            test.height(100)
        )
        test.fillHorizontally()
        // Handler() binds to the calling thread's looper, so the block runs on that thread 200 ms
        // later, after the first layout pass at height 100.
        Handler().postDelayed( {
            val animation = ChangeBounds()
            animation.interpolator = AnticipateOvershootInterpolator(1.0f)
            animation.setDuration(3000)
            // beginDelayedTransition records the current bounds before the height change below, so
            // ChangeBounds animates the growth from 100 to 400 over 3000 ms, overshooting with
            // tension 1.0.
            TransitionManager.beginDelayedTransition(contentView, animation)
            test.height(400)
        }, 200)
    }

    fun testCellStockQuote() {
        // Built with the one-day chart range in compact mode, then filled by the completion once
        // the single quote has loaded.
        val cell = CellStockQuote(chartRange = StockChartRangeType.OneDay, chartViewMode = ChartViewMode.Compact)
        contentView.subviews(cell)
        layout(
            300,
            cell.height(46)
        )
        cell.fillHorizontally()
        val stockList = arrayListOf(StockQuote.create("AAPL"))
        StockSnapshotUtil.loadStockQuoteList(stockList, completionBlock = testCellStockQuoteCompletion(stockList, cell))
    }

    fun testPdf() {
        val rangeType = StockChartRangeType.OneDay
        val stock = StockQuote.create("AAPL")
        val mediumConfig = ChartConfig.mediumChartConfig(rangeType)
        // The chart data loads first; the completion then sets up a StockPdf with the same quote,
        // medium config and range and logs the generated file name.
        StockChartUtil.loadStockChartData(stock, rangeType, completionBlock = testPdfCompletion(mediumConfig, stock, rangeType))
    }

    fun testAutoScrollListView() {
        val listView = AutoScrollListView()
        contentView.subviews(listView)
        // The list view sits 300 from the top with a 30 gap on the trailing side; the trailing 0
        // is the bottom spacing.
        layout(
            300,
            I - listView - 30 - I,
            0
        )
        listView.height(32)
        // Loading waits 100 ms; the action sets the selection callback before returning the
        // titles, so the callback exists when loadView runs.
        UiUtil.delay(100) {
            listView.loadView(testAutoScrollListViewAction(listView))
        }
    }

    fun testAdjustsFontSizeToFitWidth() {
        // textFit is set in apply before any text is given, so the long string set last has to fit
        // the 200 width.
        val view = LabelView(ctx).apply { textFit = true }
        contentView.subviews(view)
        layout(
            300,
            view
        )
        view.width(200)
        view.height(50)
        view.gravity = Gravity.CENTER_VERTICAL
        view.backgroundColor = Color.RED
        view.text = "this is very very long"
    }

    fun testPieItemView() {
        val pieItemView = PieItemView()
        contentView.subviews(pieItemView)
        layout(
            300,
            I - pieItemView.height(46) - I
        )
        // Fills the legend colour and all three labels directly through the view's public
        // subviews.
        pieItemView.viewLegend.backgroundColor = Color.RED
        pieItemView.labelName.text = "AAPL"
        pieItemView.labelValue.text = "3212.12"
        pieItemView.labelPercentage.text = "30%.8"
    }

    fun testCellStockSummary() {
        val cell = CellStockSummary()
        contentView.subviews(cell)
        layout(
            350,
            cell.height(100)
        )
        cell.fillHorizontally()
    }

    fun testCacheManager() {
        val cache = CacheManager.appCacheOneMinute
        cache.addItem("key", "String")
        // as? yields null for a missing or non-String entry, and the !! below then throws
        // NullPointerException, so the log only appears when the cached value came back.
        val str = cache.objectForKey("key") as? String
        Log.i(" ---------------- ", str!!.toString() )
    }

    fun testSetting() {
        if(Setting.instance.serverSyncEnabled) {
            Log.i(" ---------------- ", "yes" )
        } else {
            Log.i(" ---------------- ", "no" )
        }
    }

    /**
     * Schedules a one-shot task 100 ms ahead on a new Timer, which starts its own thread, and
     * returns at once.
     */
    private fun testDispatchGroupFun1() {
        java.util.Timer().schedule(object : java.util.TimerTask() {
            override fun run() {
                println("fun1 done")
            }
        }, 100)
    }

    private fun testDispatchGroupFun2() {
        java.util.Timer().schedule(object : java.util.TimerTask() {
            override fun run() {
                println("fun2 done")
            }
        }, 100)
    }

    /**
     * Each enter is matched by one leave, and each helper returns before its timer task prints, so
     * both leave calls happen before "fun1 done" and "fun2 done" appear.
     */
    fun testDispatchGroup() {
        val group = DispatchGroup()
        group.enter()
        testDispatchGroupFun1()
        group.leave()
        group.enter()
        testDispatchGroupFun2()
        group.leave()
        group.notify(testDispatchGroupCompletion())
    }

    fun testCachedApiDictionaryRequest() {
        // One comma-separated string of 14 symbols is turned into the request dictionary for the
        // snapshot list.
        val dic = StockSnapshotUtil.snapshotListRequestDictionary("AAPL,GOOG,AMZN,MSFT,FB,BABA,NFLX,TSLA,NVDA,AMD,MU,SPY,TQQQ,NASDAQ=F")
        HttpStock.apiDictionaryRequest(dictionary = dic, completionBlock = testCachedApiDictionaryRequestCallback())
    }

    fun bentchmarkKlaxon() {
        val stockList = getTestStockQuoteList()
        // The completion is built here, right before the load starts, so its timer covers this
        // whole load.
        StockSnapshotUtil.loadStockQuoteList(stockList, completionBlock = bentchmarkKlaxonCompletion(stockList, this))
    }

    fun bentchmarkKlaxonParser() {
        val watchlist = StockWatchlist.defaultWachlistList()
        val begin = System.currentTimeMillis()
        // 0..999 is inclusive, so each full encode, decode and rebuild cycle runs 1000 times and
        // the logged figure is their total.
        for(i in 0..999) {
            val obj = Util.jsonListDecode(Util.jsonEncode(StockWatchlist.toDictionaryList(watchlist)))
            StockWatchlist.fromDictionaryList(obj)
        }
        val end = System.currentTimeMillis()
        Log.i(" ---------------- ", "****** KlaxonParser" + (end-begin) + " ms" )
    }

    fun bentchmarkLargeJsonKlaxonParser() {
        val begin = System.currentTimeMillis()
        val url = "https://query2.finance.yahoo.com/v10/finance/quoteSummary/AAPL?lang=en-US&region=US&modules=summaryDetail%2Cprice%2CquoteType%2CassetProfile%2CsummaryProfile%2CfinancialData%2CdefaultKeyStatistics%2Cearnings%2CearningsTrend%2CearningsHistory%2CcalendarEvents%2CupgradeDowngradeHistory%2CrecommendationTrend%2CsecFilings%2CfundOwnership%2CinstitutionOwnership%2CmajorDirectHolders%2CmajorHoldersBreakdown%2CinsiderHolders%2CinsiderTransactions%2CnetSharePurchaseActivity%2CincomeStatementHistory%2CincomeStatementHistoryQuarterly%2CcashflowStatementHistory%2CcashflowStatementHistoryQuarterly%2CbalanceSheetHistory%2CbalanceSheetHistoryQuarterl%2C"
        HttpClient.httpTextRequest(url) {
            response: String ->
            Log.i(" ---------------- ", "httpTextRequest: " + (System.currentTimeMillis()-begin) + " ms")
            // This begin shadows the outer one: the first log measures only the request, this one
            // measures only the ten loop passes (0..9) of encoding and decoding.
            val begin = System.currentTimeMillis()
            val obj = Util.jsonDecode(response)
            for(i in 0..9) {
                Util.jsonEncode(obj)
                Util.jsonDecode(response)
                Log.i(" ---------------- ", obj.toString())
            }
            Log.i(" ---------------- ", "KlaxonParser-L: " + (System.currentTimeMillis() - begin) + " ms")
        }
    }

    fun testLoadStockQuoteList() {
        val stockList = getTestStockQuoteList()
        StockSnapshotUtil.loadStockQuoteList(stockList, completionBlock = {
            Log.i(" ---------------- ", stockList.toString())
        })
    }

    fun testNotificationCenter() {
        // The observer is added before the post under the same "realtime" name, so the handler
        // receives this very notification and forwards it to messageReceived.
        NotificationCenter.addObserver("realtime", NotificationObserver(testNotificationCenterHandler(this)))
        val noti = mutableMapOf<String, Any>("m" to "stock", "a" to "realtime")
        NotificationCenter.postNotification("realtime", noti)
    }

    fun messageReceived(notification: Notification) {
        Log.i(" ---------------- ", notification.item.toString())
    }

    /**
     * Fourteen symbols; each call creates new StockQuote objects, so tests sharing this list do
     * not share quote state.
     */
    fun getTestStockQuoteList(): MutableList<StockQuote> {
        val stockList = arrayListOf("AAPL", "GOOG", "AMZN", "MSFT", "META", "BABA", "NFLX" , "TSLA", "NVDA", "AMD", "MU", "SPY", "TQQQ", "NASDAQ=F")
        return stockList.map { StockQuote.create(it) }.toMutableList()
    }

    fun testStockRealtimeUtil() {
        val stockList = getTestStockQuoteList()
        val realTimeUtil = StockRealtimeUtil()
        // List and callback are set before startRealTimeStockQuoteObserver, so the observer starts
        // with both in place.
        realTimeUtil.stockQuoteList = stockList
        realTimeUtil.stockQuoteReceviedBlock = testStockRealtimeUtilCallback()
        realTimeUtil.startRealTimeStockQuoteObserver()
    }

    fun testFinabaseWebsocket() {
        // The coroutine starts on the main dispatcher and only the socket work moves to IO, so the
        // connect does not block the main thread.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                testFinabaseWebsocketAction(this@PlaygroundViewController)
            }
        }
    }

    fun realtimeStockQuoteList(websocket: WebSocket?, symbolList: MutableList<String>) {
        // Request envelope: "m" and "a" select the stock realtime action, "p" carries the symbol
        // list and "t" the current timestamp.
        val dic = mutableMapOf(
            "m" to "stock",
            "a" to "realtime",
            "p" to mutableMapOf(
                "symbols" to symbolList,
            ),
            "t" to Util.timestamp())
        val json: String = Util.dictionaryToJson(dic)
        // The JSON text passes through Util.simpleEncrypt before sending; with a null websocket
        // the safe call skips sending entirely.
        val encrypedText = Util.simpleEncrypt(json)
        websocket?.sendText(encrypedText)
    }

    @Throws(WebSocketException::class, IOException::class)
    fun testTrackerWebsocket() {
        val factory = WebSocketFactory()
        // The 5000 passed here is the connect timeout in milliseconds; connect() blocks on the
        // calling thread and throws WebSocketException on failure.
        val socket: WebSocket = factory.createSocket("ws://ws1.stockstracker.com/ws/v1", 5000)
        socket.addListener(testTrackerWebsocketListener())
        socket.connect()
        // The symbol is sent only after connect() returns, so the frame goes out on an open
        // socket.
        socket.sendText("TSLA")
    }

    // Completions and listeners the tests above hand on

    fun testStockBoardViewCompletion(stockList: ArrayList<StockQuote>, boardView: StockBoardView): () -> Unit = {
        boardView.updateByStockQuote(stockList[0])
    }

    /**
     * Same completion shape as the board view test: the cell is updated from the first and only
     * quote once loading ends.
     */
    fun testCellStockQuoteCompletion(stockList: ArrayList<StockQuote>, cell: CellStockQuote): () -> Unit = {
        cell.updateByStockQuote(stockList[0])
    }

    fun testPdfCompletion(mediumConfig: ChartConfig, stock: StockQuote, rangeType: StockChartRangeType): () -> Unit = {
        val stockPdf = StockPdf()
        stockPdf.stockQuote = stock
        stockPdf.chartConfig = mediumConfig
        stockPdf.chartRange = rangeType
        stockPdf.generatePdfFile { filename ->
            Log.i(" ---------------- ", "pdf: $filename")
        }
    }

    /**
     * Sets the selection callback on the view as a side effect and returns the 14 test symbols as
     * the list titles; a selected index is logged via tabTitleList.
     */
    fun testAutoScrollListViewAction(listView: AutoScrollListView): List<String> {
        listView.tabSelectedBlock = { selectedIndex, _, _ ->
            Log.i(" ---------------- ", listView.tabTitleList[selectedIndex])
        }
        return getTestStockQuoteList().map { it.symbol }
    }

    fun testDispatchGroupCompletion(): () -> Unit = {
        println("group notified")
    }

    fun testCachedApiDictionaryRequestCallback(): (Map<String, Any>) -> Unit = { responseDictionary ->
        Log.i(" ---------------- ", responseDictionary.toString())
    }

    // The clock starts when the completion is built, just before the load, so the log covers the
    // request and the Klaxon parsing of the quotes.
    fun bentchmarkKlaxonCompletion(stockList: MutableList<StockQuote>, controller: PlaygroundViewController): () -> Unit {
        val begin = System.currentTimeMillis()
        return {
            // For the standard test list this logs "14 quotes" with the time elapsed since the
            // completion was built.
            Log.i(" ---------------- ", "****** Klaxon " + stockList.size + " quotes: " + (System.currentTimeMillis() - begin) + " ms")
        }
    }

    /**
     * Keeps a reference to the controller, so the observer can call messageReceived for as long as
     * it stays registered.
     */
    fun testNotificationCenterHandler(controller: PlaygroundViewController): (Notification) -> Unit = { notification ->
        controller.messageReceived(notification)
    }

    fun testStockRealtimeUtilCallback(): ((StockQuote) -> Unit)? = { stockQuote ->
        Log.i(" ---------------- ", stockQuote.toString())
    }

    // Blocking connect, so it is called from the IO context; the quote stream answers the
    // realtime request for the test symbols.
    fun testFinabaseWebsocketAction(controller: PlaygroundViewController) {
        // Only WebSocketException is caught below; other exceptions from connect or sending
        // propagate to the caller.
        val socket = WebsocketClient.createWebsocket()
        socket.addListener(testTrackerWebsocketListener())
        try {
            socket.connect()
            // The realtime request is sent only after connect() succeeds, with the symbols taken
            // from a fresh test quote list.
            controller.realtimeStockQuoteList(socket, controller.getTestStockQuoteList().map { it.symbol }.toMutableList())
        } catch (ex: WebSocketException) {
            Log.i(" ---------------- ", ex.toString())
        }
    }

    /**
     * WebSocketAdapter supplies empty handlers for every event, so only text frames produce
     * output; a null frame logs stringEmpty instead.
     */
    fun testTrackerWebsocketListener(): WebSocketListener = object : WebSocketAdapter() {
        override fun onTextMessage(websocket: WebSocket?, text: String?) {
            Log.i(" ---------------- ", text ?: stringEmpty)
        }
    }
}
