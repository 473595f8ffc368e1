/*
 * Shows a total crypto market cap panel: a line chart on the left and, in a right column 110 wide,
 * the latest cap with day, week and month change views. The constructor builds and styles the view
 * tree. viewDidLoad runs a first load, then starts a repeating reload on a main-thread Handler,
 * and free cancels that reload. Each load fetches one year of market-cap points through
 * CryptoUtil, turns them into one ChartDrawing for the chart view, and reads fixed positions
 * counted back from the newest point to fill the change views. The loading label stays visible
 * until a load yields data.
 */
package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CryptoCapChartChangeView : LayoutView() {

    // views
    public val labelLoading = UiUtil.getLabelView()
    val leftContainerView = UiUtil.getView()
    val rightContainerView = UiUtil.getView()
    val chartDrawingView = ChartDrawingView()
    val labelCap = UiUtil.getLabelView()
    val labelLabelCap = UiUtil.getLabelView()
    val labelLabelDay = UiUtil.getLabelView()
    val labelLabelWeek = UiUtil.getLabelView()
    val labelLabelMonth = UiUtil.getLabelView()
    val deltaValueDayView = DeltaHeatmapView()
    val deltaValueWeekView = DeltaHeatmapView()
    val deltaValueMonthView = DeltaHeatmapView()

    /**
     * Bound to the main looper, so the posted reload tasks run on the UI thread; startDelayTask
     * posts to it and free clears it.
     */
    val scheduler = Handler(Looper.getMainLooper())

    init {
        subviews(
            leftContainerView.subviews(chartDrawingView),
            rightContainerView.subviews(labelCap, labelLabelCap, labelLabelDay, labelLabelWeek, labelLabelMonth,
                deltaValueDayView, deltaValueWeekView, deltaValueMonthView),
            labelLoading
        )

        // Places the chart container and the right column side by side, 3 apart and pinned to both
        // edges; the right column's width is fixed at 110 further down.
        layout(I - leftContainerView - 3 - rightContainerView - I)
        layout(I - labelLabelCap.width(28) - 0 - labelCap - I)
        layout(I - labelLabelDay.width(28) - 0 - deltaValueDayView - I)
        layout(I - labelLabelWeek.width(28) - 0 - deltaValueWeekView - I)
        layout(I - labelLabelMonth.width(28) - 0 - deltaValueMonthView - I)
        // Stacks the four captions from top to bottom edge with zero outer margins; the next line
        // stacks the value views the same way, so each caption lines up with its value.
        layout(0, labelLabelCap, labelLabelDay, labelLabelWeek, labelLabelMonth, 0)
        layout(0, labelCap, deltaValueDayView, deltaValueWeekView, deltaValueMonthView, 0)

        leftContainerView.fillVertically()
        rightContainerView.fillVertically()
        rightContainerView.width(110)
        chartDrawingView.fill()
        labelLoading.fill()

        labelLabelCap.layoutParams.height = labelLabelDay.layoutParams.height
        labelLabelCap.layoutParams.height = labelLabelWeek.layoutParams.height
        labelLabelCap.layoutParams.height = labelLabelMonth.layoutParams.height
        labelCap.layoutParams.height = deltaValueDayView.layoutParams.height
        labelCap.layoutParams.height = deltaValueWeekView.layoutParams.height
        labelCap.layoutParams.height = deltaValueMonthView.layoutParams.height

        labelCap.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelCap.gravity = Gravity.CENTER_VERTICAL
        labelCap.setFontSize(18.0)
        labelCap.setTextBold(true)

        labelLabelCap.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelLabelCap.gravity = Gravity.CENTER_VERTICAL
        labelLabelCap.setFontSize(10.0)
        labelLabelCap.textColor = Color.lightGray
        labelLabelCap.text = "Cap"

        labelLabelDay.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelLabelDay.gravity = Gravity.CENTER_VERTICAL
        labelLabelDay.setFontSize(10.0)
        labelLabelDay.textColor = Color.lightGray
        labelLabelDay.text = "24h"

        labelLabelWeek.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelLabelWeek.gravity = Gravity.CENTER_VERTICAL
        labelLabelWeek.setFontSize(10.0)
        labelLabelWeek.textColor = Color.lightGray
        labelLabelWeek.text = "7d"

        labelLabelMonth.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelLabelMonth.gravity = Gravity.CENTER_VERTICAL
        labelLabelMonth.setFontSize(10.0)
        labelLabelMonth.textColor = Color.lightGray
        labelLabelMonth.text = "30d"

        labelLoading.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelLoading.gravity = Gravity.CENTER_VERTICAL
        labelLoading.setFontSize(12.8)
        labelLoading.textColor = Color.gray
        labelLoading.text = Language.loadingData
        // Starts hidden; startLoadData shows it at the beginning of every load.
        labelLoading.setHidden(true)
    }

    override fun viewDidLoad() {

        // The first load runs at once, and the repeating reload starts after one full interval;
        // the interval is in seconds and is multiplied into milliseconds, so 30 becomes 30000.
        startLoadData()

        startDelayTask({
            scheduleReloadData()
        }, (StockUtil.highPriorityRefreshInterval * 1000).toInt())
    }

    fun free() {
        // Every pending callback is removed, which ends the reload chain, because each run posts
        // the next one.
        scheduler.removeCallbacksAndMessages(null)
    }

    fun startDelayTask(task: () -> Unit, interval: Int) {
        val view = this
        // The task reposts itself only after the task has run, so each gap is measured from the
        // end of the previous run, and the chain continues until free is called.
        scheduler.postDelayed({
            task()
            view.startDelayTask(task, interval)
        }, interval.toLong())
    }

    fun scheduleReloadData() {
        startLoadData()
    }

    fun startLoadData() {
        labelLoading.setHidden(false)

        CryptoUtil.loadCryptoMarketcapTotal(StockChartRangeType.OneYear, closure@{chartCryptoMarketcapTotalData -> run {

            // The chart's drawing list is replaced on every callback, including when no data came
            // back.
            chartDrawingView.chartDrawingList = buildCryptoMarketcapTotalChartDrawList(chartCryptoMarketcapTotalData)
            // buildCryptoMarketcapTotalChartDrawList always returns one drawing, so in practice
            // the raw series check decides; otherwise the label stays visible and shows the
            // not-available text.
            if (chartDrawingView.chartDrawingList.isNotEmpty() && Util.dictionaryListList(chartCryptoMarketcapTotalData, "market_cap_by_available_supply").isNotEmpty()) { // has data

                chartDrawingView.loadChart()
                chartDrawingView.backgroundColor = this.backgroundColor

                // Any position the series is too short to reach keeps 0.0.
                var dayAgoValue = 0.0
                var nowValue = 0.0
                var weekAgoValue = 0.0
                var monthAgoValue = 0.0

                val marketcapByAvailableSupplyList = Util.dictionaryListList(chartCryptoMarketcapTotalData, "market_cap_by_available_supply")
                // i counts back from the newest point and j is its index. With 40 points, i=0
                // reads index 39 (now), i=1 reads 38, i=6 reads 33, and i=29 reads 10 and stops
                // the loop. With 10 points, the loop ends at i=9, so the week value is set and the
                // month value stays 0.0.
                for (i: Int in 0 until marketcapByAvailableSupplyList.size) {
                    val j = marketcapByAvailableSupplyList.size - 1 - i
                    val item = marketcapByAvailableSupplyList[j]
                    // Index 1 of each point is the cap value; index 0 is the timestamp that the
                    // chart builder uses.
                    val value = Util.listItemDoubleValue(item, 1)
                    when (i) {
                        0 -> {
                            nowValue = value
                        }
                        1 -> {
                            dayAgoValue = value
                        }
                        6 -> {
                            weekAgoValue = value
                        }
                        29 -> {
                            monthAgoValue = value
                            break
                        }
                    }
                }

                labelCap.text = Util.abbrTextOfFloat(nowValue)
                // Each change is measured against the earlier value; for example, now 110 and a
                // day ago 100 give a delta of 10 and 10 percent.
                deltaValueDayView.updateView(delta = nowValue - dayAgoValue, deltaInPercent = (nowValue - dayAgoValue) / dayAgoValue * 100)
                deltaValueWeekView.updateView(delta = nowValue - weekAgoValue, deltaInPercent = (nowValue - weekAgoValue) / weekAgoValue * 100)
                deltaValueMonthView.updateView(delta = nowValue - monthAgoValue, deltaInPercent = (nowValue - monthAgoValue) / monthAgoValue * 100)

                // The default text is restored, so a not-available message from an earlier load
                // does not return the next time the label is shown.
                labelLoading.text = Language.loadingData
                labelLoading.setHidden(true)

            }
            else { // no data
                labelLoading.text = Language.stockChartDataNotAvailable
            }

        }})

    }

    /**
     * Builds a single drawing with one line series in the first default chart color and a legend,
     * and wraps it in a list of one.
     */
    fun buildCryptoMarketcapTotalChartDrawList(chartCryptoMarketcapTotalData: Map<String, Any>): MutableList<ChartDrawing> {

        // init
        val chartDrawing = ChartDrawing()
        chartDrawing.horizontalGridCount = 5
        chartDrawing.lineWidthRatio = 0.0058
        chartDrawing.showAxisLabelX = true
        chartDrawing.verticalGridMaxCount = 8
        chartDrawing.fontSizeRatio = 0.038

        val colorList = ChartDrawing.defaultChartColorList
        val chartBlue = colorList[0]

        // compose chartDrawingList
        chartDrawing.chartDataList = arrayListOf()

        // market_cap_by_available_supply
        run{
            val marketCapByAvailableSupplyDateValueList = Util.dictionaryListList(chartCryptoMarketcapTotalData, "market_cap_by_available_supply")
            val chartDataItemList = marketCapByAvailableSupplyDateValueList.map { dateValue ->
                val date = Util.dateFromTimestamp(Util.listItemLongValue(dateValue, 0) / 1000)
                val marketCap = Util.listItemDoubleValue(dateValue, 1)
                val chartItem = ChartItem()
                chartItem.close = marketCap
                chartItem.date = date
                chartItem
            }

            val chartData = ChartData()
            chartData.chartDrawingType = ChartDrawingType.Line
            chartData.color = chartBlue
            chartData.chartItemList = chartDataItemList
            // The series is the drawing's only chart data, because chartDataList was reset to an
            // empty list just above.
            chartDrawing.chartDataList.add(chartData)
        }

        chartDrawing.chartLegendList = arrayListOf()
        chartDrawing.chartLegendList.add(ChartLegendItem.create("Crypto Total Market Cap", chartBlue))

        return arrayListOf(chartDrawing)
    }

}
