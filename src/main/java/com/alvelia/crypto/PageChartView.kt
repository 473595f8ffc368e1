/*
 * Shows a single chart for one range with a loading label on top. loadChartDrawingView hands
 * chartRange and a callback to the caller-supplied loadChartBlock, and when the callback receives
 * a ChartDrawing the view draws it and hides the label. A tap on the view reports the current
 * chartRange through chartRangeClickedBlock. Set loadChartBlock and chartRange before loading.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class PageChartView : LayoutView() {

    // Params
    var loadChartBlock : ((StockChartRangeType, (ChartDrawing) -> Unit) -> Unit)? = null
    var chartRangeClickedBlock : ((StockChartRangeType) -> Unit)? = null

    val chartDrawingView = ChartDrawingView()
    val label = UiUtil.labelView

    var chartRange = StockChartRangeType.OneDay
    /**
     * Turns true only after a drawing has loaded and is never reset here.
     */
    var chartLoaded = false

    init {

        subviews(chartDrawingView, label)

        // The label spans the width between side margins and is centered vertically over the
        // chart, which fills the view from top to bottom.
        layout(I - label - I)
        layout(0, I - chartDrawingView - I, 0)

        label.apply {
            height(20)
            centerVertically()
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setFontSize(12.8)
            textColor = Color.gray
            text = Language.stockLabelLoadingCharts
        }

        // The block gets the range as it stands at tap time.
        setOnClickListener {
            chartRangeClickedBlock?.invoke(chartRange)
        }
    }

    fun loadChartDrawingView() {

        // Show the loading label
        label.hidden = false

        // View
        chartDrawingView.backgroundColor = backgroundColor
        // If loadChartBlock is null nothing runs, and the loading label stays visible.
        loadChartBlock ?.invoke(chartRange, { chartDrawing ->

            chartDrawingView.chartDrawingList = arrayListOf(chartDrawing)
            if (chartDrawingView.chartDrawingList.isNotEmpty()) {

                // The label text is reset before hiding so the next load shows the loading message
                // again.
                chartDrawingView.loadChart()
                label.apply {
                    text = Language.stockLabelLoadingCharts
                    hidden = true
                }
                chartLoaded = true
            } else {
                label.apply {
                    text = Language.stockChartDataNotAvailable
                }
            }

        })
    }
}
