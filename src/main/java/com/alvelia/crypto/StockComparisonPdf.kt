/*
 * Builds a stock comparison PDF: chart data is loaded asynchronously, then a title row, a subtitle
 * and a chart are laid out and a footer with a page counter is drawn, and the result is saved as
 * stockComparison.pdf in the app's external documents folder. generatePdfFile runs load, prepare
 * and render twice, because the page count is only known after a first pass. The Canvas in
 * context, the vertical cursor currentMarginTop, pageSize, pageMargins and contentSize are shared
 * by every draw method. prepareContext must run before any drawing, since it creates the document
 * and first page and sets the margins and content size.
 */
package com.alvelia.crypto

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

class StockComparisonPdf {
    var stockComparison = StockComparison()
    var chartRange = StockChartRangeType.OneDay
    var context = Canvas()
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var chartDrawingList = mutableListOf<ChartDrawing>()
    var pageSize = CGSizeZero
    var pageRect = CGRectZero
    var pageMargins = UIEdgeInsetsZero
    var contentSize = CGSizeZero
    /**
     * Vertical cursor in page coordinates: it starts at the top margin and each draw step advances
     * it by what it used.
     */
    var currentMarginTop = 0.0
    var textColor = Color.black
    var pdfDocument: PdfDocument? = null
    var pdfPage: PdfDocument.Page? = null
    var pdfCompletionBlock: ((_: String) -> Unit)? = null
    var notificationObserverPermissionGranted: NotificationObserver? = NotificationObserver { permissionGranted(it) }
    var totalPage = 0
    /**
     * Post-incremented by every footer, so after a pass it holds how many pages were started.
     */
    var currentPage = 0

    fun generatePdfFile(completionBlock: (_: String) -> Unit) {
        loadChartData {
            // First pass only counts the pages so the footer can show the total
            currentPage = 0
            prepareContext()
            renderPdf()
            loadChartData {
                // One page in the first pass leaves currentPage at 1, so the saved footer reads "1
                // of 1".
                totalPage = currentPage
                currentPage = 1
                prepareContext()
                renderPdf()

                val documentsDir = UiUtil.ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                val targetFile = File(documentsDir, "stockComparison.pdf")
                // Only the document built by the second pass is written, after its footers have
                // the real total.
                pdfDocument?.writeTo(FileOutputStream(targetFile))
                completionBlock(targetFile.absolutePath)
            }
        }
    }

    /**
     * Writes whatever document is current to the same file and reports the path through
     * pdfCompletionBlock; the observer created at field 27 calls it.
     */
    fun permissionGranted(notification: Notification) {
        val documentsDir = UiUtil.ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        val targetFile = File(documentsDir, "stockComparison.pdf")
        pdfDocument?.writeTo(FileOutputStream(targetFile))
        pdfCompletionBlock?.invoke(targetFile.absolutePath)
    }

    fun prepareContext() {
        pdfDocument = PdfDocument()
        // 792 by 612 points is 11 by 8.5 inches at 72 points per inch, in landscape.
        pageSize = CGSizeMake(792.0, 612.0)
        var pageInfo = PdfDocument.PageInfo.Builder(pageSize.width.toInt(), pageSize.height.toInt(), 1).create()
        pdfPage = pdfDocument?.startPage(pageInfo)
        pdfPage?.let { context = it.canvas }
        pageMargins = UIEdgeInsetsMake(36.0, 28.0, 38.0, 28.0)
        pageRect = CGRectMake(0.0, 0.0, pageSize.width, pageSize.height)
        // Gives 736 by 538 points of content area.
        contentSize = CGSizeMake(pageSize.width - pageMargins.left - pageMargins.right, pageSize.height - pageMargins.top - pageMargins.bottom)
        currentMarginTop = pageMargins.top
        textColor = Color.black
        // Only x is shifted, so drawing x values are relative to the left margin while y values
        // stay page-absolute.
        context.translate(pageMargins.left.toFloat(), 0f)
        drawPageFooter()
    }

    fun endContext() {
        pdfDocument?.close()
    }

    fun startNewPage() {
        finishPdfPage()
        // Later pages are 612 by 792, in portrait, while the margins and contentSize keep their
        // values from prepareContext.
        pageSize = CGSizeMake(612.0, 792.0)
        var pageInfo = PdfDocument.PageInfo.Builder(pageSize.width.toInt(), pageSize.height.toInt(), 1).create()
        pdfPage = pdfDocument?.startPage(pageInfo)
        pdfPage?.let { context = it.canvas }
        context.translate(pageMargins.left.toFloat(), 0f)
        drawPageFooter()
    }

    fun finishPdfPage() {
        // Returns without doing anything until a document and a page both exist.
        pdfDocument ?: return
        pdfPage ?: return
        pdfDocument!!.finishPage(pdfPage)
    }

    fun drawPageFooter() {
        // Rule 0.38 points thick, 5 points below the bottom margin: at y 579 on the 612-point
        // first page.
        val footerRect = CGRectMake(0.0, pageSize.height - pageMargins.bottom + 5, contentSize.width, 0.38)
        paint.color = Color.black
        drawRect(footerRect, context, paint)
        val footerTextRectTy = pageSize.height - pageMargins.bottom + 8
        val footerTextRectSize = 8.0
        // Footer
        val footerLeft = "© %s %s".format(Util.dateFormat(Util.now, "yyyy"), "Crypto")
        val footerLeftFont = systemFontOfSize(footerTextRectSize)
        val footerLeftTextSize = textBoundingSize(footerLeft, footerLeftFont)
        val footerLeftTextRect = CGRectMake(3.0, footerTextRectTy, footerLeftTextSize.width, footerLeftTextSize.height)
        drawText(footerLeft, footerLeftTextRect, footerLeftFont, textColor, context, paint)

        // Footer right
        val footerRight = "%s %d of %d".format(Language.page, currentPage++, totalPage)
        val footerRightFont = footerLeftFont
        val footerRightTextSize = textBoundingSize(footerRight, footerRightFont)
        // Right-aligned to the content edge with a 3-point inset, mirroring the left text at x 3.
        val footerRightTextRect = CGRectMake(contentSize.width - footerRightTextSize.width - 3, footerTextRectTy, footerRightTextSize.width, footerRightTextSize.height)
        drawText(footerRight, footerRightTextRect, footerRightFont, textColor, context, paint)
    }

