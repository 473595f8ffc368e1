/*
 * Builds a multi-page portfolio report as a PDF on US-letter pages (612 by 792 points) and saves
 * it as portfolio.pdf in the app's external documents folder. generatePdfFile loads quotes and
 * chart data, then renders the whole report twice. The first pass only counts pages, so the second
 * pass can print "page N of total" in every footer. Rendering goes through prepareContext, then
 * renderPdf, which draws the title, summary, performance chart, allocation pie, positions table,
 * cash table and one summary, chart and transaction table per stock. All draw methods share the
 * current canvas, the paint and a running vertical cursor, currentMarginTop, which every section
 * reads and advances. Any section that would cross the bottom margin calls startNewPage and
 * restarts at the top margin.
 */
package com.alvelia.crypto

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

class PortfolioPdf {
    /**
     * Inputs for the report; set them before generatePdfFile, because both passes read them.
     */
    var portfolio = Portfolio()
    var chartRange = StockChartRangeType.OneDay

    /**
     * Canvas of the page being drawn. prepareContext and startNewPage replace it with each new
     * page's canvas, so helpers must read this field at draw time rather than keep an older
     * reference.
     */
    var context = Canvas()
    /**
     * Shared paint. drawLine, drawPageFooter and the pie legend swatches overwrite its color
     * before each fill.
     */
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var pdfDocument: PdfDocument? = null
    var pdfPage: PdfDocument.Page? = null

    /**
     * currentPage is advanced by every footer draw. After the first pass it equals the number of
     * pages drawn, and generatePdfFile copies that count into totalPage.
     */
    var currentPage = 0
    var totalPage = 0

    /**
     * Quotes loaded by loadChartData; renderPdf passes them to PortfolioUtil.calculatePortfolio
     * before any figure is drawn.
     */
    var stockQuoteList: List<StockQuote> = ArrayList()

    /**
     * One quote series per stock, loaded for chartRange and used to build the performance chart.
     */
    var chartStockQuoteListList: List<List<StockQuote>> = ArrayList()

    /**
     * Page geometry, filled in by prepareContext. contentSize is the page minus margins (556 by
     * 718 with the values used there).
     */
    var pageSize = CGSizeZero
    var pageRect = CGRectZero
    var pageMargins = UIEdgeInsetsZero
    var contentSize = CGSizeZero
    /**
     * Running y position in absolute page points. The canvas is shifted only horizontally, so this
     * value is not offset by the left margin.
     */
    var currentMarginTop = 0.0
    var textColor = Color.black

    var hidePageFooter = false

    /**
     * Callback that permissionGranted hands the saved file path to.
     */
    var pdfCompletionBlock: ((filePath: String) -> Unit)? = null

    /**
     * Observer bound to permissionGranted, so a permission notification writes the current
     * document to disk and reports the path.
     */
    var notificationObserverPermissionGranted = NotificationObserver(::permissionGranted)

    /**
     * Writes whatever pdfDocument currently holds to portfolio.pdf in the external documents
     * folder. It then passes the absolute path to pdfCompletionBlock; nothing is written or
     * reported when either is null.
     */
    fun permissionGranted(notification: Notification) {
        val pdfFile = File(UiUtil.ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "portfolio.pdf")
        pdfDocument?.writeTo(FileOutputStream(pdfFile))

        pdfCompletionBlock?.invoke(pdfFile.absolutePath)
    }

    /**
     * Renders in two passes, each after a fresh data load. The first pass starts with currentPage
     * = 0, so its footers read "0 of 0", "1 of 0" and so on. By the end, currentPage equals the
     * page count: for a 3-page report, 3. The second pass sets totalPage = 3 and currentPage = 1,
     * giving footers "1 of 3", "2 of 3" and "3 of 3". Only the second pass's document is saved and
     * passed to completionBlock.
     */
    fun generatePdfFile(completionBlock: (filePath: String) -> Unit) {
        //first pass：load chart data and then draw pdf
        loadChartData {
            // Each pass must start from a reset counter and a fresh document from prepareContext,
            // or pages from both passes would mix.
            currentPage = 0
            prepareContext()
            renderPdf()

            //second pass：load chart data and then draw pdf
            loadChartData {
                // Must be copied before currentPage is reset and before prepareContext draws the
                // first footer, which reads totalPage.
                totalPage = currentPage
                currentPage = 1
                prepareContext()
                renderPdf()
                // Same target file as permissionGranted; each call replaces any earlier
                // portfolio.pdf.
                val pdfFile = File(UiUtil.ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "portfolio.pdf")
                pdfDocument?.writeTo(FileOutputStream(pdfFile))

                completionBlock(pdfFile.absolutePath)
            }
        }
    }

    /**
     * Creates a new PdfDocument, starts its first page and sets margins of 36 top, 28 left, 38
     * bottom and 28 right. That gives a content area of 556 by 718 and puts the cursor at y = 36.
     * It draws the footer last, which advances currentPage. startNewPage reuses these margins and
     * content size, so this method must run first in every pass.
     */
    fun prepareContext() {
        //绘图
        pdfDocument = PdfDocument()
        //A4 size 595 by 842，美国信纸的大小为8.5 by 11.0 inches（DPI：72
        pageSize = CGSizeMake(612.0, 792.0)
        // The PdfDocument.PageInfo.Builder arguments are page width, page height and page number,
        // all in points.
        val pageInfo = PdfDocument.PageInfo.Builder(pageSize.width.toInt(), pageSize.height.toInt(), 1).create()

        //生成一个PdfDocument.Page对象
        pdfPage = pdfDocument?.startPage(pageInfo)
        pdfPage?.let {
            // Drawing only happens when a page was started; otherwise the previous canvas stays in
            // context.
            context = it.canvas
        }

        // Top 36 and bottom 38 points. The footer is drawn inside the bottom 38.
        pageMargins = UIEdgeInsetsMake(
            top = 2 * 18.0,
            left = 28.0,
            bottom = 2 * 19.0,
            right = 28.0
        )

        pageRect = CGRectMake(0.0, 0.0, pageSize.width, pageSize.height)
        contentSize = CGSizeMake(
            width = pageSize.width - pageMargins.left - pageMargins.right,
            height = pageSize.height - pageMargins.top - pageMargins.bottom
        )
        // The cursor starts at the top margin. Sections below draw at absolute y values measured
        // from the page top.
        currentMarginTop = pageMargins.top
        textColor = Color.black

        // Set origin
        context.translate(
            pageMargins.left.toFloat(),
            0f
        )

        // Each page gets its footer when it starts, so page numbering follows the order pages are
        // opened.
        drawPageFooter()
    }

