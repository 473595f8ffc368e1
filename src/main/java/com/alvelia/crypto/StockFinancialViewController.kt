/*
 * Shows one stock's financial statements as a table of expandable rows, with a tab that switches
 * between annual and quarterly figures. On load it either fetches the financials or uses those
 * already on the quote, then reloadData copies the matching statement lists into the four fields
 * that buildSectionList turns into sections. Rows are tracked in cellDictionary as they are bound,
 * so later expand and collapse calls can resize the right views. The same annual or quarterly
 * choice also drives the PDF render, the CSV export and the chart screen.
 */
package com.alvelia.crypto

import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import yummypets.com.stevia.height

class StockFinancialViewController : TableViewController() {
    /**
     * Source of every statement list. Its stockFinancial is read again on each reload, so a fetch
     * that fills it in place is picked up by reloadData.
     */
    var stockQuote = StockQuote()

    /**
     * True shows quarterly statements and false shows annual ones. The tab nav, the titles, the
     * exports and the keys in cellDictionaryKey all depend on it.
     */
    var quarterly = false
    var incomeStatementFinancialItemList: List<StockFinancialItem> = mutableListOf()
    var balanceSheetFinancialItemList: List<StockFinancialItem> = mutableListOf()
    var cashflowFinancialItemList: List<StockFinancialItem> = mutableListOf()
    var metricFinancialItemList: List<StockFinancialItem> = mutableListOf()

    /**
     * When true, every bound row is drawn at the expanded height of 142 instead of 42, whatever
     * expandedStockFinancialItem holds.
     */
    var expandAllCells = false
    /**
     * The single row expanded by tapping, or null. At most one row is expanded this way at a time.
     */
    var expandedStockFinancialItem: StockFinancialItem? = null
    /**
     * Maps keys from cellDictionaryKey to the row views bound for them. It is filled only while
     * rows are bound, so an item whose row has not been bound yet has no entry.
     */
    var cellDictionary = mutableMapOf<String, CellStockFinancialItem>()
    val cellTabNav = CellTabNav()

