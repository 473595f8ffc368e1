/*
 * Lays out a template-driven document as PDF pages on an Android canvas. preparePage reads page
 * size, margins, edge and background images and fonts from templateDictionary. It widens
 * contentMargin for edge images that are not inset, then derives pageRect, contentSize and the
 * starting currentMarginTop. preparePdfDocument opens the first PdfDocument page, and draw builds
 * a Table per "tableList" entry and has each draw from currentMarginTop. startNewPage finishes the
 * open page and starts another when forPage selects it. currentMarginTop, currentPage, totalPage,
 * forPage and context are shared mutable state, so preparePage must run before preparePdfDocument
 * and draw.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.text.TextPaint

/**
 * Holds both template settings and running page state; one instance is reused across evaluation,
 * page preparation and drawing.
 */
class Layout {

    /**
     * Keys here drive preparePage, and its "tableList" entry feeds buildTableList; when it is
     * empty, draw does nothing.
     */
    var templateDictionary: Map<String, Any?> = Util.emptyDictionary()
    /**
     * Never modified here; dataSourceWithLayout copies it and adds this layout before each
     * evaluation.
     */
    var dataSource: Map<String, Any?> = Util.emptyDictionary()

    var name: String = stringEmpty
    var textFontName: String = stringEmpty
    /**
     * Keeps 1.0 when the template has no "textFontScale" key.
     */
    var textFontScale: Double = 1.0
    var pageSize: CGSize = CGSizeZero
    var contentMargin: UIEdgeInsets = UIEdgeInsetsZero
    var pageMargin: UIEdgeInsets = UIEdgeInsetsZero
    /**
     * Origin is always 0,0; its width and height are truncated to Int to size each PDF page.
     */
    var pageRect: CGRect = CGRectZero
    /**
     * Area left inside both contentMargin and pageMargin, recomputed at the end of preparePage.
     */
    var contentSize: CGSize = CGSizeZero

    /**
     * Vertical drawing cursor: reset to contentMargin.top + pageMargin.top on each new page, then
     * raised by drawPageFooter's separator.
     */
    var currentMarginTop: Double = 0.0
    /**
     * Incremented by startNewPage outside calculate mode; read by drawPageFooter for the page
     * number and to decide whether firstPageImage is drawn.
     */
    var currentPage: Int = 0
    /**
     * Shown as the "of" count in the page number; draw compares it to 1 to place the first-page
     * foreground image.
     */
    var totalPage: Int = 0
    /**
     * Zero means every page is drawn; any other value limits drawing and new PDF pages to that
     * page number.
     */
    var forPage: Int = 0
    var pageLandscape: Boolean = false
    var textFontBoldName: String = stringEmpty

    var longTextPage: Int = 0
    var tableList: MutableList<Table> = mutableListOf()
    var imageUrlList: MutableList<String> = mutableListOf()

    var firstPageForegroundImage: Bitmap? = null
    var firstPageForegroundImageHeight: Double = 0.0
    /**
     * Fraction of the page width kept clear to the right of the first-page foreground image.
     */
    var firstPageForegroundImageRight: Double = 0.0

    var watermarkImage: Bitmap? = null
    var watermarkImageAlpha: Double = 0.0
    var watermarkImageHeight: Double = 0.0

    var backgroundImage: Bitmap? = null
    var backgroundImageAlpha: Double = 0.0

    var headerImage: Bitmap? = null
    var headerImageAlpha: Double = 0.0
    var headerImageGradient: Boolean = false
    var headerImageHeight: Double = 0.0
    /**
     * When false and headerImage is set, preparePage pushes contentMargin.top down by
     * headerImageHeight so content starts below the header.
     */
    var headerImageInsetMargin: Boolean = false

    var footerImage: Bitmap? = null
    var footerImageAlpha: Double = 0.0
    var footerImageGradient: Boolean = false
    var footerImageHeight: Double = 0.0
    var footerImageInsetMargin: Boolean = false

    var leftImage: Bitmap? = null
    var leftImageAlpha: Double = 0.0
    var leftImageGradient: Boolean = false
    var leftImageWidth: Double = 0.0
    var leftImageInsetMargin: Boolean = false

