/*
 * Stacks one row per quote in stockQuoteList and moves them upward on a timer, so one row at a
 * time is in view like a ticker. layoutSubviews rebuilds the rows and the symbol map. viewDidLoad
 * starts the first load plus two self-repeating tasks on the main-thread handler, and free must be
 * called to stop them and the realtime feed. Once loaded data arrives, every row is refreshed;
 * later realtime quotes replace the quote on the row whose symbol matches.
 */
package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import yummypets.com.stevia.bottom
import yummypets.com.stevia.constrainBottomToTopOf
import yummypets.com.stevia.constrainTopToBottomOf
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top

class StockSingleQuickView : LayoutView() {
    companion object {
        val viewHeight = 38

    }

    var currentIndex = 0
    var stockQuoteSelectedBlock: ((stockQuote: StockQuote) -> Unit)? = null

    val stockSingleQuickItemViewList: MutableList<StockSingleQuickItemView> =
        mutableListOf<StockSingleQuickItemView>()
    /**
     * Keyed by symbol so that realtime updates can find their row. It is not cleared on rebuild,
     * and for a repeated symbol the last row put wins.
     */
    val stockSingleQuickItemViewDictionary: MutableMap<String, StockSingleQuickItemView> =
        mutableMapOf()
    val stockQuoteList: MutableList<StockQuote> = mutableListOf()
    val stockRealtimeUtil = StockRealtimeUtil()

    val taskHandler = Handler(Looper.getMainLooper())

    fun free() {
        // Passing null drops every pending post, which ends both repeating tasks started in
        // viewDidLoad.
        taskHandler.removeCallbacksAndMessages(null)
        stockRealtimeUtil.free()
    }

    override fun layoutSubviews() {
        if (stockSingleQuickItemViewList.isNotEmpty()) {
            stockSingleQuickItemViewList.forEach { it.removeFromParent() }
            stockSingleQuickItemViewList.clear()
        }

        for (stockQuote in stockQuoteList) {
            val stockSingleQuickItemView = StockSingleQuickItemView()
            stockSingleQuickItemView.stockQuote = stockQuote
            stockSingleQuickItemView.stockQuoteSelectedBlock = stockQuoteSelectedBlock
            stockSingleQuickItemView.updateByCurrentStockQuote()

            stockSingleQuickItemViewDictionary.put(stockQuote.symbol, stockSingleQuickItemView)
            stockSingleQuickItemViewList.add(stockSingleQuickItemView)
        }

        subviews(*stockSingleQuickItemViewList.toTypedArray())

        // With no quotes the method returns here, before any constraints or height are set.
        val first = stockSingleQuickItemViewList.firstOrNull() ?: return
        val last = stockSingleQuickItemViewList.lastOrNull() ?: return
        first.top(0)
        if (stockSingleQuickItemViewList.count() > 1) {
            // chain each item directly below the previous one
            var previous = first
            for (item in stockSingleQuickItemViewList.drop(1)) {
                item.constrainTopToBottomOf(previous, 0)
                previous.constrainBottomToTopOf(item, 0)
                previous = item
            }
        }
        last.bottom(0)

        stockSingleQuickItemViewList.forEach {
            it.fillHorizontally()
            it.layoutParams.height = first.layoutParams.height
        }

        // The container is just tall enough for all rows; for example, three quotes give 3 * 38 =
        // 114.
        this.height(stockQuoteList.count() * viewHeight)
    }

    override fun viewDidLoad() {
        startLoadDelayedStockData()

        // The refresh interval is scaled by 1000 because postDelayed takes milliseconds.
        startDelayTask(::timerReloadData, StockUtil.highPriorityRefreshInterval * 1000)
        startDelayTask(::scrollItems, 2800)
    }

    fun startDelayTask(task: () -> Unit, interval: Int) {
        taskHandler.postDelayed({
            task()
            // The task re-posts itself after each run, so it repeats every interval until free
            // clears the handler.
            startDelayTask(task, interval)
        }, interval.toLong())
    }

    fun reloadView() {
        layoutSubviews()
        startLoadDelayedStockData()
    }

    fun timerReloadData() {
        startLoadDelayedStockData()
    }


    fun scrollItems() {
        var offsetY = this.translationY
        // Each call moves up one row and jumps back after the last row: with three quotes the
        // offsets run 0, -1 row, -2 rows, then back to 0. An empty list also resets to 0, since 0
        // >= -1.
        if (currentIndex >= stockQuoteList.count() - 1) {
            currentIndex = 0
            offsetY = 0f
        } else {
            currentIndex += 1
            offsetY -= UiUtil.toPixelFloat(viewHeight)
        }
        animate().translationY(offsetY).setDuration(580)
    }

    fun startLoadDelayedStockData() {
        StockSnapshotUtil.loadStockQuoteListOnce(stockQuoteList) {
            stockSingleQuickItemViewList.forEach { it.updateByCurrentStockQuote() }
            startRealTimeStockQuoteObserver()
        }
    }

    fun startRealTimeStockQuoteObserver() {
        stockRealtimeUtil.stockQuoteList = stockQuoteList
        stockRealtimeUtil.stockQuoteReceviedBlock = { stockQuote ->
            updateRealtimeRegularTrade(stockQuote)
        }
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun updateRealtimeRegularTrade(updatedStockQuote: StockQuote) {
        val stockSingleQuickItemView =
            stockSingleQuickItemViewDictionary[updatedStockQuote.symbol] ?: return
        stockSingleQuickItemView.stockQuote = updatedStockQuote
        stockSingleQuickItemView.updateByCurrentStockQuote()
    }


}
