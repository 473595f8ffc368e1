/*
 * Shows a bottom panel with one chart above a tab row and a strip of three icons: either a
 * comparison chart picked from all comparisons, or a single-symbol chart picked from the main
 * watchlist. Tapping the comparison or symbol icon sets bottomComparisonType, refills the tabs and
 * selects the first tab. Tapping a tab loads that comparison or quote into one of two stacked
 * chart views and hides the other. Any other icon goes out through popupItemClickedBlock. The
 * constructor starts in comparison mode with the main comparison, and viewDidLoad applies the 280
 * height.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class BottomComparisonView:LayoutView() {
    //========================================
    // MARK----Properties
    //========================================
    var popupItemClickedBlock:((PopupItem)-> kotlin.Unit)? = null
    /**
     * Passed to both chart constructors below and copied into a chart again each time a prepare
     * method runs, so a change here shows only after the next prepare call.
     */
    var chartRange = StockChartRangeType.OneDay
    var stockComparison = StockComparison()
    var stockQuote = StockQuote()
    var bottomComparisonType = BottomComparisonType.Comparison
    //========================================
    // MARK----Views
    //========================================
    val labelTitle = UiUtil.labelView
    val chartContainerView = UiUtil.view
    val stockTabChartView = StockTabChartView(chartRange)
    val stockComparisonBoardChartView = StockComparisonBoardChartView(chartRange)
    val bottomContainerView = UiUtil.view
    val labelBottomTitle = UiUtil.labelView
    val scrollTabView = AutoScrollTabView()
    val horizontalCircleImageView = HorizontalCircleImageView()
    var calculatedHeight = 0
    //========================================
    // MARK----LifeCycle
    //========================================
    init {
    //----initAddSubviews
        subviews(
            labelTitle,
            chartContainerView.subviews(stockTabChartView,stockComparisonBoardChartView),
            bottomContainerView.subviews(labelBottomTitle,scrollTabView,horizontalCircleImageView)
        )
    //----initLayout
        layout(
            0,
            I-labelTitle-I,
            I-chartContainerView-I,
            I-bottomContainerView-I,
            0
        )
        layout(0,I-labelBottomTitle-I)
        // The tab strip takes whatever width is left beside the icon strip, which init fixes at
        // 130 wide.
        layout(0,I-scrollTabView-0-horizontalCircleImageView-I,0)
        // Both chart views fill the same box in chartContainerView, so only the setHidden calls in
        // the prepare methods decide which one shows.
        layout(0,I-stockTabChartView-I,0)
        layout(0,I-stockComparisonBoardChartView-I,0)
    //----initLayoutProperties
        bottomContainerView.height(32)
        scrollTabView.fillVertically()
    //----initStyle
        alpha = 0.98f
        background = DrawableUtil.topBottomSeparator(Color.lightGray,colorUltraLightGray)
    //----labelTitleStyle
        labelTitle.height(20)
        labelTitle.background = DrawableUtil.bottomSeparator(Color.lightGray)
        labelTitle.setFontSize(10.0)
        labelTitle.setTextBold(true)
        labelTitle.setTextColor(Color.darkGray)
        labelTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelTitle.gravity = android.view.Gravity.CENTER_VERTICAL
        labelTitle.text = Language.stockQuickComparison
    //----chartContainerViewStyle
        chartContainerView.background = DrawableUtil.bottomSeparator(Color.lightGray)
    //----labelBottomTitleStyle
        labelBottomTitle.height(10)
        labelBottomTitle.setFontSize(7.0)
        labelBottomTitle.setTextColor(Color.darkGray)
    //----horizontalCircleImageView
        val popupItemList = mutableListOf<PopupItem>()
        popupItemList.add(PopupItem.create("comparison",R.drawable.icon_gray_chart))
        popupItemList.add(PopupItem.create("symbol",R.drawable.icon_gray_line_chart))
        popupItemList.add(PopupItem.create("hide",R.drawable.icon_gray_arrow_down))
        horizontalCircleImageView.width(130)
        horizontalCircleImageView.height(32)
        horizontalCircleImageView.popupItemList = popupItemList
        horizontalCircleImageView.background = DrawableUtil.leftSeparator(Color.lightGray)
        horizontalCircleImageView.popupItemClicked = {horizontalCircleImageViewClicked(it)}
    //----bottomContainerViewStyle
        bottomContainerView.background = DrawableUtil.bottomSeparator(Color.lightGray)
    //----viewDidLoad
        calculatedHeight = 280
        // The first chart shows the main comparison and no tab is selected here, unlike the icon
        // path, which goes through updateChartContainerView.
        stockComparison = StockComparison.mainStockComparison
        updateScrollTabView()
        prepareComparisonChart()
    }
    //========================================
    // MARK----Method
    //========================================
    fun free() {
        stockComparisonBoardChartView.free()
        stockTabChartView.free()
    }
    /**
     * Applies calculatedHeight, which the constructor sets to 280, as this view's height.
     */
    override fun viewDidLoad() {
        height(calculatedHeight)
    }
    /**
     * The identifiers match those built in init. "hide" and any other identifier go to
     * popupItemClickedBlock, which does nothing while it is null.
     */
    fun horizontalCircleImageViewClicked(popupItem: PopupItem) {
        if(popupItem.identifier == "comparison") {
            bottomComparisonType = BottomComparisonType.Comparison
            updateScrollTabView()
            updateChartContainerView()
        }else if(popupItem.identifier == "symbol") {
            bottomComparisonType = BottomComparisonType.StockQuote
            updateScrollTabView()
            updateChartContainerView()
        }else{
            popupItemClickedBlock?.invoke(popupItem)
        }
    }
    fun updateScrollTabView() {
        // Comparison mode lists the title of every comparison, and symbol mode lists the main
        // watchlist's symbols, so tab index i is the same index that scrollTabViewClicked reads
        // from that list.
        val tabTitleList = if(bottomComparisonType == BottomComparisonType.Comparison) {
            val stockComparisonList = StockComparison.instanceAll
            labelBottomTitle.text = Language.comparisons
            stockComparisonList.map({it.title}).toMutableList()
        }else {
            val stockWatchlist = StockWatchlist.mainStockWatchlist
            labelBottomTitle.text = stockWatchlist.name
            stockWatchlist.symbolList
        }
        scrollTabView.setPadding(8,8,8,8)
        // Only the tab index is used. The selection block is set again on every refresh, and the
        // title list is replaced before reloadView.
        scrollTabView.tabSelectedBlock = {index,_,_-> scrollTabViewClicked(index)}
        scrollTabView.tabTitleList = tabTitleList
        scrollTabView.reloadView()
    }
    /**
     * Selects tab 0 only when the current list has entries; with an empty list the chart that was
     * shown before stays on screen.
     */
    fun updateChartContainerView() {
        if (bottomComparisonType == BottomComparisonType.Comparison) {
            val stockComparisonList = StockComparison.instanceAll
            if (stockComparisonList.isNotEmpty()) {
                scrollTabViewClicked(0)
            }
        }else{
            val stockWatchlist = StockWatchlist.mainStockWatchlist
            if (stockWatchlist.symbolList.isNotEmpty()) {
                scrollTabViewClicked(0)
            }
        }
    }
    /**
     * Uses the stockComparison field as it stands, so scrollTabViewClicked assigns it before
     * calling this.
     */
    fun prepareComparisonChart() {
        stockComparisonBoardChartView.stockComparison = stockComparison
        stockComparisonBoardChartView.chartRange = chartRange
        stockComparisonBoardChartView.stockComparisonTabChartView.chartVisible = true
        stockComparisonBoardChartView.setHidden(false)
        stockTabChartView.setHidden(true)
    }
    fun prepareStockTabChartView() {
        stockTabChartView.stockQuote = stockQuote
        stockTabChartView.chartRange = chartRange
        stockComparisonBoardChartView.setHidden(true)
        stockTabChartView.setHidden(false)
    }
    /**
     * In comparison mode, index must be within instanceAll. In symbol mode, an index past the end
     * falls back to AAPL: with three symbols, index 3 loads AAPL.
     */
    fun scrollTabViewClicked(index:Int) {
        if (bottomComparisonType == BottomComparisonType.Comparison) {
            val stockComparisonList=StockComparison.instanceAll
            stockComparison = stockComparisonList[index]
            prepareComparisonChart()
            stockComparisonBoardChartView.reloadData()
        }else{
            val stockWatchlist = StockWatchlist.mainStockWatchlist
            stockQuote = if(index < stockWatchlist.symbolList.count()) {
                StockQuote.create(symbol = stockWatchlist.symbolList[index])
            }else{
                StockQuote.create(symbol = "AAPL")
            }
            prepareStockTabChartView()
            // The chart is reloaded only after prepareStockTabChartView has copied the new quote
            // and range into it.
            stockTabChartView.reloadChart()
        }
    }
}
