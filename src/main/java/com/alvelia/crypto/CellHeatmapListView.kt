/*
 * Shows a cell with a small title bar above a row of compact quote boards, one for each of the
 * first five symbols in symbolList. reloadData rebuilds the boards and stockQuoteList, asks the
 * snapshot loader for stored quotes, points the realtime helper's callback at the symbol-keyed
 * view map, starts the helper and queues a later partial reload. Realtime quotes reach a board
 * only through stockQuoteItemViewDictionary, so the map and the board list are always rebuilt
 * together. free clears anything posted to scheduler and frees the realtime helper.
 */
package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

open class CellHeatmapListView : BaseTableViewCell() {
    val topContainerView = UiUtil.getView()
    val labelTitle = UiUtil.getLabelView()
    val imageViewMore = UiUtil.getImageView()
    val viewMore = UiUtil.getView()
    val containerView = UiUtil.getView()
    /**
     * Each board gets this block when it is built, so assign it before reloadData; a later change
     * does not reach boards that already exist.
     */
    var stockQuoteSelectedBlock: ((StockQuote) -> Unit)? = null
    var viewMoreClickedBlock: (() -> Unit)? = null
    /**
     * Only the first five entries are shown, and a change here takes effect on the next
     * reloadData.
     */
    var symbolList: List<String> = ArrayList()
    var stockQuoteList: List<StockQuote> = ArrayList()
    val stockRealtimeUtil = StockRealtimeUtil()
    val stockBoardCompactViewList: MutableList<StockBoardCompactView> = mutableListOf()
    /**
     * Routes realtime quotes to boards by symbol; with a duplicate symbol the later board replaces
     * the earlier one here, so only that board gets realtime updates.
     */
    val stockQuoteItemViewDictionary: MutableMap<String, StockBoardCompactView> = mutableMapOf()
    val snapshotKey: String
    val scheduler = Handler(Looper.getMainLooper())

    init {
        snapshotKey = "CellHeatmapListView"

        actionWidth = 1

        contentView.subviews(
                topContainerView.subviews(
                        labelTitle,
                        imageViewMore
                ),
                containerView,
                viewMore
        )

        topContainerView.height(11)
        // The title bar is 11 high, pinned to the top with 2 of side margin on each side.
        layout(
                0,
                I - 2 - topContainerView - 2 - I
        )

        layout(
                0,
                I - 3 - labelTitle - imageViewMore - 3 - I,
                0
        )

        // containerView starts 11 from the top, right under the title bar, and fills the rest of
        // the cell.
        layout(
                11,
                I - containerView - I,
                0
        )

        // viewMore is a 38-wide strip on the right edge spanning the full height; it is added
        // last, so it lies over containerView in that strip.
        layout(
                0,
                viewMore - I,
                0
        )

        labelTitle.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            textColor = Color.gray
            fontSize = 9.toDouble()
            text = Language.homeWidgetMajorCryptos
        }

        imageViewMore.width(12)
        imageViewMore.height(12)
        imageViewMore.setImage(R.drawable.icon_gray_more)

        viewMore.width(38)
        viewMore.setOnClickListener {
            viewMoreClickedBlock?.invoke()
        }
    }

    override fun viewDidLoad() {
        reloadData()
    }

    /**
     * Order matters: createHeatmapListBoardView replaces stockQuoteList, which the snapshot load
     * and the realtime helper then read, and the receive callback is set before the helper is
     * started.
     */
    open fun reloadData() {
        createHeatmapListBoardView()
        startLoadDelayedStockData()
        createRealTimeStockQuoteObserver()
        startRealTimeStockQuoteObserver()
        // scheduleReloadData does not queue another run itself, so each reloadData call schedules
        // one partial reload.
        startDelayTask({ scheduleReloadData() }, StockUtil.highPriorityRefreshInterval * 1000)
    }

    /**
     * Passing null to removeCallbacksAndMessages removes every callback and message posted to
     * scheduler.
     */
    fun free() {
        scheduler.removeCallbacksAndMessages(null)
        stockRealtimeUtil.free()
    }

    fun scheduleReloadData() {
        startLoadPartialDelayedStockData()
    }

    fun createHeatmapListBoardView() {
        // Old boards are detached from their parent before the lists are cleared, so repeated
        // reloads do not stack extra boards.
        stockBoardCompactViewList.forEach { it.removeFromParent() }
        stockBoardCompactViewList.clear()
        stockQuoteItemViewDictionary.clear()
        // take(5) caps the row at five boards; an empty symbolList leaves no boards at all.
        stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList.take(5).toMutableList())
        for (stockQuote in stockQuoteList) {
            val stockBoardCompactView = StockBoardCompactView()
            stockBoardCompactView.heatmap = Setting.instance.homeSummaryHeatmap
            stockBoardCompactView.viewType = StockBoardCompactViewType.Small
            stockBoardCompactView.stockQuoteSelectedBlock = stockQuoteSelectedBlock
            stockBoardCompactView.updateByStockQuote(stockQuote)
            stockQuoteItemViewDictionary[stockQuote.symbol] = stockBoardCompactView
            stockBoardCompactViewList.add(stockBoardCompactView)
        }
        // The unchecked cast only changes the static type; generics are erased, so no element is
        // checked at this point.
        @Suppress("UNCHECKED_CAST")
        UiUtil.tileHorizontalViewList(stockBoardCompactViewList as MutableList<View>, containerView, 2)
    }

    fun saveSnapshotData(snapshot: String) {
        SqliteSnapshot.addItem(snapshotKey, snapshot)
    }

    fun startLoadDelayedStockData() {
        StockSnapshotUtil.loadStockQuoteList(stockQuoteList) {
            stockBoardCompactViewList.forEach {
                it.updateByCurrentStockQuote()
            }
            // Once snapshot data has arrived, the realtime helper is started again with the
            // current stockQuoteList.
            startRealTimeStockQuoteObserver()
        }
    }

    fun startLoadPartialDelayedStockData() {
        // Unlike the full snapshot load, this partial load does not restart the realtime helper.
        StockSnapshotUtil.loadPartialStockQuoteList(stockQuoteList) {
            stockBoardCompactViewList.forEach {
                it.updateByCurrentStockQuote()
            }
        }
    }

    fun createRealTimeStockQuoteObserver() {
        stockRealtimeUtil.stockQuoteReceviedBlock = { receivedStockQuote ->
            updateRealtimeRegularTrade(receivedStockQuote)
        }
    }

    fun startRealTimeStockQuoteObserver() {
        stockRealtimeUtil.stockQuoteList = stockQuoteList
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun updateRealtimeRegularTrade(updatedStockQuote: StockQuote) {
        // A quote whose symbol has no board is ignored.
        stockQuoteItemViewDictionary[updatedStockQuote.symbol]?.updateByRealtimeRegularTrade(updatedStockQuote)
    }
}