    enum class SectionType(val value: Int) {
        TabNav(1),
        FinancialItem(2);
        companion object{
            /**
             * Any unknown id falls back to TabNav, so for example fromInt(5) returns TabNav.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: TabNav
        }
    }

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(stockQuote.symbol, Language.stockFinancials)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(stockQuote.symbol, Language.stockFinancials)

        // Existing financials are reused, and quarterly starts on whatever the data says is
        // available. Otherwise they are fetched first.
        UiUtil.delay(100) {
            if (stockQuote.stockFinancial.isEmpty) {
                reloadDataFromServer()
            } else {
                quarterly = stockQuote.stockFinancial.hasQuarterlyStatement
                reloadData()
            }
        }
    }

    fun generatePdfFile(completionBlock: (filename: String) -> Unit) {
        val render = createLayoutRender()
        render.pdfFilename = "financials.pdf"
        render.renderPdf(completionBlock)
    }

    /**
     * Uses its own local lists picked by quarterly rather than the table's fields, so the output
     * follows the flag even if reloadData has not run since the flag changed.
     */
    fun createLayoutRender(): LayoutRender {
        val render = LayoutRender()

        val stockFinancial = stockQuote.stockFinancial
        val title: String
        val incomeStatementFinancialItemList: List<StockFinancialItem>
        val balanceSheetFinancialItemList: List<StockFinancialItem>
        val cashflowFinancialItemList: List<StockFinancialItem>
        val metricFinancialItemList: List<StockFinancialItem>

        if (quarterly) {
            title = String.format("%s Financials - %s", stockQuote.symbol, "Quarterly")
            incomeStatementFinancialItemList = stockFinancial.incomeStatementQuarterlyList
            balanceSheetFinancialItemList = stockFinancial.balanceSheetStatementQuarterlyList
            cashflowFinancialItemList = stockFinancial.cashflowStatementQuarterlyList
            metricFinancialItemList = stockFinancial.metricStatementQuarterlyList
        } else {
            title = String.format("%s Financials - %s", stockQuote.symbol, "Annual")
            incomeStatementFinancialItemList = stockFinancial.incomeStatementAnnualList
            balanceSheetFinancialItemList = stockFinancial.balanceSheetStatementAnnualList
            cashflowFinancialItemList = stockFinancial.cashflowStatementAnnualList
            metricFinancialItemList = stockFinancial.metricStatementAnnualList
        }

        // Each statement gives three entries to the data source: its table data, plus the column
        // ratio and alignment lists that are derived from that data.
        val incomeStatementData = StockUtil.stockFinancialLayoutTableData(incomeStatementFinancialItemList, "Income Statement", 8)
        val incomeStatementRatioList = StockUtil.stockFinancialLayoutTableColumnRatioListByTableData(incomeStatementData)
        val incomeStatementAlignList = StockUtil.stockFinancialLayoutTableColumnAlignListByTableData(incomeStatementData)

        val balanceSheetData = StockUtil.stockFinancialLayoutTableData(balanceSheetFinancialItemList, "Balance Sheet", 8)
        val balanceSheetRatioList = StockUtil.stockFinancialLayoutTableColumnRatioListByTableData(balanceSheetData)
        val balanceSheetAlignList = StockUtil.stockFinancialLayoutTableColumnAlignListByTableData(balanceSheetData)

        val cashflowData = StockUtil.stockFinancialLayoutTableData(cashflowFinancialItemList, "Cash Flow", 8)
        val cashflowRatioList = StockUtil.stockFinancialLayoutTableColumnRatioListByTableData(cashflowData)
        val cashflowAlignList = StockUtil.stockFinancialLayoutTableColumnAlignListByTableData(cashflowData)

        val metricData = StockUtil.stockFinancialLayoutTableData(metricFinancialItemList, "Metrics", 8)
        val metricRatioList = StockUtil.stockFinancialLayoutTableColumnRatioListByTableData(metricData)
        val metricAlignList = StockUtil.stockFinancialLayoutTableColumnAlignListByTableData(metricData)

        render.json = AppUtil.loadJsonFromAsset("json/FinancialTemplate.json")
        // Every value is nested under a single "data" key of the render's data source.
        render.dataSource = mutableMapOf("data" to mutableMapOf<String, Any>(
            "title" to title,
            "incomeStatementRatioList" to incomeStatementRatioList,
            "incomeStatementAlignList" to incomeStatementAlignList,
            "incomeStatementData" to incomeStatementData,
            "balanceSheetRatioList" to balanceSheetRatioList,
            "balanceSheetAlignList" to balanceSheetAlignList,
            "balanceSheetData" to balanceSheetData,
            "cashflowRatioList" to cashflowRatioList,
            "cashflowAlignList" to cashflowAlignList,
            "cashflowData" to cashflowData,
            "metricRatioList" to metricRatioList,
            "metricAlignList" to metricAlignList,
            "metricData" to metricData
        ))

        return render
    }

    fun showPdfViewController() {
        // The pushed screen opens only once the render calls back with the file name.
        generatePdfFile { filename ->
            val controller = PdfViewController()
            controller.title = "title"
            controller.subtitle = "Financials"
            controller.filename = filename
            pushViewController(controller)
            hideLoadingView()
        }
    }

    fun exportCsvFile(filename: String) {
        // Exports the whole financial object for the current period through the table-data
        // overload, not the four lists on screen.
        val tableData = StockUtil.stockFinancialLayoutTableData(stockQuote.stockFinancial, quarterly, false)
        exportTableData(tableData, filename)
    }

    fun exportTableData(tableData: List<List<String>>, filename: String) {
        val rows = java.util.ArrayList<String>()
        for (row in tableData) {
            val cells = java.util.ArrayList<String>()
            for (cell in row) {
                if (cell.contains("") || cell.contains(",") || cell.contains("\n")) {
                    // Any double quote inside a cell is doubled before the cell is wrapped in
                    // quotes, so a cell holding a"b is written as "a""b".
                    cells += String.format("\"%s\"", cell.replace("\"", "\"\""))
                } else {
                    cells += cell
                }
            }
            rows += cells.joinToString(",")
        }
        // Rows are joined with newlines and no trailing newline. Any file at that path is
        // overwritten.
        java.io.File(filename).writeText(rows.joinToString("\n"))
    }

    fun reloadDataFromServer() {
        StockUtil.loadStockFinancial(stockQuote) {
            reloadData()
        }
    }

    fun reloadData() {
        if (quarterly) {
            incomeStatementFinancialItemList = stockQuote.stockFinancial.incomeStatementQuarterlyList
            balanceSheetFinancialItemList = stockQuote.stockFinancial.balanceSheetStatementQuarterlyList
            cashflowFinancialItemList = stockQuote.stockFinancial.cashflowStatementQuarterlyList
            metricFinancialItemList = stockQuote.stockFinancial.metricStatementQuarterlyList
        } else {
            incomeStatementFinancialItemList = stockQuote.stockFinancial.incomeStatementAnnualList
            balanceSheetFinancialItemList = stockQuote.stockFinancial.balanceSheetStatementAnnualList
            cashflowFinancialItemList = stockQuote.stockFinancial.cashflowStatementAnnualList
            metricFinancialItemList = stockQuote.stockFinancial.metricStatementAnnualList
        }

        // The table is rebuilt before the delayed expand, because expandFirstCell only finds a row
        // after binding has put it into cellDictionary. If the first row is not bound within 200
        // ms, nothing is expanded.
        buildReloadTable()
        UiUtil.delay(200) {
            expandFirstCell()
        }
    }

    fun expandFirstCell() {
        // Only the first income statement item is tried. If that list is empty, no row is
        // expanded.
        val firstStockFinancialItem = incomeStatementFinancialItemList.firstOrNull()
        firstStockFinancialItem?.let {
            val key = cellDictionaryKey(it)
            cellDictionary[key]?.let {
                toggleCellExpand(it, firstStockFinancialItem, 1)
            }
        }
    }

    /**
     * There are three cases. If another item A is expanded and B is tapped, B grows to 142, A's
     * cell (if still bound) shrinks to 42, and B becomes the expanded item. Tapping the expanded
     * item again shrinks it and clears the selection. With nothing expanded, the tapped row grows.
     */
    fun toggleCellExpand(cellStockFinancialItem: CellStockFinancialItem, selectedStockFinancialItem: StockFinancialItem, position: Int) {
        val expandedCell = expandedStockFinancialItem
        if (expandedCell != null) {
            if (expandedCell != selectedStockFinancialItem) {
                cellStockFinancialItem.height(142)
                cellDictionary[cellDictionaryKey(expandedCell)]?.height(42)
                expandedStockFinancialItem = selectedStockFinancialItem
            } else {
                cellStockFinancialItem.height(42)
                expandedStockFinancialItem = null
            }
        } else {
            cellStockFinancialItem.height(142)
            expandedStockFinancialItem = selectedStockFinancialItem
        }

        // Starting the delayed transition before requestLayout animates the height change instead
        // of jumping to it.
        TransitionManager.beginDelayedTransition(recyclerView as ViewGroup)
        cellStockFinancialItem.requestLayout()
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
            ActionItem.create("Toggle Expand / Collapse", R.drawable.icon_gray_expand) {
                toggleExpandMode()
            },
            ActionItem.create("View PDF", R.drawable.icon_gray_reading) {
                showPdfViewController()
            }
        ).apply {
            // Export CSV is appended after the list is built, as a method reference instead of a
            // lambda.
            add(ActionItem.create("Export CSV", R.drawable.icon_gray_news, this@StockFinancialViewController::exportToCsvFile))
        }
    }

