/*
 * Hosts a TabChartView built from the initial range and the list of available ranges. Chart
 * loading waits until viewDidLoad: there the owner-supplied loadChartBlock is handed to the view
 * and loading starts. The block receives a range and a callback that takes the resulting
 * ChartDrawing, and updateView only asks the view to reload.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellTabChart(chartRange: StockChartRangeType, chartRangeList: List<StockChartRangeType>) : BaseTableViewCell() {
    
    
    /*----------------------------------
     * MARK: - Attributes -
     *----------------------------------*/
    val tabChartView = TabChartView(chartRange, chartRangeList)
    
    /*----------------------------------
     * MARK: - Init -
     *----------------------------------*/
    init {
        
        accessoryViewType = AccessoryViewType.None
        isClickable = false
        
        // The chart view is added to the cell itself rather than to contentView, then pinned with
        // zero spacing above and below.
        subviews(tabChartView)
        
        layout(
            0,
            I - tabChartView - I,
            0
        )
    }
    
    override fun viewDidLoad() {
        // The block reference is copied at this moment, so loadChartBlock must be assigned before
        // viewDidLoad runs; a later assignment never reaches tabChartView.
        tabChartView.loadChartBlock = loadChartBlock
        tabChartView.startLoadChart()
    }
    
    /*----------------------------------
     * MARK: - Component Accessors -
     *----------------------------------*/
    @JvmName("getTabChartViewAccessor")
    fun getTabChartView(): TabChartView {
        return tabChartView
    }
    
    /*----------------------------------
     * MARK: - Update -
     *----------------------------------*/
    fun updateView() {
        // The reload goes through tabChartView, which keeps using the block it received in
        // viewDidLoad.
        tabChartView.reloadChart()
    }
    
    /*----------------------------------
     * MARK: - Events -
     *----------------------------------*/
    var loadChartBlock: ((StockChartRangeType, (ChartDrawing) -> Unit) -> Unit)? = null
}
