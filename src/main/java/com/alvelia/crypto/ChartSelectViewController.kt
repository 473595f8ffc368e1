/*
 * Shows a list of technical-analysis charts that can be picked, under a tab strip of chart
 * categories, and hands the picked chart back through chartSelectedBlock before closing itself.
 * The tab index and chartType stay in step as index = chartType.value - 1. Choosing a tab updates
 * chartType and rebuilds the table, which gets a fresh list from TaUtil through
 * chartListByChartType. hideCandlestickPatterns is read only when the tabs are built in
 * viewDidLoad, while showPriceVolume is read on each list rebuild.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class ChartSelectViewController: TableViewController() {
    /**
     * Indicator and Overlay share code 1, so fromInt(1) yields Indicator as the first match. Any
     * code other than 1 or 2 also falls back to Indicator.
     */
    enum class SectionType(val value: Int) {
        Indicator(1),
        Overlay(1),
        Candlestick(2);

        companion object {
            fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Indicator
        }
    }

    var chartSelectedBlock: ((baseChart: BaseChart) -> Unit)? = null

    var hideCandlestickPatterns = false
    var showPriceVolume = false

    var chartType = StockChartType.Indicator
    /**
     * Rows are bound from this list by index, so it must stay the same list that was passed to the
     * table section.
     */
    var chartList: List<BaseChart> = mutableListOf()
    val cellIndicatorTypeTab = CellAutoScrollTabView()
    val indicatorTypeTabHeight = 42

    override fun viewDidCreate() {
        // The tab height is stored as the top margin before the base setup runs.
        topMargin = indicatorTypeTabHeight
        super.viewDidCreate()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        buildCellIndicatorTypeTab()
    }

    override fun updateNavigationTitle() {
        setNavigationTitle(TextUtil.textPrefixSelect(Language.stockChartIndicator), Language.chartTechnicalAnalysis)
    }

    fun buildCellIndicatorTypeTab() {
        // Detaching the tab strip first lets this method run again without adding the strip twice.
        if (cellIndicatorTypeTab.parent != null) {
            cellIndicatorTypeTab.removeFromParent()
        }
        contentView.subviews(cellIndicatorTypeTab)
        layout(I - cellIndicatorTypeTab - I)
        cellIndicatorTypeTab.height(indicatorTypeTabHeight)

        val titleList = mutableListOf<String>()
        titleList.add(Language.stockChartIndicators)
        titleList.add(Language.stockChartOverlays)
        if (!hideCandlestickPatterns) {
            titleList.add(Language.stockCandlestickPatterns)
        }
        cellIndicatorTypeTab.autoScrollTabView.setTabTitleList(titleList)
        // Tabs count from zero while chartType codes start at one, so code 2 selects tab 1.
        cellIndicatorTypeTab.autoScrollTabView.selectedIndex = chartType.value - 1
        cellIndicatorTypeTab.autoScrollTabView.tabSelectedBlock = ::indicatorTypeTabSelected
        cellIndicatorTypeTab.autoScrollTabView.reloadView()
    }

    /**
     * Only selectedIndex is used. For example, tab 1 becomes StockChartType.fromInt(2), and the
     * table is then rebuilt for that type.
     */
    fun indicatorTypeTabSelected(selectedIndex: Int, previousIndex: Int, tag: Int) {
        chartType = StockChartType.fromInt(selectedIndex + 1)
        buildReloadTable()
    }

    fun chartListByChartType(chartType: StockChartType): List<BaseChart> {
        // Types not handled below leave the list empty.
        var list = mutableListOf<BaseChart>()
        when (chartType) {
            StockChartType.Indicator -> {
                // toMutableList makes a copy, so the price chart inserted below does not change
                // the shared TaUtil list.
                list = TaUtil.indicatorChartList.toMutableList()
            }
            StockChartType.Overlay -> {
                list = TaUtil.overlayChartList.toMutableList()
            }
            StockChartType.CandlestickPattern -> {
                list = TaUtil.candlestickChartList.toMutableList()
            }
            else -> {}
        }
        if (chartType == StockChartType.Indicator && showPriceVolume) {
            val priceChart = PriceChart.defaultChart(true)
            list.add(0, priceChart)
        }
        return list
    }

    override fun buildSectionList() {
        super.buildSectionList()
        chartList = chartListByChartType(chartType)
        // The cast holds because chartListByChartType returns a MutableList.
        addListSection(chartList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellImageLabelTopBottom()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // The chart is read from chartList by row rather than from item. A row that is not a
        // BaseChart is left unbound.
        val chart = chartList[row] as? BaseChart ?: return
        val cell = viewHolder.view as CellImageLabelTopBottom
        cell.labelTop.text = chart.shortName
        cell.labelBottom.text = chart.name
        when(chartType) {
            StockChartType.Indicator -> {
                cell.imageView.setImage(R.drawable.trend_up)
            }
            StockChartType.Overlay -> {
                cell.imageView.setImage(R.drawable.cross_up)
            }
            StockChartType.CandlestickPattern -> {
                cell.imageView.setImage(R.drawable.candlestick)
            }
            else -> {
                cell.imageView.setImage(R.drawable.trend_up)
            }
        }
        // The callback runs before the controller is popped.
        cell.cellSelectedBlock = {
            this.chartSelectedBlock?.invoke(chart)
            popViewController()
        }
    }

}
