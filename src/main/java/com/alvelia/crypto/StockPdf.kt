/*
 * Builds a one-page PDF of a stock's quote header and charts and saves it as stock.pdf in the
 * app's external documents folder. generatePdfFile waits for the chart data to load, then runs
 * prepareContext, drawStockChart (which draws the header first) and the write-and-close steps.
 * Every drawing step shares the canvas in context and the vertical cursor currentMarginTop: the
 * header moves the cursor down, and the charts are placed below it. prepareContext must run before
 * any drawing, because it supplies the page canvas, contentSize and the starting margin.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs

/**
 * Holds the page state between steps, so each PDF run needs prepareContext to reset it first.
 */
class StockPdf {
    // data refs
    var stockQuote = StockQuote()
    /**
     * Its price series clip flag is set to false before each drawing.
     */
    var chartConfig = ChartConfig()
    /**
     * Passed both to the data load and to the chart list, so the loaded data and the drawn charts
     * use the same range.
     */
    var chartRange = StockChartRangeType.OneDay

    // drawing objects
    var pdfDocument: PdfDocument? = null
    /**
     * Stays open from prepareContext until generatePdfFile calls finishPage.
     */
    var pdfPage: PdfDocument.Page? = null
    /**
     * Starts as an unattached Canvas and is replaced by the page canvas in prepareContext; the
     * translations made while drawing build up on it.
     */
    var context = Canvas()
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Given in PDF points; prepareContext sets it to 612 by 792.
     */
    var pageSize = CGSizeZero
    var pageRect = CGRectZero
    var pageMargins = UIEdgeInsetsZero
    /**
     * The page size less the margins: 612 − 28 − 28 = 556 wide and 792 − 36 − 38 = 718 tall.
     */
    var contentSize = CGSizeZero
    /**
     * The vertical drawing cursor, measured from the top of the page: 36 after prepareContext,
     * then 74 after the 38-point header.
     */
    var currentMarginTop = 0.0

    var pdfCompletionBlock: ((String) -> Unit)? = null
    /**
     * Sends notifications to permissionGranted, which reports the path to pdfCompletionBlock and
     * not to the block given to generatePdfFile.
     */
    var notificationObserverPermissionGranted: NotificationObserver? =
        NotificationObserver(this::permissionGranted)

    fun generatePdfFile(completionBlock: (String) -> Unit) {
        chartConfig.priceChart.priceSerial.clip = false

        // load stock data first, then do the generation
        StockChartUtil.loadStockChartData(stockQuote, chartRange) {
            // draw stock chart
            prepareContext()
            // Passing false selects the flexible chart layout; drawStockChartInContext uses the
            // fixed-ratio layout instead.
            drawStockChart(false)
            // The page must be finished before PdfDocument.writeTo, which does not accept a
            // document with an open page.
            pdfDocument?.finishPage(pdfPage)

            // write to a pdf file
            val file = File(UiUtil.ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "stock.pdf")

            // The stream is closed after writing. The file name is fixed, so each run overwrites the
            // previous stock.pdf.
            FileOutputStream(file).use { pdfDocument?.writeTo(it) }

            // close the document
            pdfDocument?.close()
            // Setting it to null stops endContext and permissionGranted from closing or writing
            // this document again.
            pdfDocument = null

            // The document is already closed at this point, so a later permissionGranted call
            // reports the file written here.
            completionBlock(file.absolutePath)
        }
    }

    /**
     * While pdfDocument is null the file is not rewritten, but the block still receives the path.
     */
    fun permissionGranted(notification: Notification) {
        val file = File(UiUtil.ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "stock.pdf")
        pdfDocument?.let { doc -> FileOutputStream(file).use { doc.writeTo(it) } }
        pdfCompletionBlock?.invoke(file.absolutePath)
    }

    /**
     * Keeps the chart area at a fixed width-to-height ratio: with the 556-point content width this
     * gives about 234.4 points.
     */
    fun fixedChartHeight(): Double {
        return contentSize.width / fixedChartWidthHeightRatio
    }

    fun drawStockChartInContext() {
        drawStockChart(true)
    }

