/*
 * Shows a side-by-side comparison of up to four stock quotes in a table with two sections: a chart
 * cell, and one row per quote field with a header row of symbols. Each reload rebuilds the quote
 * lists from the comparison's symbols and rewires the header and chart cell. It then runs the
 * snapshot load and then the complete load, and only after both finish does it fill the field rows
 * and rebuild the table. Tapping a symbol or the chart opens a quote detail or a chart screen. The
 * edit action opens a selection screen whose callback reloads the data and notifies
 * comparisonListUpdated.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.*

class StockComparisonDetailViewController : TableViewController() {

    // Invoked only from the selection screen's callback, after reloadData has been called, so the
    // owner can refresh its own list of comparisons.
    var comparisonListUpdated: (() -> Unit)? = null
    // Source of the symbols: initComparison reads symbolList, and createCellStockComparison writes
    // it back from stockQuoteList.
    var stockComparison : StockComparison = StockComparison()
    // Rebuilt from the comparison's symbols on every reload, and handed whole to the selection
    // screen.
    var stockQuoteList : MutableList<StockQuote> = mutableListOf()

    // Passed to each CellStockComparison when it is built; range changes from the chart are
    // written to Setting, not to this field.
    var chartRange = StockChartRangeType.OneDay
    // Holds at most four quotes; with four or fewer it is the same list object as stockQuoteList,
    // so changing one changes the other.
    var filteredStockQuoteList = mutableListOf<StockQuote>()

    // Row items of the value section, in row order; stays empty until the first quote loads
    // complete.
    val fieldNameList = mutableListOf<String>()
    // Row labels keyed by field name; a row whose name has no entry is left unbound in
    // cellViewBindItem.
    val fieldNameTextMapping = mutableMapOf<String,String>()

    // The value of each entry is the section typeId used when the sections are added and when
    // views are chosen.
    enum class SectionType(val value:Int) {
        Comparison(1),
        ComparisonValue(2);

        companion object {
            /**
             * Unknown values fall back to Comparison, so fromInt(7) returns Comparison and that
             * section is treated as the chart section.
             */
            fun fromInt(value: Int) = SectionType.values().firstOrNull { it.value == value } ?: SectionType.Comparison
        }
    }

    // Keeps a title set by the caller and uses the default comparison title only when it is empty.
    override fun updateNavigationTitle() {
        if (title.isEmpty()) {
            title = Language.cryptoComparison
        }
        setNavigationTitle(title, Language.comparisons)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // Schedules reloadData through startDelayTask with the high-priority refresh interval
        // multiplied by 1,000.
        startDelayTask(task = { reloadData() }, interval = StockUtil.highPriorityRefreshInterval * 1_000)
        updateNavigationTitle()
        createSingletonHeaders()
        reloadData()
    }

    // The order matters: the lists must be derived before the header labels and chart cell read
    // them, and the field rows are built only inside the nested load callbacks.
    fun reloadData() {
        initComparison()
        updateSingletonHeaders()
        createCellStockComparison()
        // Both loads receive only the compared quotes, not the full list.
        StockSnapshotUtil.loadStockQuoteList(stockQuoteList = filteredStockQuoteList) {
            StockUtil.loadCompleteStockQuoteList(stockQuoteList = filteredStockQuoteList) {
                initFieldNameList()
                buildReloadTable()
            }
        }
    }

    // Header view of the value section, reused across reloads; its labels are reset in
    // updateSingletonHeaders.
    val cellSectionHorizontalLabel = CellSectionHorizontalLabel()

    fun createSingletonHeaders() {

    }

    // Assigned in createCellStockComparison and again in buildSectionList; viewForItemInSection
    // returns whichever was assigned last.
    lateinit var cellStockComparison : CellStockComparison
    // Clearing first stops repeated reloads from piling up rows and keeps the row order fixed.
    fun initFieldNameList() {
        fieldNameList.clear()
        fieldNameList.add("lastTrade")
        fieldNameList.add("oneYearTargetPrice")
        fieldNameList.add("lastTradeOfTarget")

        fieldNameList.add("marketCap")
        fieldNameList.add("volume")
        fieldNameList.add("averageDailyVolume")
        fieldNameList.add("change")
        fieldNameList.add("changeInPercent")
        fieldNameList.add("fiftyTwoWeekLow")
        fieldNameList.add("fiftyTwoWeekHigh")
        fieldNameList.add("peRatio")
        fieldNameList.add("earningsPerShare")
        fieldNameList.add("dividendPerShare")
        fieldNameList.add("dividendYield")
        fieldNameList.add("shortRatio")
        fieldNameList.add("beta")
        fieldNameList.add("shortRatio")
        fieldNameList.add("yearToDateReturn")
        fieldNameList.add("oneYearReturn")

        fieldNameTextMapping.clear()
        fieldNameTextMapping["lastTrade"] = Language.stockLabelLastTrade
        fieldNameTextMapping["oneYearTargetPrice"] = Language.stockAnalystEstimatedOneYearTarget
        fieldNameTextMapping["marketCap"] = Language.stockMarketCap
        fieldNameTextMapping["volume"] = Language.stockLabelVolume
        fieldNameTextMapping["averageDailyVolume"] = Language.stockAverageDailyVolume
        fieldNameTextMapping["change"] = Language.stockAlertPriceChange
        fieldNameTextMapping["changeInPercent"] = Language.stockAlertPriceChangePercent
        fieldNameTextMapping["fiftyTwoWeekLow"] = Language.stock52WeekLow
        fieldNameTextMapping["fiftyTwoWeekHigh"] = Language.stock52WeekHigh
        fieldNameTextMapping["peRatio"] = Language.stockLabelPE
        fieldNameTextMapping["earningsPerShare"] = Language.stockLabelEPS
        fieldNameTextMapping["dividendPerShare"] = Language.stockDividendPerShare
        fieldNameTextMapping["dividendYield"] = Language.stockDividendYield
        fieldNameTextMapping["shortRatio"] = Language.stockLabelShortRatio
        fieldNameTextMapping["beta"] = Language.stockLabelBeta
        fieldNameTextMapping["yearToDateReturn"] = Language.stockYearToDateReturn
        fieldNameTextMapping["oneYearReturn"] = Language.stockOneYearReturnn
        fieldNameTextMapping["lastTradeOfTarget"] = Language.stockLastTradeTargetPercent
    }
    // One label per compared symbol. The tap handler reads filteredStockQuoteList when tapped, so
    // tapping the second label opens quote index 1 with all compared quotes as the switch list.
    fun updateSingletonHeaders() {
        cellSectionHorizontalLabel.apply {
            horizontalLabelView.apply {
                fontSize = 18.0
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                textList = filteredStockQuoteList.map { it.symbol }.toMutableList()
                textClicked = { index, _ ->
                    val stockQuoteDetailViewController = StockQuoteDetailViewController()
                    stockQuoteDetailViewController.stockQuote = filteredStockQuoteList[index]
                    stockQuoteDetailViewController.stockQuoteSwitchList = filteredStockQuoteList
                    pushReplaceViewController(stockQuoteDetailViewController)
                }
            }
        }

    }

    // For example, six symbols give six quotes here and four in filteredStockQuoteList, while
    // three symbols give one shared list of three.
    fun initComparison() {
        stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList = stockComparison.symbolList)
        // only the first four quotes are compared
        if(stockQuoteList.count() > 4) {
            filteredStockQuoteList = stockQuoteList.take(4).toMutableList()
        }else {
            filteredStockQuoteList = stockQuoteList
        }
    }
    fun createCellStockComparison() {
        // Writes the full quote list back into the comparison, so symbols beyond the first four
        // are kept.
        stockComparison.symbolList = StockUtil.stockQuoteListToSymbolList(stockQuoteList = stockQuoteList)
        // The chart's quote tap opens a detail screen, a chart tap opens the full chart, and a
        // range change is saved as comparisonStockChartRangeId.
        cellStockComparison = CellStockComparison(chartRange = chartRange).apply {
            this.stockComparison = this@StockComparisonDetailViewController.stockComparison
            stockComparisonBoardChartView.apply {
                stockQuoteSelectedBlock = { selectedStockQuote, stockListSwitch ->
                    stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote = selectedStockQuote, symbolList = stockListSwitch)
                }
                chartClickedBlock =  { selectedChartRange, comparison ->
                    showDataChartViewController(comparison,selectedChartRange)
                }
                chartRangeChangedBlock = { selectedChartRange ->
                    Setting.instance.comparisonStockChartRangeId = selectedChartRange.value
                }
            }
        }
    }

    // The switch list is built from the symbols the chart view supplies, not from
    // filteredStockQuoteList.
    fun stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote: StockQuote, symbolList: List<String>) {
        val stockQuoteDetailViewController = StockQuoteDetailViewController()
        stockQuoteDetailViewController.stockQuote = selectedStockQuote
        stockQuoteDetailViewController.stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(symbolList = symbolList)
        pushReplaceViewController(stockQuoteDetailViewController)
    }

    // The chart screen asks for data per range through loadChartDataListBlock, which builds
    // comparison chart data for that range and hands the result to the screen's callback; drawing
    // goes through buildInteractiveChartDrawing.
    fun showDataChartViewController(stockComparison: StockComparison,selectedChartRange : StockChartRangeType) {
        val dataChartViewController = DataChartViewController()
        dataChartViewController.name = stockComparison.title
        dataChartViewController.chartRange = selectedChartRange
        dataChartViewController.chartRangeList = CHARTRANGELIST_STOCKQUOTE
        dataChartViewController.loadChartDataListBlock = { chartRangeType, chartDataListBlock  ->
            StockComparison.buildStockComparisonChartDataList(stockComparison = stockComparison, chartRange = chartRangeType) { stockComparisonChartDataList ->
                chartDataListBlock(stockComparisonChartDataList)
            }
        }
        dataChartViewController.buildChartDrawing = { chartDataList ->
            StockComparison.buildInteractiveChartDrawing(chartDataList = chartDataList)
        }

        // On a phone with the portrait chart setting the screen is pushed in portrait; otherwise
        // it is presented.
        if (UiUtil.isPhone && Setting.instance.chartPortrait) {
            dataChartViewController.orientationPortrait = true
            pushViewController(dataChartViewController)
        } else {
            presentViewController(viewController = dataChartViewController)
        }
    }

    // Builds a new chart cell with the quote-selection and chart-click handlers, then adds the
    // single chart section followed by the list section of field names.
    override fun buildSectionList() {
        super.buildSectionList()

        cellStockComparison = CellStockComparison(chartRange = chartRange).apply {
            this.stockComparison = this@StockComparisonDetailViewController.stockComparison
            stockComparisonBoardChartView.apply {
                stockQuoteSelectedBlock = { selectedstockQuote, stockSymbolList ->
                    stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote = selectedstockQuote, symbolList = stockSymbolList)
                }
                chartClickedBlock =  { selectedChartRange, stockComparison ->

                    showDataChartViewController(stockComparison = stockComparison,selectedChartRange = selectedChartRange)
                }
            }
        }

        addSingleCellSection(SectionType.Comparison.value, cellStockComparison)
        addListSection(SectionType.ComparisonValue.value, fieldNameList as MutableList<Any>)

    }

    // Only the value section gets the symbol label row as its header; other sections use the
    // default header.
    override fun viewForHeaderInSection(section: TableSection): View? {
        when(SectionType.fromInt(section.typeId)) {
            SectionType.ComparisonValue -> {
                return cellSectionHorizontalLabel
            }
            else -> return super.viewForHeaderInSection(section = section)
        }
    }

    // The chart section returns the shared cell sized to StockComparisonBoardChartView.height; any
    // other section gets a new CellStockComparisonValue.
    override fun viewForItemInSection(section: TableSection): View? {
        when(SectionType.fromInt(section.typeId)) {
            SectionType.Comparison -> {
                cellStockComparison.height(StockComparisonBoardChartView.height)
                return cellStockComparison
            }
            else -> return CellStockComparisonValue()
        }

    }

    // Each item of the value section is a field name. A non-string item or a name with no label is
    // skipped; otherwise the cell receives the name, its label and the compared quotes.
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when(SectionType.fromInt(section.typeId)) {
            SectionType.ComparisonValue -> {
                val fieldName = item as? String ?: return
                val cellStockComparisonValue = viewHolder.view as CellStockComparisonValue
                val fieldText = fieldNameTextMapping[fieldName] ?: return
                cellStockComparisonValue.updateView(fieldName, fieldText, filteredStockQuoteList)
            }
            else -> {}

        }

    }

    // The edit action and the toolbar button both open the same selection screen.
    override fun buildActionItemList() : MutableList<ActionItem> {
        return mutableListOf<ActionItem>().apply {
            add(ActionItem.create(text = Language.edit, imageId = R.drawable.icon_gray_sequence, buttonClicked = {
                showStockComparisonSelectionViewController()
            }))
        }
    }

    override fun initBottomToolbar() {
        val items = mutableListOf<ToolbarItem>().apply {
            add(ToolbarItem(imageId = R.drawable.icon_gray_sequence, buttonClicked = {
                showStockComparisonSelectionViewController()
            }))
        }
        buildBottomToolbar(itemList = items)
    }

    // The editor gets the full stockQuoteList, including symbols beyond the first four. Its
    // callback reloads this screen before notifying the owner.
    fun showStockComparisonSelectionViewController() {
        val stockComparisonSelectionViewController = StockComparisonSelectionViewController()
        stockComparisonSelectionViewController.stockComparison = stockComparison
        stockComparisonSelectionViewController.stockQuoteList = stockQuoteList
        stockComparisonSelectionViewController.stockQuoteListUpdatedBlock = {
            reloadData()
            comparisonListUpdated?.invoke()
        }
        pushViewController(stockComparisonSelectionViewController)
    }
}
