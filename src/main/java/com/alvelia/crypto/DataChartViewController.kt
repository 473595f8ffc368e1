/*
 * Hosts a chart screen whose data is supplied from outside through loadChartDataListBlock and
 * turned into a ChartDrawing by buildChartDrawing. Picking a range tab, a swipe, the screen
 * loading or the screen resuming all end in chartRangeRegularChanged, which calls
 * startLoadStockChartData. In the load completion the drawing is sized and initialized, the
 * interactive and zoom charts are rebuilt from it, and the header is refreshed. Touch callbacks
 * from the drawing view keep the header labels and the zoom view's selection in step with the
 * index or range the user picks, always reading the first ChartData of the main chart.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class DataChartViewController: InteractiveChartViewController() {
    var name = stringEmpty
    /**
     * Current range, used as the argument to loadChartDataListBlock and matched against
     * chartRangeList to pick the selected tab.
     */
    var chartRange = StockChartRangeType.OneDay
    var chartRangeList: List<StockChartRangeType> = mutableListOf()
    /**
     * When not empty, these titles replace the ones generated from chartRangeList, so they should
     * line up with it index by index.
     */
    var chartRangeTextList: List<String> = mutableListOf()
    /**
     * Only read by bottomContainerViewHeight, where true collapses the range tab bar to height 0.
     */
    var hideChartRangeView = false
    override fun viewDidResume() {
        super.viewDidResume()
        // Reloads on every resume, so data is fetched again each time the screen comes back.
        chartRangeRegularChanged()
    }
    override fun viewDidLoad() {
        super.viewDidLoad()
        // The first load waits for a delay of 180 after super.viewDidLoad, and only then reads the
        // drawing view's width and height.
        UiUtil.delay(180) { chartRangeRegularChanged() }
    }
    /**
     * Supplied by the host: it receives the range and must call the completion with the new
     * series; if it is null, loading does nothing.
     */
    var loadChartDataListBlock: ((
        chartRange: StockChartRangeType,
        completion: (chartDataListNew: List<ChartData>) -> Unit
    ) -> Unit)? = null
    var chartDataList: List<ChartData> = mutableListOf()
    /**
     * Optional builder; without it the loaded data is dropped in favour of an empty ChartDrawing.
     */
    var buildChartDrawing: ((chartDataList: List<ChartData>) -> ChartDrawing)? = null
    var chartDrawing = ChartDrawing()
    fun startLoadStockChartData() {
        // All chart and header rebuilding happens inside the completion, so it runs only when the
        // host calls back.
        loadChartDataListBlock?.invoke(chartRange) { chartDataListNew ->
            chartDataList = chartDataListNew
            chartDrawing = buildChartDrawing?.invoke(chartDataList) ?: ChartDrawing()
            // The size is set from the drawing view before initialize is called.
            chartDrawing.size = (CGSizeMake(
                UiUtil.toPointDouble(interactiveChartDrawingView.width),
                UiUtil.toPointDouble(interactiveChartDrawingView.height),
            ))
            chartDrawing.initialize()
            createInteractiveChart()
            updateHeaderView()
        }
    }
    fun createInteractiveChart() {
        prepareInteractiveChartDrawingView()
        prepareZoomChart()
        chartZoomView.resetZoom()
    }
    fun prepareInteractiveChartDrawingView() {
        val size = CGSizeMake(
            UiUtil.toPointDouble(interactiveChartDrawingView.width),
            UiUtil.toPointDouble(interactiveChartDrawingView.height)
        )
        // Ratios are set only on tablets or in portrait. Otherwise the values from
        // buildChartDrawing stay. For a width of 390, lineWidthRatio is 1.3 / 390 ≈ 0.0033 and the
        // font and image ratio is 11.8 / 390 ≈ 0.030.
        if (UiUtil.isTablet() || orientationPortrait) {
            val width = size.width
            chartDrawing.let {
                it.lineWidthRatio = 1.3 / width
                val fontSizeRatio = 11.8 / width
                it.fontSizeRatio = fontSizeRatio
                it.assetImageWidthRatio = fontSizeRatio
            }
        }
        val interactiveChart = InteractiveChart()
        interactiveChart.chartDrawing = chartDrawing
        interactiveChart.frame = CGRectMake(0.0, 0.0, size.width, size.height)
        // The same list is given as both the original and the current chart list.
        val interactiveChartList = arrayListOf(interactiveChart)
        interactiveChartDrawingView.let {
            it.originalInteractiveChartList = interactiveChartList
            it.interactiveChartList = interactiveChartList
            it.interactiveChartViewIndexSelected = ::interactiveChartViewIndexSelected
            it.interactiveChartViewTouchEnded = ::interactiveChartViewTouchEnded
            it.interactiveChartViewSelectionChanged = ::interactiveChartViewSelectionChanged
            it.interactiveChartViewSwipeGestureRecognized = ::interactiveChartViewSwipeGestureRecognized
            // The initial selection covers every item of the first series: with 10 items it is 0
            // to 9, and with none the end index is -1.
            it.mainInteractiveChart.chartDrawing.chartDataList.firstOrNull()?.let { chartData ->
                it.selectionStartIndex = 0
                it.selectionEndIndex = chartData.chartItemList.count() - 1
            }
        }
    }
    fun prepareZoomChart() {
        // Resets the zoom view to span the whole first series, matching the selection set in
        // prepareInteractiveChartDrawingView.
        interactiveChartDrawingView.mainInteractiveChart.chartDrawing.chartDataList.firstOrNull()
            ?.let { chartData ->
                val selectionStartIndex = 0
                val selectionEndIndex = chartData.chartItemList.count() - 1
                chartZoomView.count = chartData.chartItemList.count()
                chartZoomView.selectionStartIndex = selectionStartIndex
                chartZoomView.selectionEndIndex = selectionEndIndex
            }
    }
    override fun updateChartContainerViewWidth(chartContainerViewWidth: Double) {
        // Forwards the container width unchanged to the drawing view as its processing percentage.
        interactiveChartDrawingView.setChartDataViewProcessPercentage(chartContainerViewWidth)
    }
    override fun interactiveChartViewIndexSelected(index: Int) {
        super.interactiveChartViewIndexSelected(index)
        interactiveChartDrawingView.mainInteractiveChart.chartDrawing.chartDataList.firstOrNull()
            ?.let { chartData ->
            if (index < chartData.chartItemList.count()) {
                val item = chartData.chartItemList[index]
                item.date.let {
                    // A date that differs from its own day start has a time of day, so hours and
                    // minutes are shown. A date at the start of its day, or an empty date, shows
                    // only the day.
                    if (!Util.isDateEmpty(it) && Util.dateDay(it) != it) {
                        labelDate.text = Util.dateFormat(it, "yyyy-MM-dd hh:mma")
                    } else {
                        labelDate.text = Util.dateFormat(it, "yyyy-MM-dd")
                    }
                }
                updateHeaderByName(name, item)
            }
            }
    }
    override fun interactiveChartViewTouchEnded() {
        updateHeaderView()
    }
    /**
     * Direction codes 8 and 16 step to the previous or next item. Codes 2 and 4 move the range tab
     * one to the right or left.
     */
    fun interactiveChartViewSwipeGestureRecognized(gestureRecognizerDirection: Int) {
        when (gestureRecognizerDirection) {
            8 ->
                showPrevious()
            16 ->
                showNext()
            2 ->
                chartRangeViewRegular.changeTabToIndex(chartRangeViewRegular.selectedIndex + 1)
            4 ->
                chartRangeViewRegular.changeTabToIndex(chartRangeViewRegular.selectedIndex - 1)
        }
    }
    override fun interactiveChartViewSelectionChanged(selectionStartIndex: Int, selectionEndIndex: Int) {
        interactiveChartDrawingView.mainInteractiveChart.chartDrawing.chartDataList.firstOrNull()?.let { chartData ->
            if (chartZoomView.count == 0) {
                chartZoomView.let {
                    it.count = chartData.chartItemList.count()
                    if (it.count == 0) {
                        it.selectionEndIndex = 0
                    } else {
                        it.selectionEndIndex = chartData.chartItemList.count() - 1
                    }
                }
            }
            // The zoom view shares the main chart's drawing, so its summary chart reflects the
            // current data.
            chartZoomView.chartDrawing = interactiveChartDrawingView.mainInteractiveChart.chartDrawing
            chartZoomView.showSummaryChart()
            chartZoomView.updateSelectionView(selectionStartIndex, selectionEndIndex)
            chartZoomView.selectionStartIndex = selectionStartIndex
        }
        // Unlike the start index, the end index is assigned even when there is no first series.
        chartZoomView.selectionEndIndex = selectionEndIndex
    }
    override fun createTopContainerButtons() {
        topContainerView.subviews(
            buttonReplay,
            buttonDraw,
            buttonChartRotate
        )
        // The buttons sit 100 from the leading edge, with a gap of 1 between each pair.
        layout(
            I
            - 100
            - buttonReplay
            - 1
            - buttonDraw
            - 1
            - buttonChartRotate
        )
        prepareTopButton(buttonReplay)
        buttonReplay.setOnClickListener { toggleReplayView() }
        updateButtonReplay()
        prepareTopButton(buttonDraw)
        buttonDraw.setOnClickListener { toggleShapeDrawView() }
        updateButtonDraw()
        prepareTopButton(buttonChartRotate, R.drawable.icon_gray_rotate)
        buttonChartRotate.setOnClickListener { chartPortraitChanged() }
    }
    override val topContainerViewHeight: Int get() {
        return 24
    }
    /**
     * Linear search over chartRangeList. When chartRange is not found it returns the list size, so
     * with 3 ranges and no match the result is 3.
     */
    fun indexOfChartRange(): Int {
        var index = 0
        chartRangeList.forEach {
            if (chartRange == it)
                return index
            index += 1
        }
        return index
    }
    override val bottomContainerViewHeight: Int get() {
        return if(hideChartRangeView) { 0 } else { 20}
    }
    override fun createChartRangeView() {
        bottomContainerView.subviews(
            chartRangeContainerView
        )
        // The container width is one of 380, 360 or 300, as picked by
        // UiUtil.deviceWidthSpecificInt, and the container is centered in the bottom view.
        val chartRangeContainerViewWidth = UiUtil.deviceWidthSpecificInt(380, 360, 300)
        chartRangeContainerView.width(chartRangeContainerViewWidth)
        chartRangeContainerView.centerHorizontally()
        chartRangeContainerView.fillVertically()
        createChartRangeViewRegular()
    }
    fun createChartRangeViewRegular() {
        chartRangeContainerView.subviews(
            chartRangeViewRegular
        )
        layout(
            0,
            I
            - chartRangeViewRegular
            - I
        )
        chartRangeViewRegular.height(20)
        if(chartRangeTextList.isNotEmpty()){
            chartRangeViewRegular.tabTitleList = chartRangeTextList
        } else {
            chartRangeViewRegular.tabTitleList = StockUtil.chartRangeListShortTextList(chartRangeList)
        }
        // Tapping a tab reloads data for the range at that index.
        chartRangeViewRegular.tabSelectedBlock = { index, _ ->
            chartRangeRegularChanged(index)
        }
        // The tab matching chartRange is selected after the titles are set.
        chartRangeViewRegular.selectedIndex = indexOfChartRange()
        chartRangeViewRegular.fontSize = 17.0
    }
    /**
     * selectedIndex must be a valid index into chartRangeList. Tabs built from a custom
     * chartRangeTextList with more entries than chartRangeList would break this.
     */
    fun chartRangeRegularChanged(selectedIndex: Int) {
        // Clears the interactive position so the previous range's selection does not carry over to
        // the new data.
        interactiveViewIndex = -1
        interactiveViewDate = dateEmpty
        val newChartRange = chartRangeList[selectedIndex]
        chartRange = newChartRange
        chartRangeRegularChanged()
    }
    fun chartRangeRegularChanged() {
        startLoadStockChartData()
        // The header refresh runs right away against the current drawing, before the load
        // completion refreshes it again.
        updateHeaderView()
    }
    override fun createHeaderView() {
        contentView.subviews(
            labelName,
            labelDate
        )
        // In portrait only labelDate is placed, 4 from the leading edge. In landscape both labels
        // sit in a row with fixed spacing.
        if (orientationPortrait) {
            layout(
                4,
                I
                - 4
                - labelDate
            )
        } else {
            layout(
                0,
                I
                - 20
                - labelName
                - 10
                - labelDate
                - 150
            )
        }
        labelDate.width(150)
        labelName.width(150)
        labelName.height(26)
        labelDate.height(26)
        labelName.run {
            fontSize = 18.0
            textBold = true
        }
        labelDate.run {
            fontSize = 14.0
            textColor = Color.gray
        }
    }
    val labelName = UiUtil.getLabelView()
    val labelDate = UiUtil.getLabelView()
    override fun updateHeaderView() {
        // This screen never shows the previous and next buttons.
        buttonPrevious.hidden = true
        buttonNext.hidden = true
        interactiveChartDrawingView.mainInteractiveChart.chartDrawing.chartDataList.firstOrNull()?.let { chartData ->
            chartData.chartItemList.lastOrNull()?.let { chartItem ->
                updateHeaderByName(name, chartItem)
            }
        }
    }
    fun updateHeaderByName(name: String, chartItem: ChartItem) {
        // Portrait hides the name label, while the landscape path never unhides it.
        if (orientationPortrait) {
            labelName.hidden = true
        }
        labelName.text = name
        // The quote line and navigation title are updated only in portrait; landscape relies on
        // labelName and labelDate.
        if (orientationPortrait) {
            // sentinel for an item without a value
            if (chartItem.value == -9.99999999999E11) {
                stockQuoteLabel.text = subtitle
            } else {
                // A value of 3.14159 shows as "3.14%" when the drawing uses percentage values, and
                // as "3.14" otherwise.
                val valueString = if (chartDrawing.percentageValue) {
                    String.format("%.2f%%", chartItem.value)
                } else {
                    String.format("%.2f", chartItem.value)
                }
                stockQuoteLabel.text = String.format("%s  -  %s", Util.dateFormat(chartItem.date, "yyyy-MM-dd"), valueString)
            }
            setNavigationTitle(name, stringEmpty)
        }
    }
    /**
     * Returns the loaded data list itself, not the series held by the drawing view.
     */
    fun horizontalFloatingViewChartDataList(): List<ChartData> {
        return chartDataList
    }
    fun horizontalFloatingEventViewChartDataList(): List<ChartData> {
        return chartDataList
    }
    /**
     * Offers the same three actions as the top buttons, in the same order: replay, draw, rotate.
     */
    override fun buildActionItemList(): List<ActionItem> {
        val actionItemList = mutableListOf<ActionItem>()
        actionItemList.add(ActionItem.create("Replay Chart", R.drawable.icon_gray_play, this::toggleReplayView))
        actionItemList.add(ActionItem.create("Draw Shape", R.drawable.icon_gray_customize, this::toggleShapeDrawView))
        actionItemList.add(ActionItem.create("Rotate Chart", R.drawable.icon_gray_rotate, this::chartPortraitChanged))
        return actionItemList
    }
}