    var rightImage: Bitmap? = null
    var rightImageAlpha: Double = 0.0
    var rightImageGradient: Boolean = false
    var rightImageWidth: Double = 0.0
    var rightImageInsetMargin: Boolean = false

    var firstPageImage: Bitmap? = null
    var firstPageImageAlpha: Double = 0.0

    /**
     * Placeholder canvas until preparePdfDocument or startNewPage swaps in the canvas of the open
     * PDF page.
     */
    var context: Canvas = Canvas()
    var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var paintText = TextPaint()
    var pdfDocument : PdfDocument? = null
    /**
     * The page currently open in pdfDocument; finishPdfPage closes it before the next one starts.
     */
    var pdfPage : PdfDocument.Page? = null

    /**
     * Evaluates each template key only when present, so absent keys leave earlier values in place.
     * Image alphas, heights and flags are read only alongside their image key.
     */
    fun preparePage() {
        val dataSource = dataSourceWithLayout()
        if (templateDictionary["pageSize"] != null)
            pageSize = TemplateUtil.evaluatePageSize("pageSize", templateDictionary, dataSource)
        if (templateDictionary["pageLandscape"] != null) {
            pageLandscape = TemplateUtil.evaluateBool("pageLandscape", templateDictionary, dataSource)
            // Swaps the already evaluated size, so "pageSize" must be read first; a 612 x 792 size
            // becomes 792 x 612.
            if (pageLandscape)
                pageSize = CGSizeMake(pageSize.height, pageSize.width)
        }
        // Read before the image blocks because each non-inset edge image adds its size on top of
        // this margin.
        if (templateDictionary["contentMargin"] != null)
            contentMargin = TemplateUtil.evaluateEdgeInset("contentMargin", templateDictionary,
                dataSource)
        if (templateDictionary["pageMargin"] != null)
            pageMargin = TemplateUtil.evaluateEdgeInset("pageMargin", templateDictionary,
                dataSource)
        if (templateDictionary["firstPageImage"] != null) {
            this.firstPageImage = TemplateUtil.evaluateImage("firstPageImage", templateDictionary,
                dataSource)
            firstPageImageAlpha = TemplateUtil.evaluateDouble("firstPageImageAlpha",
                templateDictionary, dataSource)
        }
        if (templateDictionary["backgroundImage"] != null) {
            backgroundImage = TemplateUtil.evaluateImage("backgroundImage", templateDictionary,
                dataSource)
            backgroundImageAlpha = TemplateUtil.evaluateDouble("backgroundImageAlpha",
                templateDictionary, dataSource)
        }
        if (templateDictionary["watermarkImage"] != null) {
            watermarkImage = TemplateUtil.evaluateImage("watermarkImage", templateDictionary,
                dataSource)
            watermarkImageAlpha = TemplateUtil.evaluateDouble("watermarkImageAlpha",
                templateDictionary, dataSource)
            watermarkImageHeight = TemplateUtil.evaluateDouble("watermarkImageHeight",
                templateDictionary, dataSource)
        }
        if (templateDictionary["headerImage"] != null) {
            headerImage = TemplateUtil.evaluateImage("headerImage", templateDictionary,
                dataSource)
            headerImageAlpha = TemplateUtil.evaluateDouble("headerImageAlpha", templateDictionary,
                dataSource)
            headerImageGradient = TemplateUtil.evaluateBool("headerImageGradient",
                templateDictionary, dataSource)
            headerImageHeight = TemplateUtil.evaluateDouble("headerImageHeight", templateDictionary,
                dataSource)
            headerImageInsetMargin = TemplateUtil.evaluateBool("headerImageInsetMargin",
                templateDictionary, dataSource)
            // Example: contentMargin.top 20 and headerImageHeight 60 give a top margin of 80. No
            // growth happens if evaluateImage returned null.
            if (headerImage != null && !headerImageInsetMargin)
                contentMargin = UIEdgeInsetsMake(
                    contentMargin.top + headerImageHeight,
                    contentMargin.left,
                    contentMargin.bottom,
                    contentMargin.right
                )
        }
        if (templateDictionary["footerImage"] != null) {
            footerImage = TemplateUtil.evaluateImage("footerImage", templateDictionary,
                dataSource)
            footerImageAlpha = TemplateUtil.evaluateDouble("footerImageAlpha", templateDictionary,
                dataSource)
            footerImageGradient = TemplateUtil.evaluateBool("footerImageGradient",
                templateDictionary, dataSource)
            footerImageHeight = TemplateUtil.evaluateDouble("footerImageHeight", templateDictionary,
                dataSource)
            footerImageInsetMargin = TemplateUtil.evaluateBool("footerImageInsetMargin", templateDictionary,
                dataSource)
            // Adds footerImageHeight to the bottom margin so content stops above the footer strip.
            if (footerImage != null && !footerImageInsetMargin)
                contentMargin = UIEdgeInsetsMake(
                    contentMargin.top,
                    contentMargin.left,
                    contentMargin.bottom + footerImageHeight,
                    contentMargin.right
                )
        }
        if (templateDictionary["leftImage"] != null) {
            leftImage = TemplateUtil.evaluateImage("leftImage", templateDictionary, dataSource)
            leftImageAlpha = TemplateUtil.evaluateDouble("leftImageAlpha", templateDictionary,
                dataSource)
            leftImageGradient = TemplateUtil.evaluateBool("leftImageGradient", templateDictionary,
                dataSource)
            leftImageWidth = TemplateUtil.evaluateDouble("leftImageWidth", templateDictionary,
                dataSource)
            leftImageInsetMargin = TemplateUtil.evaluateBool("leftImageInsetMargin",
                templateDictionary, dataSource)
            // Left and right strips widen the matching side margin by their width, shrinking
            // contentSize.width.
            if (leftImage != null && !leftImageInsetMargin)
                contentMargin = UIEdgeInsetsMake(
                    contentMargin.top,
                    contentMargin.left + leftImageWidth,
                    contentMargin.bottom,
                    contentMargin.right
                )
        }
        if (templateDictionary["rightImage"] != null) {
            rightImage = TemplateUtil.evaluateImage("rightImage", templateDictionary,
                dataSource)
            rightImageAlpha = TemplateUtil.evaluateDouble("rightImageAlpha", templateDictionary,
                dataSource)
            rightImageGradient = TemplateUtil.evaluateBool("rightImageGradient",
                templateDictionary, dataSource)
            rightImageWidth = TemplateUtil.evaluateDouble("rightImageWidth", templateDictionary,
                dataSource)
            rightImageInsetMargin = TemplateUtil.evaluateBool("rightImageInsetMargin", templateDictionary,
                dataSource)
            if (rightImage != null && !rightImageInsetMargin)
                contentMargin = UIEdgeInsetsMake(
                    contentMargin.top,
                    contentMargin.left,
                    contentMargin.bottom,
                    contentMargin.right + rightImageWidth
                )
        }
        if (templateDictionary["firstPageForegroundImage"] != null) {
            firstPageForegroundImage = TemplateUtil.evaluateImage("firstPageForegroundImage",
                templateDictionary, dataSource)
            firstPageForegroundImageHeight = TemplateUtil.evaluateDouble("firstPageForegroundImageHeight",
                templateDictionary, dataSource)
            firstPageForegroundImageRight = TemplateUtil.evaluateDouble("firstPageForegroundImageRight",
                templateDictionary, dataSource)
        }
        if (templateDictionary["textFontName"] != null) {
            textFontName = TemplateUtil.evaluateText("textFontName",
                templateDictionary,
                dataSource
            )
            // Bold name is derived from the regular font name, so it changes only with
            // "textFontName".
            textFontBoldName = TemplateUtil.boldFontName(textFontName)
        }
        if (templateDictionary["textFontScale"] != null)
            textFontScale = TemplateUtil.evaluateDouble("textFontScale", templateDictionary,
                dataSource)

        // Example: page 612 x 792, contentMargin 20 on every side and pageMargin 10 on every side
        // give contentSize 552 x 732 and currentMarginTop 30.
        pageRect = CGRectMake(0.0, 0.0, pageSize.width, pageSize.height)
        contentSize = CGSizeMake(
            pageSize.width -
                    contentMargin.left -
                    contentMargin.right -
                    pageMargin.left - pageMargin.right,
            pageSize.height - contentMargin.top -
                    contentMargin.bottom - pageMargin.top - pageMargin.bottom
        )
        currentMarginTop = contentMargin.top + pageMargin.top
    }

