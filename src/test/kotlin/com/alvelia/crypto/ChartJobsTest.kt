package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.sin

/** Jobs C3–C6: charts, chart settings, technical analysis and performance, computed on the device from a quote's chart list. */
@RunWith(RobolectricTestRunner::class)
class ChartJobsTest {

    /** A crypto quote whose chart list is 600 daily bars as the app's crypto chart parser reads them from the server reply. */
    private fun quoteWithDailyChart(): StockQuote {
        val quote = StockQuote().apply { symbol = "BTC.X" }
        val start = 1_700_000_000L
        val rows = (0 until 600).joinToString(",", "[", "]") { i ->
            val close = 100 + 12 * sin(i / 9.0) + i * 0.05
            "[${start + i * 86400L},${close - 0.5},${close + 1.5},${close - 1.5},$close,${1000 + i}]"
        }
        quote.chartStockQuoteList = CryptoUtil.parseChartText(rows, quote, StockChartRangeType.TwoYear).toMutableList()
        quote.lastTrade = quote.chartStockQuoteList.last().lastTrade
        return quote
    }

    @Test
    fun c3_fullChartBuildsPriceAndVolumePanelsAndDraws() {
        AppStart.mainActivity()
        val quote = quoteWithDailyChart()
        val chartView = StockChartView()
        chartView.stockQuote = quote
        chartView.chartRange = StockChartRangeType.OneYear
        chartView.loadChartFull()

        val drawings = chartView.chartDrawingList
        assertTrue(drawings.size >= 2)
        val priceItems = drawings[0].chartDataList.first().chartItemList
        // one year of daily bars is kept from the two-year list, ending with the last close
        assertTrue(priceItems.size in 360..370)
        assertEquals(quote.lastTrade, priceItems.last().value, 1e-9)
        val canvas = Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888))
        drawings.forEach { it.context = canvas; it.size = CGSizeMake(800.0, 400.0 / drawings.size); it.drawChart() }
    }

    @Test
    fun c4_chartAddedInSettingsIsSavedToTheRangeConfig() {
        val home = AppStart.mainActivity().rootViewController as HomeViewController
        val vc = ChartConfigViewController()
        vc.chartConfig = ChartConfig.rangeChartConfig(StockChartRangeType.OneYear)
        home.pushViewController(vc)
        shadowOf(Looper.getMainLooper()).idle()

        vc.chartAdded(TaUtil.smaChartWithPeriod(33))

        val saved = ChartConfig.rangeChartConfig(StockChartRangeType.OneYear)
        assertTrue(saved.overlayChartList.any { it.titleWithParams() == "SMA (33)" })
        val priceDrawing = saved.toChartDrawingList(quoteWithDailyChart(), StockChartRangeType.OneYear)[0]
        assertTrue(priceDrawing.chartDataList.size > ChartConfig.defaultRangeChartConfig(StockChartRangeType.OneYear)
            .toChartDrawingList(quoteWithDailyChart(), StockChartRangeType.OneYear)[0].chartDataList.size)
    }

    @Test
    fun c4_newChartSettingsAreNumberedAndApplyToTheChosenSystemRange() {
        val home = AppStart.mainActivity().rootViewController as HomeViewController
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100)) }
        val top = { home.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last() }
        home.showViewController(HomeViewController.viewControllerById("stockChartConfig"))
        idle()
        val list = top() as ChartConfigListViewController
        repeat(3) { list.addChartConfig(); idle(); if (it < 2) { top().popViewController(); idle() } }
        assertEquals(listOf("New Chart Settings", "New Chart Settings 1", "New Chart Settings 2"), ChartConfig.instanceAll.map { it.name }.takeLast(3))

        val editor = top() as ChartConfigViewController
        editor.chartAdded(TaUtil.smaChartWithPeriod(33))
        editor.applyToSystemChartConfig()
        idle()
        val picker = top() as ChartConfigListViewController
        picker.chartConfigSelectedBlock!!(picker.sectionList.first().list.map { it as ChartConfig }.first { it.chartRange == StockChartRangeType.OneMonth })
        assertEquals(listOf("SMA (33)"), ChartConfig.rangeChartConfig(StockChartRangeType.OneMonth).overlayChartList.map { it.titleWithParams() })
        assertEquals("New Chart Settings 2", editor.chartConfig.name)
    }

    @Test
    fun c5_technicalAnalysisGivesVerdictsCountedInTheGauges() {
        AppStart.mainActivity()
        val quote = quoteWithDailyChart()
        // as StockTabChartView.buildTrendData does before it hands the result to the TA screen
        val result = TechnicalAnalysisResult.create(ChartConfig.technicalAnalysisChartConfig().apply { toTrendChartItemList(quote) })
        val cell = CellTechnicalAnalysis()
        cell.updateCell(result)

        val indicator = cell.getBuySellGaugeViewIndicator()
        val overlay = cell.getBuySellGaugeViewOverlay()
        assertEquals(result.indicatorChartList.count { it.enabled }, indicator.countBuy + indicator.countNeutral + indicator.countSell)
        assertEquals(result.overlayChartList.count { it.enabled }, overlay.countBuy + overlay.countNeutral + overlay.countSell)
        assertTrue(indicator.countBuy + indicator.countSell + overlay.countBuy + overlay.countSell > 0)
    }

    @Test
    fun c6_performanceShowsReturnsFromTheChartCloses() {
        AppStart.mainActivity()
        val quote = quoteWithDailyChart()
        StockChartUtil.calculateStockChartData(quote, StockChartRangeType.TwoYear)
        val bars = quote.chartStockQuoteList
        // 365 days before the last bar is bar 600-1-365
        assertEquals(bars[600 - 1 - 365].lastTrade, quote.closeOfYearOne, 1e-9)

        val cell = CellStockPerformance(StockPerformanceType.Full)
        cell.stockQuote = quote
        val items = cell.buildKeyDoubleTypeItemList()
        val oneYear = (quote.lastTrade - quote.closeOfYearOne) / quote.closeOfYearOne * 100
        assertTrue(items.any { Math.abs(it.value - oneYear) < 1e-9 })
    }
}
