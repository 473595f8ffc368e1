/*
 * Shows one financial item as a table cell, with a row holding its title and value above a chart
 * of its data, 42 and 100 units tall. The caller assigns stockFinancialItem and then calls
 * updateView, which fills both labels and rebuilds the chart from that item. A tap on the chart is
 * passed to chartClickedBlock, and nothing happens if that block is null.
 */
package com.alvelia.crypto

import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.subviews

class CellStockFinancialItem: BaseTableViewCell() {

    val topContainerView = UiUtil.getView()
    val labelName = UiUtil.getLabelView()
    val labelValue = UiUtil.getLabelView()
    val chartDrawingView = ChartDrawingView()
    var stockFinancialItem = StockFinancialItem()
    var chartClickedBlock: (() -> Unit)? = null

    init {
        setAccessoryViewType(AccessoryViewType.None)
        setCellHeight(42)

        contentView.subviews(
            topContainerView.subviews(labelName, labelValue),
            chartDrawingView
        )

        layout(
            0,
            I - topContainerView - I,
            I - chartDrawingView - I
        )

        layout(
            I - labelName - 2 - labelValue - I
        )

        layout(0, labelName, 0)
        layout(0, labelValue, 0)

        topContainerView.height(42)
        chartDrawingView.height(100)

        // The chart copies the cell's background once, at construction, so a later change to the
        // cell's background does not reach the chart.
        chartDrawingView.backgroundColor = this.backgroundColor

        // The name label takes 5/7 of the row, and the value label fills what is left after the
        // 2-unit gap.
        labelName.percentWidth((5.0 / 7).toFloat())
        labelName.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelName.gravity = Gravity.CENTER_VERTICAL
        labelName.fontSize = 16.0

        labelValue.textAlignment = TEXT_ALIGNMENT_TEXT_END
        labelValue.gravity = Gravity.CENTER_VERTICAL
        labelValue.fontSize = 16.0

        chartDrawingView.setOnClickListener {
            chartClickedBlock?.invoke()
        }
    }

    /**
     * Each call builds a new ChartDrawing and replaces the chart's whole drawing list, so the
     * chart never keeps data from an earlier item.
     */
    fun updateView() {

        labelName.text = stockFinancialItem.title
        labelValue.text = stockFinancialItem.text

        val chartDrawing = ChartDrawing().apply {
            horizontalGridCount = 5
            lineWidthRatio = 0.0058
            showAxisLabelX = true
            allowNegativeValue = true
            verticalGridMaxCount = 8
            fontSizeRatio = 0.03
            chartDataList = stockFinancialItem.chartDataList().toMutableList()
        }
        chartDrawingView.chartDrawingList = mutableListOf(chartDrawing)

        // On a tablet frame wider than 500, the ratios are tied to fixed sizes. For example, a
        // width of 1000 gives a line ratio of 0.0013 and a font ratio of 0.0118, instead of 0.0058
        // and 0.03. This edits the same object that is already in the list, so it takes effect.
        if (UiUtil.isTablet() && this.frame.size.width > 500) {
            val frameWidth = this.frame.size.width
            chartDrawing.lineWidthRatio = 1.3 / frameWidth
            chartDrawing.fontSizeRatio = 11.8 / frameWidth
            chartDrawing.assetImageWidthRatio = chartDrawing.fontSizeRatio
        }

        // Loaded last, so the chart is drawn with any tablet ratios already applied.
        chartDrawingView.loadChart()
    }


}
