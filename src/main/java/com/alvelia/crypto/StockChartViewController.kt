/*
 * Drives an interactive price chart for one quote. A range tab or a switch picks `chartRange`,
 * `loadStockChartConfig` picks the `ChartConfig`, and `startLoadStockChartData` fetches a snapshot
 * if needed, then the chart data, then any comparison symbols. After that,
 * `applyStockChartTimeInterval` combines the quotes and builds the drawings, the interactive view
 * and the zoom selection. The fields `stockQuoteList`, `chartDrawingList` and `chartRange` are
 * shared state read by the drawing methods, so the range and config must be set before data loads.
 * Realtime ticks from `StockRealtimeUtil` append to the quote's chart list and redraw without a
 * fade when the trading window and settings allow.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import java.util.Date
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

/**
 * Relies on `contentView`, `chartZoomView`, `interactiveChartDrawingView`, the range tab views,
 * the buttons and the hooks it overrides, none of which are declared here.
 */
class StockChartViewController: InteractiveChartViewController()  {

    // data
    var stockQuote: StockQuote = StockQuote()
    /**
     * Quotes actually drawn, built from `stockQuote.chartStockQuoteList` by
     * `StockUtil.combineStockQuoteList` and possibly trimmed by `extractChartDataList`. Indices
     * from the chart, zoom view and selection all refer to this list.
     */
    var stockQuoteList: MutableList<StockQuote>  = mutableListOf<StockQuote>()
    /**
     * Symbol at load time; `popViewController` compares it with the current symbol to see whether
     * prev/next switching changed it.
     */
    var originalSymbol: String = stringEmpty

    // core
    var stockChartConfig: ChartConfig = ChartConfig()
    /**
     * When true, `loadStockChartConfig` leaves `stockChartConfig` alone, so a config picked from
     * the layout list survives range changes.
     */
    var useCurrentStockChartConfig = false
    var chartRange: StockChartRangeType = StockChartRangeType.OneDay
    /**
     * Rebuilt by `prepareChartDrawing` on each data load or realtime append. The first entry is
     * treated as the primary price drawing.
     */
    var chartDrawingList: MutableList<ChartDrawing>  = mutableListOf<ChartDrawing>()
    /**
     * One-shot flag set before a reload; `prepareInteractiveChartDrawingView` reads it to skip the
     * fade-in and then clears it.
     */
    var suppressChartTransition = false

    /**
     * Extra item lists turned into overlay chart data on the primary drawing; cleared when
     * switching to another quote.
     */
    var extraOverlayChartItemListList: MutableList<List<ChartItem>> = mutableListOf()
    val messageLabel: LabelView = UiUtil.getLabelView()

    // selection detail header related
    val stockChartHeaderView: StockChartHeaderView = StockChartHeaderView()

    // chart reload helper
    var lastChartReloadDate: Date = dateEmpty

    /**
     * One quote list per comparison symbol, stored only once every comparison load has called
     * back; `prepareChartDrawing` turns each into a comparison line.
     */
    var originalComparisonStockQuoteListList: MutableList<MutableList<StockQuote>>  = mutableListOf<MutableList<StockQuote>>()
    val stockRealtimeUtil: StockRealtimeUtil = StockRealtimeUtil()
    /**
     * Last trade value already handled by a realtime redraw; a tick whose `lastTrade` equals it is
     * ignored.
     */
    var currentRealtimeLastTrade: Double = 0.0
    val stockQuoteBidAskView: LabelView = UiUtil.getLabelView()
    /**
     * True when the advanced (intraday interval) tabs are active instead of the regular range
     * tabs.
     */
    var isAdvancedChart = false
    /**
     * Quotes reachable with prev/next; duplicates by symbol are removed in `viewDidLoad`, and an
     * empty list hides switching and shrinks the bottom bar.
     */
    var stockQuoteSwitchList: List<StockQuote>  = mutableListOf<StockQuote>()

// MARK: - View lifecycle

    override fun viewDidResume() {
        super.viewDidResume()
        // Reloads config and data for the current regular range each time the view resumes.
        chartRangeRegularChanged()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        stockRealtimeUtil.free()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // Replaces the quote with its `clone()` before anything else reads or changes it, since
        // later steps write fields such as `symbol`, `dayHigh` and `dayLow` on `stockQuote`.
        stockQuote = stockQuote.clone()
        lastChartReloadDate = Util.time()
        // Recorded after the clone so `popViewController` can tell whether the user switched
        // symbols.
        originalSymbol = stockQuote.symbol

        createMessageLabel()
        if (Setting.instance.chartShowBidAsk) {
            createStockQuoteBidAskView()
        }
        // Must run before any prev/next index lookup, because `currentStockQuoteIndexInSwitchList`
        // returns the first symbol match.
        ensureDistinctStockQuoteSwitchList()

        // The first load is delayed 180 ms rather than run inline in `viewDidLoad`.
        UiUtil.delay(180)  {
            chartRangeRegularChanged()
        }
    }

    fun loadStockChartConfig() {
        // A separate config per range is used when the setting asks for it; otherwise one generic
        // config is shared by all ranges.
        if (useCurrentStockChartConfig == false) {
            if (Setting.instance.useSeperateStockChartConfig) {
                stockChartConfig = ChartConfig.rangeChartConfig(chartRange)
            } else {
                stockChartConfig = ChartConfig.genericChartConfig()
            }
        }
    }

// MARK: - load chart data

    fun startLoadStockChartData() {
        // A zero `lastTrade` is taken to mean the quote has no snapshot yet, so it is fetched
        // first and the header is refreshed before the chart loads and realtime observing starts.
        if (stockQuote.lastTrade == 0.0) {
            StockSnapshotUtil.loadStockQuote(stockQuote)  {
                updateStockQuoteSummary(stockQuote)
                loadStockChartData()
                startRealTimeStockQuoteObserver()
            }
        } else {
            loadStockChartData()
            startRealTimeStockQuoteObserver()
        }
    }

    fun loadStockChartData() {
        // Advanced ranges need server support for the symbol. Without it, a message is shown and
        // the controller falls back to the selected regular tab, which runs the whole load again
        // for that range.
        if (StockChartUtil.isAdvancedChartRange(chartRange))  {
            if (!StockChartUtil.hasServerAdvancedChart(stockQuote)) {
                showAnimatedMessage(Language.chartConfigAdvancedChartNotavailable)
                isAdvancedChart = false
                chartRangeRegularChanged(chartRangeViewRegular.selectedIndex)
                return
            }
        }

        // The load callback continues with comparison data, which in turn ends in
        // `applyStockChartTimeInterval`, so the main chart is built only after every comparison
        // list has called back.
        StockChartUtil.loadStockChartData(stockQuote, chartRange) {
            loadStockComparisonData()
        }
    }