    /**
     * The canvas translations are undone at the end, so the canvas returns to its starting offset;
     * the header does not undo its change to currentMarginTop.
     */
    fun drawStockChart(chartFixedRatio: Boolean) {
        drawChartHeader()
        chartConfig.priceChart.priceSerial.clip = false

        // calculate rect for charts
        val chartDrawingList = chartConfig.toChartDrawingList(stockQuote, chartRange)
        // The width is the content width and the height is the fixed-ratio height, whichever
        // layout is chosen.
        val chartSize = CGSizeMake(contentSize.width, fixedChartHeight())
        val chartRectList = if (chartFixedRatio) { // fixed
            chartConfig.fixedRatioChartRectList(chartSize)
        } else { // flexible
            chartConfig.flexibleChartRectList(chartSize)
        }

        // offset contexts to start of current chart
        var totalctxTranslateHeight = 0.0
        // Moves the origin down to the cursor, so each chart draws from its own local (0, 0).
        context.translate(0.0.toFloat(), currentMarginTop.toFloat())

        // draw each chart
        chartDrawingList.forEachIndexed { i: Int, chartEngine: ChartDrawing ->
            val rect = chartRectList[i]
            chartEngine.context = context
            chartEngine.size = rect.size
            chartEngine.drawChart()

            // offset context to start of next chart
            val ctxTranslateHeight = chartEngine.size.height
            // Uses the height the engine holds after drawing, which is the rect height it was
            // given unless drawChart changes it.
            context.translate(0.0.toFloat(), ctxTranslateHeight.toFloat())
            totalctxTranslateHeight += ctxTranslateHeight
        }

        // undo offset contexts to start of current chart
        context.translate(0.0.toFloat(), -(currentMarginTop + totalctxTranslateHeight).toFloat())
    }

