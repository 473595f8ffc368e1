/*
 * Shows a column of right-aligned bold value labels beside a chart legend, one label for each
 * named series whose drawing type is a legend type. viewDidLoad filters chartDrawing's series into
 * chartDataList, creates one label per series stacked by the legend row height, and sizes and
 * places this view from the legend margins, so chartDrawing must be assigned before it runs.
 * updateViewForIndex then rewrites each label with that series' value at the given item index.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.subviews

class FloatingDataView : LayoutView() {
    
    var chartDrawing = ChartDrawing()
    var chartDataList = mutableListOf<ChartData>()
    var chartLegendViewList = mutableListOf<LabelView>()
    
    override fun viewDidLoad() {
        super.viewDidLoad()
        
        for (i in 0 until chartDrawing.chartDataList.size) {
            val chartData = chartDrawing.chartDataList[i]
            // Series with an empty name or a non-legend drawing type get no label.
            if (chartData.name.length > 0 && ChartData.isLegendChartDrawingType(chartData.chartDrawingType)) {
                chartDataList.add(chartData)
            }
        }
        
        val marginY = chartDrawing.chartLegendMarginTop()
        val marginX = chartDrawing.chartLegendValueMarginLeft()
        val h = chartDrawing.chartLegendVerticalHeight()
        val fontSize = chartDrawing.getLegendFontSize()
        // Labels are a fixed 50 units wide and one font size tall, and each is drawn at 1.2 times
        // that height.
        val valueLabelSize = CGSizeMake(50.0, fontSize)
        
        var y = 0.0
        for (i in 0 until chartDataList.size) {
            val chartData = chartDataList[i]
            // A series with no items gets a label with empty text, so chartLegendViewList keeps the
            // same indices as chartDataList, which updateViewForIndex relies on.
            val item = chartData.chartItemList.lastOrNull()
            val text = if (item != null) Util.abbrTextOfFloat(item.value) else stringEmpty
            val label = UiUtil.labelView
            subviews(label)
            label.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            label.gravity = Gravity.CENTER_VERTICAL
            label.fontSize = fontSize
            label.textBold = true
            label.text = text
            label.frame = CGRectMake(0.0, y, valueLabelSize.width, valueLabelSize.height*1.2)
            chartLegendViewList.add(label)
            y += h
        }
        
        // Width is 55 (50 × 1.1) and height is the summed row heights, so three series with h = 20
        // give 60.
        this.frame = CGRectMake(marginX, this.frame.origin.y + marginY, valueLabelSize.width * 1.1, y)
    }
    
    fun updateViewForIndex(index: Int) {
        for (i in 0 until chartDataList.size) {
            val chartData = chartDataList[i]
            // A series with fewer items than index keeps its previous label text.
            if (index < chartData.chartItemList.size) {
                val item = chartData.chartItemList[index]
                val label = chartLegendViewList[i]
                var text = stringEmpty
                val value = if (chartData.chartDrawingType == ChartDrawingType.Volume) item.volume else item.value
                
                // -999999999999.0 marks a missing value
                if (value == -999999999999.0 || value == 0.0 || (chartData.chartDrawingType == ChartDrawingType.Volume && value == 0.0)) {
                    text = "N/A"
                }
                else if (value < 100000.0) {
                    text = if (chartDrawing.percentageValue) String.format("%.2f%%", value) else String.format("%.2f", value)
                }
                else {
                    text = Util.abbrTextOfFloat(value)
                }
                
                label.text = text
            }
        }
    }
}
