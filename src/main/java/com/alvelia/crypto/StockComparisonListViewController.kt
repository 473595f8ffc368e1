/*
 * Shows each stock comparison as a single-item table section, with a header that opens its details
 * and a chart cell below it, plus actions to expand or collapse all charts, search symbols, edit
 * the list and refresh. Loading and cloud-change notifications both go through reloadData, which
 * copies StockComparison.instanceAll into the list, updates cached cells whose titles still match,
 * then rebuilds the table. Cells are cached by title as they are bound; the cache is cleared when
 * the expand mode toggles, and its cells are freed on unload, where the observer is also removed.
 * Chart range and expand state are read from Setting on load and written back when the user
 * changes them.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.height

class StockComparisonListViewController : TableViewController() {
    var shouldReloadTableView = false
    var expandAllCells = false

    val stockComparisonList = mutableListOf<StockComparison>()
    /**
     * Bound cells keyed by comparison title; reloadData uses it to push fresh data into cells
     * already on screen.
     */
    val cellDictionary = mutableMapOf<String, CellStockComparison>()
    var chartRange = StockChartRangeType.OneDay
    /**
     * Nullable so viewDidUnload can drop it once it is removed from NotificationCenter.
     */
    var notificationObserver: NotificationObserver? =
        NotificationObserver(this::listSettingChangedInCloud)

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.cryptoComparison, Language.comparisons)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // Restored before reloadData, because new cells take chartRange and binding uses
        // expandAllCells for the row height.
        expandAllCells = Setting.instance.stockComparisonExpand
        chartRange = StockChartRangeType.fromInt(Setting.instance.comparisonStockChartRangeId)
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        for ((_, cell) in cellDictionary) {
            cell.free()
        }
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Only changes to the comparison list trigger a reload; other cloud setting changes are
        // ignored.
        if ((notification.item as? String) == "stockComparisonList") {
            reloadData()
        }
    }

    fun reloadData() {
        // Read again so that a stored value changed since load applies to this rebuild.
        expandAllCells = Setting.instance.stockComparisonExpand

        stockComparisonList.replaceWith(StockComparison.instanceAll)

        //update cell if datasource exists
        for ((_, cell) in cellDictionary) {
            // Matched by title: if the cache holds "Tech" and the new list also has "Tech", that
            // cell's chart view gets the new object and reloads; a cached title missing from the
            // new list is left untouched.
            stockComparisonList.firstOrNull {
                it.title == cell.stockComparisonBoardChartView.stockComparison.title
            }?.let {
                cell.stockComparisonBoardChartView.stockComparison = it
                cell.stockComparisonBoardChartView.reloadData()
            }
        }

        buildReloadTable()
    }

    override fun buildActionItemList(): List<ActionItem> {
        val list = mutableListOf<ActionItem>()
        list.add(ActionItem.create(Language.stockActionShowHideCharts, R.drawable.icon_gray_expand, this::toggleExpandMode))
        list.add(ActionItem.create(Language.stockQuickSearch, R.drawable.icon_gray_search, this::showQuickSearch))
        list.add(
            ActionItem.create(
                Language.stockEditStockComparison,
                R.drawable.icon_gray_edit_pencil,
                this::showStockComparisonStockQuoteGroupListViewController
            )
        )
        list.add(ActionItem.create(Language.actionRefreshData, R.drawable.icon_gray_refresh, this::reloadData))
        return list
    }

    override fun initBottomToolbar() {
        val list = mutableListOf<ToolbarItem>()
        list.add(ToolbarItem(R.drawable.icon_gray_expand, this::toggleExpandMode))
        list.add(
            ToolbarItem(
                R.drawable.icon_gray_update,
                this::showStockComparisonStockQuoteGroupListViewController
            )
        )
        buildBottomToolbar(list)
    }

    fun toggleExpandMode() {
        // Emptied before the rebuild; cells bound afterwards enter it again under their titles.
        cellDictionary.clear()
        expandAllCells = !expandAllCells
        // Persisted so the next viewDidLoad and reloadData start in this mode.
        Setting.instance.stockComparisonExpand = expandAllCells
        buildReloadTable()
    }

    fun showStockComparisonStockQuoteGroupListViewController() {
        shouldReloadTableView = true

        val vc = StockComparisonStockQuoteListViewController()
        vc.stockListViewMode = StockListViewMode.SummaryChart
        // After the list is edited, it is read again from instanceAll and the table is rebuilt.
        vc.comparisonListUpdated = {
            reloadData()
        }
        pushViewController(vc)
    }

    fun showQuickSearch() {
        val vc = SymbolLookupViewController()
        // The picked symbol's detail opens over the lookup, which stays for the next search.
        vc.restrainPopViewController = true
        vc.stockQuoteSelected = { vc.pushViewController(StockQuoteDetailViewController().apply { stockQuote = it }) }
        pushViewController(vc)
    }

    fun stockComparisonBoardChartViewStockQuoteSelected(
        selectedStockQuote: StockQuote,
        symbolList: List<String>
    ) {
        val vc = StockQuoteDetailViewController()
        vc.stockQuote = selectedStockQuote
        // The comparison's symbols become the quotes the detail screen can switch between.
        vc.stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(symbolList)
        pushReplaceViewController(vc)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        for (stockComparison in stockComparisonList) {
            addSingleItemSection(stockComparison)
        }
    }

    override fun viewForHeaderInSection(section: TableSection): View {
        // Sections without a StockComparison item get a plain label instead of the clickable
        // header.
        val stockComparison = section.item as? StockComparison ?: return UiUtil.labelView
        val view = CellSectionActionLabel()
        view.accessoryViewType = AccessoryViewType.Disclosure
        view.label.text = stockComparison.title
        view.labelAction.text = Language.details
        view.actionLabelClicked = {
            showStockComparisonDetailViewController(stockComparison)
        }
        return view
    }

    override fun viewForItemInSection(section: TableSection): View {
        // New cells use the chartRange read at load; a range picked in a chart is only saved to
        // Setting and does not change this field until the next load.
        return CellStockComparison(chartRange)
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val stockComparison = item as? StockComparison ?: return
        val cell = viewHolder.view as CellStockComparison
        val title = stockComparison.title
        // The first cell bound to a title stays in the cache; a later cell bound to the same title
        // does not replace it.
        if (cellDictionary[title] == null) {
            cellDictionary[title] = cell
        } //make not overwrite
        cell.stockComparison = stockComparison
        cell.stockComparisonBoardChartView.stockQuoteSelectedBlock = { selectedStockQuote, symbolList ->
            stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote, symbolList)
        }
        cell.stockComparisonBoardChartView.chartClickedBlock = { selectedChartRange, stockComparison ->
            showDataChartViewController(stockComparison, selectedChartRange)
        }
        cell.stockComparisonBoardChartView.chartRangeChangedBlock = { selectedChartRange ->
            Setting.instance.comparisonStockChartRangeId = selectedChartRange.value
        }
        // An expanded row gets the full chart height, a collapsed one the shorter height.
        cell.height(if (expandAllCells) StockComparisonBoardChartView.height else StockComparisonBoardChartView.heightCollapse)
    }

    fun showStockComparisonDetailViewController(stockComparison: StockComparison) {
        val vc = StockComparisonDetailViewController()
        vc.stockComparison = stockComparison
        vc.chartRange = chartRange
        vc.title = stockComparison.title
        // Unlike reloadData, this only rebuilds the table and does not re-read instanceAll.
        vc.comparisonListUpdated = {
            buildReloadTable()
        }
        pushViewController(vc)
    }

    fun showDataChartViewController(
        stockComparison: StockComparison,
        selectedChartRange: StockChartRangeType
    ) {
        val vc = DataChartViewController()
        vc.name = stockComparison.title
        vc.chartRange = selectedChartRange
        vc.chartRangeList = CHARTRANGELIST_STOCKQUOTE
        // Called with the range the chart requests; the data list is built for that range and
        // passed to completionBlock when it is ready.
        vc.loadChartDataListBlock = { chartRangeType, completionBlock ->
            StockComparison.buildStockComparisonChartDataList(
                stockComparison,
                chartRangeType
            ) { chartDataList ->
                completionBlock(chartDataList)
            }
        }
        vc.buildChartDrawing = { chartDataList ->
            StockComparison.buildInteractiveChartDrawing(chartDataList)
        }
        // Phones with the portrait chart setting push the chart onto the stack; every other case
        // presents it.
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            vc.orientationPortrait = true
            pushViewController(vc)
        } else {
            presentViewController(vc)
        }
    }

}
