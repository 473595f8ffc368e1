/*
 * Builds legend entries, each a name and a color, from chart data.
 */
package com.alvelia.crypto

class ChartLegendItem {
    
    // MARK: - Static Constructor
    
    companion object {
        
        // MARK: - Static Methods
        
        fun create(name: String, color: Int): ChartLegendItem {
            val chartLegendItem = ChartLegendItem()
            chartLegendItem.name = name
            chartLegendItem.color = color
            return chartLegendItem
        }
        
        fun listFromChartDataList(chartDataList: List<ChartData>): MutableList<ChartLegendItem> {
            val chartLegendItemList = mutableListOf<ChartLegendItem>()
            for (chartData in chartDataList) {
                // Entries with an empty name, or whose drawing type
                // ChartData.isLegendChartDrawingType rejects, are skipped; input order is kept and
                // duplicates are not merged.
                if (chartData.name.count() > 0 &&
                        ChartData.isLegendChartDrawingType(chartData.chartDrawingType)) {
                    val chartLegendItem = create(chartData.name, chartData.color)
                    chartLegendItemList.add(chartLegendItem)
                }
            }
            return chartLegendItemList
        }
        
    } // companion
    
    // MARK: - Public Properties
    
    var name = stringEmpty
    var color = 0
    
} // class
