/*
 * A table screen for one portfolio shows a summary cell and three pie-chart cells that group
 * positions by symbol, category and subcategory. viewDidLoad registers for the cloud setting
 * notification, then reloadData fills every cell from portfolio and rebuilds the table. Tapping a
 * pie pushes a position list for that grouping. The pushed list is reached only weakly, through
 * portfolioListCalculatedBlock, so portfolioListCalculated refreshes this screen's cells and then
 * forwards the update to that list if it still exists.
 */
package com.alvelia.crypto

import java.lang.ref.WeakReference

class PortfolioPieListViewController: TableViewController() {

    enum class SectionType(val value: Int) {
        Summary(1),
        PositionList(2);

        companion object {
            /**
             * Unknown values fall back to Summary, so fromInt(5) returns Summary rather than null.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Summary
        }
    }

    var pieChartItemMaxValue = 0.0
    var portfolio = Portfolio()
    val cellPortfolioDetail = CellPortfolioDetail()
    val cellPortfolioPieSymbol = CellPortfolioPie()
    val cellPortfolioPieCategory = CellPortfolioPie()
    val cellPortfolioPieSubCategory = CellPortfolioPie()
    /**
     * Kept as a field so the same instance that was added can be removed in viewDidUnload, where
     * it is then cleared.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver { listSettingChangedInCloud(it) }
    var portfolioListCalculatedBlock: (() -> Unit)? = null

    // lifecycle

    override fun viewDidLoad() {
        super.viewDidLoad()
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        setNavigationTitle(portfolio.name, Language.stockPortfolioPositions)
        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    // Notif

    fun listSettingChangedInCloud(notification: Notification) {
        (notification.item as? String)?.let {
            // Only the portfolioList item closes this screen; every other item is ignored.
            if (it == "portfolioList") {
                popViewController()
            }
        }
    }

    // build table

    override fun buildSectionList() {
        super.buildSectionList()

        // Handlers are set before the sections are added, and each pie cell opens the list for its
        // own grouping.
        cellPortfolioPieSymbol.pieChartClickedBlock = { showPortfolioPositionListViewController(PortfolioStockGroupType.Symbol) }
        cellPortfolioPieCategory.pieChartClickedBlock = { showPortfolioPositionListViewController(PortfolioStockGroupType.Category) }
        cellPortfolioPieSubCategory.pieChartClickedBlock = { showPortfolioPositionListViewController(PortfolioStockGroupType.SubCategory) }

        // Only the summary section gets an explicit id; the pie sections use whatever
        // addSingleCellSection assigns.
        addSingleCellSection(SectionType.Summary.value, cellPortfolioDetail)
        addSingleCellSection(cellPortfolioPieSymbol)
        addSingleCellSection(cellPortfolioPieCategory)
        addSingleCellSection(cellPortfolioPieSubCategory)
    }

    fun portfolioListCalculated() {
        updateSummaryData()
        inCellUpdateIfPossible()
        portfolioListCalculatedBlock?.invoke()
    }

    fun reloadData() {
        // Cells get the portfolio data before the table is rebuilt, so the rebuilt table shows
        // current values.
        updateSummaryData()
        buildReloadTable()
    }

    fun reloadTableView() {
        reloadTable()
    }

    fun inCellUpdateIfPossible() {
    }

    fun updateSummaryData() {
        cellPortfolioDetail.updateView(portfolio)
        cellPortfolioPieSymbol.updateView(portfolio, PortfolioStockGroupType.Symbol)
        cellPortfolioPieCategory.updateView(portfolio, PortfolioStockGroupType.Category)
        cellPortfolioPieSubCategory.updateView(portfolio, PortfolioStockGroupType.SubCategory)
    }

    fun updateCell(cell: CellPortfolioPosition, pieChartItem: PieChartItem) {
    }

    // nav

    fun showPortfolioPositionListViewController(portfolioStockGroupType: PortfolioStockGroupType) {
        val vc = PortfolioPositionListViewController()
        vc.portfolio = portfolio
        vc.portfolioStockGroupType = portfolioStockGroupType
        // weak reference so the block does not keep the pushed controller alive
        val weakVC = WeakReference(vc)
        // This replaces any earlier block, so only the most recently pushed list controller
        // receives forwarded updates.
        portfolioListCalculatedBlock = { weakVC.get()?.portfolioListCalculated() }
        pushViewController(vc)
    }

    fun showCashTransactionListViewController() {
        exitEditModeIfNeeded()
        val viewController = CashTransactionListViewController()
        viewController.portfolio = portfolio
        viewController.isReadOnly = true
        // Although read-only, the cash list still reports updates, and each report re-runs
        // reloadData here.
        viewController.cashTransactionListUpdatedBlock = { reloadData() }
        pushViewController(viewController)
    }

    fun pieChartItemSelected(pieChartItem: PieChartItem) {
        if (pieChartItem.isCash) {
            showCashTransactionListViewController()
        } else {
            // Non-cash items build the quote from the item's text and pass the portfolio's quote
            // list as the switch list.
            val stockQuote = StockQuote.create(pieChartItem.text)
            val vc = StockQuoteDetailViewController()
            vc.stockQuote = stockQuote
            vc.stockQuoteSwitchList = PortfolioUtil.portfolioStockQuoteList(portfolio)
            pushReplaceViewController(vc)
        }
    }
}