    override fun initBottomToolbar() {
        buildBottomToolbar(arrayListOf(
            ToolbarItem(R.drawable.icon_gray_expand) {
                toggleExpandMode()
            }
        ))
    }

    fun toggleExpandMode() {
        expandAllCells = !expandAllCells
        // Entering expand-all mode drops the tapped selection. When the mode is switched off
        // again, rows rebind at 42 unless a row was tapped meanwhile.
        if (expandAllCells) {
            expandedStockFinancialItem = null
        }
        reloadTable()
    }


    fun showDataChartViewController(cellStockFinancialItem: CellStockFinancialItem) {
        val controller = DataChartViewController()
        controller.name = String.format("%s - %s (%s)",
            stockQuote.symbol,
            cellStockFinancialItem.stockFinancialItem.title,
            if (quarterly) {
                "Quarterly"
            } else {
                "Annual"
            })

        // The price setting is ignored, and the completion gets the row item's chart data at once,
        // with no loading.
        controller.loadChartDataListBlock = { priceSetting, completionBlock ->
            completionBlock(cellStockFinancialItem.stockFinancialItem.chartDataList())
        }
        controller.buildChartDrawing = { chartDataList ->
            buildInteractiveChartDrawing(chartDataList)
        }

        // On phones with the portrait chart setting the chart is pushed in portrait. Otherwise it
        // is presented modally.
        if (UiUtil.isPhone && Setting.instance.chartPortrait) {
            controller.orientationPortrait = true
            pushViewController(controller)
        } else {
            presentViewController(controller)
        }
    }