    fun renderPdf() {
        drawPortfolioTitle()
        drawStockComparisonChart()
        pdfDocument?.finishPage(pdfPage)
    }

    fun loadChartData(completionBlock: () -> Unit) {
        // The list is replaced on every call, so the two passes each draw a single chart instead
        // of piling up drawings.
        StockComparison.buildStockComparisonChartDataList(stockComparison, chartRange) { chartDataList ->
            chartDrawingList = mutableListOf()
            val chartDrawing = StockComparison.buildInteractiveChartDrawing(chartDataList)
            chartDrawingList.add(chartDrawing)
            completionBlock.invoke()
        }
    }

    fun drawLine(marginTop: Double, lineWidth: Double) {
        val rect = CGRectMake(0.0, marginTop, contentSize.width, lineWidth)
        paint.color = Color.black
        drawRect(rect, context, paint)
    }

    fun drawPortfolioTitle() {
        val marginTop = currentMarginTop
        val title = stockComparison.title
        val fontText = systemFontOfSize(15.0)
        val textSize = textBoundingSize(title, fontText)
        drawText(title, CGRectMake(0.0, marginTop, textSize.width, textSize.height), fontText, textColor, context, paint)

        val playStoreWidth = run {
            val image = BitmapFactory.decodeResource(UiUtil.ctx.resources, R.drawable.misc_play_store)
            // Scales the badge to 15 points high with its aspect ratio kept, so a 300 by 100 image
            // becomes 45 wide.
            val w = 15.0 * (image.width.toDouble() / image.height)
            val rect = CGRectMake(contentSize.width - w, marginTop + 6, w, 15.0)
            drawImage(image, rect, context, paint)
            w
        }
        run {
            val image = BitmapFactory.decodeResource(UiUtil.ctx.resources, R.drawable.misc_app_stock)
            val w = 18.0 * (image.width.toDouble() / image.height)
            // Placed to the left of the badge, offset by a fixed 18 points plus a 6-point gap.
            val rect = CGRectMake(contentSize.width - playStoreWidth - 18.0 - 6, marginTop + 4, w, 18.0)
            drawImage(image, rect, context, paint)
        }
        run {
            val text = "%s:".format(Language.createdBy)
            val fontText = boldSystemFontOfSize(6.0)
            val createdByTextSize = textBoundingSize(text, fontText)
            // Bottom-aligned with the title's text box, 10 points left of the icon area.
            val rect = CGRectMake(contentSize.width - playStoreWidth - 18.0 - createdByTextSize.width - 10, marginTop + textSize.height - createdByTextSize.height, createdByTextSize.width, createdByTextSize.height)
            drawText(text, rect, fontText, Color.gray, context, paint)
        }
        drawLine(marginTop + textSize.height + 3, 0.58)
        // The cursor moves by the title height only, so the 3-point gap to the rule is absorbed by
        // the subtitle's 16-point spacing.
        currentMarginTop += textSize.height
    }

    fun drawSubtitle(subtitle: String) {
        var marginTop = currentMarginTop + 16
        val text = "%s:".format(subtitle)
        val fontText = systemFontOfSize(11.0)
        val textSize = textBoundingSize(text, fontText)

        // If the subtitle would cross the bottom margin, it moves to a new page at the top margin.
        if (marginTop + textSize.height > pageSize.height - pageMargins.bottom) {
            startNewPage()
            marginTop = pageMargins.top
        }
        drawText(text, CGRectMake(0.0, marginTop, textSize.width, textSize.height), fontText, textColor, context, paint)
        currentMarginTop = marginTop + textSize.height + 8
    }

    fun drawStockComparisonChart() {
        drawSubtitle(Language.portfolioPerformance)
        val rect = CGRectMake(pageMargins.left, pageMargins.top, pageSize.width - pageMargins.left - pageMargins.right, pageSize.height - pageMargins.top - pageMargins.bottom)
        val chartRect = CGRectMake(rect.origin.x, pageMargins.top + currentMarginTop, rect.size.width, rect.size.height - currentMarginTop)
        // Chart height is 36% of its width: 736 times 0.36 gives 264.96 points.
        val chartDrawingRect = CGRectMake(chartRect.origin.x, chartRect.origin.y, chartRect.size.width, chartRect.size.width * 0.36)
        // Adds the top margin to the cursor again when testing the fit; on overflow, a new page is
        // started without the downward shift.
        if (pageMargins.top + currentMarginTop + chartDrawingRect.size.height > pageSize.height - pageMargins.bottom) {
            startNewPage()
        } else {
            // Moves the origin down so the chart draws from its own top-left corner; the matching
            // shift is undone after drawing.
            context.translate(0f, currentMarginTop.toFloat())
        }

        // Each drawing is given the current canvas and the chart size before it draws itself.
        chartDrawingList.forEach {
            it.chartGridType = ChartGridType.Normal
            it.context = context
            it.size = chartDrawingRect.size
            it.drawChart()
        }
        context.translate(0f, -currentMarginTop.toFloat())
        currentMarginTop += chartDrawingRect.size.height
    }
}
