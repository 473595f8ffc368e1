/*
 * Shows up to four compact quote boards, a colour legend and a comparison chart for the symbols in
 * stockComparison. viewDidLoad wires the board and chart callbacks outward, builds stockQuoteList
 * from the symbol list, loads snapshot data after a short delay, starts the realtime observer and
 * schedules a repeating reload on the main thread. Each snapshot load ends in
 * updateStockBoardCompactView, which fills the boards, hands the list to the chart and restarts
 * the realtime observer. After that, each realtime quote updates only the board that shows the
 * same symbol, and free() cancels the repeating reload.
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

/**
 * chartRange goes to the tab chart at construction and again in viewDidLoad.
 */
class StockComparisonBoardChartView(var chartRange: StockChartRangeType, var chartRangeList: List<StockChartRangeType> = CHARTRANGELIST_STOCKQUOTE) : LayoutView() {
    companion object {
        /**
         * Computed on every read, with the same arguments init uses for the board container
         * height.
         */
        val heightCollapse: Int
            get() = UiUtil.deviceWidthSpecificInt(55,53,49)
        val height: Int
            get() = 280
    }

    /**
     * Reconfigured with the current quote list and callback on every
     * startRealTimeStockQuoteObserver call.
     */
    val stockRealtimeUtil = StockRealtimeUtil()
    var isChartVisible: Boolean = false

    /**
     * These callbacks are optional; while one is null, its event is dropped.
     */
    var chartRangeChangedBlock: ((StockChartRangeType) -> Unit)? = null
    var chartClickedBlock: ((StockChartRangeType, StockComparison) -> Unit)? = null
    var stockQuoteSelectedBlock: ((StockQuote,List<String>) -> Unit)? = null
    /**
     * viewDidLoad and loadData rebuild stockQuoteList from this object's symbolList, so a replaced
     * comparison only shows up on the next load.
     */
    var stockComparison: StockComparison = StockComparison()
    /**
     * availableStockQuoteList returns this list itself, and updateStockBoardCompactView hands the
     * same reference to the chart view.
     */
    var stockQuoteList: MutableList<StockQuote> = ArrayList()

    fun stockQuoteSelected(stockQuote: StockQuote) {
        stockQuoteSelectedBlock?.invoke(stockQuote, stockComparison.symbolList)
    }

    // Quotes without the pseudo portfolio entries
    fun excludedStockQuoteList(): MutableList<StockQuote> = stockQuoteList.filter {
        // The check is contains, not a prefix test, so a symbol holding the marker anywhere is
        // dropped.
        !it.symbol.contains(PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX)
    }.toMutableList()

    val stockBoardCompactContainerView = UiUtil.view
    val comparisonLegendView = ComparisonLegendView()
    val stockComparisonTabChartView = StockComparisonTabChartView(chartRange, chartRangeList)

    /**
     * Board N, counting from 0, pairs with legend swatch N+1 and compare colour N.
     */
    val stockBoardCompactView0 = StockBoardCompactView()
    val stockBoardCompactView1 = StockBoardCompactView()
    val stockBoardCompactView2 = StockBoardCompactView()
    val stockBoardCompactView3 = StockBoardCompactView()

    init {
        subviews(
                stockBoardCompactContainerView.subviews(stockBoardCompactView0, stockBoardCompactView1, stockBoardCompactView2, stockBoardCompactView3),
                comparisonLegendView, stockComparisonTabChartView)

        val margin = 2

        // Places the four boards in one horizontal row, 2 units apart and flush with the container
        // edges.
        layout(I - stockBoardCompactView0 - 2- stockBoardCompactView1  - 2- stockBoardCompactView2 - 2- stockBoardCompactView3 - I)
        // Each board sits 2 units below the container top and reaches its bottom.
        layout(margin, stockBoardCompactView0, 0)
        layout(margin, stockBoardCompactView1, 0)
        layout(margin, stockBoardCompactView2, 0)
        layout(margin, stockBoardCompactView3, 0)

        // Stacks the board row, the legend, a 2-unit gap and the chart, with no margin at the top
        // or bottom.
        layout(0,
                I - stockBoardCompactContainerView - I,
                I - comparisonLegendView - I
                ,margin
                ,I - stockComparisonTabChartView - I
                ,0
        )

        val stockBoardCompactHeight = UiUtil.deviceWidthSpecificInt(55,53,49)
        stockBoardCompactContainerView.height(stockBoardCompactHeight)

        stockBoardCompactView0.layoutParams.width = stockBoardCompactView1.layoutParams.width
        stockBoardCompactView0.layoutParams.width = stockBoardCompactView2.layoutParams.width
        stockBoardCompactView0.layoutParams.width = stockBoardCompactView3.layoutParams.width

        comparisonLegendView.height(6)
        // The colour list needs at least four entries, one for each swatch.
        val chartCompareColorList = ChartDrawing.chartCompareColorList
        comparisonLegendView.view1.backgroundColor = chartCompareColorList[0]
        comparisonLegendView.view2.backgroundColor = chartCompareColorList[1]
        comparisonLegendView.view3.backgroundColor = chartCompareColorList[2]
        comparisonLegendView.view4.backgroundColor = chartCompareColorList[3]

    }