    /**
     * Closes the document. PdfDocument rejects writeTo after close, so this can only follow the
     * file write.
     */
    fun endContext() {
        pdfDocument?.close()
    }

    /**
     * Closes the current page and opens a new one of the same size. The new page's canvas has no
     * transform, so the left-margin shift is applied again. Callers must reset their own y to
     * pageMargins.top afterwards; this method does not touch currentMarginTop.
     */
    fun startNewPage() {
        finishPdfPage()
        pageSize = CGSizeMake(612.0, 792.0)
        val pageInfo = PdfDocument.PageInfo.Builder(pageSize.width.toInt(), pageSize.height.toInt(), 1).create()

        //生成一个PdfDocument.Page对象
        pdfPage = pdfDocument?.startPage(pageInfo)
        // The section code after a page break draws on this new canvas.
        pdfPage?.let {
            context = it.canvas
        }

        // Set origin
        context.translate(
            pageMargins.left.toFloat(),
            0f
        )
        drawPageFooter()
    }

    /**
     * A no-op when no document or page exists, so it is harmless before prepareContext.
     */
    fun finishPdfPage() {
        if (pdfDocument == null || pdfPage == null) return
        pdfDocument?.finishPage(pdfPage!!)
    }

    fun drawPageFooter() {
        val copyrightRect = CGRectMake(
            x = 0.0,
            y = pageSize.height - pageMargins.bottom + 5.0,
            width = contentSize.width,
            height = 0.38
        )

        // The hairline is a filled rectangle, so the paint color is set before drawRect uses it.
        paint.color = Color.black

        drawRect(
            rect = copyrightRect,
            context = context,
            paint = paint
        )

        val copyrightText = String.format(
            "\u00a9 %s %s",
            Util.dateFormat(
                Util.now,
                "yyyy"
            ),
            "Crypto"
        )

        //版权信息
        val copyrightTextFont = systemFontOfSize(8.0)
        // Width and height of the text are measured first, so the rectangle passed to drawText
        // fits the text exactly.
        val copyrightTextSize = textBoundingSize(copyrightText, copyrightTextFont)
        drawText(
            text = copyrightText,
            rect = CGRectMake(
                x = 3.0,
                y = pageSize.height - pageMargins.bottom + 8.0,
                width = copyrightTextSize.width,
                height = copyrightTextSize.height
            ),
            font = copyrightTextFont,
            foregroundColor = textColor,
            context = context,
            paint = paint
        )
        // currentPage++ prints the current value, then counts this page. The two-pass scheme in
        // generatePdfFile depends on every page start reaching this line exactly once.
        val pageNumberText = String.format("%s %d of %d", Language.page, currentPage++, totalPage)
        val pageNumberTextSize = textBoundingSize(pageNumberText, copyrightTextFont)
        drawText(
            text = pageNumberText,
            rect = CGRectMake(
                x = contentSize.width - pageNumberTextSize.width - 3.0,
                y = pageSize.height - pageMargins.bottom + 8.0,
                width = pageNumberTextSize.width,
                height = pageNumberTextSize.height
            ),
            font = copyrightTextFont,
            foregroundColor = textColor,
            context = context,
            paint = paint
        )
    }

    /**
     * Recomputes portfolio figures from stockQuoteList before drawing, so every section reads the
     * same values. Sections run top to bottom and each advances currentMarginTop. The final
     * finishPage closes whatever page is open at the end, which may be one started by a page
     * break.
     */
    fun renderPdf() {
        PortfolioUtil.calculatePortfolio(portfolio, stockQuoteList)

        drawPortfolioTitle()
        drawPortfolioSummary()
        drawPortfolioChart()
        drawPortfolioPieChart()
        drawPortfolioStockTable()
        drawPortfolioCashTransactionTable()
        drawPortfolioStockTransactionTableList()

        pdfDocument?.finishPage(pdfPage!!)
    }

    /**
     * Chains the two asynchronous loads: position quotes first, then chart quotes for chartRange.
     * completionBlock runs only after both results are stored in the fields, so the render pass
     * that follows sees a complete data set.
     */
    fun loadChartData(completionBlock: () -> Unit) {
        PortfolioUtil.loadPortfolioStockQuote(portfolio) { loadedStockQuoteList ->
            stockQuoteList = loadedStockQuoteList
            PortfolioUtil.loadPortfolioStockQuoteAndChartStockQuote(portfolio, chartRange) { loadedChartStockQuoteListList ->
                chartStockQuoteListList = loadedChartStockQuoteListList
                completionBlock()
            }
        }
    }

    /**
     * A line is a filled black rectangle that spans the full content width and is lineWidth points
     * high, with its top at marginTop.
     */
    fun drawLine(marginTop: Double, lineWidth: Double) {
        val lineRect = CGRectMake(0.0, marginTop, contentSize.width, lineWidth)
        paint.color = Color.black

        drawRect(lineRect, context, paint)
    }


