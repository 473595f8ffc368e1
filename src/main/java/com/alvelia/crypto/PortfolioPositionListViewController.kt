/*
 * Shows a portfolio's positions as a table with a pie-chart summary cell on top and one row per
 * pie-chart item. reloadData rebuilds the item list from the portfolio and rebuilds the whole
 * table. After a recalculation, portfolioListCalculated refreshes the summary and then tries to
 * update bound row cells in place, which only works because cellViewBindItem records each bound
 * cell in cellDictionary under its item text. The largest item value is kept in
 * pieChartItemMaxValue so every row's indicator is scaled against the same maximum. Selecting a
 * row pushes a cash, quote or group screen.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.setBackgroundColor

class PortfolioPositionListViewController : TableViewController() {

    /**
     * Read by reloadData when viewDidLoad runs, so it should be assigned before the view loads.
     */
    var portfolio = Portfolio()
    var portfolioStockGroupType = PortfolioStockGroupType.Symbol
    /**
     * Largest item value, shared by all rows when drawing their indicators; it stays 0.0 when the
     * list is empty or every value is negative.
     */
    var pieChartItemMaxValue = 0.0
    val pieChartItemList = mutableListOf<PieChartItem>()
    val cellPortfolioDetailPie = CellPortfolioDetailPie()
    /**
     * Maps item text to the row cell currently bound to it; addToCellDictionary keeps each cell
     * under at most one key.
     */
    val cellDictionary = mutableMapOf<String, CellPortfolioPosition>()
    /**
     * Called after each recalculation, once the summary and rows have been refreshed.
     */
    var portfolioListCalculatedBlock : (() -> Unit)? = null
    var notificationObserver : NotificationObserver? = NotificationObserver {
        listSettingChangedInCloud(it)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)

        setNavigationTitle(portfolio.name, Language.stockPortfolioPositions)

        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        // Removed under the same key it was added with, then cleared so the observer is not
        // registered again.
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    fun listSettingChangedInCloud(notification: Notification) {
        (notification.item as? String)?.let {
            stockListCloudChanged ->
            if (stockListCloudChanged == "portfolioList") {
                popViewController()
            }
        }
    }

    enum class SectionType(val value: Int) {
        Summary(1),
        PositionList(2),
        ;
        companion object {
            /**
             * Unknown ids fall back to Summary, so an unrecognised section is treated as the
             * summary cell.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Summary
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()

        addSingleCellSection(SectionType.Summary.value, cellPortfolioDetailPie)
        // The cast passes the list itself rather than a copy, so the section reads whatever the
        // list holds when the table next binds rows.
        addListSection(SectionType.PositionList.value, pieChartItemList as MutableList<Any>)
    }

    fun portfolioListCalculated() {
        updateSummaryData()
        inCellUpdateIfPossible()

        portfolioListCalculatedBlock?.invoke()
    }

    fun inCellUpdateIfPossible() {
        // A count equal to the current one is taken to mean the same rows, so only cell contents
        // change.
        val tempPieChartItemList = PortfolioUtil.pieChartItemList(portfolio, portfolioStockGroupType, 0)
        // For example, 5 items before and 5 after update the cells found in cellDictionary, while
        // 5 before and 6 after reload the table.
        if (tempPieChartItemList.size == pieChartItemList.size) {
            pieChartItemList.replaceWith(tempPieChartItemList)
            calculatePieChartItemMaxValue()

            for (pieChartItem in pieChartItemList) {
                cellDictionary[pieChartItem.text]?.let {
                    cell -> updateCell(cell, pieChartItem)
                }
            }
        }
        else {
            pieChartItemList.replaceWith(tempPieChartItemList)
            calculatePieChartItemMaxValue()
            reloadTable()
        }
    }

    fun updateCell(cell: CellPortfolioPosition, pieChartItem: PieChartItem) {
        val symbol = pieChartItem.text
        val amount = Util.abbrTextOfFloat(pieChartItem.value)
        val percentage = "%.2f%%".format(pieChartItem.percentage)
        cell.labelSymbol.text = symbol
        cell.labelValue.text = amount
        cell.labelPercentage.text = percentage
        // Cash items leave the market-position label as it is.
        if (!pieChartItem.isCash) {
            cell.labelMarketPosition.text = pieChartItem.summary
        }
        // The indicator gets both the value and the shared maximum, so the largest item sets the
        // full scale.
        cell.updateIndicator(pieChartItem.value, pieChartItemMaxValue)
    }

    fun reloadData() {
        pieChartItemList.replaceWith(PortfolioUtil.pieChartItemList(portfolio, portfolioStockGroupType, 0))

        updateSummaryData()
        buildReloadTable()
    }

    fun reloadTableView() {
        reloadTable()
    }

    fun updateSummaryData() {
        // The maximum is computed before the summary view updates.
        calculatePieChartItemMaxValue()
        cellPortfolioDetailPie.updateView(portfolio)
    }

    fun calculatePieChartItemMaxValue() {
        pieChartItemMaxValue = 0.0
        for (pieChartItem in pieChartItemList) {
            if (pieChartItem.value > pieChartItemMaxValue) {
                pieChartItemMaxValue = pieChartItem.value
            }
        }
    }

    fun showCashTransactionListViewController() {
        exitEditModeIfNeeded()
        val controller = CashTransactionListViewController()
        controller.portfolio = portfolio
        // The pushed list is read-only, and any update it reports rebuilds this screen through
        // reloadData.
        controller.isReadOnly = true
        controller.cashTransactionListUpdatedBlock = {
            reloadData()
        }
        pushViewController(controller)
    }

    fun pieChartItemSelected(pieChartItem: PieChartItem) {
        if (pieChartItem.isCash) {
            showCashTransactionListViewController()
        }
        else {
            if (portfolioStockGroupType == PortfolioStockGroupType.Symbol) {
                val controller = StockQuoteDetailViewController()
                controller.stockQuote = StockQuote.create(pieChartItem.text)
                controller.stockQuoteSwitchList = PortfolioUtil.portfolioStockQuoteList(this.portfolio)
                // With symbol grouping, the quote detail screen can switch between all of the
                // portfolio's quotes.
                pushReplaceViewController(controller)
            } else {
                // Any other grouping opens a group list built from the symbols behind the selected
                // slice.
                val symbolList = pieChartItem.symbolList
                val stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList)
                val stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(stockQuoteList)

                val controller = StockGroupListViewController()
                controller.stockQuoteGroupList = stockQuoteGroupList
                controller.setTitle(pieChartItem.text)
                controller.subtitle = portfolio.name

                pushViewController(controller)
            }
        }
    }

    fun addToCellDictionary(key: String, cellPortfolioPosition: CellPortfolioPosition) {
        // Cells are reused for different rows, so any old key pointing at this cell is dropped
        // first. For example, a cell bound to "A" and then rebound to "B" ends up only under "B".
        val iter = cellDictionary.iterator()
        while (iter.hasNext()) {
            val setItem = iter.next()
            if (setItem.value == cellPortfolioPosition) {
                iter.remove()
            }
        }
        cellDictionary[key] = cellPortfolioPosition
    }

    override fun viewForItemInSection(section: TableSection): View {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.Summary -> cellPortfolioDetailPie
            SectionType.PositionList -> CellPortfolioPosition()
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val colorList = ChartDrawing.defaultChartColorList

        when (SectionType.fromInt(section.typeId)) {
            SectionType.Summary -> {
                // ignore
            }
            SectionType.PositionList -> {
                val pieChartItem = section.list[row] as? PieChartItem ?: return

                val cell = viewHolder.view as CellPortfolioPosition
                addToCellDictionary(pieChartItem.text, cell)

                // Colors repeat by row; with 8 colors, row 10 gets color 2.
                cell.viewIndicator.setBackgroundColor(colorList[row % colorList.size])

                // The block captures this row's item, so it must be set again at every bind.
                cell.cellSelectedBlock = {
                    pieChartItemSelected(pieChartItem)
                }

                updateCell(cell, pieChartItem)
            }
        }
    }
}
