/*
 * Tests chart building, chart settings, indicators, technical analysis and performance, on quotes
 * whose bar lists are made here or served by the local server. Most tests start the main activity,
 * open or push screens, tap their cells and menu items, and then check both the screen's state and
 * what `ChartConfig` has saved. The helpers `settle` and `top` are used together: robolectric's
 * main looper is advanced through delayed posts before the newest screen is read from the fragment
 * manager. `pickColor` and `menu` drive the colour screen and the action menu of whichever
 * controller is on top.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.os.Looper
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.math.sin

/** Charts, chart settings, technical analysis and performance, computed on the device from a quote's chart list. */
@RunWith(RobolectricTestRunner::class)
class ChartJobsTest {

    /** A crypto quote whose chart list is 600 daily bars as the app's crypto chart parser reads them from the server reply. */
    private fun quoteWithDailyChart(): StockQuote {
        // The close follows a rising trend of 0.05 per bar plus a sine wave of amplitude 12. Bar 0
        // closes at 100.0, and bar 599 closes near 100 + 12·sin(66.6) + 29.95.
        val quote = StockQuote().apply { symbol = "BTC.X" }
        // The start is a Unix time in seconds, and each bar adds 86400 seconds, so the bars are
        // consecutive days.
        val start = 1_700_000_000L
        // Each row holds a timestamp, three prices set 0.5 below, 1.5 above and 1.5 below the
        // close, then the close and a volume counting up from 1000. For i = 0 the row is
        // [1700000000, 99.5, 101.5, 98.5, 100.0, 1000].
        val rows = (0 until 600).joinToString(",", "[", "]") { i ->
            val close = 100 + 12 * sin(i / 9.0) + i * 0.05
            "[${start + i * 86400L},${close - 0.5},${close + 1.5},${close - 1.5},$close,${1000 + i}]"
        }
        // The rows are parsed for the two-year range, and the result is copied into a mutable list
        // because the chart code edits the quote's bar list.
        quote.chartStockQuoteList = CryptoUtil.parseChartText(rows, quote, StockChartRangeType.TwoYear).toMutableList()
        // The quote's last trade is taken from the final parsed bar, so tests can compare a
        // series' last value against `lastTrade`.
        quote.lastTrade = quote.chartStockQuoteList.last().lastTrade
        return quote
    }

    /**
     * This advances the virtual clock by 2.1 seconds, so tasks posted with delays up to that
     * length run, not just those due now.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))

    /**
     * After settling, the newest screen is the last `BaseViewController` in Home's parent fragment
     * manager, which is where pushed and presented screens end up.
     */
    private fun top(home: HomeViewController): BaseViewController {
        settle()
        return home.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()
    }

    /** Taps a swatch on the colour screen that is shown; the first row holds #26c6da, #0097a7, #0d47a1, #1565c0. */
    private fun pickColor(home: HomeViewController, index: Int) =
        findView((top(home) as ColorSelectViewController).requireView(), CellFloatColorRow::class.java) { true }!!.itemViewList[index].performClick()

    /**
     * `first` throws `NoSuchElementException` when no action item carries the given text, so a
     * renamed menu entry fails the test here.
     */
    private fun menu(vc: BaseViewController, text: String) = vc.buildActionItemList().first { it.text == text }.buttonClicked()

