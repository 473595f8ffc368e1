/*
 * Shows a market overview panel: a tab row of markets, up to four compact quote boards in a row, a
 * colour legend and a comparison chart. Selecting a tab sets selectedIndex, and reloadData turns
 * that market's symbols into stockQuoteList and pushes the list to the boards, the chart and the
 * realtime observer. Values come from three sources: an immediate reload, a snapshot fetched 180
 * ms later, and per-symbol realtime quotes matched back to boards by symbol. viewDidLoad starts a
 * repeating refresh on the main looper, and free must be called to cancel it and stop late
 * snapshot updates.
 */
package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class MarketStockChartView(var chartRange: StockChartRangeType) : LayoutView() {

    companion object {
        /**
         * Recomputed on each read from the same three per-device values that init uses for the
         * board row height.
         */
        val heightCollapse: Int
            get() {
                return UiUtil.deviceWidthSpecificInt(
                    55, 53, 49
                )
            }
        val height: Int
            get() = 280

    }

    /**
     * Reconfigured and restarted by startRealTimeStockQuoteObserver on every reload, with its
     * callback routing quotes into updateByStockQuote.
     */
    val stockRealtimeUtil: StockRealtimeUtil = StockRealtimeUtil()

    var chartRangeChangedBlock: ((StockChartRangeType) -> Unit)? = null

    var chartClickedBlock: ((StockChartRangeType, StockComparison) -> Unit)? = null

    var isChartVisible: Boolean = false

    var stockQuoteList: List<StockQuote> = arrayListOf()

    /**
     * Index into MarketStock.instanceAll; tab order is built from that list, so a tab index
     * doubles as a market index.
     */
    var selectedIndex: Int = 0

    var stockQuoteSelectedBlock: ((StockQuote, List<String>) -> Unit)? = null

    val autoScrollTabView = AutoScrollTabView()

    val stockBoardCompactContainerView = UiUtil.view

    val comparisonLegendView = ComparisonLegendView()
    val stockComparisonTabChartView = StockComparisonTabChartView(chartRange, CHARTRANGELIST_STOCKQUOTE)

    val stockQuoteItemViewDictionary: String = stringEmpty
    val stockBoardCompactView0 = StockBoardCompactView()
    val stockBoardCompactView1 = StockBoardCompactView()
    val stockBoardCompactView2 = StockBoardCompactView()
    val stockBoardCompactView3 = StockBoardCompactView()

    /**
     * Main-looper handler that owns only the repeating refresh loop; free clears everything posted
     * to it.
     */
    val scheduler = Handler(Looper.getMainLooper())

    /**
     * Checked by the snapshot callback, which runs outside the scheduler and so is not cancelled
     * by removeCallbacksAndMessages.
     */
    private var isFreed = false

    /**
     * Setting isFreed first means a snapshot that completes after this call no longer touches the
     * views.
     */
    fun free() {
        isFreed = true
        scheduler.removeCallbacksAndMessages(null)
        stockRealtimeUtil.free()
        stockComparisonTabChartView.free()
    }

    init {

        subviews(
            autoScrollTabView,
            stockBoardCompactContainerView.subviews(
                stockBoardCompactView0,
                stockBoardCompactView1,
                stockBoardCompactView2,
                stockBoardCompactView3
            ),
            comparisonLegendView,
            stockComparisonTabChartView
        )

        // Places the four boards side by side with 2-unit gaps between them and flush against both
        // edges.
        layout(
            I.minus(stockBoardCompactView0).minus(2).minus(stockBoardCompactView1).minus(2).minus(stockBoardCompactView2).minus(2).minus(stockBoardCompactView3).minus(I)
        )

        // Each board gets a 2-unit gap above it and none below inside its container.
        layout(
            2,
            stockBoardCompactView0,
            0
        )

        layout(
            2,
            stockBoardCompactView1,
            0
        )

        layout(
            2,
            stockBoardCompactView2,
            0
        )

        layout(
            2,
            stockBoardCompactView3,
            0
        )

        // Stacks tabs, board row, legend, a 2-unit gap and the chart from top to bottom, each
        // filling the full width.
        layout(
            0,
            I.minus(autoScrollTabView).minus(I),
            0,
            I.minus(stockBoardCompactContainerView).minus(I),
            I.minus(comparisonLegendView).minus(I),
            2,
            I.minus(stockComparisonTabChartView).minus(I),
            0
        )


        autoScrollTabView.height(35)

        autoScrollTabView.tabTitleList = getMarketTabTitleList()

        // Starts on the first market, since selectedIndex is initially 0.
        autoScrollTabView.selectedIndex = selectedIndex

        // The lambda parameter shadows the field; it is the tapped tab index, passed on so
        // reloadData loads that market.
        autoScrollTabView.tabSelectedBlock = { selectedIndex, _, _ ->
            scrollTabViewClicked(selectedIndex)
        }

        val stockCompactChartBoardViewHeight = UiUtil.deviceWidthSpecificInt(55, 53, 49)

        stockBoardCompactContainerView.height(stockCompactChartBoardViewHeight)

        stockBoardCompactView0.layoutParams.width = stockBoardCompactView1.layoutParams.width
        stockBoardCompactView0.layoutParams.width = stockBoardCompactView2.layoutParams.width
        stockBoardCompactView0.layoutParams.width = stockBoardCompactView3.layoutParams.width

        comparisonLegendView.height(6)
        // Legend swatches take the first four chart comparison colours, so that list must hold at
        // least four entries or these reads throw.
        val compareColorList = ChartDrawing.chartCompareColorList
        comparisonLegendView.view1.backgroundColor = compareColorList[0]
        comparisonLegendView.view2.backgroundColor = compareColorList[1]
        comparisonLegendView.view3.backgroundColor = compareColorList[2]
        comparisonLegendView.view4.backgroundColor = compareColorList[3]

    }

    /**
     * Keeps the order of MarketStock.instanceAll, which keeps tab index and market index aligned.
     */
    fun getMarketTabTitleList(): List<String> {
        val values = arrayListOf<String>()
        MarketStock.instanceAll.forEach { item ->
            values.add(item.title)
        }
        return values
    }

    fun scrollTabViewClicked(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        reloadData()
    }

    /**
     * Passes the tapped quote together with the symbols of every quote currently shown in this
     * market.
     */
    fun stockQuoteSelected(stockQuote: StockQuote) {
        stockQuoteSelectedBlock?.invoke(
            stockQuote,
            StockUtil.stockQuoteListToSymbolList(stockQuoteList)
        )
    }

    /**
     * Shows the first min(size, 4) boards and legend swatches and fills them in order; for
     * example, 2 quotes show boards 0 and 1 and hide the rest, while 6 quotes show all four and
     * leave quotes 4 and 5 undisplayed. With 0 quotes everything is hidden and no board is
     * updated.
     */
    fun updateByStockQuoteList(stockQuoteList: List<StockQuote>) {
        when (stockQuoteList.size) {
            0 -> {
                stockBoardCompactView0.hidden = true
                stockBoardCompactView1.hidden = true
                stockBoardCompactView2.hidden = true
                stockBoardCompactView3.hidden = true
                comparisonLegendView.view1.hidden = true
                comparisonLegendView.view2.hidden = true
                comparisonLegendView.view3.hidden = true
                comparisonLegendView.view4.hidden = true
            }
            1 -> {
                stockBoardCompactView0.hidden = false
                stockBoardCompactView1.hidden = true
                stockBoardCompactView2.hidden = true
                stockBoardCompactView3.hidden = true
                comparisonLegendView.view1.hidden = false
                comparisonLegendView.view2.hidden = true
                comparisonLegendView.view3.hidden = true
                comparisonLegendView.view4.hidden = true
                stockBoardCompactView0.updateByStockQuote(stockQuoteList[0])
            }
            2 -> {
                stockBoardCompactView0.hidden = false
                stockBoardCompactView1.hidden = false
                stockBoardCompactView2.hidden = true
                stockBoardCompactView3.hidden = true
                comparisonLegendView.view1.hidden = false
                comparisonLegendView.view2.hidden = false
                comparisonLegendView.view3.hidden = true
                comparisonLegendView.view4.hidden = true
                stockBoardCompactView0.updateByStockQuote(stockQuoteList[0])
                stockBoardCompactView1.updateByStockQuote(stockQuoteList[1])
            }
            3 -> {
                stockBoardCompactView0.hidden = false
                stockBoardCompactView1.hidden = false
                stockBoardCompactView2.hidden = false
                stockBoardCompactView3.hidden = true
                comparisonLegendView.view1.hidden = false
                comparisonLegendView.view2.hidden = false
                comparisonLegendView.view3.hidden = false
                comparisonLegendView.view4.hidden = true
                stockBoardCompactView0.updateByStockQuote(stockQuoteList[0])
                stockBoardCompactView1.updateByStockQuote(stockQuoteList[1])
                stockBoardCompactView2.updateByStockQuote(stockQuoteList[2])
            }
            else -> {
                stockBoardCompactView0.hidden = false
                stockBoardCompactView1.hidden = false
                stockBoardCompactView2.hidden = false
                stockBoardCompactView3.hidden = false
                comparisonLegendView.view1.hidden = false
                comparisonLegendView.view2.hidden = false
                comparisonLegendView.view3.hidden = false
                comparisonLegendView.view4.hidden = false
                stockBoardCompactView0.updateByStockQuote(stockQuoteList[0])
                stockBoardCompactView1.updateByStockQuote(stockQuoteList[1])
                stockBoardCompactView2.updateByStockQuote(stockQuoteList[2])
                stockBoardCompactView3.updateByStockQuote(stockQuoteList[3])
            }
        }
    }

    /**
     * Routes a single realtime quote to each board whose current quote has the same symbol; boards
     * showing other symbols are left untouched, and more than one board can match.
     */
    fun updateByStockQuote(stockQuote: StockQuote) {
        if (stockQuote.symbol == (stockBoardCompactView0.currentStockQuote?.symbol ?: ""))
            stockBoardCompactView0.updateByStockQuote(stockQuote)
        if (stockQuote.symbol == (stockBoardCompactView1.currentStockQuote?.symbol ?: ""))
            stockBoardCompactView1.updateByStockQuote(stockQuote)
        if (stockQuote.symbol == (stockBoardCompactView2.currentStockQuote?.symbol ?: ""))
            stockBoardCompactView2.updateByStockQuote(stockQuote)
        if (stockQuote.symbol == (stockBoardCompactView3.currentStockQuote?.symbol ?: ""))
            stockBoardCompactView3.updateByStockQuote(stockQuote)
    }

    override fun viewDidLoad() {
        // Every board forwards taps to the same handler, so the receiver cannot tell which board
        // was tapped, only which quote.
        stockBoardCompactView0.stockQuoteSelectedBlock = ({ stockQuote ->
            stockQuoteSelected(stockQuote)
        })
        stockBoardCompactView1.stockQuoteSelectedBlock = ({ stockQuote ->
            stockQuoteSelected(stockQuote)
        })
        stockBoardCompactView2.stockQuoteSelectedBlock = ({ stockQuote ->
            stockQuoteSelected(stockQuote)
        })
        stockBoardCompactView3.stockQuoteSelectedBlock = ({ stockQuote ->
            stockQuoteSelected(stockQuote)
        })
        stockComparisonTabChartView.chartRange = chartRange
        // Builds the comparison from the currently selected market's title and symbols;
        // selectedIndex must be within MarketStock.instanceAll here, or the lookup throws.
        stockComparisonTabChartView.chartClickedBlock = ({ chartRange ->
            val stockMarket = MarketStock.instanceAll[selectedIndex]
            val stockComparison = StockComparison()
            stockComparison.title = stockMarket.title
            stockComparison.symbolList = StockUtil.stockQuoteListToSymbolList(stockQuoteList)
            chartClickedBlock?.invoke(chartRange, stockComparison)
        })
        stockComparisonTabChartView.chartRangeChangedBlock = ({ chartRange ->
            chartRangeChangedBlock?.invoke(chartRange)
        })

        // Cleared again so a view reloaded after free accepts snapshot results; the refresh loop
        // then restarts.
        isFreed = false
        // The interval is in seconds and is converted to milliseconds; for example, a value of 5
        // posts the first refresh after 5000 ms and then every 5000 ms after that.
        startDelayTask({ scheduleReloadData() }, StockUtil.highPriorityRefreshInterval * 1000)
        reloadData()
    }

    // Runs the task after the interval, then schedules it again.
    fun startDelayTask(task: () -> Unit, interval: Int) {
        // Each run posts the next one before returning, so the loop only ends when free removes
        // all callbacks from the scheduler.
        scheduler.postDelayed({
            task()
            startDelayTask(task, interval)
        }, interval.toLong())
    }

    fun scheduleReloadData() {
        reloadData()
    }

    fun reloadData() {
        // An out-of-range index keeps the previous stockQuoteList rather than clearing it, and the
        // views are refreshed with that list.
        if (selectedIndex < MarketStock.instanceAll.size) {
            val selectedMarketInstance = MarketStock.instanceAll[selectedIndex]
            stockQuoteList = StockUtil.symbolListToStockQuoteList(selectedMarketInstance.symbolList)
        }
        updateStockBoardCompactView()
        // Fills the boards straight away from whatever data the quotes already hold, then
        // refreshes them again once the snapshot arrives.
        startLoadDelayedStockData()
        startRealTimeStockQuoteObserver()
        stockComparisonTabChartView.reloadChart()
    }

    fun startLoadDelayedStockData() {
        // The lambda reads the stockQuoteList property only when the 180 ms delay ends, so a list
        // replaced in the meantime is the one loaded.
        UiUtil.delay(180L) {
            StockSnapshotUtil.loadStockQuoteList(stockQuoteList) {
                if (!isFreed) updateStockBoardCompactView()
            }
        }
    }

    /**
     * Keeps the boards, the chart data and the realtime subscriptions in step with the same
     * stockQuoteList.
     */
    fun updateStockBoardCompactView() {
        updateByStockQuoteList(stockQuoteList)
        stockComparisonTabChartView.stockQuoteList = stockQuoteList
        stockComparisonTabChartView.loadStockComparisonChartView()
        startRealTimeStockQuoteObserver()
    }

    fun startRealTimeStockQuoteObserver() {
        // Hands over a mutable copy built from the current list, so the observer follows exactly
        // the symbols now on screen.
        stockRealtimeUtil.stockQuoteList = availableStockQuoteList().toMutableList()
        stockRealtimeUtil.stockQuoteReceviedBlock = ({ receivedStockQuote ->
            updateRealtimeStockQuote(receivedStockQuote)
        })
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun updateRealtimeStockQuote(realtimeStockQuote: StockQuote) {
        updateByStockQuote(realtimeStockQuote)
    }

    /**
     * Returns the list as is; it is the single source for the symbols the realtime observer
     * follows.
     */
    fun availableStockQuoteList(): List<StockQuote> {
        return stockQuoteList
    }

}
