/*
 * Shows a row of compact quote boards for market indices and index futures, with a two-label
 * header and a one-pixel separator between the two groups. viewDidLoad builds the board views,
 * loads snapshot quotes, starts a realtime observer and begins a repeating partial reload on the
 * main looper. Realtime updates reach a board through a symbol-to-view map that both groups share.
 * free must be called to cancel the repeating reload and release the realtime observer.
 */
package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class IndexFutureView : LayoutView() {
    val topContainerView = UiUtil.getView()
    val labelIndex = UiUtil.getLabelView()
    val indexContainerView = UiUtil.getView()

    val labelFuture = UiUtil.getLabelView()
    val futureContainerView = UiUtil.getView()

    val separatorTop = UiUtil.getView()

    val stockRealtimeUtil = StockRealtimeUtil()
    val stockBoardCompactViewList = mutableListOf<StockBoardCompactView>()
    val futureBoardCompactViewList = mutableListOf<StockBoardCompactView>()
    /**
     * Filled by both create methods; if a symbol were in both lists, the future view would replace
     * the index view, since futures are added second.
     */
    val stockQuoteItemViewDictionary = mutableMapOf<String, StockBoardCompactView>()
    /**
     * Runs the repeating reload on the main thread; free removes everything it has posted.
     */
    val scheduler = Handler(Looper.getMainLooper())

    var stockQuoteSelectedBlock: ((StockQuote) -> Unit)? = null
    var stockFutureSelectedBlock: ((StockQuote) -> Unit)? = null

    /**
     * Both lists are lateinit, so realtimeStockQuoteList works only after both create methods have
     * run, which viewDidLoad does first.
     */
    lateinit var indexStockQuoteList: List<StockQuote>
    lateinit var futureStockQuoteList: List<StockQuote>

    init {

        subviews(
            topContainerView.subviews(labelIndex, labelFuture),
            indexContainerView,
            futureContainerView,
            separatorTop,
        )

        // Matches the top offset of 11 used below, so the containers start right under the header.
        topContainerView.height(11)

        layout(
            0,
            I - topContainerView - I,
        )

        // Lays out index container, separator and future container side by side from the left edge
        // to the right edge.
        layout(
            11,
            I - indexContainerView - 0 - separatorTop - 0 - futureContainerView - I,
        )

        layout(
            indexContainerView,
            0,
        )

        layout(
            separatorTop,
            0,
        )

        layout(
            futureContainerView,
            0,
        )

        layout(
            0,
            I - labelIndex - labelFuture - I,
            0,
        )

        separatorTop.width(1)

        indexContainerView.layoutParams.width = futureContainerView.layoutParams.width
        labelIndex.layoutParams.width = labelFuture.layoutParams.width

        labelIndex.fillVertically()
        labelFuture.fillVertically()

        labelIndex.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelIndex.setTextColor(Color.gray)
        labelIndex.setFontSize(10.0)
        labelFuture.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelFuture.setTextColor(Color.gray)
        labelFuture.setFontSize(10.0)

        separatorTop.setBackgroundColor(Color.lightGray)

        labelIndex.text = Language.stockIndices.lowercase()
        labelFuture.text = Language.stockFutures.lowercase()
    }

    override fun viewDidLoad() {
        createIndexStockBoardView()
        createFutureStockBoardView()
        // When the snapshot load finishes, its callback starts the realtime observer again with
        // the same quote list.
        startLoadDelayedStockData()
        startRealTimeStockQuoteObserver()
        // The interval is multiplied by 1000 because postDelayed takes milliseconds; a value of 5
        // gives a 5000 ms period.
        startDelayTask(::scheduleReloadData, StockUtil.highPriorityRefreshInterval * 1000)
    }

    /**
     * Passing null removes every pending post, including the self-rescheduling reload, so the
     * repeat stops.
     */
    fun free() {
        scheduler.removeCallbacksAndMessages(null)
        stockRealtimeUtil.free()
    }

    // MARK: - Timer

    // Runs the task after the interval and reschedules itself
    fun startDelayTask(task: () -> Unit, interval: Int) {
        // The next run is posted only after task returns, so a slow task pushes back every later
        // run.
        scheduler.postDelayed({
            task()
            startDelayTask(task, interval)
        }, interval.toLong())
    }

    fun scheduleReloadData() {
        startLoadPartialDelayedStockData()
    }

    // MARK: - Stock Board Layout

    fun createIndexStockBoardView() {
        // With the compact setting three boards per group are shown, otherwise two.
        val maxColumn = if (Setting.instance.homeIndexFutureCompact) 3 else 2
        indexStockQuoteList = MarketStock.topStockQuoteList(maxColumn)

        for (item in indexStockQuoteList) {
            val view = StockBoardCompactView()
            view.heatmap = Setting.instance.homeSummaryHeatmap
            view.viewType = StockBoardCompactViewType.Small
            // The block is read once here, so a stockQuoteSelectedBlock set after viewDidLoad does
            // not reach index boards.
            view.stockQuoteSelectedBlock = stockQuoteSelectedBlock
            view.updateByStockQuote(item)
            stockQuoteItemViewDictionary[item.symbol] = view
            stockBoardCompactViewList.add(view)
        }

        UiUtil.tileHorizontalViewList(stockBoardCompactViewList as MutableList<View>, indexContainerView, 2)
    }

    fun createFutureStockBoardView() {
        val maxColumn = if (Setting.instance.homeIndexFutureCompact) 3 else 2
        // take keeps symbols in order; with two columns SP500=F is dropped.
        val futureSymbolList = arrayListOf("DOWJONES=F", "NASDAQ=F", "SP500=F").take(maxColumn).toMutableList()
        futureStockQuoteList = StockUtil.symbolListToStockQuoteList(futureSymbolList)

        futureStockQuoteList.forEach { item ->
            val view = StockBoardCompactView()
            view.heatmap = Setting.instance.homeSummaryHeatmap
            view.viewType = StockBoardCompactViewType.Small
            // The block is copied when the view is built, so stockFutureSelectedBlock (or, when it
            // is unset, stockQuoteSelectedBlock) must be assigned before viewDidLoad for taps to reach it.
            view.stockQuoteSelectedBlock = stockFutureSelectedBlock ?: stockQuoteSelectedBlock
            view.updateByStockQuote(item)
            stockQuoteItemViewDictionary[item.symbol] = view
            futureBoardCompactViewList.add(view)
        }

        UiUtil.tileHorizontalViewList(futureBoardCompactViewList as MutableList<View>, futureContainerView, 2)
    }

    // MARK: - Stock Data

    fun startLoadDelayedStockData() {
        // Loads snapshots for all index and future quotes, then redraws every board from its
        // current quote.
        StockSnapshotUtil.loadStockQuoteList(realtimeStockQuoteList()) {
            for (boardCompactView in boardCompactViewListList()) {
                boardCompactView.updateByCurrentStockQuote()
            }
            startRealTimeStockQuoteObserver()
        }
    }

    fun startLoadPartialDelayedStockData() {
        // Called on each scheduled reload; it redraws the boards but does not restart the realtime
        // observer.
        StockSnapshotUtil.loadPartialStockQuoteList(realtimeStockQuoteList()) {
            for (boardCompactView in boardCompactViewListList()) {
                boardCompactView.updateByCurrentStockQuote()
            }
        }
    }

    fun startRealTimeStockQuoteObserver() {
        stockRealtimeUtil.setStockQuoteList(realtimeStockQuoteList())
        // Each received quote is routed to its board by symbol.
        stockRealtimeUtil.stockQuoteReceviedBlock = { receivedStockQuote -> updateRealtimeRegularTrade(receivedStockQuote) }
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    /**
     * Builds a new list on every call, with index boards first and then future boards.
     */
    fun boardCompactViewListList(): List<StockBoardCompactView> {
        val boardCompactViewList = arrayListOf<StockBoardCompactView>()
        boardCompactViewList.addAll(stockBoardCompactViewList)
        boardCompactViewList.addAll(futureBoardCompactViewList)
        return boardCompactViewList
    }

    fun realtimeStockQuoteList(): List<StockQuote> {
        val stockQuoteList = arrayListOf<StockQuote>()
        stockQuoteList.addAll(indexStockQuoteList)
        stockQuoteList.addAll(futureStockQuoteList)
        return stockQuoteList
    }

    fun updateRealtimeRegularTrade(updatedStockQuote: StockQuote) {
        // Quotes whose symbol has no board are ignored.
        val view = stockQuoteItemViewDictionary[updatedStockQuote.symbol] ?: return
        view.updateByRealtimeRegularTrade(updatedStockQuote)
    }
}