    fun loadStockComparisonData() {
        // Each comparison load appends its list when it calls back. The lists therefore end up in
        // callback order rather than config order, which is why `prepareChartDrawing` matches
        // colors by symbol.
        val groupStockQuoteList = mutableListOf<MutableList<StockQuote>>()
        val comparisonStockList = stockChartConfig.enabledComparisonStockList()

        if (comparisonStockList.isNotEmpty()) {

            val dispatchGroup = DispatchGroup()

            for (comparisonStock in comparisonStockList) {
                // Each `enter` is paired with the `leave` in that symbol's load callback; the
                // `notify` block stores the collected lists and builds the chart.
                dispatchGroup.enter()

                val aStockQuote = StockQuote()
                aStockQuote.symbol = comparisonStock.symbol

                StockChartUtil.loadStockChartData(aStockQuote, chartRange) {
                    groupStockQuoteList.add(aStockQuote.chartStockQuoteList)
                    dispatchGroup.leave()
                }
            }

            dispatchGroup.notify {
                originalComparisonStockQuoteListList = groupStockQuoteList
                applyStockChartTimeInterval()
            }
        } else {
            // With no enabled comparison symbols, the chart is built at once and any old
            // comparison lists stay in `originalComparisonStockQuoteListList`.
            applyStockChartTimeInterval()
        }
    }

    // least-squares line through the last trades, x being the 1-based quote position
    fun toTrendLineChartData(): ChartData {

        val chartData: ChartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.color = colorRed
        chartData.name = "TrendLineChartData"
        val localStockQuoteList = stockQuoteList
        val n = localStockQuoteList.size.toDouble()
        var sumx: Double = 0.0
        var sumy: Double = 0.0
        var sumxy: Double = 0.0
        var sumx2: Double = 0.0
        var i: Int = 1
        for (aStockQuote in localStockQuoteList) {
            val y = aStockQuote.lastTrade
            sumx += i.toDouble()
            sumy += y
            sumxy += i.toDouble()*y
            sumx2 += (i*i).toDouble()
            i = i + 1
        }

        // Standard least-squares slope and intercept. For example, trades 10, 12 and 14 at x = 1,
        // 2, 3 give n = 3, sumx = 6, sumy = 36, sumxy = 76 and sumx2 = 14, so m = (228 − 216)/(42
        // − 36) = 2 and b = (36 − 12)/3 = 8, and the line values are 10, 12 and 14.
        val m = (n * sumxy - sumx * sumy) / (n * sumx2 - (sumx * sumx))
        val b = (sumy - m*sumx) / n

        val trendLineItemList = mutableListOf<ChartItem>()
        i = 1
        // A second pass evaluates the line at each quote's position and keeps that quote's time,
        // so the trend points line up with the price points. An empty list yields a chart data
        // with no items.
        for (aStockQuote in localStockQuoteList) {
            val aChartItem = ChartItem()
            aChartItem.value = m * i.toDouble() + b
            aChartItem.date = aStockQuote.lastTradeTime
            trendLineItemList.add(aChartItem)
            i = i + 1
        }

        chartData.chartItemList = trendLineItemList

        return chartData
    }

    fun applyStockChartTimeInterval() {
        // Only the system generic config is shared across ranges, so it is told the current range
        // here; range-specific and user configs keep their own.
        if (stockChartConfig.chartConfigType == StockChartConfigType.SystemGeneric) {
            stockChartConfig.chartRange = chartRange
        }

        stockQuoteList = StockUtil.combineStockQuoteList(stockQuote.chartStockQuoteList, stockChartConfig)

        // With an empty combined list, nothing is rebuilt and the previous chart stays on screen.
        if (isChartDataDataValid()) {
            createInteractiveChart()
            // The zoom selection is reset to the full list before auto zoom narrows it, so auto
            // zoom always starts from the new list's size.
            prepareZoomChart()
            if (Setting.instance.autoZoomChart) {
                applyAutoZoomChart()
            } else {
                chartZoomView.resetZoom()
            }
            createChartScrollHelperView()
        }
    }

    override fun isChartDataDataValid(): Boolean  {
        return stockQuoteList.isNotEmpty()
    }

    fun updateStockChartView(latestStockQuote: StockQuote) {

        // The last valid chart quote is what the chart currently ends with; if there is none, a
        // blank quote stands in so the field comparison below still runs.
        var refStockQuote = StockUtil.lastValidChartStockQuoteInList(stockQuote.chartStockQuoteList)
        if (refStockQuote == null) {
            refStockQuote = StockQuote()
        }

        // The chart is only redrawn when last trade, day low, day high or volume differ from the
        // chart's last point, so identical ticks cause no work.
        if (stockQuote.lastTrade != refStockQuote!!.lastTrade
                || stockQuote.dayLow != refStockQuote!!.dayLow
                || stockQuote.dayHigh != refStockQuote!!.dayHigh
                || stockQuote.volume != refStockQuote!!.volume)  {

            // Widens the day range to include the latest trade. For example, lastTrade 105 with
            // dayHigh 104 makes dayHigh 105 before the quote is appended.
            if (latestStockQuote.lastTrade > latestStockQuote.dayHigh) {
                latestStockQuote.dayHigh = latestStockQuote.lastTrade
            }

            if (latestStockQuote.lastTrade < latestStockQuote.dayLow) {
                latestStockQuote.dayLow = latestStockQuote.lastTrade
            }

            // Appends to the raw chart list, then recombines, so config-derived series are
            // recomputed from the raw data rather than patched.
            StockUtil.appendStockQuoteList(stockQuote.chartStockQuoteList, latestStockQuote, chartRange)
            stockQuoteList = StockUtil.combineStockQuoteList(stockQuote.chartStockQuoteList, stockChartConfig)

            // This redraw does not touch the zoom view's count or the auto zoom, so the zoom
            // selection kept from before is reused.
            prepareChartDrawing()
            prepareInteractiveChartDrawingView()
            lastChartReloadDate = Util.time()

            if (Setting.instance.chartShowBidAsk) {
                updateStockQuoteBidAskView()
            }
        }
    }

    fun canReloadChart(): Boolean {
        // Reloads only while the quote is in its daily trading window, no replay is running and
        // the user is not inspecting a point, so a reload never replaces a chart under the user's
        // finger.
        return StockUtil.isInDailyTradingWindow(stockQuote) && !isReplaying && !interactiveChartDrawingView.isShowingInteractiveView
    }

    fun reloadChart() {
        if (canReloadChart()) {
            // The flag is consumed by `prepareInteractiveChartDrawingView` so a periodic reload
            // does not fade the chart out and in.
            suppressChartTransition = true
            loadStockChartData()
        }
    }

// MARK: - chart drawing
    fun createInteractiveChart() {
        prepareChartDrawing()
        prepareInteractiveChartDrawingView()
        // Drawings must exist before the drawing view and the zoom view are built from them.
        createChartZoomView()

        contentView.backgroundColor = stockChartConfig.backgroundColor
    }

