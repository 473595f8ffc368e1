/*
 * Shows stock sectors as a table built from two separate loads. The first load is sector up/down
 * counts, used as one section with shared chart bounds. The second is one quote per sector symbol,
 * turned into seven performance lists, one per period. Each load's callback writes its fields and
 * then calls buildReloadTable, and buildSectionList reads those fields. Tapping a row opens a
 * heat-map StockGroupListViewController for that sector.
 */
package com.alvelia.crypto

import android.view.View

class StockSectorListViewController: TableViewController() {

    // MARK: Section Type
    enum class SectionType(val value: Int) {
        UpDown(1),
        Performance(2);

        companion object {
            /**
             * An unknown id falls back to UpDown, so any typeId other than 2 is drawn as an
             * up/down row.
             */
            fun fromInt(value: Int) = enumValues<SectionType>().firstOrNull { it.value == value } ?: UpDown
        }
    }

    // MARK: Data
    var valueMax: Double = 0.0
    /**
     * Both bounds go to every CellStockSector. valueMax is the largest up and valueMin the largest
     * down across stockSectorList, and both stay at -999999999999.0 when the list is empty.
     */
    var valueMin: Double = 0.0
    var stockSectorList = mutableListOf<StockSector>()
    /**
     * One quote per key of spSectorNameMapping; each quote's symbol is mapped back to a display
     * name when the performance lists are built.
     */
    var sectorStockQuoteList = mutableListOf<StockQuote>()
    /**
     * Each performance list holds one item per sector quote: the sector name as key and a
     * percentage as value, sorted highest first. buildSectorPerformanceData replaces these lists
     * rather than clearing them.
     */
    var sectorOneDayPerformanceList = mutableListOf<KeyDoubleTypeItem>()
    var sectorOneWeekPerformanceList = mutableListOf<KeyDoubleTypeItem>()
    var sectorOneMonthPerformanceList = mutableListOf<KeyDoubleTypeItem>()
    var sectorThreeMonthPerformanceList = mutableListOf<KeyDoubleTypeItem>()
    var sectorSixMonthPerformanceList = mutableListOf<KeyDoubleTypeItem>()
    var sectorOneYearPerformanceList = mutableListOf<KeyDoubleTypeItem>()
    var sectorYearToDatePerformanceList = mutableListOf<KeyDoubleTypeItem>()