    /**
     * Needs preparePage and, when painting, preparePdfDocument to have run first. Each table is
     * handed calculateOnly and starts at the current cursor.
     */
    fun draw(calculateOnly: Boolean = false) {
        if (!templateDictionary.isEmpty()) {
            // Rebuilt on every call, replacing tables from a previous pass.
            tableList = buildTableList(templateDictionary)
            // Page 1 gets its background and footer here, because startNewPage paints them only
            // for the pages it opens.
            drawFirstPageFooter(calculateOnly)
            for (table in tableList) {
                // Set just before each table draws, since earlier tables and page breaks move
                // currentMarginTop.
                table.currentTop = currentMarginTop
                table.draw(calculateOnly)
            }
            // A single-page document never leaves page 1 through startNewPage, so its foreground
            // image is drawn here instead.
            if (totalPage == 1)
                drawFirstPageForegroundImage(calculateOnly)
        }
    }

    /**
     * Entries whose type is "module" are skipped whatever their module value. Entries for which
     * Table.buildTable returns null are dropped, so the result can be shorter than the template
     * list.
     */
    fun buildTableList(dictionary: Map<String, Any?>): MutableList<Table> {
        val dataSource = dataSourceWithLayout()
        val tableList = mutableListOf<Table>()
        for (subTemplate in Util.dictionaryDictionaryList(dictionary, "tableList")) {
            val type = Util.dictionaryString(subTemplate, "type")
            val module = Util.dictionaryString(subTemplate, "module")

            if (type == "module") {
                if (module == "futureUse")
                    continue
                else
                    continue
            }

            val table = Table.buildTable(subTemplate, dataSource)
            if (table != null)
                tableList.add(table)
        }
        return tableList
    }