    fun showInteractiveViewIfNeeded() {
        // A pending index takes effect first and is cleared; a pending date is then resolved to an
        // index on the current list.
        if (interactiveViewIndex != -1) {
            showInteractiveViewAtIndex(interactiveViewIndex)
            interactiveViewIndex = -1
        }

        if (Util.isDateEmpty(interactiveViewDate)) {
            return
        }

        val lastIndex = stockQuoteList.size - 1
        for (index in 0..lastIndex) {
            val aStockQuote = stockQuoteList[index]
            // An exact time match wins. Otherwise, the first quote later than the date selects the
            // one before it, but only from index 2 on. For example, with the date between quotes 4
            // and 5, index 4 is shown.
            if (aStockQuote.lastTradeTime == interactiveViewDate) {
                interactiveViewIndex = index
                break
            } else if (aStockQuote.lastTradeTime > interactiveViewDate && index > 1) {
                interactiveViewIndex = index - 1
                break
            }
        }

        if (interactiveViewIndex != -1) {
            showInteractiveViewAtIndex(interactiveViewIndex)
        }
        // Cleared whether or not a match was found, so a stale request never reapplies.
        interactiveViewIndex = -1
    }

    override fun chartZoomViewSelectionChanged(startIndex: Int, endIndex: Int) {
        super.chartZoomViewSelectionChanged(startIndex, endIndex)

        // Pending views are only shown once the selection spans more than one index.
        if (endIndex > startIndex) {
            showInteractiveViewIfNeeded()
        }
    }

    fun chartShareMessage(): String {
        // The second format argument is the fixed word "Crypto".
        return String.format(Language.stockFormatChartShareMessage, stockQuote.symbol, "Crypto")
    }

    override fun createHeaderView() {
        contentView.subviews(stockChartHeaderView)

        // Places the header along the top of the content view with a fixed height of 60.
        layout(0, I - 2 - stockChartHeaderView - I)

        stockChartHeaderView.height(60)
    }

    override fun updateHeaderView() {
        updateStockQuoteSummary(stockQuote)
        // The header shows the whole-quote summary, then the switch buttons are refreshed.
        updatePreviousNextButtons()
    }

    fun createChartScrollHelperView() {}
    fun createMessageLabel() {}
    fun createStockQuoteBidAskView() {}
    fun updateStockQuoteBidAskView() {}

    override fun updatePreviousNextButtons() {
        // With an empty switch list, the buttons are left as they are.
        if (stockQuoteSwitchList.isEmpty()) {
            return
        }

        // If the symbol is not in the list, the index is −1, both neighbours clamp to 0, and both
        // buttons show the first entry's symbol.
        val currentIndex = currentStockQuoteIndexInSwitchList()
        var previousIndex = currentIndex - 1
        if (previousIndex < 0) {
            previousIndex = 0;
        }

        var nextIndex = currentIndex + 1
        if (nextIndex >= stockQuoteSwitchList.size) {
            nextIndex = stockQuoteSwitchList.size - 1
        }
        if (nextIndex < 0) {
            nextIndex = 0
        }

        val previousStockQuote = stockQuoteSwitchList[previousIndex]
        val nextStockQuote = stockQuoteSwitchList[nextIndex]

        // A neighbour that clamps onto the current index means there is nothing in that direction,
        // so the button hides. For example, in a list of 3 at index 0, "previous" hides and "next"
        // shows entry 1.
        if (previousIndex == currentIndex) {
            setHidden(buttonPrevious, true)
        } else {
            val title = String.format("< %s", previousStockQuote.symbol)
            buttonPrevious.text = title
            setHidden(buttonPrevious, false)
        }
        if (nextIndex == currentIndex) {
            setHidden(buttonNext, true)
        } else {
            val title = String.format("%s >", nextStockQuote.symbol)
            buttonNext.text = title
            setHidden(buttonNext, false)
        }
    }

    /**
     * Matches by symbol only and returns the first hit, or −1 when absent or the list is empty.
     */
    fun currentStockQuoteIndexInSwitchList(): Int {

        val lastIndex = stockQuoteSwitchList.size - 1
        for (index in 0..lastIndex) {
            val aStockQuote = stockQuoteSwitchList[index]
            if (stockQuote.symbol == aStockQuote.symbol) {
                return index
            }
        }
        return -1
    }

    fun ensureDistinctStockQuoteSwitchList() {
        if (stockQuoteSwitchList.isEmpty()) {
            return
        }

        // The first pass keeps the first quote per symbol. If that yields as many keys as entries,
        // there were no duplicates and the list is left as is.
        val lookup = mutableMapOf<String?,StockQuote?>()
        for (aStockQuote in stockQuoteSwitchList) {

            if (lookup[aStockQuote.symbol] == null) {
                lookup[aStockQuote.symbol] = aStockQuote
            }
        }

        if (lookup.size == stockQuoteSwitchList.size) {
            return
        }

        val uniqueStockQuoteSwitchList = mutableListOf<StockQuote>()
        for (aStockQuote in stockQuoteSwitchList) {

            // Removing the key after its first add makes later duplicates fail the lookup. For
            // example, [A, B, A, C] becomes [A, B, C], with the original order kept.
            if (lookup[aStockQuote.symbol] != null) {
                uniqueStockQuoteSwitchList.add(aStockQuote)
                lookup.remove(aStockQuote.symbol)
            }
        }
        stockQuoteSwitchList = uniqueStockQuoteSwitchList
    }

    fun updateStockQuoteSummary(stockQuoteItem: StockQuote) {

        // Fills blank symbol, name and zero decimals from the controller's quote. Per-point quotes
        // from the chart list may lack them, so the header would otherwise show empty fields. The
        // passed quote itself is modified.
        if (stockQuoteItem.symbol.length == 0) {
            stockQuoteItem.symbol = stockQuote.symbol
        }

        if (stockQuoteItem.name.length == 0) {
            stockQuoteItem.name = stockQuote.name
        }

        if (stockQuoteItem.decimal == 0) {
            stockQuoteItem.decimal = stockQuote.decimal
        }

        stockChartHeaderView.updateByStockQuote(stockQuoteItem)

        // The header view is always updated; the quote label and navigation title change only in
        // portrait.
        if (orientationPortrait) {
            stockQuoteLabel.updateByStockQuote(stockQuoteItem)
            setNavigationTitle(stockQuoteItem.symbol, subtitle)
        }
    }