    override fun viewDidLoad() {

        // All four boards report through stockQuoteSelected, which adds the comparison's symbol
        // list.
        stockBoardCompactView0.stockQuoteSelectedBlock = { stockQuote -> stockQuoteSelected(stockQuote)}
        stockBoardCompactView1.stockQuoteSelectedBlock = { stockQuote -> stockQuoteSelected(stockQuote)}
        stockBoardCompactView2.stockQuoteSelectedBlock = { stockQuote -> stockQuoteSelected(stockQuote)}
        stockBoardCompactView3.stockQuoteSelectedBlock = { stockQuote -> stockQuoteSelected(stockQuote)}


        stockComparisonTabChartView.chartRange = chartRange
        // stockComparison is read when the click happens, so the callback gets the current
        // comparison, not the one set at wiring time.
        stockComparisonTabChartView.chartClickedBlock = { chartRange ->
            chartClickedBlock?.invoke(chartRange, stockComparison)
        }

        stockComparisonTabChartView.chartRangeChangedBlock = { chartRange ->
            chartRangeChangedBlock?.invoke(chartRange)
        }

        // The list must exist before the snapshot load and the observer start, because both take
        // it from this field.
        stockQuoteList = StockUtil.symbolListToStockQuoteList(stockComparison.symbolList)
        startLoadDelayedStockData()
        startRealTimeStockQuoteObserver()

        // The interval is scaled by 1000 because postDelayed takes milliseconds; the first reload
        // runs after one full interval.
        startDelayTask({scheduleReloadData()}, StockUtil.highPriorityRefreshInterval * 1000)
    }

    fun updateRealtimeStockQuote(realtimeStockQuote: StockQuote) {
        updateByStockQuote(realtimeStockQuote)
    }

    // Runs the task after the interval and then reschedules itself
    fun startDelayTask(task:() -> Unit, interval: Int) {
        // Each run posts the next one, so the task repeats at a fixed interval until free() clears
        // the handler's queue.
        scheduler.postDelayed({
            task()
            startDelayTask(task, interval)
        }, interval.toLong())
    }


    /**
     * Bound to the main looper, so every scheduled reload runs on the UI thread.
     */
    val scheduler = Handler(Looper.getMainLooper())

    fun free() {
        // A null token removes every pending callback and message on this handler, which ends the
        // startDelayTask chain.
        scheduler.removeCallbacksAndMessages(null)
        stockRealtimeUtil.free()
        stockComparisonTabChartView.free()
    }

    fun scheduleReloadData() {
        reloadData()
    }

    fun availableStockQuoteList(): MutableList<StockQuote> = stockQuoteList

    fun loadData() {

        // The rebuilt quotes wait for the delayed snapshot load below before they are shown.
        stockQuoteList.replaceWith(StockUtil.symbolListToStockQuoteList(stockComparison.symbolList))
        startLoadDelayedStockData()
    }

    fun reloadData() {
        // The chart reloads before the list is rebuilt; the chart gets the new list only when the
        // snapshot load completes.
        stockComparisonTabChartView.reloadChart()
        loadData()
    }

    fun startLoadDelayedStockData() {
        // Waits 180 ms, then fills stockQuoteList from a snapshot; the completion block refreshes
        // boards, chart and observer.
        UiUtil.delay(180) { StockSnapshotUtil.loadStockQuoteList(stockQuoteList) {
                updateStockBoardCompactView()
            }
        }
    }

    fun updateStockBoardCompactView() {
        updateByStockQuoteList(stockQuoteList)
        stockComparisonTabChartView.stockQuoteList = stockQuoteList
        stockComparisonTabChartView.loadStockComparisonChartView()
        // Restarted here so the observer follows the list as it stands after the snapshot load.
        startRealTimeStockQuoteObserver()
    }

    fun startRealTimeStockQuoteObserver() {
        stockRealtimeUtil.stockQuoteList = this.availableStockQuoteList()
        stockRealtimeUtil.stockQuoteReceviedBlock = { receivedStockQuote ->
            this.updateRealtimeStockQuote(receivedStockQuote)
        }
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }



    /**
     * The number of non-portfolio quotes picks how many boards and swatches are shown. For
     * example, 3 quotes show boards 0 to 2 and swatches 1 to 3 and hide the fourth of each; 6
     * quotes fall to the else branch and show only the first four.
     */
    fun updateByStockQuoteList(stockQuoteList: List<StockQuote>) {
        val excludedStockQuoteList = this.excludedStockQuoteList()
        when (excludedStockQuoteList.size) {
            0 -> {
                setHidden(stockBoardCompactView0, true)
                setHidden(stockBoardCompactView1, true)
                setHidden(stockBoardCompactView2, true)
                setHidden(stockBoardCompactView3, true)
                setHidden(comparisonLegendView.view1, true)
                setHidden(comparisonLegendView.view2, true)
                setHidden(comparisonLegendView.view3, true)
                setHidden(comparisonLegendView.view4, true)
            }
            1 -> {
                setHidden(stockBoardCompactView0, false)
                setHidden(stockBoardCompactView1, true)
                setHidden(stockBoardCompactView2, true)
                setHidden(stockBoardCompactView3, true)
                setHidden(comparisonLegendView.view1, false)
                setHidden(comparisonLegendView.view2, true)
                setHidden(comparisonLegendView.view3, true)
                setHidden(comparisonLegendView.view4, true)

                stockBoardCompactView0.updateByStockQuote(excludedStockQuoteList[0])
            }
            2 -> {
                setHidden(stockBoardCompactView0, false)
                setHidden(stockBoardCompactView1, false)
                setHidden(stockBoardCompactView2, true)
                setHidden(stockBoardCompactView3, true)
                setHidden(comparisonLegendView.view1, false)
                setHidden(comparisonLegendView.view2, false)
                setHidden(comparisonLegendView.view3, true)
                setHidden(comparisonLegendView.view4, true)

                stockBoardCompactView0.updateByStockQuote(excludedStockQuoteList[0])
                stockBoardCompactView1.updateByStockQuote(excludedStockQuoteList[1])
            }
            3 -> {
                setHidden(stockBoardCompactView0, false)
                setHidden(stockBoardCompactView1, false)
                setHidden(stockBoardCompactView2, false)
                setHidden(stockBoardCompactView3, true)
                setHidden(comparisonLegendView.view1, false)
                setHidden(comparisonLegendView.view2, false)
                setHidden(comparisonLegendView.view3, false)
                setHidden(comparisonLegendView.view4, true)
                stockBoardCompactView0.updateByStockQuote(excludedStockQuoteList[0])
                stockBoardCompactView1.updateByStockQuote(excludedStockQuoteList[1])
                stockBoardCompactView2.updateByStockQuote(excludedStockQuoteList[2])
            }
            else -> {
                setHidden(stockBoardCompactView0, false)
                setHidden(stockBoardCompactView1, false)
                setHidden(stockBoardCompactView2, false)
                setHidden(stockBoardCompactView3, false)
                setHidden(comparisonLegendView.view1, false)
                setHidden(comparisonLegendView.view2, false)
                setHidden(comparisonLegendView.view3, false)
                setHidden(comparisonLegendView.view4, false)

                stockBoardCompactView0.updateByStockQuote(excludedStockQuoteList[0])
                stockBoardCompactView1.updateByStockQuote(excludedStockQuoteList[1])
                stockBoardCompactView2.updateByStockQuote(excludedStockQuoteList[2])
                stockBoardCompactView3.updateByStockQuote(excludedStockQuoteList[3])
            }
        }
    }

    /**
     * A realtime quote goes to a board only when its symbol equals that board's current symbol; if
     * several boards show the same symbol, each one is updated.
     */
    fun updateByStockQuote(stockQuote: StockQuote) {
        if (stockQuote.symbol == stockBoardCompactView0.currentStockQuote?.symbol ?: "") {
            stockBoardCompactView0.updateByStockQuote(stockQuote)
        }
        if (stockQuote.symbol == stockBoardCompactView1.currentStockQuote?.symbol ?: "") {
            stockBoardCompactView1.updateByStockQuote(stockQuote)
        }
        if (stockQuote.symbol == stockBoardCompactView2.currentStockQuote?.symbol ?: "") {
            stockBoardCompactView2.updateByStockQuote(stockQuote)
        }
        if (stockQuote.symbol == stockBoardCompactView3.currentStockQuote?.symbol ?: "") {
            stockBoardCompactView3.updateByStockQuote(stockQuote)
        }

    }
}