    /**
     * Clears imageUrlList, then runs preparePage and buildTableList, and returns the list as it
     * stands after them. The built tables are discarded and tableList is left unchanged.
     */
    fun extractImageUrlList(): MutableList<String> {
        imageUrlList = mutableListOf()
        preparePage()
        buildTableList(templateDictionary)
        return imageUrlList
    }

    /**
     * Works on a copy so the stored dataSource stays unchanged. A "layout" entry already in it is
     * replaced by this instance.
     */
    fun dataSourceWithLayout(): MutableMap<String, Any?> {
        val dataSource = dataSource.toMutableMap()
        dataSource["layout"] = this
        return dataSource
    }

    /**
     * Called to break to a new page. In calculate mode it only resets the cursor and leaves
     * currentPage, the PDF and the canvas untouched.
     */
    fun startNewPage(calculateOnly: Boolean) {
        if (calculateOnly)
            currentMarginTop = contentMargin.top + pageMargin.top
        else {
            // Before leaving page 1, its foreground image is drawn so it sits on top of the table
            // content already painted there.
            if (currentPage == 1 && shouldDrawOnCurrentPage()) {
                drawFirstPageForegroundImage(calculateOnly)
            }
            // Incremented before the forPage check, so the check applies to the page being opened.
            currentPage += 1
            if (this.context == null) {
                currentMarginTop = contentMargin.top + pageMargin.top
            } else {
                // A new PDF page is started only when this page is selected by forPage. Skipped
                // pages keep the old canvas but still reset currentMarginTop.
                if (shouldDrawOnCurrentPage()) {
                    // PdfDocument allows only one open page, so the previous page is finished
                    // before startPage.
                    finishPdfPage()
                    val pageInfo = PdfDocument.PageInfo.Builder(pageRect.size.width.toInt(),
                        pageRect.size.height.toInt(), 1).create()
                    // Without a document, the method returns here before the cursor is reset.
                    val page = pdfDocument?.startPage(pageInfo) ?: return
                    this.context = page.canvas
                    this.pdfPage = page
                    currentMarginTop = contentMargin.top + pageMargin.top
                    // Runs after the cursor reset, so the separator height is added on top of the
                    // fresh top margin.
                    drawPageFooter()
                } else {
                    // Pages outside forPage are laid out without a PDF page so that later page
                    // numbers and positions stay correct.
                    currentMarginTop = contentMargin.top + pageMargin.top
                }
            }
        }
    }