    fun prepareChartDrawing() {
        // Builds fresh drawings from the config for this quote and range. Everything below only
        // modifies the first drawing, and nothing runs when the config yields none.
        chartDrawingList = stockChartConfig.toChartDrawingList(stockQuote, chartRange)
        if (chartDrawingList.isNotEmpty()) {
            // stock chart specific modification
            val stockPrimaryChartDrawing = chartDrawingList.first()

            stockPrimaryChartDrawing.showRangeChange = true
            stockPrimaryChartDrawing.horizontalFullValue = true
            if (stockQuote.isCurrency) {
                // Currency quotes get 3 decimals on the value axis; other quotes keep the
                // drawing's default.
                stockPrimaryChartDrawing.horizontalValueDecimalPoint = 3
            }

            if (extraOverlayChartItemListList.isNotEmpty()) {
                for (aChartItemList in extraOverlayChartItemListList) {
                    val stockEarningChartData = StockUtil.toStockEarningChartData(aChartItemList, stockQuoteList)
                    stockPrimaryChartDrawing.chartDataList.add(stockEarningChartData)
                }
            }

            // Comparisons are normalised to a base date: the first shown quote, or for extractable
            // ranges the quote at the range's start index, when that index is inside the list.
            if (originalComparisonStockQuoteListList.isNotEmpty() && stockQuoteList.isNotEmpty()) {
                var refBaseDate = stockQuoteList.first().lastTradeTime

                if (StockUtil.isExtractableChartRange(chartRange)) {
                    val refBaseStartIndex = ChartConfig.calculateStockQuoteListStartIndex(stockQuoteList, chartRange)
                    if (refBaseStartIndex < stockQuoteList.size) {
                        refBaseDate = stockQuoteList[refBaseStartIndex].lastTradeTime
                    }
                }

                val comparisonStockList = stockChartConfig.enabledComparisonStockList()
                for (aStockQuoteList in originalComparisonStockQuoteListList) {
                    // The color is matched by the symbol of the list's first quote, since list
                    // order follows load callbacks. Empty lists still add chart data but keep its
                    // default color.
                    val chartData = StockUtil.toStockComparisonChartData(aStockQuoteList, stockQuoteList, refBaseDate)

                    if (aStockQuoteList.isNotEmpty()) {
                        val symbol = aStockQuoteList[0].symbol
                        for (comparisonStock in comparisonStockList) {
                            if (comparisonStock.symbol == symbol) {
                                chartData.color = comparisonStock.color
                            }
                        }
                    }

                    stockPrimaryChartDrawing.chartDataList.add(chartData)
                }
            }

            // Trimming runs last so overlays and comparisons added above are cut to the same
            // window as the price data.
            if (StockUtil.isExtractableChartRange(chartRange)) {
                extractChartDataList()
            }
        }
    }

    fun extractChartDataList() {
        // The start/end pair is computed on the untrimmed list and applied to every drawing's
        // chart data before `stockQuoteList` itself is trimmed. Reversing the order would compute
        // indices on an already cut list.
        val startEndIndexPair = StockUtil.calculateStockQuoteList(stockQuoteList, chartRange)

        val originalStartIndex = startEndIndexPair[0]
        val originalEndIndex = startEndIndexPair[1]

        for (aChartDrawing in chartDrawingList) {
            aChartDrawing.chartDataList = ChartData.extractChartDataList(aChartDrawing.chartDataList, originalStartIndex, originalEndIndex)
        }

        stockQuoteList = StockUtil.extractStockQuoteList(stockQuoteList, chartRange)
    }

    fun prepareInteractiveChartDrawingView() {
        val contentSize = CGSizeMake(UiUtil.toPointDouble(interactiveChartDrawingView.width), UiUtil.toPointDouble(interactiveChartDrawingView.height))
        val chartRectList = stockChartConfig.fixedRatioChartRectList(contentSize)

        var interactiveChartList = mutableListOf<InteractiveChart>()

        var index = 0
        for (aChartDrawing in chartDrawingList) {
            // Rects are taken by drawing position, so the config must return at least one rect per
            // drawing.
            val rect = chartRectList[index]

            aChartDrawing.size = rect.size
            aChartDrawing.initialize()

            // On tablets or in portrait, sizes scale by view width. For example, at width 400 the
            // font and icon ratio is 11.8/400 = 0.0295 and the line ratio is 1.3/400 = 0.00325. A
            // null view gives a divisor of 0.0.
            if (UiUtil.isTablet() || orientationPortrait) {
                val scale = 11.8/ (view?.frame?.size?.width ?: 0.0)
                aChartDrawing.lineWidthRatio = 1.3 / (view?.frame?.size?.width ?: 0.0)
                aChartDrawing.fontSizeRatio = scale
                aChartDrawing.assetImageWidthRatio = scale
            }

            val interactiveChart = InteractiveChart()
            interactiveChart.chartDrawing = aChartDrawing
            interactiveChart.frame = rect

            interactiveChartList.add(interactiveChart)

            index = index + 1
        }

        // The old realtime value is read before the list is replaced so it can become
        // `previousValue` below.
        val realtimeValue = interactiveChartDrawingView.realtimeValue
        interactiveChartDrawingView.originalInteractiveChartList = interactiveChartList
        interactiveChartDrawingView.interactiveChartList = interactiveChartList
        interactiveChartDrawingView.interactiveChartViewIndexSelected = this::interactiveChartViewIndexSelected
        interactiveChartDrawingView.interactiveChartViewTouchEnded = this::interactiveChartViewTouchEnded
        interactiveChartDrawingView.interactiveChartViewSelectionChanged = this::interactiveChartViewSelectionChanged
        interactiveChartDrawingView.interactiveChartViewSwipeGestureRecognized = this::interactiveChartViewSwipeGestureRecognized

        // A realtime marker is shown only during the trading window with realtime updates on; it
        // takes the last valid chart trade. Otherwise, it is set to 0.0.
        if (StockUtil.isInDailyTradingWindow(stockQuote) && Setting.instance.realtimeChartUpdate) {
            var lastStockQuote = StockUtil.lastValidChartStockQuoteInList(stockQuote.chartStockQuoteList)
            if (lastStockQuote == null) {
                lastStockQuote = StockQuote()
            }
            interactiveChartDrawingView.previousValue = realtimeValue
            interactiveChartDrawingView.realtimeValue = lastStockQuote!!.lastTrade
        } else {
            interactiveChartDrawingView.realtimeValue = 0.0
        }

        interactiveChartDrawingView.selectionStartIndex = 0
        // The drawing view's selection covers the whole list; the zoom view's own selection is
        // then pushed through both selection handlers to sync them.
        interactiveChartDrawingView.selectionEndIndex = stockQuoteList.size - 1

        shapeDrawingView.valueAtPoint = interactiveChartDrawingView::shapeValueAtPoint
        shapeDrawingView.rectAtPoint = interactiveChartDrawingView::rectValueAtPoint

        chartZoomViewSelectionChanged(chartZoomView.selectionStartIndex, chartZoomView.selectionEndIndex)
        interactiveChartViewSelectionChanged(chartZoomView.selectionStartIndex, chartZoomView.selectionEndIndex)

        // a suppressed reload skips the fade-in once
        if (suppressChartTransition) {
            suppressChartTransition = false
        } else {
            interactiveChartDrawingView.alpha = 0.0f
            UiUtil.beginTransitionAccelerateDecelerate(interactiveChartDrawingView, 280)
            interactiveChartDrawingView.alpha = 1.0f
        }
    }