    // MARK: Load View
    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(Language.stockSectorSummary, Language.stockMarket)
        // Starts both loads; either may supply its part of the table first.
        reloadData()
    }

    // MARK: Reload Data
    fun reloadData() {
        loadSectorUpDown()
        loadSectorPerformance()
    }

    fun loadSectorUpDown() {
        StockUtil.loadStockSectorSummaryList({ loadedStockSectorList: MutableList<StockSector> ->
            Util.sortList(loadedStockSectorList as MutableList<Any>, "up", false)
            stockSectorList = loadedStockSectorList
            // Both calculators read the stockSectorList field, so they must run after the
            // assignment above, or they would use the previous list.
            valueMax = calculateMaxValue()
            valueMin = calculateMinValue()

            buildReloadTable()
        })
    }

    fun loadSectorPerformance() {
        sectorStockQuoteList = StockUtil.symbolListToStockQuoteList(StockMapping.spSectorNameMapping.keys.toMutableList())
        // The callback takes no argument and reads sectorStockQuoteList, so the loaded prices are
        // expected in these same quote objects.
        StockSnapshotUtil.loadStockQuoteList(sectorStockQuoteList, {
            buildSectorPerformanceData()
            buildReloadTable()
        })
    }

    /**
     * One up/down section comes first, then seven Performance sections that share one typeId and
     * differ only in title and list, all drawn by CellValueBar.
     */
    override fun buildSectionList() {
        super.buildSectionList()
        addListSection(SectionType.UpDown.value, Language.stockSectorUpDown, stockSectorList as MutableList<Any>)
        // The title joins the performance label and the period label with a colon and space.
        addListSection(SectionType.Performance.value, TextUtil.textConcatColonSpace(Language.stockSectorPerformance, Language.stockSectorOneDay), sectorOneDayPerformanceList as MutableList<Any>)
        addListSection(SectionType.Performance.value, TextUtil.textConcatColonSpace(Language.stockSectorPerformance, Language.stockSectorOneWeek), sectorOneWeekPerformanceList as MutableList<Any>)
        addListSection(SectionType.Performance.value, TextUtil.textConcatColonSpace(Language.stockSectorPerformance, Language.stockSectorOneMonth), sectorOneMonthPerformanceList as MutableList<Any>)
        addListSection(SectionType.Performance.value, TextUtil.textConcatColonSpace(Language.stockSectorPerformance, Language.stockSectorThreeMonth), sectorThreeMonthPerformanceList as MutableList<Any>)
        addListSection(SectionType.Performance.value, TextUtil.textConcatColonSpace(Language.stockSectorPerformance, Language.stockSectorSixMonth), sectorSixMonthPerformanceList as MutableList<Any>)
        addListSection(SectionType.Performance.value, TextUtil.textConcatColonSpace(Language.stockSectorPerformance, Language.stockSectorOneYear), sectorOneYearPerformanceList as MutableList<Any>)
        addListSection(SectionType.Performance.value, TextUtil.textConcatColonSpace(Language.stockSectorPerformance, Language.stockSectorYearToDate), sectorYearToDatePerformanceList as MutableList<Any>)
    }

    /**
     * The one-day list uses changeInPercent as given. Every other period computes (lastTrade -
     * referenceClose) / referenceClose * 100; for example, lastTrade 110 against closeOfWeekOne
     * 100 gives 10.0.
     */
    fun buildSectorPerformanceData() {
        val spSectorNameMapping = StockMapping.spSectorNameMapping

        sectorOneDayPerformanceList = mutableListOf()
        sectorStockQuoteList.forEach { quote ->
            val item = KeyDoubleTypeItem()
            // A symbol with no name gets the stringEmpty key, and tapping its row then searches
            // for a sector with that name.
            item.key = spSectorNameMapping[quote.symbol] ?: stringEmpty
            item.value = quote.changeInPercent
            item.valueType = DoubleValueType.ValuePercentage
            sectorOneDayPerformanceList.add(item)
        }
        sectorOneDayPerformanceList.sortByDescending {e -> e.value }

        sectorOneWeekPerformanceList = mutableListOf()
        sectorStockQuoteList.forEach{ quote ->
            val item = KeyDoubleTypeItem()
            item.key = spSectorNameMapping[quote.symbol] ?: stringEmpty
            var value = 0.0
            // A reference close of zero or below yields 0.0 instead of dividing by zero or giving
            // a misleading sign. The same guard repeats for each period below.
            if (quote.closeOfWeekOne > 0.0) {
                value = (quote.lastTrade - quote.closeOfWeekOne) / quote.closeOfWeekOne * 100
            }
            item.value = value
            item.valueType = DoubleValueType.ValuePercentage
            sectorOneWeekPerformanceList.add(item)
        }
        sectorOneWeekPerformanceList.sortByDescending { e -> e.value }

        sectorOneMonthPerformanceList = mutableListOf()
        sectorStockQuoteList.forEach{ quote ->
            val item = KeyDoubleTypeItem()
            item.key = spSectorNameMapping[quote.symbol] ?: stringEmpty
            var value = 0.0
            if (quote.closeOfMonthOne > 0.0) {
                value = (quote.lastTrade - quote.closeOfMonthOne) / quote.closeOfMonthOne * 100
            }
            item.value = value
            item.valueType = DoubleValueType.ValuePercentage
            sectorOneMonthPerformanceList.add(item)
        }
        sectorOneMonthPerformanceList.sortByDescending { e -> e.value }

        sectorThreeMonthPerformanceList = mutableListOf()
        sectorStockQuoteList.forEach { quote ->
            val item = KeyDoubleTypeItem()
            item.key = spSectorNameMapping[quote.symbol] ?: stringEmpty
            var value = 0.0
            if (quote.closeOfMonthThree > 0.0) {
                value = (quote.lastTrade - quote.closeOfMonthThree) / quote.closeOfMonthThree * 100
            }
            item.value = value
            item.valueType = DoubleValueType.ValuePercentage
            sectorThreeMonthPerformanceList.add(item)
        }
        sectorThreeMonthPerformanceList.sortByDescending { e -> e.value }

        sectorSixMonthPerformanceList = mutableListOf()
        sectorStockQuoteList.forEach{ quote ->
            val item = KeyDoubleTypeItem()
            item.key = spSectorNameMapping[quote.symbol] ?: stringEmpty
            var value = 0.0
            if (quote.closeOfMonthSix > 0.0) {
                value = (quote.lastTrade - quote.closeOfMonthSix) / quote.closeOfMonthSix * 100
            }
            item.value = value
            item.valueType = DoubleValueType.ValuePercentage
            sectorSixMonthPerformanceList.add(item)
        }
        sectorSixMonthPerformanceList.sortByDescending { e -> e.value }

        sectorOneYearPerformanceList = mutableListOf()
        sectorStockQuoteList.forEach{ quote ->
            val item = KeyDoubleTypeItem()
            item.key = spSectorNameMapping[quote.symbol] ?: stringEmpty
            var value = 0.0
            if (quote.closeOfYearOne > 0.0) {
                value = (quote.lastTrade - quote.closeOfYearOne) / quote.closeOfYearOne * 100
            }
            item.value = value
            item.valueType = DoubleValueType.ValuePercentage
            sectorOneYearPerformanceList.add(item)
        }
        sectorOneYearPerformanceList.sortByDescending{ e -> e.value }

        sectorYearToDatePerformanceList = mutableListOf()
        sectorStockQuoteList.forEach{ quote ->
            val item = KeyDoubleTypeItem()
            item.key = spSectorNameMapping[quote.symbol] ?: stringEmpty
            var value = 0.0
            if (quote.closeOfYearToDate > 0.0) {
                value = (quote.lastTrade - quote.closeOfYearToDate) / quote.closeOfYearToDate * 100
            }
            item.value = value
            item.valueType = DoubleValueType.ValuePercentage
            sectorYearToDatePerformanceList.add(item)
        }
        sectorYearToDatePerformanceList.sortByDescending { e -> e.value }
    }

    // MARK: Chart Data
    fun calculateMaxValue() : Double {
        // The start value is far below any real count, so the first sector always replaces it.
        var maxValue = -999999999999.0
        stockSectorList.forEach { sector ->
            val up = sector.up
            if (up > maxValue) {
                maxValue = up
            }
        }
        return maxValue
    }

    fun calculateMinValue() : Double {
        // The start value is far below any real count, so the first sector always replaces it;
        // this keeps the largest down, which is the scale CellStockSector receives as its minimum.
        var minValue = -999999999999.0
        stockSectorList.forEach { sector ->
            val down = sector.down
            if (down > minValue) {
                minValue = down
            }
        }
        return minValue
    }

    // MARK: Action
    fun showSectorStockQuoteListViewControllerBySectorName(sectorName: String) {
        // Finds the first symbol whose display name in stockSectorNameMapping equals sectorName.
        // The return leaves the whole function from inside the inline forEach, and a name with no
        // match opens nothing.
        StockMapping.stockSectorNameMapping.forEach {
            val symbol = it.key
            if (sectorName == it.value) {
                showSectorStockQuoteListViewController(symbol)
                return
            }
        }
    }

    fun showSectorStockQuoteListViewController(sectorSymbol: String) {
        // An unknown symbol gives a default StockSector, so the pushed screen is built from
        // whatever symbolList that default holds.
        val sector = StockUtil.sectorSymbolDictionary()[sectorSymbol] as StockSector? ?: StockSector()
        val list = StockUtil.symbolListToStockQuoteList(sector.symbolList)
        val stockQuoteList = StockQuoteGroup.buildSingleStockQuoteGroupList(list)
        val controller = StockGroupListViewController()
        controller.stockListViewMode = StockListViewMode.HeatMap
        controller.stockQuoteGroupList = stockQuoteList
        // A symbol missing from the mapping leaves the title as stringEmpty.
        val sectorName = StockMapping.stockSectorNameMapping[sectorSymbol]
        controller.setTitle(sectorName ?: stringEmpty)
        controller.setSubtitle(Language.stockSectorOverview)
        pushViewController(controller)
    }

    // MARK: Table View
    override fun viewForItemInSection(section: TableSection): View {
        // The cell type must agree with the casts in cellViewBindItem, which pick the same branch
        // by the same typeId.
        return if (SectionType.fromInt(section.typeId) == SectionType.UpDown) {
            CellStockSector()
        } else {
            CellValueBar()
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        if (SectionType.fromInt(section.typeId) == SectionType.UpDown) {
            val sector = item as? StockSector ?: return
            val cell = viewHolder.view as CellStockSector
            cell.updateView(sector, valueMax, valueMin)
            // The listener is set on every bind, so a reused cell opens the sector it currently
            // shows.
            cell.setOnClickListener { showSectorStockQuoteListViewController(sector.sectorSymbol) }
        } else {
            val item = item as? KeyDoubleTypeItem ?: return
            val cell = viewHolder.view as CellValueBar
            // Each bar is scaled against its own section's maximum and minimum, recomputed from
            // the whole list for every row.
            val list = section.list as MutableList<KeyDoubleTypeItem>
            // Selection goes through the display name, not a symbol, so it depends on the name
            // lookup in showSectorStockQuoteListViewControllerBySectorName.
            cell.cellSelectedBlock = { showSectorStockQuoteListViewControllerBySectorName(item.key) }
            cell.updateView(item, KeyDoubleTypeItem.listMaxValue(list), KeyDoubleTypeItem.listMinValue(list))
        }
    }
}
