/*
 * Shows a named percentage value above a chart inside a 200-high cell. Callers set name, value and
 * chartDrawing, then call updateCell, which copies them into the labels and hands the drawing to
 * chartDrawingView for rendering.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellChartView : BaseTableViewCell() {
    val topContainerView = UiUtil.getView()
    val bottomContainerView = UiUtil.getView()
    val labelName = UiUtil.getLabelView()
    val labelValue = UiUtil.getLabelView()
    var value: Double = 0.0
    var name: String = ""
    val chartDrawingView = ChartDrawingView()
    var chartDrawing = ChartDrawing()
    var buttonTopClickedBlock: (() -> Unit)? = null
    var buttonBottomClickedBlock: (() -> Unit)? = null

    init {
        accessoryViewType = AccessoryViewType.None
        cellHeight = 200

        contentView.subviews(
            topContainerView.subviews(labelName,labelValue),
            bottomContainerView.subviews(chartDrawingView)
        )

        // The top bar and the chart area are stacked with a 2-point gap; because the top bar is
        // fixed at 45 high, the chart area gets the remainder of the cell.
        layout(0,
            I-topContainerView-I,
            2,
            I-bottomContainerView-I,
            0)

        // labelValue is fixed at 80 wide, so labelName stretches over the rest of the top bar.
        layout(I-labelName-labelValue-I)
        layout(0,I-chartDrawingView-I,0)
        topContainerView.height(45)
        labelValue.width(80)

        labelName.fillVertically()
        labelValue.fillVertically()

        labelName.gravity = Gravity.CENTER_VERTICAL
        labelName.fontSize = 16.0

        labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelValue.gravity = Gravity.CENTER_VERTICAL
        labelValue.fontSize = 16.0
    }

    fun updateCell() {
        labelName.text = name
        labelValue.text = Util.percentageText(value)
        // Replaces any earlier list with a one-element list, so the view draws just the current
        // chartDrawing.
        chartDrawingView.chartDrawingList = arrayListOf(chartDrawing)
        chartDrawingView.loadChart()
    }

    fun loadChart(chart: BaseChart, stockQuote: StockQuote, chartRange: StockChartRangeType) {

    }
}