    fun showInteractiveViewAtIndex(index: Int)  {
        interactiveChartDrawingView.showInteractiveViewAtIndex(index)

        // The drawing view is asked to show the index first; the header only follows when the
        // index lies inside `stockQuoteList`.
        if (index < stockQuoteList.size) {
            val aStockQuote = stockQuoteList[index]
            updateStockQuoteSummary(aStockQuote)
        }
    }

    override fun interactiveChartViewIndexSelected(index: Int) {
        // Out-of-range indices are ignored entirely, including the superclass handler.
        if (index < stockQuoteList.size) {
            val aStockQuote = stockQuoteList[index]

            if (chartRange == StockChartRangeType.OneDay) {
                // recompute the change against the quote's previous close
                val underFiveDayStockQuote = aStockQuote.clone()
                // Setting `previousClose` makes the change relative to the day's previous close
                // rather than the point's own. For example, lastTrade 102 and previousClose 100
                // give change 2 and 2%.
                underFiveDayStockQuote.previousClose = stockQuote.previousClose
                underFiveDayStockQuote.change = underFiveDayStockQuote.lastTrade - underFiveDayStockQuote.previousClose

                // If either input holds that exact value, the percent is set to it too instead of
                // being divided out.
                if (underFiveDayStockQuote.lastTrade == -9.99999999999E11 || underFiveDayStockQuote.previousClose == -9.99999999999E11) {
                    underFiveDayStockQuote.changeInPercent = -9.99999999999E11
                } else {
                    underFiveDayStockQuote.changeInPercent = (underFiveDayStockQuote.change / underFiveDayStockQuote.previousClose) * 100.0
                }

                updateStockQuoteSummary(underFiveDayStockQuote)
            } else {
                updateStockQuoteSummary(aStockQuote)
            }

            super.interactiveChartViewIndexSelected(index)
        }
    }

    override fun interactiveChartViewTouchEnded() {
        // When the touch ends, the header goes back to the whole quote instead of the last touched
        // point.
        updateStockQuoteSummary(stockQuote)
    }

    // direction flags: 2 and 4 step the range tabs, 8 and 16 switch the quote
    fun interactiveChartViewSwipeGestureRecognized(gestureRecognizerDirection: Int) {

        when (gestureRecognizerDirection) {
            2 -> {
                // Direction 2 moves one tab forward and direction 4 one tab back; 8 and 16 call
                // `showPrevious` and `showNext`. Other values do nothing.
                val nextSelectedIndex = chartRangeViewRegular.selectedIndex + 1
                chartRangeViewRegular.changeTabToIndex(nextSelectedIndex)
            }
            4 -> {
                val nextSelectedIndex = chartRangeViewRegular.selectedIndex - 1
                chartRangeViewRegular.changeTabToIndex(nextSelectedIndex)
            }
            8 -> showPrevious()
            16 -> showNext()
        }
    }

    override fun interactiveChartViewSelectionChanged(startIndex: Int, endIndex: Int) {
        // An uninitialised zoom view (count 0) gets the list size and a full-length end index
        // before the selection is applied.
        if (chartZoomView.count == 0) {
            chartZoomView.count = stockQuoteList.size
            if (chartZoomView.count == 0) {
                chartZoomView.selectionEndIndex = 0
            } else {
                chartZoomView.selectionEndIndex = stockQuoteList.size - 1
            }
        }

        // The zoom view summarises the main chart's original drawing, so its preview stays the
        // full series whatever the selection.
        chartZoomView.chartDrawing = interactiveChartDrawingView.mainOriginalInteractiveChart.chartDrawing

        chartZoomView.showSummaryChart()
        chartZoomView.updateSelectionView(startIndex, endIndex)
        chartZoomView.selectionStartIndex = startIndex;
        chartZoomView.selectionEndIndex = endIndex
    }

    override fun createTopContainerButtons() {

        // Portrait shows the advanced-chart button and landscape shows the photo button in its
        // place; both sets have seven buttons.
        if (orientationPortrait) {
            topContainerView.subviews(
                buttonReplay,
                buttonDraw,
                buttonLayout,
                buttonZoom,
                buttonChartAdv,
                buttonChartRotate,
                buttonSetting)

            layout(I - buttonReplay - 0 - buttonDraw - 0 - buttonLayout - 0 - buttonZoom - 0 - buttonChartAdv - 0 - buttonChartRotate - 0 - buttonSetting)
        } else {

            topContainerView.subviews(
                buttonReplay,
                buttonDraw,
                buttonPhoto,
                buttonLayout,
                buttonZoom,
                buttonChartRotate,
                buttonSetting)

            layout(I - buttonReplay - 0 - buttonDraw - 0 - buttonPhoto - 0 - buttonLayout - 0 - buttonZoom - 0 - buttonChartRotate - 0 - buttonSetting)
        }

        // All buttons are prepared and wired even when not added in the current orientation.
        prepareTopButton(buttonReplay)
        buttonReplay.setOnClickListener {
            toggleReplayView()
        }
        updateButtonReplay()

        prepareTopButton(buttonDraw)
        buttonDraw.setOnClickListener {
            toggleShapeDrawView()
        }
        updateButtonDraw()

        prepareTopButton(buttonPhoto, R.drawable.icon_gray_photo)
        buttonPhoto.setOnClickListener {
            showChartImage()
        }

        prepareTopButton(buttonZoom)
        buttonZoom.setOnClickListener {
            toggleAutoZoomChart()
        }
        updateButtonZoom()

        prepareTopButton(buttonLayout, R.drawable.icon_gray_chart)
        buttonLayout.setOnClickListener {
            showChartLayoutSelectViewController()
        }

        prepareTopButton(buttonChartAdv, R.drawable.icon_gray_bar_chart)
        buttonChartAdv.setOnClickListener {
            chartRangeButtonClicked()
        }

        prepareTopButton(buttonChartRotate, R.drawable.icon_gray_rotate)
        buttonChartRotate.setOnClickListener {
            chartPortraitChanged()
        }

        prepareTopButton(buttonSetting, R.drawable.icon_gray_setting)
        buttonSetting.setOnClickListener {
            showChartConfigViewController()
        }
    }

    override val bottomContainerViewHeight: Int get() {
        // The bottom bar is 20 high, or 40 when there are quotes to switch between.
        return if (stockQuoteSwitchList.isEmpty()) {20} else {40};
    }