    fun buildInteractiveChartDrawing(chartDataList: List<ChartData>): ChartDrawing {
        val chartDrawing = ChartDrawing()

        chartDrawing.showAxisLabelX = true
        chartDrawing.showBrandName = true
        chartDrawing.allowNegativeValue = true
        chartDrawing.lineWidthRatio = 0.00174

        chartDrawing.chartDataList = chartDataList.toMutableList()
        chartDrawing.chartLegendList = ChartLegendItem.listFromChartDataList(chartDrawing.chartDataList)
        return chartDrawing
    }


    override fun buildSectionList() {
        super.buildSectionList()

        // The same cellTabNav instance is reused across rebuilds. Tab index 1 means quarterly,
        // matching annualQuarterlyChanged.
        cellTabNav.height(38)
        cellTabNav.tabNavView.tabTitleList = arrayListOf("Annual", "Quarterly")
        cellTabNav.tabNavView.selectedIndex = if (quarterly) 1 else 0
        cellTabNav.tabNavView.tabSelectedBlock = { selectedIndex, previousIndex ->
            annualQuarterlyChanged(selectedIndex, previousIndex)
        }

        // The tab nav section comes first, then the four statement sections in a fixed order:
        // income, balance sheet, cash flow, metrics.
        addSingleCellSection(SectionType.TabNav.value, cellTabNav)

        addListSection(SectionType.FinancialItem.value, "incomeStatementFinancialItemList", incomeStatementFinancialItemList as MutableList<Any>)
        addListSection(SectionType.FinancialItem.value, "balanceSheetFinancialItemList", balanceSheetFinancialItemList as MutableList<Any>)
        addListSection(SectionType.FinancialItem.value, "cashflowFinancialItemList", cashflowFinancialItemList as MutableList<Any>)
        addListSection(SectionType.FinancialItem.value, "metricFinancialItemList", metricFinancialItemList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {
        val sectionType = SectionType.fromInt(section.typeId)
        return when(sectionType) {
            SectionType.FinancialItem -> CellStockFinancialItem()
            // The tab nav section returns its one shared cell instead of creating a new view.
            SectionType.TabNav -> section.list.first() as CellTabNav
        }
    }


    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val sectionType = SectionType.fromInt(section.typeId)
        when (sectionType) {
            SectionType.FinancialItem -> {
                // Items that are not StockFinancialItem are skipped without binding.
                val stockFinancialItem = section.list[row] as? StockFinancialItem ?: return
                val cell = viewHolder.view as CellStockFinancialItem

                // Registering on every bind keeps the key pointing at the view that currently
                // shows this item.
                addToCellDictionary(cellDictionaryKey(stockFinancialItem), cell)
                cell.stockFinancialItem = stockFinancialItem
                // Height is set again on every bind, so reused views do not keep the size from
                // their previous item.
                cell.height(if (expandAllCells || stockFinancialItem == expandedStockFinancialItem) 142 else 42)
                // The position is read from the view holder when the row is tapped, not when it is
                // bound.
                cell.cellSelectedBlock = {
                    toggleCellExpand(cell, stockFinancialItem, viewHolder.adapterPosition)
                }

                cell.chartClickedBlock = {
                    showDataChartViewController(cell)
                }

                cell.updateView()
            }
            else -> {}
        }
    }

    fun annualQuarterlyChanged(selectedIndex: Int, previousIndex: Int) {
        quarterly = selectedIndex == 1
        reloadData()
    }

    /**
     * Annual maps to 1 and quarterly to 0. For example, an annual item keyed revenue gives
     * "cell-1-revenue", and a null item gives "cell-1-null" through String.format.
     */
    fun cellDictionaryKey(stockFinancialItem: StockFinancialItem?): String {
        return String.format("cell-%d-%s", if (!quarterly) 1 else 0, stockFinancialItem?.key)
    }

    fun addToCellDictionary(key: String, cellStockFinancialItem: CellStockFinancialItem) {
        // Removes any older keys that point at this view, so a view bound again to another item is
        // reachable only under its newest key.
        cellDictionary.entries.removeAll { it.value == cellStockFinancialItem }
        cellDictionary[key] = cellStockFinancialItem
    }

    fun exportToCsvFile() {
        // Writes to financial.csv in the app's external documents folder, replacing the previous
        // export, and then shares that same path.
        val filename = java.io.File(UiUtil.ctx.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "financial.csv").absolutePath
        exportCsvFile(filename)
        AppUtil.shareCsvFile(filename)
    }

    fun saveToDesktop() {

    }
}
