/*
 * Shows a portfolio screen with a summary cell, a tab bar of analysis fields and a list of
 * per-symbol values for the chosen field, as returned by PortfolioUtil. Choosing a tab sets
 * currentFieldName and rebuilds the list and the table. Portfolio recalculation and realtime
 * updates refresh the summary, then either redraw the bound rows in place or rebuild the table
 * when the row count changes. Bound row cells are kept in cellDictionary so in-place updates can
 * reach them, and each row is drawn against the list's current max and min values.
 */
package com.alvelia.crypto

import android.widget.LinearLayout

class PortfolioAnalysisViewController:TableViewController()
{
    enum class SectionType(val value:Int)
    {
        Summary     (1),
        NavTab      (2),
        List        (3);

        companion object
        {
            // Any unknown int falls back to Summary, so an unexpected section typeId still
            // resolves to the summary cell.
            fun fromInt(value:Int) = values().firstOrNull { it.value == value } ?: Summary
        }
    }

    override fun updateNavigationTitle()
    {
        super.updateNavigationTitle()
        setNavigationTitle(portfolio.name, Language.stockPortfolioAnalysis)
    }

    //MARK: - Property

    //configurable
    var portfolioListCalculatedBlock:(()->Unit)? = null
    var valueMax = 0.0
    var valueMin = 0.0
    var portfolio = Portfolio()
    val portfolioStockSymbolValueSortedList = arrayListOf<KeyDoubleTypeItem>()

    val cellPortfolioDetail = CellPortfolioDetail()
    var currentFieldName = stringEmpty //default is first value of "portfolioStockAnalysisFieldList"
    val cellSectionTab = SectionTabView()

    /**
     * Maps "cell-<key>" to the row cell currently bound to that item; filled during binding and
     * read by in-place updates.
     */
    val cellDictionary = mutableMapOf<String, CellPortfolioAnalysis>()
    /**
     * Kept in a property so viewDidUnload removes the same instance that viewDidLoad registered.
     */
    var notificationObserver:NotificationObserver? = NotificationObserver(this::listSettingChangedInCloud)

    //MARK: - Event

    override fun viewDidLoad()
    {
        super.viewDidLoad()
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        createStockDetailSectionTabView()
        // A preset field name is kept; an empty one takes the first field, and stays empty if the
        // field list is empty.
        if (currentFieldName.isEmpty())
        {
            PortfolioUtil.portfolioStockAnalysisFieldList.firstOrNull()?.let { currentFieldName = it }
        }
        createSingletonCells()
        reloadData()
    }

    override fun viewDidUnload()
    {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    fun listSettingChangedInCloud(notification:Notification)
    {
        // Only a change to the "portfolioList" setting closes the screen; other notification items
        // are ignored.
        if (notification.item as? String == "portfolioList") popViewController()
    }

    //MARK: - Action

    fun createStockDetailSectionTabView()
    {
        val tabTitleList = PortfolioUtil.portfolioStockAnalysisFieldNameList
        cellSectionTab.setTabTitleList(tabTitleList)
        cellSectionTab.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.toPixelInt(38))
        cellSectionTab.tabSelectedBlock = this::sectionTabSelected
    }

    fun sectionTabSelected(selectedIndex:Int, previousIndex:Int, tag:Int)
    {
        val fieldNameList = PortfolioUtil.portfolioStockAnalysisFieldList //same order as portfolioStockAnalysisFieldNameList
        // Tab index maps by position into the field list; an index past its end is ignored and the
        // current field stays.
        if (selectedIndex < fieldNameList.size)
        {
            currentFieldName = fieldNameList[selectedIndex]
            reloadData()
        }
    }

    //MARK: - PortfolioListener

    fun portfolioListCalculated()
    {
        updateSummaryData()
        inCellUpdateCellPortfolioDetailsIfPossible()
        portfolioListCalculatedBlock?.invoke()
    }

    fun realtimeDataUpdated()
    {
        updateSummaryData()
        inCellUpdateCellPortfolioDetailsIfPossible()
        portfolioListCalculatedBlock?.invoke()
    }

    //MARK: - Method