    /**
     * All positions and font sizes scale with the content width. At 556 points, row 1 uses a
     * 16.68-point font, row 2 uses a 10.008-point font, and the left inset is 0.556.
     */
    fun drawChartHeader() {
        val rect = CGRectMake(0.0, currentMarginTop, contentSize.width, chartHeaderHeight)
        val rect_width = rect.width
        val left_margin = rect.left + 0.001 * rect_width
        val row1_top_margin = rect.top + 0.012 * rect_width
        val row2_top_margin = rect.top + 0.04 * rect_width
        val row1_font_size = 0.03 * rect_width
        val row1_font = boldSystemFontOfSize(row1_font_size)
        val row2_font_size = 0.018 * rect_width
        val row2_font = systemFontOfSize(row2_font_size)
        val row3_font = systemFontOfSize(row2_font_size)

        // String vars
        val changeAmountText = "%.2f".format(abs(stockQuote.change))
        val changeRatioText = "%.2f".format(abs(stockQuote.changeInPercent))
        // Any value not above zero gets the minus form, so a zero change reads "-0.00 (-0.00%)".
        // abs stops a negative number from showing two minus signs.
        val fullChangeText = if (stockQuote.change > 0) {
            "+%s (+%s%%)".format(changeAmountText, changeRatioText)
        } else {
            "-%s (-%s%%)".format(changeAmountText, changeRatioText)
        }
        // A zero change is drawn in the up color.
        val changeTextColor: Int = if (stockQuote.change > 0) {
            StockUtil.stockUpColor
        } else if (stockQuote.change < 0) {
            StockUtil.stockDownColor
        } else {
            StockUtil.stockUpColor
        }
        val mktCapValueText = Language.stockFormatMktCapValue.format(stockQuote.marketCapitalization)
        // When Util.dateDay leaves the time unchanged, only the date is shown; otherwise the time
        // is added as well. An empty date gives an empty string.
        val lastTradeTimeText: String = if (!Util.isDateEmpty(stockQuote.lastTradeTime)) {
            if (Util.dateDay(stockQuote.lastTradeTime) == stockQuote.lastTradeTime) {
                Util.dateFormat(stockQuote.lastTradeTime, "yyyy-MM-dd")
            } else {
                Util.dateFormat(stockQuote.lastTradeTime, "yyyy-MM-dd hh:mma")
            }
        } else {
            stringEmpty
        }
        val volumeText = Language.stockFormatVolumeValue.format(Util.abbrTextOfFloat(stockQuote.volume))
        val openText = Language.stockFormatOpenValue.format(stockQuote.open)
        val closeText = Language.stockFormatCloseValue.format(stockQuote.lastTrade)
        val highText = Language.stockFormatHighValue.format(stockQuote.dayHigh)
        val lowText = Language.stockFormatLowValue.format(stockQuote.dayLow)

        // draw row 1
        var size: CGSize
        var symbolText = stockQuote.symbol
        size = symbolText.textBoundingSize(row1_font)
        symbolText.drawText(CGRectMake(left_margin, rect.top, size.width, size.height), row1_font, Color.darkGray, context, paint)
        var lastTradeText = "%.2f".format(abs(stockQuote.lastTrade))
        size = lastTradeText.textBoundingSize(row1_font)
        lastTradeText.drawText(CGRectMake(left_margin + rect_width * 0.23, rect.top, size.width, size.height), row1_font, Color.blackColor, context, paint)
        size = fullChangeText.textBoundingSize(row1_font)
        fullChangeText.drawText(CGRectMake(left_margin + rect_width * 0.38, rect.top, size.width, size.height), row1_font, changeTextColor, context, paint)

        // The market cap is right-aligned against the content's right edge, and it is skipped when
        // the market cap string is empty.
        if (stockQuote.marketCapitalization.isNotEmpty()) {
            size = mktCapValueText.textBoundingSize(row2_font)
            mktCapValueText.drawText(CGRectMake(rect.right - left_margin - size.width, row1_top_margin, size.width, size.height), row2_font, Color.grayColor, context, paint)
        }

        // draw row 2
        size = lastTradeTimeText.textBoundingSize(row3_font)
        lastTradeTimeText.drawText(CGRectMake(left_margin, row2_top_margin, size.width, size.height), row3_font, Color.grayColor, context, paint)
        size = volumeText.textBoundingSize(row3_font)
        volumeText.drawText(CGRectMake(left_margin + rect_width * 0.22, row2_top_margin, size.width, size.height), row3_font, Color.grayColor, context, paint)

        size = openText.textBoundingSize(row3_font)
        openText.drawText(CGRectMake(left_margin + rect_width * 0.4, row2_top_margin, size.width, size.height), row3_font, Color.grayColor, context, paint)
        size = closeText.textBoundingSize(row3_font)
        closeText.drawText(CGRectMake(left_margin + rect_width * 0.55, row2_top_margin, size.width, size.height), row3_font, Color.grayColor, context, paint)

        size = highText.textBoundingSize(row3_font)
        highText.drawText(CGRectMake(left_margin + rect_width * 0.7, row2_top_margin, size.width, size.height), row3_font, Color.grayColor, context, paint)
        size = lowText.textBoundingSize(row3_font)
        // Right-aligned the same way as the market cap, so that the low price ends the row.
        lowText.drawText(CGRectMake(rect.right - left_margin - size.width, row2_top_margin, size.width, size.height), row3_font, Color.grayColor, context, paint)

        // Moves the cursor below the header, so drawStockChart places the charts under it.
        currentMarginTop += chartHeaderHeight
    }

    /**
     * Builds a new document each time, so an earlier document still held in pdfDocument is dropped
     * without being closed.
     */
    fun prepareContext() {
        pdfDocument = PdfDocument()
        pageSize = CGSizeMake(612.0, 792.0)

        val pageInfo = PdfDocument.PageInfo.Builder(pageSize.width.toInt(), pageSize.height.toInt(), 1).create()
        pdfPage = pdfDocument?.startPage(pageInfo)
        pdfPage?.let {
            context = it.canvas
        }

        pageMargins = UIEdgeInsetsMake(36.0, 28.0, 38.0, 28.0)
        pageRect = CGRectMake(0.0, 0.0, pageSize.width, pageSize.height)
        contentSize = CGSizeMake(pageSize.width - pageMargins.left - pageMargins.right, pageSize.height - pageMargins.top - pageMargins.bottom)

        currentMarginTop = pageMargins.top
        // This translation is never undone, so every later x position is measured from the left
        // margin.
        context.translate(pageMargins.left.toFloat(), 0.0.toFloat()) // offset context to left margin
    }

    fun endContext() {
        pdfDocument?.close()
    }

    companion object {
        /**
         * Computed getters that return the same constant each time.
         */
        val chartHeaderHeight: Double
            get() = 38.0
        val fixedChartWidthHeightRatio: Double
            get() = 2.372093023255814
    }
}
