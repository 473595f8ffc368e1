/*
 * Shows five fixed crypto symbols as compact tiles under a small header label and keeps them fresh
 * in three ways: a one-off snapshot load, a partial snapshot reload that repeats on a main-thread
 * handler, and a realtime quote stream routed by symbol to the matching tile. viewDidLoad builds
 * the tiles first, because the loaders and the observer read majorCryptoStockQuoteList and the
 * symbol dictionary that this step fills. free() cancels every pending handler post, which stops
 * the repeating reload, and releases the realtime util.
 */
package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import android.view.View

import java.util.Date

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class MajorCryptoView: LayoutView() {

    val topContainerView = UiUtil.getView()
    val labelMajorCryptos = UiUtil.getLabelView()
    val majorCryptosContainerView = UiUtil.getView()

    var majorCryptoStockQuoteList = mutableListOf<StockQuote>()
    val stockRealtimeUtil = StockRealtimeUtil()
    val lastUpateDate = Date()
    val stockBoardCompactViewList = mutableListOf<StockBoardCompactView>()
    val stockQuoteItemViewDictionary = mutableMapOf<String, StockBoardCompactView>()
    /**
     * Copied into each tile when createMajorCryptoBoardView runs, so it must be set before
     * viewDidLoad; a later assignment does not reach tiles that are already built.
     */
    var stockQuoteSelectedBlock: ((stockQuote: StockQuote) -> Unit)? = null

    /**
     * Bound to the main looper, so posted tasks run on the UI thread, and free() can clear all of
     * them at once.
     */
    val scheduler = Handler(Looper.getMainLooper())
    val snapshotKey = "MajorCryptoView"

    init {
        subviews(
            topContainerView.subviews(labelMajorCryptos),
            majorCryptosContainerView
        )

        topContainerView.height(11)

        // MARK: - Layout

        layout(
            0,
            I - topContainerView - I
        )
        layout(
            0,
            I - labelMajorCryptos - I,
            0
        )
        // Starts 11 below the top, the same as the header's fixed height, so the tiles begin right
        // under the label and run to the bottom edge.
        layout(
            11,
            I - majorCryptosContainerView - I,
            0
        )

        // MARK: - Style

        labelMajorCryptos.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelMajorCryptos.setTextColor(Color.lightGray)
        labelMajorCryptos.setFontSize(9.0)
        labelMajorCryptos.text = Language.homeWidgetMajorCryptos
    }

    /**
     * Order matters: the tiles, the quote list and the dictionary must exist before the snapshot
     * load, the observer and the realtime handler use them.
     */
    override fun viewDidLoad() {
        createMajorCryptoBoardView()
        startLoadDelayedStockData()
        createRealTimeStockQuoteObserver()
        startRealTimeStockQuoteObserver()

        // The interval is multiplied by 1000 to get milliseconds, so a value of 5 becomes 5000;
        // the first partial reload runs one interval after load and then repeats.
        startDelayTask({
            scheduleReloadData()
        }, (StockUtil.highPriorityRefreshInterval * 1000))
    }

    /**
     * Removing every callback on the handler also drops the next pending post of the
     * self-rescheduling task, which ends the chain.
     */
    fun free() {
        scheduler.removeCallbacksAndMessages(null)
        stockRealtimeUtil.free()
    }

    // Runs the task after the interval and then reschedules itself
    fun startDelayTask(task: (() -> Unit), interval: Int) {
        // The next post is made only after task() returns, so runs never overlap, and an exception
        // thrown by task ends the chain.
        scheduler.postDelayed(
            {
                task()
                startDelayTask(task, interval)
            },
            interval.toLong()
        )
    }

    fun scheduleReloadData() {
        startLoadPartialDelayedStockData()
    }

    fun createMajorCryptoBoardView() {
        // The tiles are laid out in the order of this list.
        val symbolList = arrayListOf("BTC.X", "ETH.X", "SOL.X", "BNB.X", "ADA.X")
        majorCryptoStockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList)

        for (stockQuote in majorCryptoStockQuoteList) {
            val stockBoardCompactView = StockBoardCompactView()
            stockBoardCompactView.heatmap = Setting.instance.homeSummaryHeatmap
            stockBoardCompactView.viewType = StockBoardCompactViewType.Small
            stockBoardCompactView.stockQuoteSelectedBlock = stockQuoteSelectedBlock
            stockBoardCompactView.updateByStockQuote(stockQuote)
            // Keyed by symbol so realtime updates can find their tile; a repeated symbol would
            // keep only the last tile in the map, while both tiles stay in the list.
            stockQuoteItemViewDictionary[stockQuote.symbol] = stockBoardCompactView
            stockBoardCompactViewList.add(stockBoardCompactView)
        }

        // The cast only retypes the same list object for the call.
        @Suppress("UNCHECKED_CAST")
        UiUtil.tileHorizontalViewList(
            stockBoardCompactViewList as MutableList<View>,
            majorCryptosContainerView,
            2
        )
    }

    fun saveSnapshotData(snapshot: String) {
        SqliteSnapshot.addItem(snapshotKey, snapshot)
    }

    fun startLoadDelayedStockData() {
        // Fills the shared quote list from the snapshot, refreshes every tile from its current
        // quote, then starts the realtime observer again with that list.
        StockSnapshotUtil.loadStockQuoteList(majorCryptoStockQuoteList) {
            for (stockBoardCompactView in stockBoardCompactViewList) {
                stockBoardCompactView.updateByCurrentStockQuote()
            }

            startRealTimeStockQuoteObserver()
        }
    }

    fun startLoadPartialDelayedStockData() {
        // Used by the repeating reload; it refreshes the tiles but does not touch the realtime
        // observer.
        StockSnapshotUtil.loadPartialStockQuoteList(majorCryptoStockQuoteList) {
            for (stockBoardCompactView in stockBoardCompactViewList) {
                stockBoardCompactView.updateByCurrentStockQuote()
            }
        }
    }

    // MARK: - Realtime

    fun createRealTimeStockQuoteObserver() {
        stockRealtimeUtil.stockQuoteReceviedBlock = { receivedStockQuote ->
            updateRealtimeRegularTrade(receivedStockQuote)
        }
    }

    fun startRealTimeStockQuoteObserver() {
        // Hands the util the same list object the tiles were built from.
        stockRealtimeUtil.stockQuoteList = majorCryptoStockQuoteList
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun updateRealtimeRegularTrade(updatedStockQuote: StockQuote) {
        val targetStockBoarView = stockQuoteItemViewDictionary[updatedStockQuote.symbol]

        // A quote whose symbol has no tile is ignored.
        if (targetStockBoarView != null) {
            targetStockBoarView.updateByRealtimeRegularTrade(updatedStockQuote)
        }
    }
}