    /**
     * Draws the portfolio name at 15 pt on the left. Two images are placed at the right edge, and
     * a small gray "created by" label sits to their left. A 0.58-point rule is drawn 3 points
     * below the name.
     */
    fun drawPortfolioTitle() {

        // Vertical offset of the right-hand image below the cursor; the same value spaces the
        // second image from it.
        val diff = 6.0

        val labelForRect = portfolio.name

        val labelForFont = systemFontOfSize(15.0)
        val labelForSize = textBoundingSize(labelForRect, labelForFont)

        drawText(
            text = labelForRect,
            rect = CGRectMake(
                x = 0.0,
                y = currentMarginTop,
                width = labelForSize.width,
                height = labelForSize.height
            ),
            font = labelForFont,
            foregroundColor = textColor,
            context = context,
            paint = paint
        )


        val bitmap = BitmapFactory.decodeResource(UiUtil.ctx.resources, R.drawable.misc_play_store)
        val width = bitmap.width
        val height = bitmap.height

        // Scales the image to 15 points high and keeps its aspect ratio: a 300 by 100 bitmap gives
        // scaleY 0.15 and width 45.
        val newHeight = 15.0
        val scaleY = newHeight / height.toDouble()
        val newWidth = width * scaleY

        // Right-aligned to the content edge, 6 points below the title top.
        val appStoreRect = CGRectMake(contentSize.width - newWidth, currentMarginTop + diff, newWidth, newHeight)

        drawImage(
            image = bitmap,
            rect = appStoreRect,
            context = context,
            paint = paint
        )

        val bitmap2 = BitmapFactory.decodeResource(UiUtil.ctx.resources, R.drawable.misc_app_stock)
        val width2 = bitmap2.width
        val height2 = bitmap2.height

        // The second image is scaled the same way to 18 points high and drawn 4 points below the
        // title top.
        val newHeight2 = 18.0
        val scaleY2 = newHeight2 / height2.toDouble()
        val newWidth2 = width2 * scaleY2

        // Its x steps left from the first image's left edge by 18 points plus the 6-point gap.
        val logoRect = CGRectMake(contentSize.width - newWidth - newHeight2 - diff, currentMarginTop + 4.0, newWidth2, newHeight2)

        drawImage(
            image = bitmap2,
            rect = logoRect,
            context = context,
            paint = paint
        )



        val labelFor2 = String.format("%s:", Language.createdBy)
        val labelFontFor2 = boldSystemFontOfSize(6.0)
        val labelFor2Size = textBoundingSize(labelFor2, labelFontFor2)

        // Bottom-aligned with the title text: its y is the title bottom minus the label height,
        // and it ends 10 points before the images' left offset.
        drawText(
            text = labelFor2,
            rect = CGRectMake(
                x = contentSize.width - newWidth - newHeight2 - labelFor2Size.width - 10,
                y = currentMarginTop + labelForSize.height - labelFor2Size.height,
                width = labelFor2Size.width,
                height = labelFor2Size.height
            ),
            font = labelFontFor2,
            foregroundColor = Color.gray,
            context = context,
            paint = paint
        )


        //绘制line
        drawLine(marginTop = currentMarginTop + labelForSize.height + 3.0, lineWidth = 0.58)

        // Advances only by the title text height. The 16-point lead that drawSubtitle adds
        // supplies the gap below the rule.
        currentMarginTop += labelForSize.height
    }

    /**
     * Draws "subtitle:" at 11 pt, 16 points below the cursor, or at the top of a new page if it
     * would cross the bottom margin. It then moves the cursor 8 points below the text. Example:
     * with the cursor at 740 and a 13-point label, 756 + 13 > 754, so the subtitle goes to y = 36
     * on a new page and the cursor becomes 57.
     */
    fun drawSubtitle(subtitle: String) {
        var subtitleTop = currentMarginTop + 8.0 * 2

        val subtitle = String.format("%s:", subtitle)
        val subtitleFont = systemFontOfSize(11.0)
        val subtitleSize = textBoundingSize(subtitle, subtitleFont)

        if (subtitleTop + subtitleSize.height > pageSize.height - pageMargins.bottom) {
            //开启新页
            startNewPage()
            subtitleTop = pageMargins.top
        }
        drawText(
            text = subtitle,
            rect = CGRectMake(
                x = 0.0,
                y = subtitleTop,
                width = subtitleSize.width,
                height = subtitleSize.height
            ),
            font = subtitleFont,
            foregroundColor = textColor,
            context = context,
            paint = paint
        )

        currentMarginTop = subtitleTop + subtitleSize.height + 8.0
    }