    fun reloadData()
    {
        // Cleared because the rebuilt table binds its rows again and repopulates the map, so cells
        // from the old layout get no further updates.
        cellDictionary.clear()

        portfolioStockSymbolValueSortedList.replaceWith(PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, currentFieldName))
        updateSummaryData()
        buildReloadTable()
    }

    fun reloadTableView() //no update model data
    {
        buildReloadTable()
    }

    fun updateSummaryData()
    {
        calculateMaxMinValue()
        cellPortfolioDetail.updateView(portfolio)
    }

    fun inCellUpdateCellPortfolioDetailsIfPossible()
    {
        val newPortfolioStockSymbolValueSortedList = PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, currentFieldName)

        // Only the sizes are compared: 5 items before and 5 after updates the bound cells in
        // place, while 5 before and 6 after rebuilds the table.
        if (newPortfolioStockSymbolValueSortedList.size == portfolioStockSymbolValueSortedList.size)
        {
            portfolioStockSymbolValueSortedList.replaceWith(newPortfolioStockSymbolValueSortedList)
            calculateMaxMinValue()
            // Items whose cell has not been bound yet have no map entry and are skipped.
            for (item in newPortfolioStockSymbolValueSortedList) cellDictionary[cellDictionaryKey(item)]?.updateView(item, valueMax, valueMin)
        }
        else
        {
            portfolioStockSymbolValueSortedList.replaceWith(newPortfolioStockSymbolValueSortedList)
            calculateMaxMinValue()
            buildReloadTable()
        }
    }

    fun calculateMaxMinValue()
    {
        // With values 3, -2 and 7 this gives max 7 and min -2; an empty list leaves both sentinels
        // unchanged, so the previous valueMax and valueMin are kept.
        var max = -999999999999.0
        portfolioStockSymbolValueSortedList.forEach { if (it.value > max) max = it.value }
        if (max != -999999999999.0) valueMax = max

        var min = 999999999999.0
        portfolioStockSymbolValueSortedList.forEach { if (it.value < min) min = it.value }
        if (min != 999999999999.0) valueMin = min
    }

    fun showStockQuoteDetailViewController(symbol:String)
    {
        val stockQuoteDetailViewController = StockQuoteDetailViewController()
        stockQuoteDetailViewController.stockQuote = StockQuote.create(symbol)
        // Passes all of the portfolio's quotes so the detail screen can switch between them.
        stockQuoteDetailViewController.stockQuoteSwitchList = PortfolioUtil.portfolioStockQuoteList(portfolio)
        pushReplaceViewController(stockQuoteDetailViewController)
    }

    //MARK: - Section

    override fun buildSectionList()
    {
        super.buildSectionList()

        // Section order fixes the screen layout: summary, then tabs, then the list.
        addSingleCellSection(SectionType.Summary.value, cellPortfolioDetail)
        addSingleCellSection(SectionType.NavTab.value, cellSectionTab)
        addListSection(SectionType.List.value, portfolioStockSymbolValueSortedList)
    }


    //MARK: - Cell

    fun createSingletonCells()
    {

    }

    /**
     * A null item yields the key "cell-null".
     */
    fun cellDictionaryKey(keyDoubleTypeItem:KeyDoubleTypeItem?) = "cell-${keyDoubleTypeItem?.key}"
    fun addToCellDictionary(key:String, cellCellPortfolioAnalysis: CellPortfolioAnalysis) //drop other keys pointing to the same cell first
    {
        // A reused cell may still be stored under an earlier item's key; removing those entries
        // keeps one key per cell, so updates for the earlier item cannot redraw this cell.
        val i = cellDictionary.entries.iterator()
        while (i.hasNext())
        {
            if (i.next().value == cellCellPortfolioAnalysis) i.remove()
        }
        cellDictionary[key] = cellCellPortfolioAnalysis
    }

    //query

    override fun viewForItemInSection(section:TableSection) = when(SectionType.fromInt(section.typeId))
    {
        SectionType.Summary -> cellPortfolioDetail
        SectionType.NavTab  -> cellSectionTab
        // Each list row gets a new CellPortfolioAnalysis view.
        SectionType.List    -> CellPortfolioAnalysis()
    }

    //delegate

    override fun cellViewBindItem(viewHolder:ItemViewHolder, item:Any, section:TableSection, row:Int)
    {
        when(SectionType.fromInt(section.typeId))
        {
            SectionType.List     ->
            {
                // Rows whose item is not a KeyDoubleTypeItem are left unbound.
                val stockSymbolSortedDataItem = section.list[row] as? KeyDoubleTypeItem ?: return

                val cell = viewHolder.view as CellPortfolioAnalysis
                addToCellDictionary(cellDictionaryKey(stockSymbolSortedDataItem), cell)
                cell.cellSelectedBlock = { showStockQuoteDetailViewController(stockSymbolSortedDataItem.key) }
                // The item is captured at bind time, but valueMax and valueMin are read when the
                // 100 ms delay fires.
                UiUtil.delay(100L) { cell.updateView(stockSymbolSortedDataItem, valueMax, valueMin) }
            }
            else -> {}
        }
    }
}