    /**
     * Uses pageRect from preparePage; a zero width or height falls back to 612 or 792.
     */
    fun preparePdfDocument() {
        pdfDocument = PdfDocument()
        var pageWidth = pageRect.size.width.toInt()
        var pageHeight = pageRect.size.height.toInt()
        if (pageWidth == 0)
            pageWidth = 612
        if (pageHeight == 0)
            pageHeight = 792
        val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create()
        val page = pdfDocument?.startPage(pageInfo)
        pdfPage = page
        page?.let {
            this.context = it.canvas
        }
    }

    /**
     * Does nothing when no document or page exists; pdfPage keeps referring to the finished page.
     */
    fun finishPdfPage() {
        pdfDocument?.let { document ->
            pdfPage?.let { page ->
                document.finishPage(page)
            }
        }
    }

    /**
     * Example: with forPage 3, only page 3 returns true; with forPage 0, every page does.
     */
    fun shouldDrawOnCurrentPage(): Boolean {
        return forPage == 0 || forPage == currentPage
    }

    fun drawFirstPageFooter(calculateOnly: Boolean) {
        if (!calculateOnly && shouldDrawOnCurrentPage())
            drawPageFooter()
    }

    fun drawFirstPageForegroundImage(calculateOnly: Boolean) {
        if (!calculateOnly && shouldDrawOnCurrentPage()) {
            firstPageForegroundImage?.let {
                // Width keeps the image aspect ratio: height 100 on a 200 x 400 bitmap gives width
                // 50.
                val width = firstPageForegroundImageHeight * it.width / it.height
                // Example: page width 612, width 50 and right fraction 0.1 give x = 612 − 50 −
                // 61.2 = 500.8, with the top at the content top.
                val rect = CGRectMake(
                    pageSize.width - width - pageSize.width * firstPageForegroundImageRight,
                    contentMargin.top + pageMargin.top, width,
                    firstPageForegroundImageHeight
                )
                drawImage(it, rect, context, paint)
            }
        }
    }