    override fun createChartRangeView() {

        bottomContainerView.subviews(chartRangeContainerView)

        val minStrokePortraitWidth = 380
        val minStrokeLandscapeWidth = 360
        val portraitWidthRatio = 300

        // Width for the range tabs chosen from portrait and landscape minimums and a portrait
        // ratio, then centred.
        val deviceWidthSpecificInt = UiUtil.deviceWidthSpecificInt(minStrokePortraitWidth, minStrokeLandscapeWidth, portraitWidthRatio)

        chartRangeContainerView.width(deviceWidthSpecificInt)
        chartRangeContainerView.centerHorizontally()
        chartRangeContainerView.fillVertically()

        // Both tab rows are built in the same container; `updateChartRangeButton` decides which
        // one is visible.
        createChartRangeViewRegular()
        createChartRangeViewAdvanced()

        createChartRangeButton()
    }

    fun createChartRangeButton() {
        bottomContainerView.subviews(chartRangeButton)
        chartRangeButton.width(50)
        chartRangeButton.fillVertically()
        chartRangeButton.right(100)

        chartRangeButton.textColor = colorAction
        setFontSize(chartRangeButton, 15.0)
        chartRangeButton.setBackground(DrawableUtil.roundBorder())
        chartRangeButton.setOnClickListener {
            chartRangeButtonClicked()
        }
        chartRangeButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        chartRangeButton.setGravity(16)

        updateChartRangeButton()
    }

    fun updateChartRangeButton() {
        // The label and the visible tab row follow `isAdvancedChart`. In portrait, the toggle
        // button is hidden since the top bar's advanced button does the same job.
        if (isAdvancedChart) {
            chartRangeButton.text = "Adv."
            setHidden(chartRangeViewRegular, true)
            setHidden(chartRangeViewAdvanced, false)
        } else {
            chartRangeButton.text = "Std."
            setHidden(chartRangeViewRegular, false)
            setHidden(chartRangeViewAdvanced, true)
        }

        if (orientationPortrait) {
            setHidden(chartRangeButton, true)
        }
    }

    fun chartRangeButtonClicked() {
        // Non-premium users are blocked only from entering advanced mode; leaving it is always
        // allowed.
        if (InApp.isPremiumApp() == false && isAdvancedChart == false) {
            showAnimatedMessage(Language.chartConfigAdvancedChartForPremiumUser)
            return
        }

        // The flag flips before the change handler runs, and the tab row's current selection is
        // reloaded in the new mode.
        if (isAdvancedChart) {
            isAdvancedChart = false
            chartRangeRegularChanged(chartRangeViewRegular.selectedIndex)
        } else {
            isAdvancedChart = true
            chartRangeAdvancedChanged(chartRangeViewAdvanced.selectedIndex)
        }

        updateChartRangeButton()
    }

    fun createChartRangeViewRegular() {

        chartRangeContainerView.subviews(chartRangeViewRegular)

        layout(0, I - chartRangeViewRegular - I)
        chartRangeViewRegular.height(20)

        // Crypto quotes get eight tabs with "1w" and no "max"; other quotes get nine. Both map by
        // index through the same offsets in `chartRangeRegularChanged`.
        chartRangeViewRegular.tabTitleList = if (stockQuote.isCrypto) {
            arrayListOf("1d", "1w", "1m", "3m", "6m", "1y", "2y", "5y")
        } else {
            arrayListOf("1d", "5d", "1m", "3m", "6m", "1y", "2y", "5y", "max")
        }
        chartRangeViewRegular.tabSelectedBlock = { index, _ ->
            chartRangeRegularChanged(index)
        }
        // The initial tab is derived from the current `chartRange` so the highlight matches the
        // loaded range.
        chartRangeViewRegular.selectedIndex = selectedIndexOfChartRange()
        chartRangeViewRegular.fontSize = 17.0
    }

    fun chartRangeRegularChanged(selectedIndex: Int) {
        // Pending point views are cleared because the indices and dates refer to the old range's
        // list.
        interactiveViewIndex = -1
        interactiveViewDate = dateEmpty

        // Regular tab index 0 maps to range value 1, matching selectedIndexOfChartRange. The tabs
        // skip ytd (value 6), so the tabs from "1y" on map to one value further.
        chartRange = StockChartRangeType.fromInt(if (selectedIndex < 5) selectedIndex + 1 else selectedIndex + 2)
        chartRangeRegularChanged()
    }

    fun chartRangeRegularChanged() {
        // The previous close line is shown only on the one-day range.
        showPreviousCloseLine = (chartRange == StockChartRangeType.OneDay)
        // The config must be chosen before loading, since loading and drawing read
        // `stockChartConfig` for the new range.
        loadStockChartConfig()
        startLoadStockChartData()
        // Ranges flagged as trading sensitive show time of day in the header; others show dates
        // only.
        stockChartHeaderView.dateFormat = if (StockChartUtil.tradingSensitiveChartRangeType(stockChartConfig.chartRange))  {"yyyy-MM-dd hh:mma"} else {"yyyy-MM-dd"}
        updateStockQuoteSummary(stockQuote)
    }

    fun createChartRangeViewAdvanced() {

        chartRangeContainerView.subviews(chartRangeViewAdvanced)

        layout(0, I - chartRangeViewAdvanced - I)
        chartRangeViewAdvanced.height(20)

        chartRangeViewAdvanced.tabSelectedBlock = { index, _ ->
            chartRangeAdvancedChanged(index)
        }

        chartRangeViewAdvanced.tabTitleList = arrayListOf("1m", "5m", "15m", "30m", "1h", "1d", "1w")
        chartRangeViewAdvanced.selectedIndex = selectedIndexOfChartRange()
        chartRangeViewAdvanced.fontSize = 17.0
    }

    // advanced ranges start at value 11, regular ones at 1
    fun selectedIndexOfChartRange(): Int {
        // Maps the range value back to a tab index: value 11 maps to advanced tab 0 and value 1
        // maps to regular tab 0. This is the inverse of the "+ 11", "+ 1" and "+ 2" used when a tab
        // is picked; ytd, which has no regular tab, shows on the "1y" tab.
        if (chartRange.value > 10) {
            // For example, value 15 maps to advanced tab 4 ("1h"), value 8 to regular tab 6, and
            // value 4 to regular tab 3.
            return (chartRange.value - 11)
        } else if (chartRange.value > 6) {
            return (chartRange.value - 2)
        } else {
            return (chartRange.value - 1)
        }
    }

    fun chartRangeAdvancedChanged(selectedIndex: Int) {
        interactiveViewIndex = -1
        interactiveViewDate = dateEmpty

        // Advanced tab 0 ("1m") is value 11 and tab 6 ("1w") is value 17.
        chartRange = StockChartRangeType.fromInt(selectedIndex + 11)
        chartRangeAdvancedChanged()
    }