    @Test
    fun fullChartBuildsPriceAndVolumePanelsAndDraws() {
        AppStart.mainActivity()
        val quote = quoteWithDailyChart()
        val chartView = StockChartView()
        chartView.stockQuote = quote
        chartView.chartRange = StockChartRangeType.OneYear
        chartView.loadChartFull()

        val drawings = chartView.chartDrawingList
        // The first drawing is the price panel and the second is the volume panel, so at least two
        // are needed before indexing.
        assertTrue(drawings.size >= 2)
        val priceItems = drawings[0].chartDataList.first().chartItemList
        // one year of daily bars is kept from the two-year list, ending with the last close
        assertTrue(priceItems.size in 360..370)
        // A tolerance of 1e-9 allows only floating-point noise between the quote's last trade and
        // the price series' final item.
        assertEquals(quote.lastTrade, priceItems.last().value, 1e-9)
        val canvas = Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888))
        // Each drawing gets an equal share of the 400-pixel height; with two drawings each one is
        // drawn at 800×200 onto a real ARGB bitmap canvas.
        drawings.forEach { it.context = canvas; it.size = CGSizeMake(800.0, 400.0 / drawings.size); it.drawChart() }
    }

    @Test
    fun zigZagWindowStartsOnTheLineAndLeavesTheFullSeriesAsItWas() {
        AppStart.mainActivity()
        val zigZag = ZigzagChart.defaultChart().toChartDataList(quoteWithDailyChart())[0]
        // The search takes the first bar from index 1 up to 499 whose value is the marker a bar
        // between swing points holds. `first` throws if the zigzag marks no such bar.
        val start = (1 until 500).first { zigZag.chartItemList[it].value == -999999999999.0 }
        // `currentValue` is where the zigzag line passes through that unmarked bar, and it is the
        // value a window starting there should show.
        val lineValue = zigZag.chartItemList[start].currentValue

        // This cuts 100 bars beginning at the unmarked bar, as scrolling does when the visible
        // range starts between swing points.
        val window = ChartData.extractChartData(zigZag, start, 100)

        assertEquals(lineValue, window.chartItemList[0].value, 1e-9)
        // the full series, which scrolling cuts again, keeps the bar between swing points unmarked
        assertEquals(-999999999999.0, zigZag.chartItemList[start].value, 0.0)
    }

    @Test
    fun boardCandleRedrawnForANewQuoteHoldsOnlyItsBody() {
        AppStart.mainActivity()
        // Day high and low stay at 120 and 80, so two quotes differ only in their open and last
        // trade, which are the candle body.
        fun quote(open: Double, last: Double) = StockQuote().apply { symbol = "BTC.X"; this.open = open; lastTrade = last; dayHigh = 120.0; dayLow = 80.0 }
        // The view is laid out at 20×60, given the quote, updated and drawn; then the bounds of
        // its path are returned, computed exactly.
        fun drawn(stockQuote: StockQuote, view: StockQuoteCandlestickView = StockQuoteCandlestickView()): RectF {
            view.layout(0, 0, 20, 60)
            view.stockQuote = stockQuote
            view.updateView()
            view.draw(Canvas(Bitmap.createBitmap(20, 60, Bitmap.Config.ARGB_8888)))
            return RectF().also { view.path.computeBounds(it, true) }
        }
        val board = StockQuoteCandlestickView()
        // The shared view first draws a rising candle, from 110 to 115, whose body must not
        // survive the next draw.
        drawn(quote(110.0, 115.0), board)

        // A falling candle, from 90 to 85, drawn on the reused view has to give the same path
        // bounds as a fresh view. Any leftover path from the first candle would widen them.
        assertEquals(drawn(quote(90.0, 85.0)), drawn(quote(90.0, 85.0), board))
    }

    @Test
    fun chartAddedInSettingsIsSavedToTheRangeConfig() {
        val home = AppStart.mainActivity().rootViewController as HomeViewController
        val vc = ChartConfigViewController()
        vc.chartConfig = ChartConfig.rangeChartConfig(StockChartRangeType.OneYear)
        home.pushViewController(vc)
        // `idle` runs only the tasks due now, which is enough for the push to attach the screen
        // before `chartAdded`.
        shadowOf(Looper.getMainLooper()).idle()

        vc.chartAdded(TaUtil.smaChartWithPeriod(33))

        // The config is read again for the range, so the check covers what was stored and not just
        // the object the screen holds.
        val saved = ChartConfig.rangeChartConfig(StockChartRangeType.OneYear)
        assertTrue(saved.overlayChartList.any { it.titleWithParams() == "SMA (33)" })
        val priceDrawing = saved.toChartDrawingList(quoteWithDailyChart(), StockChartRangeType.OneYear)[0]
        // The saved one-year config must yield more price-panel series than the default one-year
        // config for the same quote, because the added SMA is one more overlay.
        assertTrue(priceDrawing.chartDataList.size > ChartConfig.defaultRangeChartConfig(StockChartRangeType.OneYear)
            .toChartDrawingList(quoteWithDailyChart(), StockChartRangeType.OneYear)[0].chartDataList.size)
    }

    /** The chart settings favourite, its generic settings, RSI's row expanded: the screen and RSI's first parameter field. */
    private fun openGenericRsiParam(): Pair<ChartConfigViewController, TextField> {
        val home = AppStart.mainActivity().rootViewController as HomeViewController
        // The chart settings favourite opens the list of chart settings.
        home.performAction(FavoriteAction().apply { identifier = "stockChartConfig" })
        // This taps the row whose label matches the generic config's name, opening that config's
        // editor.
        findView(top(home).requireView(), CellLabel::class.java) { it.label.text == ChartConfig.genericChartConfig().name }!!.performClick()
        val vc = top(home) as ChartConfigViewController
        val adapter = vc.sectionedAdapter
        // The list is scrolled to the first adapter position whose row index is non-negative and
        // whose cell holds an RSI chart, so the recycler binds that cell before `findView` looks
        // for it.
        vc.recyclerView.scrollToPosition((0 until adapter.itemCount).first { adapter.rowAtPosition(it) >= 0 && (adapter.sectionAtPosition(it).list.getOrNull(adapter.rowAtPosition(it)) as? CellChartConfig)?.chart is RsiChart })
        settle()
        val cell = findView(vc.requireView(), CellChartConfig::class.java) { it.chart is RsiChart }!!
        // Tapping the row's top container expands it and shows its parameter views.
        cell.topContainerView.performClick()
        settle()
        // The first `ChartParamView` in the expanded RSI cell is taken; its text field edits RSI's
        // first parameter.
        return vc to findView(cell, ChartParamView::class.java) { true }!!.textField
    }

    // an indicator's parameter field cleared and retyped in chart settings shows what is typed, and back saves it
    @Test
    fun chartSettingsIndicatorParamRetypedIsSavedOnBack() {
        val (vc, field) = openGenericRsiParam()
        field.requestFocus()
        // The field is cleared and then typed into with `append`, as a keyboard would enter text,
        // rather than being set to the final value in one call.
        field.setText("")
        field.append("2")
        assertEquals("2", field.txt)
        // The config is saved when the screen is popped; the check reads the stored generic config
        // after settling.
        vc.popViewController()
        settle()
        assertEquals("RSI (2)", ChartConfig.genericChartConfig().indicatorChartList.first { it is RsiChart }.titleWithParams())
    }

    // a whole-number indicator parameter typed with a fraction keeps its integer part
    @Test
    fun chartSettingsIndicatorParamTypedWithFractionKeepsIntegerPart() {
        val (vc, field) = openGenericRsiParam()
        field.requestFocus()
        field.setText("14.5")
        // Clearing focus is what makes the field apply its whole-number rule to the typed text.
        field.clearFocus()
        assertEquals("14", field.txt)
        vc.popViewController()
        settle()
        assertEquals("RSI (14)", ChartConfig.genericChartConfig().indicatorChartList.first { it is RsiChart }.titleWithParams())
    }

    @Test
    fun newChartSettingsAreNumberedAndApplyToTheChosenSystemRange() {
        val home = AppStart.mainActivity().rootViewController as HomeViewController
        // This matches `settle`, and `top` below matches the `top` helper without its settle, so
        // the test can idle once after several steps.
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100)) }
        val top = { home.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last() }
        home.showViewController(HomeViewController.viewControllerById("stockChartConfig"))
        idle()
        val list = top() as ChartConfigListViewController
        // Three configs are added. The editors of the first two are popped, and the third editor
        // stays on top for the rest of the test.
        repeat(3) { list.addChartConfig(); idle(); if (it < 2) { top().popViewController(); idle() } }
        // The first new config is unnumbered, and later ones get 1 and 2, judged by the last three
        // names in `instanceAll`.
        assertEquals(listOf("New Chart Settings", "New Chart Settings 1", "New Chart Settings 2"), ChartConfig.instanceAll.map { it.name }.takeLast(3))

        val editor = top() as ChartConfigViewController
        editor.chartAdded(TaUtil.smaChartWithPeriod(33))
        // Applying to a system config opens a picker of the range configs instead of changing one
        // directly.
        editor.applyToSystemChartConfig()
        idle()
        val picker = top() as ChartConfigListViewController
        // The picker's callback is called with the one-month config from its first section, as
        // tapping that row would do.
        picker.chartConfigSelectedBlock!!(picker.sectionList.first().list.map { it as ChartConfig }.first { it.chartRange == StockChartRangeType.OneMonth })
        // The one-month range config now holds exactly the editor's overlays, here only SMA (33).
        assertEquals(listOf("SMA (33)"), ChartConfig.rangeChartConfig(StockChartRangeType.OneMonth).overlayChartList.map { it.titleWithParams() })
        // The editor keeps its own config and name after applying, so it is copied onto the range
        // config rather than renamed.
        assertEquals("New Chart Settings 2", editor.chartConfig.name)
    }

    @Test
    fun chartSettingsTakeColoursAndOpenTheChartOfAWatchlist() {
        val home = AppStart.mainActivity().rootViewController as HomeViewController
        home.performAction(FavoriteAction().apply { identifier = "stockChartConfig" })
        findView(top(home).requireView(), CellLabel::class.java) { it.label.text == ChartConfig.genericChartConfig().name }!!.performClick()
        val vc = top(home) as ChartConfigViewController

        // Index 0 on the colour screen is #26c6da.
        findView(vc.requireView(), CellLabelColor::class.java) { it.label.text == Language.chartConfigBackgroundColor }!!.performClick()
        pickColor(home, 0)
        // The area colour row sets `clipColor` in the saved config, as the assertions below check.
        findView(vc.requireView(), CellLabelColor::class.java) { it.label.text == Language.chartConfigAreaColor }!!.performClick()
        pickColor(home, 1)
        // Among the volume SMA cell's parameter views, the colour one is the view whose parameter
        // has a non-empty colour path.
        val smaColor = findView(vc.cellVolumeSmaChart, ChartParamView::class.java) { it.chartParam.colorPath.isNotEmpty() }!!
        smaColor.colorView.performClick()
        pickColor(home, 2)
        settle()
        assertEquals(Color.parseColor("#26c6da"), vc.cellChartBackgroundColor.color)
        val saved = ChartConfig.genericChartConfig()
        // Colours are compared through `colorToString`, so stored and expected values match by
        // their string form.
        assertEquals(colorToString(Color.parseColor("#26c6da")), colorToString(saved.backgroundColor))
        assertEquals(colorToString(Color.parseColor("#0097a7")), colorToString(saved.clipColor))
        assertEquals(colorToString(Color.parseColor("#0d47a1")), colorToString(saved.volumeChart.smaChart.color))

        // The menu item asks for a watchlist; the first watchlist's row is then tapped to open its
        // chart.
        menu(vc, Language.chartConfigViewWatchlist)
        findView(top(home).requireView(), CellLabel::class.java) { it.label.text == StockWatchlist.instanceAll[0].name }!!.performClick()
        val chart = top(home) as StockChartViewController
        // The chart screen can switch among the watchlist's symbols in the watchlist's order.
        assertEquals(StockWatchlist.instanceAll[0].symbolList, chart.stockQuoteSwitchList.map { it.symbol })
        // The chart uses the same config instance as the editor, checked by identity rather than
        // by equal contents.
        assertTrue(chart.stockChartConfig === vc.chartConfig)
    }

    @Test
    fun fullChartTabsLoadTheirRangesAndTwoPeriodBarsStayWhileTicksArrive() {
        // The activity runs against the local server, so chart ranges and ticks come from its
        // replies.
        val home = AppStart.mainActivity(LocalServer.start()).rootViewController as HomeViewController
        Setting.instance.clickToShowLargeChart = true
        // Two-year bars are set to combine two periods into one bar before any chart is opened.
        ChartConfig.saveChartConfig(ChartConfig.rangeChartConfig(StockChartRangeType.TwoYear).apply { unitPeriod = 2 })
        home.showStockQuoteDetailViewController(StockQuote().apply { symbol = "ETH.X" })
        AppStart.settle(3)
        (top(home) as StockQuoteDetailViewController).cellStockTabChart.stockTabChartView.stockPageChartViewList
            .first { it.chartRange == StockChartRangeType.OneYear }.performClick()
        AppStart.settle(3)
        val chart = top(home) as StockChartViewController
        val tabs = chart.chartRangeViewRegular
        assertEquals("1y", tabs.tabTitleList[tabs.selectedIndex])
        fun tap(title: String) { tabs.labelViews[tabs.tabTitleList.indexOf(title)].performClick(); AppStart.settle(3) }
        // Switching to 2y and back to 1y checks that the one-year tab reloads its own range after
        // another range was shown.
        tap("2y")
        tap("1y")
        val bars = chart.stockQuoteList
        // 365 daily bars ending today
        assertEquals(StockChartRangeType.OneYear to 365, chart.chartRange to bars.size)
        // 365 daily bars have 364 gaps of 86,400,000 ms between the first and the last.
        assertEquals(364 * 86_400_000L, bars.last().lastTradeTime.time - bars.first().lastTradeTime.time)
        // The last bar must lie within one day of the app's current time.
        assertTrue(Util.time().time - bars.last().lastTradeTime.time < 86_400_000L)
        tap("5y")
        assertEquals(StockChartRangeType.FiveYear, chart.chartRange)
        // five years of weekly bars
        val weekly = chart.stockQuoteList.let { it[it.size / 2].lastTradeTime.time - it[it.size / 2 - 1].lastTradeTime.time }
        assertEquals(7 * 86_400_000L, weekly)
        // Five years of weekly bars is about 5 × 52.2 ≈ 261, and the range allows a few bars
        // either side.
        assertTrue(chart.stockQuoteList.size in 255..262)

        // two years of daily bars in two-day bars, combined once while the ticks arrive
        tap("2y")
        // About two years of daily bars, combined two at a time, give 365 bars.
        assertEquals(StockChartRangeType.TwoYear to 365, chart.chartRange to chart.stockQuoteList.size)
        AppStart.settle(10)
        // After a longer settle while ticks arrive, the count is still 365, so ticks update bars
        // rather than adding or merging them again.
        assertEquals(365, chart.stockQuoteList.size)
    }

    @Test
    fun shapeTakesTextAndColoursAndTheSteppedSymbolReachesTheDetail() {
        val home = AppStart.mainActivity().rootViewController as HomeViewController
        Setting.instance.clickToShowLargeChart = true
        val detail = StockQuoteDetailViewController()
        // Three symbols are listed and the detail starts on the first one, so stepping forward
        // must reach ETH.X.
        detail.stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(listOf("BTC.X", "ETH.X", "SOL.X"))
        detail.stockQuote = detail.stockQuoteSwitchList[0]
        home.pushViewController(detail)
        settle()
        detail.showRangeChartViewController(StockChartRangeType.OneYear)
        val chart = top(home) as StockChartViewController
        // The next button moves the chart from BTC.X to ETH.X, and the detail must follow when the
        // chart is popped.
        chart.buttonNext.performClick()

        menu(chart, Language.chartDrawShape)
        val shape = LineShape()
        // The shape is added straight to the drawing and selected, so the property buttons act on
        // it.
        chart.shapeDrawingView.shapeDrawing.shapeList.add(shape)
        chart.shapeDrawingView.selectShape(shape)
        val buttons = chart.shapePropertyView.floatingButtonView.imageViewList
        // Button 0 opens the text editor, button 1 sets the fill colour and button 2 sets the
        // stroke colour, as the assertions below show.
        buttons[0].performClick()
        // The text editor's change callback is called directly with the new text.
        chart.textFontEditorView!!.textChanged!!.invoke("Breakout")
        buttons[1].performClick()
        pickColor(home, 0)
        buttons[2].performClick()
        pickColor(home, 3)
        assertEquals("Breakout", shape.text)
        // The fill keeps the swatch's RGB from #26c6da with an alpha byte of 0x7f, while the
        // stroke below takes its swatch opaque.
        assertEquals(0x7f26c6da, shape.fillColor)
        assertEquals(Color.parseColor("#1565c0"), shape.strokeColor)

        chart.popViewController()
        settle()
        assertEquals("ETH.X", detail.stockQuote.symbol)
    }

    // the line width popup, opened on one line and then on another, shows the width of the line selected now
    @Test
    fun lineWidthPopupShowsTheWidthOfTheShapeSelectedNow() {
        val home = AppStart.mainActivity().rootViewController as HomeViewController
        Setting.instance.clickToShowLargeChart = true
        val detail = StockQuoteDetailViewController()
        detail.stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(listOf("BTC.X", "ETH.X"))
        detail.stockQuote = detail.stockQuoteSwitchList[0]
        home.pushViewController(detail)
        settle()
        detail.showRangeChartViewController(StockChartRangeType.OneYear)
        val chart = top(home) as StockChartViewController

        menu(chart, Language.chartDrawShape)
        val thin = LineShape().apply { lineWidth = 2.0 }
        val thick = LineShape().apply { lineWidth = 6.0 }
        chart.shapeDrawingView.shapeDrawing.shapeList.addAll(listOf(thin, thick))
        // Button 3 toggles the line width popup; the second click after the first check closes it
        // again.
        val lineWidthButton = chart.shapePropertyView.floatingButtonView.imageViewList[3]
        val slider = chart.shapePropertyView.lineWidthView.widthSelectView
        chart.shapeDrawingView.selectShape(thin)
        lineWidthButton.performClick()
        settle()
        assertEquals(2.0, slider.value, 1e-9)
        // The selector's x position is kept to check that a wider line moves it right.
        val thinSelectorX = slider.selectorView.center.x
        lineWidthButton.performClick()

        chart.shapeDrawingView.selectShape(thick)
        lineWidthButton.performClick()
        settle()
        // Full alpha shows the popup is visible again after it was reopened for the other shape.
        assertEquals(1.0f, chart.shapePropertyView.lineWidthView.alpha)
        assertEquals(6.0, slider.value, 1e-9)
        assertTrue(slider.selectorView.center.x > thinSelectorX)
    }

    @Test
    fun cmfIsTheMoneyFlowOfTheLastPeriodBarsOverTheirVolume() {
        AppStart.mainActivity()
        val quote = StockQuote().apply { symbol = "BTC.X" }
        // Closes cycle through 100, 101 and 102, highs lie 1 or 2 above the close, and lows lie 1
        // below. For bar 1 (close 101, high 103, low 100) the multiplier is ((1) − (2)) / 3 =
        // −1/3, times a volume of 1001.
        quote.chartStockQuoteList = MutableList(40) { i ->
            StockQuote().apply { lastTrade = 100.0 + i % 3; dayHigh = lastTrade + 1 + i % 2; dayLow = lastTrade - 1; volume = 1000.0 + i; lastTradeTime = Util.dateFromTimestamp(1_700_000_000 + i * 86400) }
        }
        // CMF (20) at the last bar: the money flow volume of the last 20 bars, the last one included, over their volume
        val bars = quote.chartStockQuoteList.takeLast(20)
        // Each bar's multiplier is ((close − low) − (high − close)) / (high − low). The sum of
        // multiplier × volume over the 20 bars is divided by their total volume.
        val expected = bars.sumOf { ((it.lastTrade - it.dayLow) - (it.dayHigh - it.lastTrade)) / (it.dayHigh - it.dayLow) * it.volume } / bars.sumOf { it.volume }
        // Only the final item of CMF's default series is compared, within 1e-12.
        assertEquals(expected, CmfChart.defaultChart().toChartItemList(quote).last().value, 1e-12)
    }

    @Test
    fun technicalAnalysisGivesVerdictsCountedInTheGauges() {
        AppStart.mainActivity()
        val quote = quoteWithDailyChart()
        // as StockTabChartView.buildTrendData does before it hands the result to the TA screen
        val result = TechnicalAnalysisResult.create(ChartConfig.technicalAnalysisChartConfig().apply { toTrendChartItemList(quote) })
        val cell = CellTechnicalAnalysis()
        cell.updateCell(result)

        val indicator = cell.getBuySellGaugeViewIndicator()
        val overlay = cell.getBuySellGaugeViewOverlay()
        // Every enabled indicator counts once as buy, neutral or sell, so the three counts add up
        // to the enabled total.
        assertEquals(result.indicatorChartList.count { it.enabled }, indicator.countBuy + indicator.countNeutral + indicator.countSell)
        assertEquals(result.overlayChartList.count { it.enabled }, overlay.countBuy + overlay.countNeutral + overlay.countSell)
        // At least one chart across both gauges must reach a buy or sell verdict on the
        // sine-shaped bars.
        assertTrue(indicator.countBuy + indicator.countSell + overlay.countBuy + overlay.countSell > 0)
    }

    @Test
    fun performanceShowsReturnsFromTheChartCloses() {
        AppStart.mainActivity()
        val quote = quoteWithDailyChart()
        // This fills the quote's period closes, such as `closeOfYearOne`, from its two-year bar
        // list.
        StockChartUtil.calculateStockChartData(quote, StockChartRangeType.TwoYear)
        val bars = quote.chartStockQuoteList
        // 365 days before the last bar is bar 600-1-365
        assertEquals(bars[600 - 1 - 365].lastTrade, quote.closeOfYearOne, 1e-9)

        val cell = CellStockPerformance(StockPerformanceType.Full)
        cell.stockQuote = quote
        val items = cell.buildKeyDoubleTypeItemList()
        // The one-year return is a percentage of the year-ago close: (last − then) / then × 100.
        val oneYear = (quote.lastTrade - quote.closeOfYearOne) / quote.closeOfYearOne * 100
        assertTrue(items.any { Math.abs(it.value - oneYear) < 1e-9 })
    }
}