    /**
     * Paints the page furniture in order, so later items cover earlier ones: white fill,
     * background, first-page image, watermark, side strips, header, footer, separator and page
     * number.
     */
    fun drawPageFooter() {
        //draw default white background
        LayoutDrawing.fillRect(CGRectMake(0.0, 0.0, pageSize.width, pageSize.height), colorWhite, paint, context)

        //draw background image
        backgroundImage?.let {
            val rect = CGRectMake(0.0, 0.0, pageSize.width, pageSize.height)
            // An alpha of exactly 1.0 skips ImageUtil.alphaImage and draws the bitmap as is.
            val backgroundImage = if (backgroundImageAlpha != 1.0)
                ImageUtil.alphaImage(it, backgroundImageAlpha) else it
            backgroundImage?.let { drawImage(it, rect, context, paint) }
        }

        //draw first page background image
        firstPageImage?.let {
            // Only page 1 gets this full-page image; later pages get only the background.
            if (currentPage == 1) {
                val rect = CGRectMake(0.0, 0.0, pageSize.width, pageSize.height)
                val firstPageImage = if (firstPageImageAlpha != 1.0)
                    ImageUtil.alphaImage(it, firstPageImageAlpha) else it
                firstPageImage?.let { drawImage(it, rect, context, paint) }
            }
        }

        //draw watermark image
        watermarkImage?.let {
            // Example: height 50 on a 300 x 100 bitmap gives width 150, and on a 612-wide page
            // left is 231. Its bottom edge sits on the content bottom.
            val width = watermarkImageHeight * (it.width.toDouble() / it.height)
            val left = (pageSize.width - width) / 2
            val rect = CGRectMake(
                left, pageSize.height -
                        contentMargin.bottom - pageMargin.bottom - watermarkImageHeight,
                width, watermarkImageHeight
            )
            val watermarkImage = if (watermarkImageAlpha != 1.0)
                ImageUtil.alphaImage(it, watermarkImageAlpha) else it
            watermarkImage?.let { drawImage(it, rect, context, paint) }
        }

        //draw left image
        if (leftImage != null) {
            val rect = CGRectMake(0.0, 0.0, leftImageWidth, pageSize.height)
            // Re-read into a local because a mutable property cannot be smart-cast after the null
            // check.
            val leftImage = leftImage ?: return
            val leftImageGradientOrNot = if (leftImageGradient)
                // Any gradient is applied before alpha, so alpha scales the already faded image.
                ImageUtil.verticalGradientLeftRightImage(leftImage) else leftImage
            val image = if (leftImageAlpha != 1.0)
                ImageUtil.alphaImage(leftImageGradientOrNot, leftImageAlpha) else leftImageGradientOrNot
            image?.let { drawImage(it, rect, context, paint) }
        }

        //draw right image
        if (rightImage != null) {
            // The right strip is anchored to the page's right edge and spans the full page height.
            val rect = CGRectMake(pageSize.width - rightImageWidth, 0.0, rightImageWidth, pageSize.height)
            val rightImage = rightImage ?: return
            val rightImageGradientOrNot = if (rightImageGradient)
                ImageUtil.verticalGradientRightLeftImage(rightImage) else rightImage
            val image = if (rightImageAlpha != 1.0)
                ImageUtil.alphaImage(rightImageGradientOrNot, rightImageAlpha) else rightImageGradientOrNot
            image?.let { drawImage(it, rect, context, paint) }
        }

        //draw header image
        if (headerImage != null) {
            // The header covers the full page width from the top, overlapping the side strips
            // drawn before it.
            val rect = CGRectMake(0.0, 0.0, pageSize.width, headerImageHeight)
            val headerImage = headerImage ?: return
            val headerImageGradientOrNot = if (headerImageGradient)
                ImageUtil.verticalGradientTopBottomImage(headerImage) else headerImage
            val image = if (headerImageAlpha != 1.0)
                ImageUtil.alphaImage(headerImageGradientOrNot, headerImageAlpha) else headerImageGradientOrNot
            image?.let { drawImage(it, rect, context, paint) }
        }

        //draw footer image
        if (footerImage != null) {
            // The footer sits flush with the page bottom at its configured height.
            val rect = CGRectMake(
                0.0, pageSize.height - footerImageHeight,
                pageSize.width, footerImageHeight
            )
            val footerImage = footerImage ?: return
            val footerImageGradientOrNot = if (footerImageGradient)
                ImageUtil.verticalGradientBottomTopImage(footerImage) else footerImage
            val image = if (footerImageAlpha != 1.0)
                ImageUtil.alphaImage(footerImageGradientOrNot, footerImageAlpha) else footerImageGradientOrNot
            image?.let { drawImage(it, rect, context, paint) }
        }

        //draw footer separator line
        val currentTop = (pageSize.height - contentMargin.bottom - pageMargin.bottom) + 3
        // The value returned by fillRect is added to currentMarginTop.
        currentMarginTop += LayoutDrawing.fillRect(
            CGRectMake(
                contentMargin.left + pageMargin.left, currentTop, contentSize.width,
                0.3
            ), Color.black, paint, context
        )

        //draw page number
        val pageNumber = String.format("%s %d of %d", Language.page, currentPage, totalPage)
        val font = systemFontOfSize(9.0)
        val textSize = pageNumber.boundingRectWithSize(font).size
        // Right-aligned to the content's right edge and placed 2 units below the content bottom,
        // just above the separator line.
        val rect = CGRectMake(
            contentMargin.left + pageMargin.left + contentSize.width - textSize.width,
            (pageSize.height - contentMargin.bottom - pageMargin.bottom) + 2,
            textSize.width, textSize.height
        )
        drawText(pageNumber, rect, font, context, paint)
    }
}