    fun chartRangeAdvancedChanged() {
        // Advanced ranges never show the previous close line.
        showPreviousCloseLine = false
        loadStockChartConfig()
        startLoadStockChartData()
        stockChartHeaderView.dateFormat = if (StockChartUtil.tradingSensitiveChartRangeType(stockChartConfig.chartRange)) {"yyyy-MM-dd hh:mma"} else {"yyyy-MM-dd"}
        updateStockQuoteSummary(stockQuote)
    }

// MARK: - auto zoom
    fun prepareZoomChart() {
        // Selects the whole list; with an empty list, the end index is −1.
        val endIndex = stockQuoteList.size - 1
        chartZoomView.count = stockQuoteList.size
        chartZoomView.selectionStartIndex = 0
        chartZoomView.selectionEndIndex = endIndex
    }

    fun applyAutoZoomChart() {
        // Runs the zoom only when the setting is on; otherwise the full range is shown.
        if (Setting.instance.autoZoomChart) {
            autoZoomChart()
        } else {
            chartZoomView.resetZoom()
        }
    }

    override fun toggleAutoZoomChart() {
        val setting = Setting.instance
        // Flips the stored setting and applies its new state at once.
        if (setting.autoZoomChart) {
            chartZoomView.resetZoom()
            setting.autoZoomChart = false
        } else {
            autoZoomChart()
            setting.autoZoomChart = true
        }
    }

    fun autoZoomChart() {
        val refMinCount = chartZoomMinCount()

        // The window ends at the last real (non-placeholder) quote plus up to 3 placeholders, so
        // future slots stay partly visible. For example, with 100 quotes and the last real one at
        // 89, the end is 92; with the last real one at 98, +3 and +2 overflow, so it ends at 99.
        var endIndex = stockQuoteList.size - 1
        val noPlaceHolderEndIndex = StockUtil.lastNonPlaceholderChartStockQuoteIndexInList(stockQuoteList)
        if (noPlaceHolderEndIndex != stockQuoteList.size - 1) {
            endIndex = noPlaceHolderEndIndex + 3
            if (endIndex >= stockQuoteList.size) {
                endIndex = noPlaceHolderEndIndex + 2
                if (endIndex >= stockQuoteList.size) {
                    endIndex = noPlaceHolderEndIndex + 1;
                }
            }
        }

        // The window is then `chartZoomMinCount()` wide, clamped at 0. For example, a minimum of
        // 30 with end 92 starts at 62.
        var startIndex = endIndex - refMinCount
        if (startIndex < 0) {
            startIndex = 0;
        }

        // Any end at or past the last index is clamped to it, or to 0 for an empty list.
        if (endIndex >= stockQuoteList.size - 1) {
            endIndex = if (stockQuoteList.isEmpty()) {0} else {stockQuoteList.size - 1}
        }

        chartZoomView.selectionStartIndex = startIndex
        chartZoomView.selectionEndIndex = endIndex

        // Both selection handlers are called so the zoom view and the drawing view show the same
        // window.
        chartZoomViewSelectionChanged(startIndex, endIndex)
        interactiveChartViewSelectionChanged(startIndex, endIndex)
    }

    override fun updateButtonZoom() {
        super.updateButtonZoom()
        // Zoom only makes sense when there are more quotes than the minimum window.
        buttonZoom.enabled = stockQuoteList.size > chartZoomMinCount()
    }

// MARK: - layout select view controller
    override fun showChartLayoutSelectViewController() {
        val controller = ChartConfigListViewController()
        controller.selectedChartConfig = stockChartConfig
        controller.userChartConfigOnly = true
        controller.selectionMode = true
        controller.title = Language.stockCharQuickApplyChartSetting
        // A picked config replaces the current one through `stockChartConfigSelected`, which pins
        // it against per-range reloads.
        controller.chartConfigSelectedBlock = { selectedStockChartConfig ->
            this.stockChartConfigSelected(selectedStockChartConfig)
        }

        pushViewController(controller)
    }

    fun stockChartConfigSelected(selectedStockChartConfig: ChartConfig) {
        stockChartConfig = selectedStockChartConfig
        // Without this flag, the reload below would let `loadStockChartConfig` swap the chosen
        // config back to the settings' one.
        useCurrentStockChartConfig = true
        chartRangeRegularChanged()
    }

    override fun showChartConfigViewController() {
        val configViewController = ChartConfigViewController()
        configViewController.chartConfig = stockChartConfig
        // The editor works on the live config object; on change it is saved and data reloads
        // without `loadStockChartConfig`, so the edited config stays in use.
        configViewController.chartConfigChangedBlock = {
            ChartConfig.saveChartConfig(stockChartConfig)
            startLoadStockChartData()
        }

        pushViewController(configViewController)
    }

    fun resetStockChartConfig(aStockChartConfig: ChartConfig) {
        stockChartConfig = aStockChartConfig
        // The config is saved before the reload. Unless `useCurrentStockChartConfig` is set,
        // `chartRangeRegularChanged` reloads the config from settings, so it is the saved copy
        // that takes effect.
        ChartConfig.saveChartConfig(stockChartConfig)

        contentView.backgroundColor = stockChartConfig.backgroundColor
        chartRangeRegularChanged()
    }

    // the header texts are built here but not drawn
    fun drawChartHeaderInContext(context: Canvas, rect: CGRect) {
        rect.size.width

        val changeString = String.format("%.2f", Math.abs(stockQuote.change))
        val changePercent = String.format("%.2f", Math.abs(stockQuote.changeInPercent))
        if (stockQuote.change > 0) {
            String.format("+%s (+%s%%)", changeString, changePercent)
        } else {
            String.format("-%s (-%s%%)", changeString, changePercent)
        }

        if (stockQuote.change > 0) {
            StockUtil.stockUpColor
        } else if (stockQuote.change < 0) {
            StockUtil.stockDownColor
        } else {
            StockUtil.stockUpColor
        }

        String.format("52w Range: %.2f - %.2f", stockQuote.fiftyTwoWeekLow, stockQuote.fiftyTwoWeekHigh)
        String.format("Mkt Cap: %s", stockQuote.marketCapitalization)

        if (!Util.isDateEmpty(stockQuote.lastTradeTime)) {
            // A trade time equal to its own day start shows as a date only; any other time
            // includes the time of day.
            if (Util.dateDay(stockQuote.lastTradeTime) == stockQuote.lastTradeTime) {
                dateFormatterByFormat("yyyy-MM-dd").format(stockQuote.lastTradeTime)
            } else {
                dateFormatterByFormat("yyyy-MM-dd hh:mma").format(stockQuote.lastTradeTime)
            }
        }

        String.format("Volume: %s", Util.abbrTextOfFloat(stockQuote.volume))
        String.format("Open: %.2f", stockQuote.open)
        String.format("Close:%.2f", stockQuote.lastTrade)
        String.format("High: %.2f", stockQuote.dayHigh)
        String.format("Low: %.2f", stockQuote.dayLow)
    }

