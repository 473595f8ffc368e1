/*
 * A table cell for one technical-analysis chart result: a tappable top row (title, name, value,
 * colored action, arrow), a collapsible chart area below it, and a reference link line at the
 * bottom. updateCell fills the labels from a BaseChart and stores it in chart. toggleExpand reads
 * that stored chart to size the chart area, so updateCell should run before expanding. loadChart
 * configures the embedded StockChartView and draws it only after the quote's chart data has loaded
 * and is non-empty. Taps are forwarded to the three optional callback fields, which the owner
 * sets.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.widget.TextView

import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews
import yummypets.com.stevia.height
import yummypets.com.stevia.width
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.textColor
import yummypets.com.stevia.backgroundColor

class CellBuySell : BaseTableViewCell() {
    /**
     * Overwritten by updateCell; toggleExpand reads it to choose the chart config that sets the
     * expanded height.
     */
    var chart: BaseChart = BaseChart()
    val stockChartView = StockChartView()
    val topContainerView = UiUtil.view
    val bottomContainerView = UiUtil.view

    val labelTitleParams = UiUtil.labelView
    val labelName = UiUtil.labelView
    val labelValue = UiUtil.labelView
    val labelAction = UiUtil.labelView
    val viewArrow = UiUtil.imageView
    val labelReference = UiUtil.labelView


    /**
     * Set by the owner; while a block is null, the matching tap does nothing.
     */
    var buttonTopClickedBlock: (() -> Unit)? = null
    var buttonBottomClickedBlock: (() -> Unit)? = null
    var weblinkClickedBlock: ((WebLink) -> Unit)? = null

    init {
        isClickable = false
        accessoryViewType = AccessoryViewType.None

        contentView.subviews(
            topContainerView.subviews(
                labelTitleParams,
                labelName,
                labelValue,
                labelAction,
                viewArrow
            ),
            bottomContainerView.subviews(
                stockChartView
            ),
            labelReference
        )

        // Vertical stack: top row, a 2-unit gap, the chart container, then the reference label,
        // each pinned to both sides with the default margin.
        layout(
            0,
            I - topContainerView - I,
            2,
            I - bottomContainerView - I,
            I - labelReference - I
        )

        // Left to right in the top row; value (80), action (58) and arrow (12) have fixed widths,
        // so the title column takes the remaining width.
        layout(
            I - labelTitleParams - labelValue - 6 - labelAction - 2 - viewArrow - I
        )

        layout(
            0,
            labelTitleParams,
            I - labelName,
            0
        )

        layout(
            0,
            I - stockChartView - I,
            0
        )

        topContainerView.height(45)
        // The chart container starts at height 1, so the cell begins collapsed; toggleExpand gives
        // it its real height.
        bottomContainerView.height(1)
        labelReference.height(18)

        labelValue.width(80)
        labelAction.width(58)
        labelName.height(14)
        labelValue.fillVertically()
        labelAction.fillVertically()

        labelTitleParams.gravity = Gravity.CENTER_VERTICAL
        labelTitleParams.fontSize = 16.0
        labelTitleParams.maxLines = 2
        labelName.fontSize = 12.0
        labelName.textColor = Color.gray
        labelName.maxLines = 2
        labelValue.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
        labelValue.gravity = Gravity.CENTER_VERTICAL
        labelValue.fontSize = 16.0
        labelAction.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
        labelAction.gravity = Gravity.CENTER_VERTICAL
        labelAction.fontSize = 16.0
        labelAction.textBold = true

        viewArrow.width(12)
        viewArrow.height(12)
        viewArrow.centerVertically()
        viewArrow.alpha = 0.5f
        viewArrow.setImage(R.drawable.icon_gray_forward)

        stockChartView.chartViewMode = ChartViewMode.Full

        labelReference.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
        labelReference.fontSize = 12.0
        labelReference.textColor = -11627312
        // A very high limit lets long reference titles wrap instead of being cut off.
        labelReference.maxLines = 999

        topContainerView.setOnClickListener {
            buttonTopClickedBlock?.invoke()
        }
        bottomContainerView.setOnClickListener {
            buttonBottomClickedBlock?.invoke()
        }
    }

    fun updateCell(chart: BaseChart) {
        this.chart = chart
        // Candlestick patterns show the recent action date formatted "MMM dd", or a blank when the
        // date is empty. Other chart types show the title with parameters and the value to two
        // decimals in the default locale, e.g. 54.317 becomes "54.32".
        if (chart.chartType == StockChartType.CandlestickPattern) {
            labelTitleParams.text = chart.name
            labelValue.text = if (Util.isDateEmpty(chart.recentActionDate)) {
                stringEmpty
            } else {
                Util.dateFormat(chart.recentActionDate, "MMM dd")
            }
        } else {
            labelTitleParams.text = chart.titleWithParams()
            labelValue.text = String.format("%.2f", chart.technicalAnalysisValue)
        }
        labelName.text = chart.name

        // The color is set in every branch along with the text, so a reused cell never keeps the
        // previous chart's action color.
        val labelActionText = when (chart.technicalAnalysisAction) {
            TechnicalAnalysisAction.Neutral -> {
                labelAction.textColor = Color.black
                Language.stockAnalysisNeutral
            }
            TechnicalAnalysisAction.Buy -> {
                labelAction.textColor = StockUtil.stockUpColor
                Language.stockAnalysisBuy
            }
            TechnicalAnalysisAction.Sell -> {
                labelAction.textColor = StockUtil.stockDownColor
                Language.stockAnalysisSell
            }
        }
        labelAction.text = labelActionText

        // With no web link the reference text is cleared and a tap on it does nothing.
        val weblink = chart.weblinkList.firstOrNull()
        labelReference.text = weblink?.title ?: stringEmpty
        // The listener is replaced on every update, so a reused cell never opens the previous
        // chart's link; only the first web link is used.
        labelReference.setOnClickListener {
            weblink?.let { weblinkClickedBlock?.invoke(it) }
        }
    }

    /**
     * The chart argument only picks the chart config; it does not replace the stored chart.
     */
    fun loadChart(chart: BaseChart, stockQuote: StockQuote, chartRange: StockChartRangeType) {
        stockChartView.stockQuote = stockQuote
        stockChartView.chartRange = chartRange
        stockChartView.stockChartConfig = ChartConfig.mediumChartConfigByChart(chart)
        stockChartView.backgroundColor = backgroundColor
        StockChartUtil.loadStockChartData(
            stockQuote,
            chartRange
        ) {
            // When no points were loaded, the view is left undrawn instead of drawing an empty
            // chart.
            if (stockQuote.chartStockQuoteList.isEmpty()) return@loadStockChartData
            stockChartView.loadChart()
        }
    }

    fun toggleExpand(expanded: Boolean) {
        // Animates the height and arrow changes below over 300 ms.
        UiUtil.beginTransitionAccelerateDecelerate(contentView, 300)

        if (expanded) {
            val getChartHeightRatio =
                ChartConfig.mediumChartConfigByChart(chart)
                    .flexibleChartHeight(1.0)
            // The chart is as wide as the cell minus 16, converted to pixels; the config's height
            // ratio times that width gives the chart height. For example, a ratio of 0.6 at 1000
            // px gives 600 px, which toPoint converts back to points.
            val contentWidth = width - UiUtil.toPixelInt(16)
            val chartHeight = UiUtil.toPoint(getChartHeightRatio * contentWidth)
            bottomContainerView.height(chartHeight)
            // The cell height is the chart height plus a fixed 69 for the other rows.
            this.height(chartHeight + 69)

            viewArrow.rotation = 90f
        } else {
            this.height(46)
            viewArrow.rotation = 0f
        }
        // Applies the new heights so the transition started above animates them.
        requestLayout()
    }
}