    /**
     * Lays out two blocks. On the left are eight rows, 14 points apart, with a label, an optional
     * percentage and a value in three 112-point columns ((556 - 220) / 3). On the right, starting
     * at x = 386 (556 - 220 + 50), are two 85-point columns with currency and item counts. Nothing
     * here checks for a page break, so the space below the subtitle is taken as given.
     */
    fun drawPortfolioSummary() {
        drawSubtitle(Language.stockLabelSummary)

        val summaryMarginTop = currentMarginTop

        val tableSummaryWidth = 220.0
        val itemWidth = (contentSize.width - 0.0 - tableSummaryWidth) / 3

        val tableHeaderFont = systemFontOfSize(10.0)

        val labelForGain = Language.stockLabelGain
        val valueForGain = Util.groupingNumberFormat(portfolio.gain)
        val labelForGainPercent = StockUtil.percentageText(portfolio.gainPercent)

        val labelForDayGain = Language.stockLabelDayGain
        val valueForDayGain = Util.groupingNumberFormat(portfolio.gainToday)
        val labelForDayGainPercent = StockUtil.percentageText(portfolio.gainTodayPercent)

        val labelForMarketCap = Language.stockMarketValue
        val valueForMarketCap = Util.groupingNumberFormat(portfolio.marketValue)

        val labelForCosts = Language.stockCosts
        val valueForCosts = Util.groupingNumberFormat(portfolio.cost)

        val labelForCash = Language.cash
        val valueForCash = Util.groupingNumberFormat(portfolio.cash)

        val labelForRealizedGain = Language.stockRealizedGain
        val valueForRealizedGain = Util.groupingNumberFormat(portfolio.realizedGain)

        val labelForPortfolioValue = Language.stockPortfolioValue
        val valueForPortfolioValue = Util.groupingNumberFormat(portfolio.accountValue)

        val labelForDividend = Language.stockDividend
        val valueForDividend = Util.groupingNumberFormat(portfolio.dividend)

        // Row 0 is the label left-aligned in column 0, the percentage right-aligned to the end of
        // column 1, and the amount right-aligned to the end of column 2.
        drawTableCellText(
            text = labelForGain,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        drawTableCellText(
            text = labelForGainPercent,
            column = 1,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )
        drawTableCellText(
            text = valueForGain,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )

        drawTableCellText(
            text = labelForDayGain,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        drawTableCellText(
            text = labelForDayGainPercent,
            column = 1,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )
        drawTableCellText(
            text = valueForDayGain,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )


        drawTableCellText(
            text = labelForMarketCap,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 2,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        // Rows without a percentage leave column 1 empty.
        drawTableCellText(
            text = valueForMarketCap,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 2,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )

        drawTableCellText(
            text = labelForCosts,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 3,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        drawTableCellText(
            text = valueForCosts,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 3,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )

        drawTableCellText(
            text = labelForCash,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 4,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        drawTableCellText(
            text = valueForCash,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 4,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )

        drawTableCellText(
            text = labelForRealizedGain,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 5,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        drawTableCellText(
            text = valueForRealizedGain,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 5,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )

        drawTableCellText(
            text = labelForPortfolioValue,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 6,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        drawTableCellText(
            text = valueForPortfolioValue,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 6,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )


        drawTableCellText(
            text = labelForDividend,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 7,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        drawTableCellText(
            text = valueForDividend,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 14.0 * 7,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )

        // The right block overlaps the last 170 points of the content width, to the right of the
        // left block's 336 points of columns.
        val summaryMarginLeft = contentSize.width - tableSummaryWidth + 50
        val middleItemWidth = (contentSize.width - summaryMarginLeft) / 2

        val createOfStocks = String.format("# %s", Language.createOfStocks)
        val creatOfCashTransactions = String.format("# %s", Language.createOfCashTransactions)
        val createOfTransactions = String.format("# %s", Language.createOfTransactions)

        drawTableCellText(
            text = Language.stockCurrency,
            column = 0,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = true
        )
        drawTableCellText(
            text = portfolio.currency,
            column = 1,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = false
        )

        // The count rows in the right block are 16 points apart, not 14.
        drawTableCellText(
            text = createOfStocks,
            column = 0,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop + 16.0,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = true
        )
        drawTableCellText(
            text = String.format("%d", portfolio.portfolioStockList.size),
            column = 1,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop + 16.0,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = false
        )

        drawTableCellText(
            text = creatOfCashTransactions,
            column = 0,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop + 16.0 * 2,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = true
        )
        drawTableCellText(
            text = String.format("%d", portfolio.cashTransactionList.size),
            column = 1,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop + 16.0 * 2,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = false
        )

        drawTableCellText(
            text = createOfTransactions,
            column = 0,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop + 16.0 * 3,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = true
        )
        drawTableCellText(
            text = String.format("%d", portfolio.countOfTransaction),
            column = 1,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop + 16.0 * 3,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = false
        )

        // Moves the cursor past eight 14-point rows (112 points), the height of the left block.
        this.currentMarginTop = summaryMarginTop + 14.0 * 8
    }

    /**
     * Draws one position's header: the symbol, a rule and five rows, 16 points apart, of gains,
     * quantity with price, average cost and realized gain, with currency and transaction count on
     * the right. The header starts 50 points below the cursor. Before drawing, it checks whether
     * that start plus 120 points of rows plus a full-width chart (width times the StockPdf ratio,
     * plus header) fits above the bottom margin. If not, it starts a new page first, so a header
     * is not split from the chart that follows it.
     */
    fun drawPortfolioStockSummary(portfolioStock: PortfolioStock) {
        var summaryMarginTop = currentMarginTop + 50.0

        val requiredHeight =
            summaryMarginTop + 6 * 20 + contentSize.width * StockPdf.fixedChartWidthHeightRatio + StockPdf.chartHeaderHeight
        if (requiredHeight > pageSize.height - pageMargins.bottom) {
            //开启新页
            startNewPage()
            summaryMarginTop = pageMargins.top
        }


        val title = portfolioStock.symbol
        val titleFont = systemFontOfSize(15.0)
        val titleSize = textBoundingSize(title, titleFont)

        drawText(
            text = title,
            rect = CGRectMake(
                x = 0.0,
                y = summaryMarginTop,
                width = titleSize.width,
                height = titleSize.height
            ),
            font = titleFont,
            foregroundColor = textColor,
            context = context,
            paint = paint
        )

        drawLine(marginTop = summaryMarginTop + titleSize.height + 5, lineWidth = 0.3)

        // The rows begin 15 points below the symbol's top edge plus its height, which leaves room
        // for the rule drawn 5 points below the symbol.
        summaryMarginTop += titleSize.height + 15

        val stockSummaryWidth = 220.0
        val itemWidth = (contentSize.width - 0.0 - stockSummaryWidth) / 3

        val tableHeaderFont = systemFontOfSize(10.0)

        val labelForGain = Language.stockUnrealizedGain
        val valueForGain = Util.groupingNumberFormat(portfolioStock.gain)
        val labelForGainPercent = StockUtil.percentageText(portfolioStock.gainPercent)

        val labelForDayGain = Language.stockDayUnrealizedGain
        val valueForDayGain = Util.groupingNumberFormat(portfolioStock.gainToday)
        val labelForDayGainPercent = StockUtil.percentageText(portfolioStock.gainTodayPercent)

        val labelForMarketCap = Language.stockMarketValue
        val valueForMarketCap = Util.groupingNumberFormat(portfolioStock.marketValue)

        val labelForCosts = Language.stockCosts
        val valueForCosts = Util.groupingNumberFormat(portfolioStock.cost)

        val labelForRealizedGain = Language.stockRealizedGain
        val valueForRealizedGain = Util.groupingNumberFormat(portfolioStock.realizedGain)

        drawTableCellText(
            text = labelForGain,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        drawTableCellText(
            text = labelForGainPercent,
            column = 1,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )
        drawTableCellText(
            text = valueForGain,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )

        drawTableCellText(
            text = labelForDayGain,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 16.0,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        drawTableCellText(
            text = labelForDayGainPercent,
            column = 1,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 16.0,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )
        drawTableCellText(
            text = valueForDayGain,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 16.0,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )


        drawTableCellText(
            text = labelForMarketCap,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 16.0 * 2,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        // Column 1 shows the quantity and last trade price, separated by two spaces.
        val valueForShares = String.format(
            "%s  %s", Util.groupingNumberFormat(portfolioStock.quantity), Util.groupingNumberFormat(
                portfolioStock.stockQuote.lastTrade
            )
        )

        // When the GBX-to-GBP setting is on and the symbol ends in ".L", the displayed price is
        // divided by 100; otherwise the unchanged text above is used.
        val valueForShares2 = if (Setting.instance.autoGbxToGbp && portfolioStock.stockQuote.symbol.endsWith(".L")) {
            String.format(
                "%s  %s", Util.groupingNumberFormat(
                    portfolioStock.quantity
                ), Util.groupingNumberFormat(portfolioStock.stockQuote.lastTrade / 100)
            )
        } else {
            valueForShares
        }

        drawTableCellText(
            text = valueForShares2,
            column = 1,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 16.0 * 2,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )

        drawTableCellText(
            text = valueForMarketCap,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 16.0 * 2,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )

        drawTableCellText(
            text = labelForCosts,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 16.0 * 3,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )

        //移动均价
        val valueForAverageCost = String.format(
            "%s  %s", Util.groupingNumberFormat(portfolioStock.quantity), Util.groupingNumberFormat(
                portfolioStock.averageCost
            )
        )

        drawTableCellText(
            text = valueForAverageCost,
            column = 1,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 16.0 * 3,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )


        drawTableCellText(
            text = valueForCosts,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 16.0 * 3,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )

        drawTableCellText(
            text = labelForRealizedGain,
            column = 0,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 16.0 * 4,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = true
        )
        drawTableCellText(
            text = valueForRealizedGain,
            column = 2,
            marginTableLeft = 0.0,
            marginTop = summaryMarginTop + 16.0 * 4,
            columnWidth = itemWidth,
            textFont = tableHeaderFont,
            alignLeft = false
        )


        val summaryMarginLeft = contentSize.width - stockSummaryWidth + 50
        val middleItemWidth = (contentSize.width - summaryMarginLeft) / 2

        drawTableCellText(
            text = Language.stockCurrency,
            column = 0,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = true
        )
        drawTableCellText(
            text = portfolio.currency,
            column = 1,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = false
        )

        drawTableCellText(
            text = String.format("# %s", Language.createOfTransactions),
            column = 0,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop + 16.0,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = true
        )
        drawTableCellText(
            text = String.format("%d", portfolioStock.transactionList.size),
            column = 1,
            marginTableLeft = summaryMarginLeft,
            marginTop = summaryMarginTop + 16.0,
            columnWidth = middleItemWidth,
            textFont = systemFontOfSize(8.0),
            alignLeft = false
        )

        // Moves the cursor past five 16-point rows from where the rows began.
        this.currentMarginTop = summaryMarginTop + 16.0 * 5
    }

    /**
     * Draws the portfolio performance chart full width, with a height of 36% of the width (556 ×
     * 0.36 = 200.16). The canvas is shifted down by the cursor so the chart drawing can work from
     * its own origin; afterwards the shift is undone and the cursor moves below the chart.
     */
    fun drawPortfolioChart() {
        drawSubtitle(Language.portfolioPerformance)

        val rect = CGRectMake(
            x = pageMargins.left,
            y = pageMargins.top,
            width = pageSize.width - pageMargins.left - pageMargins.right,
            height = pageSize.height - pageMargins.top - pageMargins.bottom
        )

        // Only chartRect.size is handed to the drawing; its origin values do not affect where the
        // chart lands, which is set by the canvas shift.
        var chartRect = CGRectMake(
            x = rect.origin.x,
            y = rect.origin.y + currentMarginTop,
            width = rect.size.width,
            height = rect.size.height - currentMarginTop
        )

        chartRect = CGRectMake(
            x = chartRect.origin.x,
            y = chartRect.origin.y,
            width = chartRect.size.width,
            height = chartRect.size.width * 0.36
        )

        // This fit test adds the top margin on top of the absolute cursor, so it breaks to a new
        // page 36 points earlier than the plain cursor test used by other sections.
        if (pageMargins.top + currentMarginTop + chartRect.size.height > pageSize.height - pageMargins.bottom) {
            //开启新页
            startNewPage()
            currentMarginTop = pageMargins.top
            // A new page's canvas has no vertical shift, so the shift is applied on either branch.
            // After a break, the chart starts at the top margin.
            context.translate(0f, currentMarginTop.toFloat())
        } else {
            //set origin
            context.translate(0f, currentMarginTop.toFloat())
        }


        // Builds series from the per-stock chart quotes for the same range that loadChartData
        // fetched.
        val chartDataList = PortfolioExportUtil.buildPortfolioChartDataList(portfolio, chartStockQuoteListList, chartRange)

        val drawing = PortfolioExportUtil.createChartDrawing(chartDataList, chartRect.size)
        drawing.chartGridType = ChartGridType.Normal
        drawing.context = context
        drawing.size = chartRect.size
        drawing.drawChart()

        //restore origin
        context.translate(0f, -currentMarginTop.toFloat())

        currentMarginTop = currentMarginTop + chartRect.size.height
    }

    /**
     * Builds a header row and one row per position, then draws them 20 points apart. Before any
     * row whose bottom would pass y = 754, it starts a new page and continues at y = 36. The
     * header is not repeated on the new page.
     */
    fun drawPortfolioStockTable() {
        drawSubtitle(Language.portfolioPositions)

        var stockTableMarginTop = currentMarginTop

        // TABLE
        val rowHeight = 20.0

        val cellTextList = mutableListOf<List<String>>()

        cellTextList.add(
            arrayListOf(
                Language.stockSymbol,
                Language.stockShares,
                Language.stockCosts,
                Language.stockMarketValue,
                Language.stockAveragePrice,
                Language.stockMarketPrice,
                Language.stockLabelGain,
                String.format("%s %%", Language.stockLabelGain)
            )
        )

        // Each row has eight cells in the same order as the header, matching the eight indexes
        // that drawPortfolioStockTableRow reads.
        for (stock in portfolio.portfolioStockList) {

            val row = mutableListOf<String>()
            row.add(stock.symbol)
            row.add(Util.groupingNumberFormat(stock.quantity))
            row.add(Util.groupingNumberFormat(stock.cost))
            row.add(Util.groupingNumberFormat(stock.marketValue))
            row.add(Util.groupingNumberFormat(stock.averageCost))
            row.add(Util.groupingNumberFormat(stock.stockQuote.lastTrade))
            row.add(Util.groupingNumberFormat(stock.gain))
            row.add(Util.groupingNumberFormat(stock.gainPercent))

            cellTextList.add(row)
        }

        cellTextList.forEach { rowList ->
            if (stockTableMarginTop + rowHeight > pageSize.height - pageMargins.bottom) {
                //开启新页
                startNewPage()
                stockTableMarginTop = pageMargins.top
            }

            drawPortfolioStockTableRow(
                cellTextList = rowList,
                marginTop = stockTableMarginTop,
            )

            stockTableMarginTop = stockTableMarginTop + rowHeight
        }


        // The cursor ends just below the last row, on whichever page it landed.
        this.currentMarginTop = stockTableMarginTop

    }

    /**
     * Splits the content width evenly by cell count (556 / 8 = 69.5 points) and draws the first
     * cell left-aligned and the other seven right-aligned within their columns. A 0.3-point rule
     * goes 15 points below the row top. The list must hold at least eight strings, or the index
     * reads throw.
     */
    fun drawPortfolioStockTableRow(
        cellTextList: List<String>,
        marginTop: Double
    ) {
        val columnCount = cellTextList.size
        val columnWidth = contentSize.width / columnCount
        val rowHeight = 20.0

        val cFont = systemFontOfSize(9.0)

        val cellLabel1 = cellTextList[0]
        val cellLabel2 = cellTextList[1]
        val cellLabel3 = cellTextList[2]
        val cellLabel4 = cellTextList[3]
        val cellLabel5 = cellTextList[4]
        val cellLabel6 = cellTextList[5]
        val cellLabel7 = cellTextList[6]
        val cellLabel8 = cellTextList[7]

        drawTableCellText(cellLabel1, 0, 0.0, marginTop, columnWidth, cFont, true)
        drawTableCellText(cellLabel2, 1, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel3, 2, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel4, 3, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel5, 4, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel6, 5, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel7, 6, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel8, 7, 0.0, marginTop, columnWidth, cFont, false)


        drawLine(marginTop = marginTop + rowHeight - 5, lineWidth = 0.3)

    }

    /**
     * For each position, in list order, draws its summary, its price chart and its transaction
     * table; each part starts from the cursor the previous one left.
     */
    fun drawPortfolioStockTransactionTableList() {
        portfolio.portfolioStockList.forEach { portfolioStock ->

            //股票信息
            drawPortfolioStockSummary(portfolioStock)

            //股票走势
            drawPortfolioStockChart(portfolioStock)

            // TRANSACTION TABLE
            drawPortfolioStockTransactionTable(portfolioStock)
        }
    }

    /**
     * Draws one stock's chart through StockPdf, using this report's range with overlays,
     * candlesticks, indicators and comparisons cleared. StockPdf gets the current canvas and page
     * geometry and draws at the current cursor. The cursor then advances by the chart's fixed
     * height plus its header height, computed here rather than read back from StockPdf.
     */
    fun drawPortfolioStockChart(portfolioStock: PortfolioStock) {
        drawSubtitle(Language.stockCharts)

        val chartConfig = ChartConfig.rangeChartConfig(chartRange)
        chartConfig.overlayChartList = mutableListOf()
        chartConfig.candlestickChartList = mutableListOf()
        chartConfig.indicatorChartList = mutableListOf()
        chartConfig.comparisonList = mutableListOf()

        val stockPdf = StockPdf()
        stockPdf.stockQuote = portfolioStock.stockQuote
        stockPdf.chartConfig = chartConfig
        stockPdf.chartRange = chartRange
        // Must be the canvas of the page open now, which may have changed during the preceding
        // summary's page break.
        stockPdf.context = context
        stockPdf.pageSize = pageSize
        stockPdf.pageRect = pageRect
        stockPdf.pageMargins = pageMargins
        stockPdf.contentSize = contentSize
        stockPdf.currentMarginTop = currentMarginTop

        stockPdf.drawStockChartInContext()

        currentMarginTop = currentMarginTop + stockPdf.fixedChartHeight() + StockPdf.chartHeaderHeight
    }

    /**
     * Builds a header plus one row per transaction and draws them 20 points apart across six
     * columns (556 / 6 ≈ 92.7 points each). Rows that would pass the bottom margin move to a new
     * page, as in the positions table.
     */
    fun drawPortfolioStockTransactionTable(portfolioStock: PortfolioStock) {
        drawSubtitle(Language.portfolioStockTransactions)

        var transactionTableMarginTop = currentMarginTop

        // DETAIL TABLE
        val rowHeight = 20.0

        val cellTextList = mutableListOf<List<String>>()

        cellTextList.add(
            arrayListOf(
                Language.date,
                Language.action,
                Language.stockShares,
                Language.stockPrice,
                Language.stockCost,
                Language.stockLabelRealized
            )
        )

        cellTextList.addAll(portfolioStock.transactionList.map {

            val row = mutableListOf<String>()
            // A transaction with an empty date shows an empty date cell instead of a formatted
            // date.
            val ymd = if (Util.isDateEmpty(it.transactionDate)) {
                stringEmpty
            } else {
                Util.dateFormat(it.transactionDate, "yyyy-MM-dd")
            }
            // For Sell and BuyToCover the cost cell shows N/A and the realized gain is printed.
            // For every other type the cost is quantity × trade price and the realized gain shows
            // N/A; for example, 10 shares at 25 give a cost of 250.
            val isTradeRealizedGain = (it.transactionTypeId == StockTransactionType.Sell || it.transactionTypeId == StockTransactionType.BuyToCover)

            val costValue = if (isTradeRealizedGain) {
                "N/A"
            } else {
                Util.groupingNumberFormat(it.quantity * it.tradePrice)
            }

            val realizedGainValue = if (isTradeRealizedGain) {
                Util.groupingNumberFormat(it.realizedGain)
            } else {
                "N/A"
            }

            row.add(ymd)
            row.add(
                StockTransaction.getTransactionTypeText(it.transactionTypeId)
            )

            row.add(Util.groupingNumberFormat(it.quantity))
            row.add(Util.groupingNumberFormat(it.tradePrice))
            row.add(costValue)
            row.add(realizedGainValue)

            row
        })

        // The header row is the first element, so it also goes through the page-break check.
        cellTextList.forEach { rowList ->
            if (transactionTableMarginTop + rowHeight > pageSize.height - pageMargins.bottom) {
                //开启新页
                startNewPage()
                transactionTableMarginTop = pageMargins.top
            }

            drawPortfolioStockTransactionTableRow(
                cellTextList = rowList,
                marginTop = transactionTableMarginTop
            )
            transactionTableMarginTop = transactionTableMarginTop + rowHeight
        }

        this.currentMarginTop = transactionTableMarginTop
    }

    /**
     * Draws the portfolio's cash transactions as a four-column table: date, type, currency and
     * amount, each column 139 points wide. It uses the same 20-point rows and page-break rule as
     * the other tables.
     */
    fun drawPortfolioCashTransactionTable() {
        drawSubtitle(Language.portfolioCashTransactions)

        var transactionTableMarginTop = currentMarginTop

        // DETAIL TABLE
        val rowHeight = 20.0

        val cellTextList = mutableListOf<List<String>>()
        cellTextList.add(
            arrayListOf(
                Language.date,
                Language.action,
                Language.stockCurrency,
                Language.stockLabelAmount
            )
        )

        cellTextList.addAll(portfolio.cashTransactionList.map {

            val row = mutableListOf<String>()
            val ymd = if (Util.isDateEmpty(it.transactionDate)) {
                stringEmpty
            } else {
                Util.dateFormat(it.transactionDate, "yyyy-MM-dd")
            }

            row.add(ymd)
            row.add(
                CashTransaction.getTransactionTypeText(it.transactionTypeId)
            )
            // An empty currency is written as an empty cell.
            row.add(if (it.currency.isEmpty()) "" else it.currency)
            // The amount goes through the same number formatter as the other tables, but with an
            // extra argument of 2.
            row.add(Util.groupingNumberFormat(it.amount, 2))
            row
        })


        cellTextList.forEach { rowList ->
            if (transactionTableMarginTop + rowHeight > pageSize.height - pageMargins.bottom) {
                //开启新页
                startNewPage()
                transactionTableMarginTop = pageMargins.top
            }

            drawPortfolioCashTransactionTableRow(
                cellTextList = rowList,
                marginTop = transactionTableMarginTop
            )
            transactionTableMarginTop = transactionTableMarginTop + rowHeight
        }

        this.currentMarginTop = transactionTableMarginTop
    }

    /**
     * Same layout as the positions row, but for six cells: the first left-aligned, the rest
     * right-aligned, with a rule 15 points below the row top. Rows with fewer than six strings
     * throw.
     */
    fun drawPortfolioStockTransactionTableRow(
        cellTextList: List<String>,
        marginTop: Double
    ) {

        val columnCount = cellTextList.size
        val columnWidth = contentSize.width / columnCount
        val rowHeight = 20.0

        val cFont = systemFontOfSize(9.0)

        val cellLabel1 = cellTextList[0]
        val cellLabel2 = cellTextList[1]
        val cellLabel3 = cellTextList[2]
        val cellLabel4 = cellTextList[3]
        val cellLabel5 = cellTextList[4]
        val cellLabel6 = cellTextList[5]

        drawTableCellText(cellLabel1, 0, 0.0, marginTop, columnWidth, cFont, true)
        drawTableCellText(cellLabel2, 1, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel3, 2, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel4, 3, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel5, 4, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel6, 5, 0.0, marginTop, columnWidth, cFont, false)

        drawLine(marginTop = marginTop + rowHeight - 5, lineWidth = 0.3)
    }

    /**
     * Four-cell version of the row layout; the date is left-aligned and the others right-aligned,
     * with the same 0.3-point rule.
     */
    fun drawPortfolioCashTransactionTableRow(
        cellTextList: List<String>,
        marginTop: Double
    ) {
        val columnCount = cellTextList.size
        val columnWidth = contentSize.width / columnCount
        val rowHeight = 20.0

        val cFont = systemFontOfSize(9.0)

        val cellLabel1 = cellTextList[0]
        val cellLabel2 = cellTextList[1]
        val cellLabel3 = cellTextList[2]
        val cellLabel4 = cellTextList[3]

        drawTableCellText(cellLabel1, 0, 0.0, marginTop, columnWidth, cFont, true)
        drawTableCellText(cellLabel2, 1, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel3, 2, 0.0, marginTop, columnWidth, cFont, false)
        drawTableCellText(cellLabel4, 3, 0.0, marginTop, columnWidth, cFont, false)

        drawLine(marginTop = marginTop + rowHeight - 5, lineWidth = 0.3)
    }


    //index starts with 0
    fun drawTableCellText(
        text: String,
        column: Int,
        marginTableLeft: Double,
        marginTop: Double,
        columnWidth: Double,
        textFont: Font,
        alignLeft: Boolean
    ) {
        // The column's left x is marginTableLeft + column × columnWidth. Right-aligned text is
        // moved so it ends at the column's right edge. Example: column 2, width 112 and text 40
        // wide gives x = 224 + 72 = 296, ending at 336. Text wider than the column starts left of
        // it.
        val labelSize = textBoundingSize(text, textFont)
        val x = marginTableLeft + column * columnWidth
        val rect = CGRectMake(if (alignLeft) x else x + (columnWidth - labelSize.width), marginTop, labelSize.width, labelSize.height)

        drawText(
            text = text,
            rect = rect,
            font = textFont,
            foregroundColor = textColor,
            context = context,
            paint = paint
        )
    }

    /**
     * Draws a 178-point square allocation pie at the left, with a legend of swatch, name, value
     * and percentage to its right. Both are drawn in a canvas shifted down to the pie's top. The
     * shift is undone afterwards, and the cursor moves 178 points down.
     */
    fun drawPortfolioPieChart() {
        drawSubtitle(Language.portfolioAssetAllocation)
        var pieChartTop = currentMarginTop
        val pieChartHeight = 178.0

        val rect = CGRectMake(
            x = 0.0,
            y = 0.0,
            width = pieChartHeight,
            height = pieChartHeight
        )

        // If the pie would cross the bottom margin, it starts a new page and puts the pie at y =
        // 36. The new canvas has no vertical shift, so both branches apply one.
        if (rect.size.height + pieChartTop > pageSize.height - pageMargins.bottom) {
            //开启新页
            startNewPage()
            pieChartTop = pageMargins.top
            context.translate(0f, pieChartTop.toFloat())
        } else {
            //set origin
            context.translate(0f, pieChartTop.toFloat())
        }

        val chartData = PortfolioUtil.pieChartItemList(portfolio)

        val drawing = PieChartDrawing()
        drawing.chartDataList = chartData
        drawing.context = context
        drawing.size = rect.size
        drawing.showValue = true
        drawing.drawChart()

        // Must run before the shift is undone, because the legend's y values are relative to the
        // pie's top.
        drawPortfolioPieDetails(chartData)

        //restore origin
        context.translate(0f, -pieChartTop.toFloat())

        currentMarginTop = pieChartTop + rect.size.height
    }

    /**
     * Lists pie items from x = 320, 20 points apart, starting 20 points below the pie top. Each
     * row has an 8 by 12 swatch at x = 300 in the item's color, then the name, the abbreviated
     * value and the percentage in three columns of (556 − 320) / 3 ≈ 78.7 points. There is no
     * page-break check, so every row is drawn on the current page.
     */
    fun drawPortfolioPieDetails(chartDataList: List<PieChartItem>) {
        val valueWidth = (contentSize.width - 320.0) / 3

        val startX = 320.0
        var startY = 20.0

        val defaultValue = "N/A"

        for (item in chartDataList) {
            // Percentages outside 0 to 100 show N/A; others are printed with two decimals, for
            // example 12.345 as "12.35%".
            val value = if (item.percentage < 0.0 || item.percentage > 100.0) {
                defaultValue
            } else {
                String.format("%.2f%%", item.percentage)
            }

            val rect = CGRectMake(startX - 20, startY, 8.0, 12.0)
            // Sets the shared paint color before drawing each swatch.
            paint.color = item.color
            drawRect(rect, context, paint)

            drawTableCellText(
                text = item.text,
                column = 0,
                marginTableLeft = startX,
                marginTop = startY,
                columnWidth = valueWidth,
                textFont = systemFontOfSize(9.0),
                alignLeft = true
            )

            drawTableCellText(
                text = Util.abbrTextOfFloat(item.value),
                column = 1,
                marginTableLeft = startX,
                marginTop = startY,
                columnWidth = valueWidth,
                textFont = systemFontOfSize(9.0),
                alignLeft = false
            )

            drawTableCellText(
                text = value,
                column = 2,
                marginTableLeft = startX,
                marginTop = startY,
                columnWidth = valueWidth,
                textFont = systemFontOfSize(9.0),
                alignLeft = false
            )

            startY = startY + 20.0
        }
    }
}