    override fun generateChartImage(): Bitmap {
        val aChartConfig = stockChartConfig.clone()

        // Keeps the on-screen aspect ratio. For example, width 800 with ratio 2 gives a 400-high
        // area, of which 35 goes to the header and 365 to the charts.
        val chartViewRatio = contentView.frame.size.width / contentView.frame.size.height

        val imageWidth = Setting.instance.chartImageWidth
        val headerRect = CGRectMake(0.0, 0.0, imageWidth, 35.0)
        val chartRect = CGRectMake(0.0, 35.0, imageWidth, (imageWidth / chartViewRatio) - 35.0)
        val rectList: List<CGRect>

        if (Setting.instance.chartImageFixedRatio) {
            rectList = aChartConfig.fixedRatioChartRectList(chartRect.size)
        } else {
            rectList = aChartConfig.fixedRatioChartRectList(chartRect.size)
        }

        val lastRect = rectList.last()

        // The bitmap's height runs to the bottom of the last chart rect plus the 35-point header,
        // and it is filled white first.
        val imageRect = CGRectMake(0.0, 0.0, imageWidth, lastRect.origin.y + 35.0 + lastRect.size.height)

        val bitmap = Bitmap.createBitmap(imageRect.size.width.toInt(), imageRect.size.height.toInt(), Bitmap.Config.ARGB_8888)
        val context = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.color = Color.white
        drawRect(imageRect.origin.x, imageRect.origin.y, imageRect.size.width, imageRect.size.height, context, paint)

        drawChartHeaderInContext(context, headerRect)

        for (index in 0 until chartDrawingList.size) {
            val chartDrawing = chartDrawingList[index]
            val rect = rectList[index]

            // Each drawing is drawn from its `clone()`, with a normal grid and the bitmap's
            // canvas, so the on-screen drawings keep their own settings.
            val aChartDrawing = chartDrawing.clone()
            aChartDrawing.initialize()
            aChartDrawing.chartGridType = ChartGridType.Normal
            aChartDrawing.context = context
            aChartDrawing.size = rect.size
            aChartDrawing.drawChart()

            // Moves the canvas down by this chart's height so the next drawing lands below it.
            context.translate(0.0f, rect.size.height.toFloat())
        }

        return bitmap
    }

// MARK: - Real Time Stock Quote Observer
    fun startRealTimeStockQuoteObserver() {
        // Only the current quote is observed; `switchToStockQuote` does not restart this, but
        // `chartRangeRegularChanged` reaches it through `startLoadStockChartData`.
        stockRealtimeUtil.stockQuoteList = arrayListOf(stockQuote)

        stockRealtimeUtil.stockQuoteReceviedBlock = { _ ->
            updateByStocQuotesRecevied()
        }

        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun updateByStocQuotesRecevied() {
        // A tick counts only when `lastTrade` moved since the last handled one and realtime
        // updates are enabled and a reload is allowed. If it is blocked, the baseline stays, so a
        // later tick retries.
        if (currentRealtimeLastTrade != stockQuote.lastTrade) {
            if (Setting.instance.realtimeChartUpdate) {
                if (canReloadChart()) {

                    updateStockQuoteSummary(stockQuote)

                    // Redraws only if the last rebuild was more than 0.3 apart by
                    // `Util.timestamp`. The baseline is updated even when the redraw is skipped,
                    // so that price alone will not trigger it again.
                    if (!Util.isDateEmpty(lastChartReloadDate) && Util.timestamp() - Util.timestamp(lastChartReloadDate)  > 0.3) {
                        this.suppressChartTransition = true
                        updateStockChartView(stockQuote)
                    }
                    currentRealtimeLastTrade = stockQuote.lastTrade
                }
            }
        }
    }

    override fun showPrevious() {
        val currentIndex = currentStockQuoteIndexInSwitchList()
        // From index 0 this stays at 0; from an unknown symbol (−1) it goes to the first entry.
        var previousIndex = currentIndex - 1

        if (previousIndex < 0) {
            previousIndex = 0
        }

        switchToStockQuote(previousIndex)
    }

    override fun showNext() {
        val currentIndex = currentStockQuoteIndexInSwitchList()
        var nextIndex = currentIndex + 1

        // The index clamps at the last entry; with an empty list it becomes −1, which
        // `switchToStockQuote` rejects.
        if (nextIndex >= stockQuoteSwitchList.size) {
            nextIndex = stockQuoteSwitchList.size - 1
        }

        switchToStockQuote(nextIndex)
    }

    fun switchToStockQuote(index: Int) {
        // Out-of-range indices, including −1 from an empty list, leave everything unchanged.
        if (index < 0 || index > stockQuoteSwitchList.size - 1) {
            return
        }

        // The list's own object becomes the current quote, so later updates change that list
        // entry.
        stockQuote = stockQuoteSwitchList[index]

        interactiveViewIndex = -1;
        interactiveViewDate = dateEmpty;
        extraOverlayChartItemListList = mutableListOf();
        // The baseline becomes the new quote's trade so its first realtime tick only redraws on an
        // actual price move.
        currentRealtimeLastTrade = stockQuote.lastTrade
        updateHeaderView()

        // Reloads on the regular path with the current `chartRange`.
        chartRangeRegularChanged()
    }

    override fun popViewController() {
        // Only a changed symbol is announced on closing, by the close button (dismiss) or by back.
        if (originalSymbol != stockQuote.symbol) {
            // Posts the new symbol under the name "navidateToStockQuote" before the superclass
            // closes the controller.
            NotificationCenter.postNotification("navidateToStockQuote", stockQuote.symbol)
        }
        super.popViewController()
    }

    override fun buildActionItemList(): MutableList<ActionItem> {

        // The eight menu entries match the top bar's buttons and call the same handlers.
        val actionItemList = mutableListOf<ActionItem>()
        actionItemList.add(ActionItem.create(Language.chartReplayChart, R.drawable.icon_gray_play, this::toggleReplayView))
        actionItemList.add(ActionItem.create(Language.chartDrawShape, R.drawable.icon_gray_customize, this::toggleShapeDrawView))
        actionItemList.add(ActionItem.create(Language.chartViewChartImage, R.drawable.icon_gray_photo, this::showChartImage))
        actionItemList.add(ActionItem.create(Language.chartZoomChart, R.drawable.icon_gray_extend, this::toggleAutoZoomChart))
        actionItemList.add(ActionItem.create(Language.chartApplyUserChart, R.drawable.icon_gray_bar_chart, this::showChartLayoutSelectViewController))
        actionItemList.add(ActionItem.create(Language.chartAdvancedChart, R.drawable.icon_gray_line_chart, this::chartRangeButtonClicked))
        actionItemList.add(ActionItem.create(Language.chartRotateChart, R.drawable.icon_gray_rotate, this::chartPortraitChanged))
        actionItemList.add(ActionItem.create(Language.chartSettings, R.drawable.icon_gray_setting, this::showChartConfigViewController))

        return actionItemList

    }

}
