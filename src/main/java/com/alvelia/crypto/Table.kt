/*
 * Lays out and paints one block of a paged document onto the drawing context held by the shared
 * layout. A block can be a grid of rows and columns, a filled rectangle, a forced page break, a
 * line chart, a pie chart or a custom drawing entity. buildTable reads a template dictionary and
 * configures a Table. Callers then set currentTop and call draw, which advances a vertical cursor,
 * starts new pages when rows overflow and writes the final cursor back into
 * layout.currentMarginTop. Each row goes through drawTableRow, which first measures itself with
 * calculateOnly set and then paints; nested tables in cells reuse the same path.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.text.SpannableString

/**
 * One block of the page. The rendering fields below are read by draw and drawTableRow, and the
 * companion builders fill them in.
 */
class Table {
    /**
     * Horizontal extent in page coordinates. Column positions come from LayoutDrawing.columnLeft
     * and columnWidth, using these two values and columnRatioList.
     */
    var left = 0.0
    var width = 0.0

    /**
     * Vertical cursor. Callers set it before draw, and draw leaves it at the position where the
     * next block starts. For a nested table, drawTableRow sets it to the cell's top plus
     * spacing.top.
     */
    var currentTop = 0.0
    /**
     * Shared with every nested table that buildTable creates. Through it draw reaches the paint,
     * the context, the page geometry and the page counter.
     */
    var layout = Layout()

    /**
     * When set, draw paints this entity instead of rows or charts. That branch is checked before
     * chartData and pieChartData.
     */
    var drawingEntity: DrawingEntity? = null

    /**
     * A rectangle is filled black with tableHeight as its height. The cursor does not move by that
     * height; only topGap and bottomGap move it.
     */
    var isRectangle = false
    /**
     * Makes draw reset the cursor to the page's top margin and start a new page. Nothing is drawn.
     */
    var isPageSeparator = false
    /**
     * When true, drawn content does not push the cursor down. Rows are all drawn at the same top,
     * and draw also takes topGap and bottomGap back out of the final cursor.
     */
    var isInplace = false
    /**
     * A non-empty list makes draw render a line chart 150 high across the full content width.
     */
    var chartData: MutableList<ChartData> = ArrayList()
    var pieChartData: MutableList<PieChartItem> = ArrayList()

    /**
     * Input for rectangles and drawing entities, where a nonzero value fixes the height. For rows
     * and charts, draw resets it and rebuilds it as the total height it used.
     */
    var tableHeight = 0.0

    var rowList: MutableList<Row> = ArrayList()
    /**
     * Each value is a fraction of width for one column. drawTableRow draws nothing when this
     * list's size differs from columnAlignList's size. It also skips every cell of a row whose
     * column count differs from this size.
     */
    var columnRatioList: MutableList<Double> = ArrayList()
    /**
     * Alignment codes are passed unchanged to LayoutDrawing's cell drawing calls; this file never
     * interprets them. Its size must equal columnRatioList's size.
     */
    var columnAlignList: MutableList<Int> = ArrayList()

    /**
     * Thickness of the black line drawn under every row and once above the first row. A value of 0
     * draws no lines.
     */
    var horizontalLine = 0.0
    /**
     * Works only as an on/off switch. Any positive value draws 0.3-wide lines at every column
     * boundary, the outer edges included.
     */
    var verticalLine = 0.0
    /**
     * Like verticalLine but for inner boundaries only. For three columns it draws two lines where
     * verticalLine would draw four.
     */
    var verticalInnerLine = 0.0

    /**
     * Extra space added to the cursor before the block (topGap) and after it (bottomGap).
     */
    var topGap = 0.0
    var bottomGap = 0.0

    /**
     * Insets applied inside every cell. draw also adds the top and bottom insets once to
     * tableHeight after all rows are drawn.
     */
    var spacing = UIEdgeInsetsZero

    /**
     * Measures a row without painting, so draw can decide on a page break. A single long-text row
     * reports 0, so it never forces a break here; drawLongText is given the remaining page height
     * instead.
     */
    fun calculateRowHeight(row: Row, marginTop: Double): Double {
        if (isSingleLongTextCell(row)) return 0.0
        return drawTableRow(row, marginTop, true)
    }

    // it will avoid checking row height for single column long text cell
    fun isSingleLongTextCell(row: Row): Boolean {
        // Only a one-column row qualifies. A long-text cell in a multi-column row is still
        // measured normally.
        return row.columnList.size == 1 && row.columnList[0].longText.isNotEmpty()
    }

    /**
     * With calculateOnly true, the method updates the cursor, tableHeight and page breaks without
     * painting. Page breaks still call layout.startNewPage with that flag, so a measuring pass
     * walks the same pages as the painting pass.
     */
    fun draw(calculateOnly: Boolean = false) {
        // topGap changes currentTop itself, so the chart and drawing-entity branches, which paint
        // at currentTop, also start below the gap.
        if (topGap != 0.0) {
            currentTop += topGap
        }

        var top = currentTop
        // The new cursor is the top content edge of the new page. tableHeight is left unchanged.
        if (isPageSeparator) {

            top = layout.contentMargin.top + layout.pageMargin.top
            layout.startNewPage(calculateOnly)
        } else if (isRectangle) {
            // Painting happens only on a real pass and only when the layout reports the current
            // page as one to draw. The cursor is not advanced by tableHeight.
            if (!calculateOnly && layout.shouldDrawOnCurrentPage()) {
                val context = layout.context
                LayoutDrawing.fillRect(CGRectMake(left, top, width, tableHeight), Color.black, layout.paint, context)
            }
        } else {
            // Branch order decides which kind wins: drawing entity, then line chart, then pie
            // chart, then plain rows.
            if (drawingEntity != null) {
                val entityHeight: Double
                if (drawingEntity == null) {
                    return
                }
                // A fixed height is taken from tableHeight. Otherwise the entity fills the rest of
                // the content area. For example, a content height of 700 with the cursor at 250
                // gives 450.
                if (tableHeight != 0.0) {
                    entityHeight = tableHeight
                } else {
                    // print drawing entity till the end of the content
                    entityHeight = layout.contentSize.height - currentTop
                }
                if (!calculateOnly && layout.shouldDrawOnCurrentPage()) {
                    val context = layout.context
                    // Moves the origin to the content's left edge at the cursor, so the entity
                    // draws in local coordinates. The matching negative translate afterwards
                    // restores the shared context for later drawing.
                    context.translate((layout.contentMargin.left + layout.pageMargin.left).toFloat(), currentTop.toFloat())
                    drawingEntity!!.draw(context, layout.contentSize.width, entityHeight)
                    context.translate(-(layout.contentMargin.left + layout.pageMargin.left).toFloat(), -currentTop.toFloat())
                }
                // Storing the height used here means a later draw call takes the fixed-height path
                // with this value.
                tableHeight = entityHeight
                if (!isInplace) {
                    top += entityHeight
                }
            } else if (chartData.isNotEmpty()) {
                // The chart height is fixed, so a measuring pass adds the same 150 as a painting
                // pass, even though the chart itself is built only when painting.
                val chartHeight = 150.0
                tableHeight = 0.0
                if (!(layout.shouldDrawOnCurrentPage() && !calculateOnly)) {
                    // page not drawn (not in range) or calculateOnly (just calculating the table height)
                } else {
                    val context = layout.context
                    val drawing = ChartDrawing()
                    drawing.backgroundColor = 0
                    drawing.showAxisLabelX = true
                    // Landscape pages use a smaller text ratio, 0.013 against 0.015.
                    drawing.fontSizeRatio = if (layout.pageLandscape) 0.013 else 0.015
                    drawing.lineWidthRatio = 0.00174
                    drawing.verticalLeftMarginRatio = 0.0
                    drawing.allowNegativeValue = true
                    drawing.chartDataList = chartData
                    drawing.chartLegendList = ChartData.extractChartLegendList(chartData).toMutableList()
                    drawing.size = CGSizeMake(layout.contentSize.width, chartHeight)
                    drawing.context = context
                    context.translate((layout.contentMargin.left + layout.pageMargin.left).toFloat(), currentTop.toFloat())
                    drawing.drawChart()
                    context.translate(-(layout.contentMargin.left + layout.pageMargin.left).toFloat(), -currentTop.toFloat())
                }
                // tableHeight was reset to 0 above, so after this line it equals exactly the chart
                // height.
                tableHeight += chartHeight
                if (!isInplace) {
                    top += chartHeight
                }
            } else if (pieChartData.isNotEmpty()) {
                // The chart is drawn square, PIE_CHART_HEIGHT on each side, at the content's left
                // edge. In buildTable's pie layout, this sits inside the 0.3-wide column.
                val chartHeight = PIE_CHART_HEIGHT
                tableHeight = 0.0
                if (!(layout.shouldDrawOnCurrentPage() && !calculateOnly)) {
                    // page not drawn (not in range) or calculateOnly (just calculating the table height)
                } else {
                    val context = layout.context
                    val drawing = PieChartDrawing()
                    drawing.showValue = true
                    drawing.chartDataList = pieChartData
                    // Width and height are both the chart height, so the pie ignores table.width.
                    drawing.size = CGSizeMake(chartHeight, chartHeight)
                    drawing.context = context
                    context.translate((layout.contentMargin.left + layout.pageMargin.left).toFloat(), currentTop.toFloat())
                    drawing.drawChart()
                    context.translate(-(layout.contentMargin.left + layout.pageMargin.left).toFloat(), -currentTop.toFloat())
                }
                tableHeight += chartHeight
                if (!isInplace) {
                    top += chartHeight
                }
            } else {
                // The top rule is placed after the cursor moves down by its thickness. It is not
                // counted in tableHeight, but it does push the cursor, inplace or not.
                tableHeight = 0.0
                if (horizontalLine > 0.0) {
                    top += horizontalLine
                    if (!calculateOnly && layout.shouldDrawOnCurrentPage()) {
                        val context = layout.context
                        LayoutDrawing.fillRect(CGRectMake(left, top, width, horizontalLine), Color.black, layout.paint, context)
                    }
                }
                // Each row is measured first, then drawn at the cursor, which may have moved to a
                // new page. Without isInplace, the cursor advances by the height that drawTableRow
                // returns.
                for (row in rowList) {
                    var rowHeight: Double
                    val tmpRowHeight = calculateRowHeight(row, top)
                    // The limit is the page height minus both bottom margins. For example, a page
                    // 842 high with margins 36 and 20 gives a limit of 786. A row 30 high at top
                    // 770 reaches 800, so it moves to the top of the next page.
                    if (top + tmpRowHeight > layout.pageSize.height - layout.contentMargin.bottom - layout.pageMargin.bottom) {
                        // new page
                        top = layout.contentMargin.top + layout.pageMargin.top
                        layout.startNewPage(calculateOnly)
                    }

                    // For pages outside the drawn range, drawTableRow runs in measuring mode, so
                    // heights and nested page breaks still match the pages that are drawn.
                    if (layout.shouldDrawOnCurrentPage()) {
                        rowHeight = drawTableRow(row, top, calculateOnly)
                    } else {
                        val notShouldDraw = true
                        rowHeight = drawTableRow(row, top, notShouldDraw)
                    }
                    // tableHeight adds up every row height, even for inplace tables, where the
                    // cursor stays put.
                    tableHeight += rowHeight
                    if (!isInplace) {
                        top += rowHeight
                    }
                }
                // The cell spacing insets are added once for the whole table, on top of each
                // cell's own spacing.
                tableHeight += spacing.top + spacing.bottom
            }
        }

        // bottomGap moves only the local cursor, not currentTop, until the write-back below.
        if (bottomGap != 0.0) {
            top += bottomGap
        }

        // Writing layout.currentMarginTop publishes the cursor to the layout. Nested tables write
        // it too, and the outer table's write-back comes last.
        currentTop = top
        layout.currentMarginTop = top
        // Subtracting both gaps undoes them. For example, currentTop 100 with topGap 10 and
        // bottomGap 5 ends back at 100, unless a page break moved the cursor in between.
        if (isInplace) {
            currentTop -= topGap + bottomGap
            layout.currentMarginTop -= topGap + bottomGap
        }
    }

    /**
     * Returns the row's height: the tallest cell, plus horizontalLine, plus row.padding.
     * Backgrounds need that height before the text is painted, so the method calls itself with
     * calculateOnly true to measure first. The padding is then subtracted, because the measured
     * value already includes it.
     */
    fun drawTableRow(row: Row, marginTop: Double, calculateOnly: Boolean): Double {
        var tableRowHeight = 0.0
        // A mismatch between the ratio list and the alignment list gives 0 for every row.
        if (columnRatioList.size != columnAlignList.size) {
            return tableRowHeight
        }
        // A disabled row takes no space at all, not even its padding or separator line.
        if (!row.enabled) return 0.0

        val paint = layout.paint
        val paintText = layout.paintText
        val context = layout.context

        if (row.backgroundColor != 0) {
            if (!calculateOnly) {
                val rowHeight = drawTableRow(row, marginTop, true) - row.padding
                // The extra-margin variants widen the background beyond the table's own left or
                // width, using the page content margins.
                when (row.extraMargin) {
                    ExtraMarginType.None -> LayoutDrawing.fillRect(CGRectMake(left, marginTop, width, rowHeight), row.backgroundColor, paint, context)
                    ExtraMarginType.Left -> LayoutDrawing.fillRect(CGRectMake(layout.contentMargin.left, marginTop, layout.pageSize.width - layout.contentMargin.right, rowHeight), row.backgroundColor, paint, context)
                    ExtraMarginType.Right -> LayoutDrawing.fillRect(CGRectMake(left, marginTop, layout.pageSize.width - left - layout.contentMargin.right, rowHeight), row.backgroundColor, paint, context)
                    ExtraMarginType.Both -> LayoutDrawing.fillRect(CGRectMake(layout.contentMargin.left, marginTop, layout.pageSize.width - layout.contentMargin.right, rowHeight), row.backgroundColor, paint, context)
                }
            }
        }

        for (i in 0 until columnRatioList.size) {

            // A row whose column count differs from columnRatioList gets no cells drawn. It still
            // returns horizontalLine plus padding, and its vertical lines have height 0.
            if (columnRatioList.size != row.columnList.size) {
                continue
            }
            val column = row.columnList[i]
            if (!column.enabled) continue

            // Cell position and width come from this table's left and width split by the ratios.
            // Disabled cells above keep their slot, so later columns do not shift.
            val columnLeft = LayoutDrawing.columnLeft(i, columnRatioList, width, left)
            val columnWidth = LayoutDrawing.columnWidth(i, columnRatioList, width)

            // background-color for column
            if (column.backgroundColor != 0) {
                if (!calculateOnly) {
                    // Each coloured cell measures the whole row again. The painted height
                    // therefore matches the tallest cell, not this cell's own content.
                    val rowHeight = drawTableRow(row, marginTop, true) - row.padding
                    LayoutDrawing.fillRect(CGRectMake(columnLeft, marginTop, columnWidth, rowHeight), column.backgroundColor, paint, context)
                }
            }

            // foreground-color for spacing
            if (column.foregroundColor != 0) {
                if (!calculateOnly) {
                    // The foreground fill is inset on all four sides by spacing. This is how the
                    // pie detail table draws its small colour boxes in otherwise empty cells.
                    val rowHeight = drawTableRow(row, marginTop, true) - row.padding
                    LayoutDrawing.fillRect(
                            CGRectMake(
                                    columnLeft + spacing.left, marginTop + spacing.top,
                                    columnWidth - spacing.left - spacing.right,
                                    rowHeight - spacing.top - spacing.bottom),
                            column.foregroundColor, paint, context
                    )
                }
            }

            // draw the content
            if (column.text.isNotEmpty()) {
                // Only the first non-empty kind is drawn, in this order: text, attributed text,
                // long text, image, nested table.
                val columnAlign = columnAlignList[i]
                // The rect's height is automatic, and its width drops the left and right spacing.
                // The height returned by LayoutDrawing becomes the cell height.
                val rect = AUTO_HEIGHT_RECT(columnLeft + spacing.left, marginTop, columnWidth - (spacing.left + spacing.right))
                val cellHeight = LayoutDrawing.drawCellText(column.text, column.textFont, column.textColor, columnAlign, rect, spacing, calculateOnly, paintText, context)
                // The row height becomes the tallest cell seen so far.
                tableRowHeight = if (cellHeight > tableRowHeight) cellHeight else tableRowHeight
            } else if (column.attributedText.isNotEmpty()) {
                val columnAlign = columnAlignList[i]
                val rect = AUTO_HEIGHT_RECT(columnLeft + spacing.left, marginTop, columnWidth - (spacing.left + spacing.right))
                val cellHeight = LayoutDrawing.drawCellAttributedText(column.attributedText, columnAlign, rect, spacing, calculateOnly, paintText, context)
                tableRowHeight = if (cellHeight > tableRowHeight) cellHeight else tableRowHeight
            } else if (column.longText.isNotEmpty()) {
                val rect = AUTO_HEIGHT_RECT(columnLeft + spacing.left, marginTop, columnWidth - (spacing.left + spacing.right))
                // Converts the absolute top into an offset inside the content area. For example,
                // marginTop 300 with top margins 20 and 30 gives 250, so the first page has
                // contentSize.height minus 250 left.
                val currentTop = marginTop - layout.contentMargin.top - layout.pageMargin.top
                val startHeight = layout.contentSize.height - currentTop
                val height = layout.contentSize.height
                // parentTable is set by parseSimpleLongText, which passes the owning table's
                // topGap through. A long-text cell without a parent gets 0.
                val topGap = column.parentTable?.topGap ?: 0.0
                val cellHeight = drawLongText(column.longText, column.textFont, column.textColor, 2, rect, startHeight, height, topGap, calculateOnly, paintText, layout)
                // This assigns rather than takes the maximum, so the long-text height replaces any
                // height from earlier cells.
                tableRowHeight = cellHeight
            } else if (column.image != null) {
                val image = column.image!!
                val columnAlign = columnAlignList[i]
                val imageMaxRatio = column.imageMaxRatio
                // The aspect ratio is height over width. For example, an image 200 wide and 100
                // tall gives 0.5, so a column 120 wide gives a height of 60. With imageMaxRatio
                // 0.4, the height is capped to 48.
                val imageCalculatedRatio = image.height.toDouble() / image.width.toDouble()
                val imageMaxHeight = if ((imageMaxRatio > 0) && (imageCalculatedRatio > imageMaxRatio)) {
                    imageMaxRatio * columnWidth
                } else {
                    imageCalculatedRatio * columnWidth
                }
                // The image rect uses the full column width; spacing is passed to drawCellImage
                // separately.
                val rect = CGRectMake(columnLeft, marginTop, columnWidth, imageMaxHeight)
                val cellHeight = LayoutDrawing.drawCellImage(image, columnAlign, rect, spacing, calculateOnly, paint, context)
                tableRowHeight = if (cellHeight > tableRowHeight) cellHeight else tableRowHeight
            } else if (column.table != null) {
                val table = column.table!!
                // The nested table is repositioned into the cell on every call, so its own left,
                // width and currentTop always follow the outer layout.
                table.width = columnWidth - (spacing.left + spacing.right)
                table.left = columnLeft + spacing.left
                table.currentTop = marginTop + spacing.top
                // When the nested table shares this layout, its draw also writes
                // layout.currentMarginTop and may start new pages.
                table.draw(calculateOnly)
                // A nested table's height is its tableHeight plus this cell's top and bottom
                // spacing.
                val cellHeight = (table.tableHeight + spacing.top + spacing.bottom)
                tableRowHeight = if (cellHeight > tableRowHeight) cellHeight else tableRowHeight
            }
        }

        // These lines use tableRowHeight before horizontalLine and padding are added, so they stop
        // above the row's separator.
        if (verticalLine > 0) {
            if (!calculateOnly) {
                val columnCount = columnRatioList.size
                for (lineIndex in 0 until columnCount) {
                    val columnLeft = LayoutDrawing.columnLeft(lineIndex, columnRatioList, width, left)
                    LayoutDrawing.fillRect(CGRectMake(columnLeft, marginTop, 0.3, tableRowHeight), Color.black, paint, context)
                }
                // Index equal to the column count gives the right edge of the table, which closes
                // the outer border.
                val columnLeft = LayoutDrawing.columnLeft(columnRatioList.size, columnRatioList, width, left)
                LayoutDrawing.fillRect(CGRectMake(columnLeft, marginTop, 0.3, tableRowHeight), Color.black, paint, context)
            }
        }
        // Starts at index 1, so the left and right edges get no line.
        if (verticalInnerLine > 0) {
            if (!calculateOnly) {
                val columnCount = columnRatioList.size
                for (lineIndex in 1 until columnCount) {
                    val columnLeft = LayoutDrawing.columnLeft(lineIndex, columnRatioList, width, left)
                    LayoutDrawing.fillRect(CGRectMake(columnLeft, marginTop, 0.3, tableRowHeight), Color.black, paint, context)
                }
            }
        }

        if (horizontalLine > 0) {
            // The separator is counted first, then drawn at the new bottom. It sits in the space
            // it adds, under the cell content.
            tableRowHeight += horizontalLine
            if (!calculateOnly) {
                when (row.extraMargin) {
                    // Only the None variant paints in black; the extra-margin variants paint the
                    // separator in row.backgroundColor.
                    ExtraMarginType.None -> LayoutDrawing.fillRect(CGRectMake(left, marginTop + tableRowHeight, width, horizontalLine), Color.black, paint, context)
                    ExtraMarginType.Left -> LayoutDrawing.fillRect(CGRectMake(layout.contentMargin.left, marginTop + tableRowHeight, layout.pageSize.width - layout.contentMargin.right, horizontalLine), row.backgroundColor, paint, context)
                    ExtraMarginType.Right -> LayoutDrawing.fillRect(CGRectMake(left, marginTop + tableRowHeight, layout.pageSize.width - left - layout.contentMargin.right, horizontalLine), row.backgroundColor, paint, context)
                    ExtraMarginType.Both -> LayoutDrawing.fillRect(CGRectMake(layout.contentMargin.left, marginTop + tableRowHeight, layout.pageSize.width - layout.contentMargin.right, horizontalLine), row.backgroundColor, paint, context)
                }
            }
        }

        // Padding is added last, which is why the background measurements above subtract it again.
        tableRowHeight += row.padding

        return tableRowHeight
    }

    companion object {

        /**
         * The default is one full-width column with alignment code 2 and 1.5 of spacing on every
         * side. Builders that change the column count replace both lists together.
         */
        fun create(): Table {
            val table = Table()
            table.rowList = ArrayList()
            table.columnRatioList = mutableListOf(1.0)
            table.columnAlignList = mutableListOf(2)
            table.spacing = UIEdgeInsetsMake(1.5, 1.5, 1.5, 1.5)
            return table
        }

        // ------------------------------
        // payload for quick table builds
        // ------------------------------

        fun buildHeaderTableRowList(table: Table,
                                    listList: MutableList<Any>,
                                    rowFont: Font?, rowTextColor: Int) {
            // Every header overload passes atIndex 0, so the first inner list becomes the
            // specially styled row.
            buildTableRowList(table,
                    listList,
                    striped = false,
                    rowFont = rowFont,
                    rowTextColor = rowTextColor,
                    rowBackgroundColor = 0,
                    specialRowFont = null,
                    specialRowTextColor = 0,
                    specialRowBackgroundColor = 0,
                    atIndex = 0)
        }

        fun buildHeaderTableRowList(table: Table,
                                    listList: MutableList<Any>,
                                    striped: Boolean, rowFont: Font?, rowTextColor: Int) {
            // Same as above, but this overload also passes the striped flag.
            buildTableRowList(table,
                    listList,
                    striped,
                    rowFont = rowFont,
                    rowTextColor = rowTextColor,
                    rowBackgroundColor = 0,
                    specialRowFont = null,
                    specialRowTextColor = 0,
                    specialRowBackgroundColor = 0,
                    atIndex = 0)
        }

        fun buildHeaderTableRowList(table: Table,
                                    listList: MutableList<Any>,
                                    striped: Boolean, rowFont: Font?, rowTextColor: Int, rowBackgroundColor: Int) {
            // Adds a normal-row background colour. No header style is given, so row 0 keeps the
            // default font and colour.
            buildTableRowList(table,
                    listList,
                    striped,
                    rowFont = rowFont,
                    rowTextColor = rowTextColor,
                    rowBackgroundColor = rowBackgroundColor,
                    specialRowFont = null,
                    specialRowTextColor = 0,
                    specialRowBackgroundColor = 0,
                    atIndex = 0)
        }

        fun buildHeaderTableRowList(table: Table,
                                    listList: MutableList<Any>,
                                    striped: Boolean, rowFont: Font?, rowTextColor: Int, rowBackgroundColor: Int,
                                    headerRowFont: Font?, headerRowTextColor: Int, headerRowBackgroundColor: Int) {
            // The header font, text colour and background go into the special-row slots for index
            // 0.
            buildTableRowList(table,
                    listList,
                    striped,
                    rowFont = rowFont,
                    rowTextColor = rowTextColor,
                    rowBackgroundColor = rowBackgroundColor,
                    specialRowFont = headerRowFont,
                    specialRowTextColor = headerRowTextColor,
                    specialRowBackgroundColor = headerRowBackgroundColor,
                    atIndex = 0)
        }

        fun buildFooterTableRowList(table: Table,
                                    listList: MutableList<Any>,
                                    rowFont: Font?, rowTextColor: Int, rowBackgroundColor: Int,
                                    footerRowFont: Font?, footerRowTextColor: Int, footerRowBackgroundColor: Int) {
            // atIndex points at the last list. For an empty listList it is -1, which matches no
            // row.
            buildTableRowList(table,
                    listList,
                    striped = false,
                    rowFont = rowFont,
                    rowTextColor = rowTextColor,
                    rowBackgroundColor = rowBackgroundColor,
                    specialRowFont = footerRowFont,
                    specialRowTextColor = footerRowTextColor,
                    specialRowBackgroundColor = footerRowBackgroundColor,
                    atIndex = listList.size - 1)
        }

        fun buildFooterTableRowList(table: Table,
                                    listList: MutableList<Any>,
                                    striped: Boolean, rowFont: Font?, rowTextColor: Int, rowBackgroundColor: Int,
                                    footerRowFont: Font?, footerRowTextColor: Int, footerRowBackgroundColor: Int) {
            // Same as the footer overload above, but this one also passes the striped flag.
            buildTableRowList(table,
                    listList,
                    striped,
                    rowFont = rowFont,
                    rowTextColor = rowTextColor,
                    rowBackgroundColor = rowBackgroundColor,
                    specialRowFont = footerRowFont,
                    specialRowTextColor = footerRowTextColor,
                    specialRowBackgroundColor = footerRowBackgroundColor,
                    atIndex = listList.size - 1)
        }

        fun buildTableRowList(table: Table,
                              listList: MutableList<Any>,
                              rowFont: Font?, rowTextColor: Int) {
            // atIndex -1 means no row gets the special style.
            buildTableRowList(table,
                    listList,
                    false,
                    rowFont = rowFont,
                    rowTextColor = rowTextColor,
                    rowBackgroundColor = 0,
                    specialRowFont = null,
                    specialRowTextColor = 0,
                    specialRowBackgroundColor = 0,
                    atIndex = -1)
        }

        fun buildTableRowList(table: Table,
                              listList: MutableList<Any>,
                              striped: Boolean,
                              rowFont: Font?, rowTextColor: Int = 0, rowBackgroundColor: Int = 0,
                              specialRowFont: Font?, specialRowTextColor: Int = 0, specialRowBackgroundColor: Int = 0,
                              atIndex: Int = -1) {
            // Replaces any existing rows. Each element of listList must itself be a MutableList of
            // cell values, or the cast throws.
            table.rowList = ArrayList()
            for (i in 0 until listList.size) {
                val list = listList[i] as MutableList<Any>
                val row = Row.create()
                row.columnList = ArrayList()
                // The special row uses the special font, colour and background, and it is never
                // striped.
                if (i == atIndex) {
                    // special row stands for header / footer / whatever
                    for (rowObj in list) {
                        val column = buildTableColumn(rowObj, specialRowFont, specialRowTextColor)
                        // The background is assigned inside the column loop, so a row with no
                        // cells never gets a background colour.
                        if (specialRowBackgroundColor != 0) {
                            row.backgroundColor = specialRowBackgroundColor
                        }
                        row.columnList.add(column)
                    }
                } else {
                    // default mode
                    for (rowObj in list) {
                        val column = buildTableColumn(rowObj, rowFont, rowTextColor)
                        if (rowBackgroundColor != 0) {
                            row.backgroundColor = rowBackgroundColor
                        }
                        row.columnList.add(column)
                    }
                    // if striped mode is on
                    if (striped) {
                        // Striping tints rows at even indices (0, 2, 4) with the special
                        // background colour at 0.15 alpha, replacing rowBackgroundColor. Nothing
                        // is tinted when that colour is 0. For example, with a header at index 0,
                        // row 2 is tinted and rows 1 and 3 are not.
                        if (specialRowBackgroundColor != 0) {
                            if (i % 2 == 0) {
                                row.backgroundColor = UiUtil.colorWithAlpha(specialRowBackgroundColor, 0.15)
                            }
                        }
                    }
                }
                table.rowList.add(row)
            }
        }

        fun buildTableRowList(table: Table,
                              listList: MutableList<Any>,
                              striped: Boolean,
                              rowFont: Font?, rowTextColor: Int, rowBackgroundColor: Int,
                              headerRowFont: Font, headerRowTextColor: Int, headerRowBackgroundColor: Int,
                              footerRowFont: Font?, footerRowTextColor: Int, footerRowBackgroundColor: Int) {
            // Unlike the overload above, this one does not clear table.rowList, so rows are
            // appended. It relies on create() having left the list empty.
            for (i in 0 until listList.size) {
                val list = listList[i] as MutableList<Any>
                val row = Row.create()
                row.columnList = ArrayList()
                // Index 0 is always the header. With a single inner list, that row is the header
                // and there is no footer.
                if (i == 0) {
                    // header row
                    for (rowObj in list) {
                        val column = buildTableColumn(rowObj, headerRowFont, headerRowTextColor)
                        if (headerRowBackgroundColor != 0) {
                            row.backgroundColor = headerRowBackgroundColor
                        }
                        row.columnList.add(column)
                    }
                } else if (i == listList.size - 1) {
                    // footer row
                    for (rowObj in list) {
                        // The footer is the last list when there are at least two.
                        val column = buildTableColumn(rowObj, footerRowFont, footerRowTextColor)
                        if (footerRowBackgroundColor != 0) {
                            row.backgroundColor = footerRowBackgroundColor
                        }
                        row.columnList.add(column)
                    }
                } else {
                    // default mode
                    for (rowObj in list) {
                        val column = buildTableColumn(rowObj, rowFont, rowTextColor)
                        if (rowBackgroundColor != 0) {
                            row.backgroundColor = rowBackgroundColor
                        }
                        row.columnList.add(column)
                    }
                    // if striped mode is on
                    if (striped) {
                        if (headerRowTextColor != 0) {
                            if (i % 2 == 0) {
                                row.backgroundColor = UiUtil.colorWithAlpha(headerRowTextColor, 0.15)
                            }
                        }
                    }
                }
                table.rowList.add(row)
            }
        }

        /**
         * Only String, SpannableString and Bitmap produce content. Any other value gives an empty
         * column. The font and colour apply only to plain strings, and only when they are non-null
         * or nonzero.
         */
        fun buildTableColumn(columnObject: Any, textFont: Font?, textColor: Int = 0, backgroundColor: Int = 0): Column {
            val column = Column.create()

            if (columnObject is String) {
                column.text = columnObject
                if (textFont != null) {
                    column.textFont = textFont
                }
                if (textColor != 0) {
                    column.textColor = textColor
                }
            } else if (columnObject is SpannableString) {
                // A SpannableString is not a String, so it reaches this branch and keeps its own
                // styling.
                column.attributedText = columnObject
            } else if (columnObject is Bitmap) {
                column.image = columnObject
            }

            // Zero means no background; nonzero sets a per-cell fill, which drawTableRow paints at
            // the row's full height.
            if (backgroundColor != 0) {
                column.backgroundColor = backgroundColor
            }
            return column
        }

        // ---------------------
        // table builders
        // ---------------------

        fun buildTable(dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): Table? {
            // A template with a condition that evaluates false produces no table, and callers get
            // null.
            val conditionExists = dictionary.get("condition") != null
            if (conditionExists) {
                val conditionResult = TemplateUtil.evaluateBool("condition", dictionary, objectDictionary)
                if (!conditionResult) {
                    return null
                }
            }


            val table = Table.create()
            // The dictionary must contain a Layout under "layout", or the cast throws. Nested
            // tables built below share this same layout.
            val layout = objectDictionary.get("layout") as Layout
            table.layout = layout
            val type = Util.dictionaryString(dictionary, "type")

            // The type decides the structure. Types without a branch here, including "rectangle",
            // fall into the general table branch.
            when (type) {
                "pieChart" -> {
                    // A pie table is one row with two nested tables: the pie chart in the 0.3
                    // column and its detail list in the 0.7 column.
                    table.left = layout.contentMargin.left + layout.pageMargin.left
                    table.width = layout.contentSize.width
                    val pieChartDataKeyPath = Util.dictionaryString(dictionary, "pieChartData")
                    val pieChartItemList = TemplateUtil.kvcValue(objectDictionary, pieChartDataKeyPath) as MutableList<PieChartItem>

                    // pie chart
                    val cell0 = Column.create()
                    val pieChartTable = Table.create()
                    pieChartTable.layout = layout
                    pieChartTable.pieChartData = pieChartItemList
                    cell0.table = pieChartTable

                    // pie details
                    val cell1 = Column.create()
                    val pieDetailTable = buildPieDetailTable(pieChartItemList)
                    pieDetailTable.layout = layout
                    cell1.table = pieDetailTable

                    val row = Row.create()
                    row.columnList = mutableListOf(cell0, cell1)
                    table.rowList = mutableListOf(row)
                    table.columnRatioList = mutableListOf(0.3, 0.7)
                    table.columnAlignList = mutableListOf(2, 3)
                }
                "bar" -> {
                    table.left = layout.contentMargin.left + layout.pageMargin.left
                    table.width = layout.contentSize.width
                    // Each item gets two rows in a one-column table: a text row with its figures,
                    // and a bar row sized against the largest absolute value.
                    val barDataKeyPath = Util.dictionaryString(dictionary, "barData")
                    val barChartItemList = TemplateUtil.kvcValue(objectDictionary, barDataKeyPath) as MutableList<PieChartItem>
                    val barItemMaxValue = calculatePieChartItemMaxValue(barChartItemList)

                    val rowListLocal = mutableListOf<Row>()

                    // bar must contain 2 rows
                    // bar detail row

                    for (barItem in barChartItemList) {
                        // The info row holds a four-column nested table built from this item.
                        val row0 = Row.create()
                        val cell00 = Column.create()
                        val barInfoTable = buildBarInfoTable(barItem)
                        barInfoTable.layout = layout
                        cell00.table = barInfoTable
                        row0.columnList = mutableListOf(cell00)
                        rowListLocal.add(row0)

                        // the bar colors, will need two more columns to make the bar mockup

                        val row1 = Row.create()
                        // Padding adds 5 under each bar, which separates it from the next item's
                        // info row.
                        row1.padding = 5.0

                        val cell10 = Column.create()
                        val barColorTable = buildBarColorTable(barItem, barItemMaxValue)
                        barColorTable.layout = layout
                        cell10.table = barColorTable
                        row1.columnList = mutableListOf(cell10)
                        rowListLocal.add(row1)
                    }

                    table.rowList = rowListLocal
                    table.columnRatioList = mutableListOf(1.0) // 1 column
                    table.columnAlignList = mutableListOf(2)
                }
                "chart" -> {
                    // Only chartData is set. The chart branch of draw positions itself from the
                    // layout's content margin and width, so left and width stay 0. A missing or
                    // wrongly typed value gives an empty list, and the table then draws as plain
                    // rows.
                    val chartDataKeyPath = Util.dictionaryString(dictionary, "chartData")
                    val chartDataList = TemplateUtil.kvcValue(objectDictionary, chartDataKeyPath)
                    table.chartData = chartDataList as? MutableList<ChartData> ?: ArrayList()
                }
                "drawing" -> {
                    // A height of 0 makes draw extend the entity to the end of the content. The
                    // key path must resolve to a DrawingEntity, or the cast throws.
                    table.tableHeight = Util.dictionaryDouble(dictionary, "height")
                    val drawingEntityKeyPath = Util.dictionaryString(dictionary, "drawingEntity")
                    table.drawingEntity = TemplateUtil.kvcValue(objectDictionary, drawingEntityKeyPath) as DrawingEntity
                }
                "pageSeperator" -> {
                    // Returns early, so topGap, bottomGap and inplace are never read for a page
                    // break.
                    table.isPageSeparator = true
                    return table
                }
                else -> {
                    // Edge-to-edge starts at x 0 and spans the page minus the content margins
                    // only, ignoring the page margins.
                    val edgeToEdgeEnabled = TemplateUtil.dictionaryBoolean(dictionary, "edgeToEdge")
                    if (edgeToEdgeEnabled) {
                        // stretch the table to edge to edge
                        table.left = 0.0
                        table.width = layout.pageSize.width - layout.contentMargin.left - layout.contentMargin.right
                    } else {
                        // regular tables left indentation
                        val indentation = TemplateUtil.evaluateDouble("left", dictionary, objectDictionary)
                        // The indentation is a fraction of the content width. For example, a width
                        // of 500 with left 0.1 moves the table 50 to the right and leaves a width
                        // of 450.
                        if (indentation > 0) {
                            table.left = layout.contentMargin.left + layout.pageMargin.left + layout.contentSize.width * indentation
                            table.width = layout.contentSize.width - layout.contentSize.width * indentation
                        } else {
                            table.left = layout.contentMargin.left + layout.pageMargin.left
                            table.width = layout.contentSize.width
                        }
                    }

                    // A rectangle still goes through all the row parsing below, but draw uses only
                    // its height and extent.
                    if (type == "rectangle") {
                        // special case for rectangle
                        table.isRectangle = true
                        table.tableHeight = Util.dictionaryDouble(dictionary, "height")
                    }

                    // Each list is replaced only when its key is present, so the one-column
                    // defaults from create() otherwise stay.
                    if (dictionary.get("columnRatioList") != null) {
                        table.columnRatioList = TemplateUtil.evaluateDoubleList("columnRatioList", dictionary, objectDictionary).toMutableList()
                    }

                    if (dictionary.get("columnAlignList") != null) {
                        table.columnAlignList = TemplateUtil.evaluateAlignList("columnAlignList", dictionary, objectDictionary).toMutableList()
                    }

                    if (dictionary.get("spacing") != null) {
                        val spacingSequence = Util.dictionaryString(dictionary, "spacing")
                        table.spacing = TemplateUtil.parseEdgeInset(spacingSequence)
                    }

                    // A numeric value sets the line thickness directly. When it evaluates to 0,
                    // the literal text "true" turns on a 0.3 line.
                    if (dictionary.get("horizontalLine") != null) {
                        table.horizontalLine = TemplateUtil.evaluateDouble("horizontalLine", dictionary, objectDictionary)
                        if (table.horizontalLine == 0.0) {
                            val value = TemplateUtil.evaluateText("horizontalLine", dictionary, objectDictionary)
                            if (value == "true") {
                                table.horizontalLine = 0.3
                            }
                        }
                    }

                    // Same rule as horizontalLine. The thickness is only a switch for drawing,
                    // since drawTableRow always uses 0.3.
                    if (dictionary.get("verticalLine") != null) {
                        table.verticalLine = TemplateUtil.evaluateDouble("verticalLine", dictionary, objectDictionary)
                        if (table.verticalLine == 0.0) {
                            val value = TemplateUtil.evaluateText("verticalLine", dictionary, objectDictionary)
                            if (value == "true") {
                                table.verticalLine = 0.3
                            }
                        }
                    }

                    // No "true" fallback here; only a positive number turns inner lines on.
                    if (dictionary.get("verticalInnerLine") != null) {
                        table.verticalInnerLine = TemplateUtil.evaluateDouble("verticalInnerLine", dictionary, objectDictionary)
                    }

                    // Only the first row source present is used, in this order: rowList,
                    // simpleText, simpleLongText, rowListBuilder.
                    if (dictionary.get("rowList") != null) {
                        val dictionaryList = Util.dictionaryDictionaryList(dictionary, "rowList")
                        table.rowList = Row.fromDictionaryList(dictionaryList, objectDictionary).toMutableList()
                    } else if (dictionary.get("simpleText") != null) {
                        parseSimpleText(table, dictionary, objectDictionary)
                    } else if (dictionary.get("simpleLongText") != null) {
                        parseSimpleLongText(table, dictionary, objectDictionary)
                    } else if (dictionary.get("rowListBuilder") != null) {
                        parseRowListBuilder(table, dictionary, objectDictionary)
                    }

                    // format is `<margin>:<row>`, e.g. `left:first` or `both:last`
                    val extraMarginSequence = Util.dictionaryString(dictionary, "extraMargin")
                    // An extraMargin value without exactly one colon is ignored.
                    if (extraMarginSequence.isNotEmpty()) {
                        val list = extraMarginSequence.split(":")
                        if (list.size == 2) {
                            val extraMarginRect = list.first()
                            val extraMarginRow = list.last()
                            // parse the row
                            var rowValue = Row()
                            if (extraMarginRow == "first") {
                                // first and last need at least one row, or the call throws. Any
                                // other row word marks a fresh Row that is not in the table, so it
                                // has no effect.
                                rowValue = table.rowList.first()
                            } else if (extraMarginRow == "last") {
                                rowValue = table.rowList.last()
                            }

                            // An unknown margin word leaves the row's extraMargin unchanged.
                            when (extraMarginRect) {
                                "left" -> rowValue.extraMargin = ExtraMarginType.Left
                                "right" -> rowValue.extraMargin = ExtraMarginType.Right
                                "both" -> rowValue.extraMargin = ExtraMarginType.Both
                            }
                        }
                    }
                }
            }

            // These three keys apply to every type except the page separator, which returned
            // earlier.
            if (dictionary.get("topGap") != null) {
                table.topGap = Util.dictionaryDouble(dictionary, "topGap")
            }
            if (dictionary.get("bottomGap") != null) {
                table.bottomGap = Util.dictionaryDouble(dictionary, "bottomGap")
            }
            // Without the key, isInplace stays false.
            if (dictionary.get("inplace") != null) {
                table.isInplace = TemplateUtil.dictionaryBoolean(dictionary, "inplace")
            }

            return table
        }

        /**
         * Reads styling from the nested rowListBuilder dictionary. Which fonts are present decides
         * whether a header, a footer, both or neither get special styling.
         */
        fun parseRowListBuilder(table: Table, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>) {
            val rowListBuilder = dictionary.get("rowListBuilder") as MutableMap<String, Any?>
            val keyPath = Util.dictionaryString(rowListBuilder, "listList")
            // If the key path resolves to nothing, the method returns and the table keeps its rows
            // from create().
            val listList = TemplateUtil.kvcValue(objectDictionary, keyPath) as MutableList<Any>? ?: return

            val rowFont = TemplateUtil.evaluateFont("rowFont", rowListBuilder, objectDictionary)
            // Text colours default to black when missing. Background colours have no default given
            // here.
            val rowTextColor = TemplateUtil.evaluateColor("rowTextColor", rowListBuilder, objectDictionary, Color.black)
            val rowBackgroundColor = TemplateUtil.evaluateColor("rowBackgroundColor", rowListBuilder, objectDictionary)

            val headerRowFont = TemplateUtil.evaluateFont("headerRowFont", rowListBuilder, objectDictionary)
            val headerRowTextColor = TemplateUtil.evaluateColor("headerRowTextColor", rowListBuilder, objectDictionary, Color.black)
            val headerRowBackgroundColor = TemplateUtil.evaluateColor("headerRowBackgroundColor", rowListBuilder, objectDictionary)

            val footerRowFont = TemplateUtil.evaluateFont("footerRowFont", rowListBuilder, objectDictionary)
            val footerRowTextColor = TemplateUtil.evaluateColor("footerRowTextColor", rowListBuilder, objectDictionary, Color.black)
            val footerRowBackgroundColor = TemplateUtil.evaluateColor("footerRowBackgroundColor", rowListBuilder, objectDictionary)

            val striped = TemplateUtil.evaluateBool("striped", rowListBuilder, objectDictionary)

            // A style counts as present only through its font; a header colour given without a
            // header font is ignored.
            if (headerRowFont != null && footerRowFont != null) {
                // full payload
                buildTableRowList(table,
                        listList,
                        striped,
                        rowFont,
                        rowTextColor,
                        rowBackgroundColor,
                        headerRowFont,
                        headerRowTextColor,
                        headerRowBackgroundColor,
                        footerRowFont,
                        footerRowTextColor,
                        footerRowBackgroundColor)
            } else if (headerRowFont != null) {
                // default to header
                buildHeaderTableRowList(table,
                        listList,
                        striped,
                        rowFont,
                        rowTextColor,
                        rowBackgroundColor,
                        headerRowFont,
                        headerRowTextColor,
                        headerRowBackgroundColor)
            } else if (footerRowFont != null) {
                // default to footer
                buildFooterTableRowList(table,
                        listList,
                        striped,
                        rowFont,
                        rowTextColor,
                        rowBackgroundColor,
                        footerRowFont,
                        footerRowTextColor,
                        footerRowBackgroundColor)
            } else {
                // No header or footer font, so all rows get normal styling; this form also clears
                // any existing rows.
                buildTableRowList(table, listList, striped, rowFont, rowTextColor, rowBackgroundColor, null)
            }
        }

        /**
         * Builds one row with one cell holding the evaluated simpleText. Other cell properties
         * come from Column.fromDictionary on the same dictionary.
         */
        fun parseSimpleText(table: Table, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>) {
            table.rowList = ArrayList()
            val row = Row.create()
            table.rowList.add(row)
            row.columnList = ArrayList()
            val column = Column.fromDictionary(dictionary, objectDictionary)
            column.text = TemplateUtil.evaluateText("simpleText", dictionary, objectDictionary)
            // The default font is built from the spec "bold:10" and only replaces the font when
            // the dictionary has no textFont key. If parsing fails, a plain Font() is used.
            if (dictionary.get("textFont") == null) {
                val layout = objectDictionary.get("layout") as Layout
                column.textFont = TemplateUtil.parseFont("bold:10", layout) ?: Font()
            }
            // A text colour of 0 means unset, and it becomes black.
            if (column.textColor == 0) {
                column.textColor = Color.black
            }

            row.columnList.add(column)
        }

        /**
         * Unlike parseSimpleText, no default font or colour is applied here.
         */
        fun parseSimpleLongText(table: Table, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>) {
            table.rowList = ArrayList()
            val row = Row.create()
            table.rowList.add(row)
            row.columnList = ArrayList()
            val column = Column.fromDictionary(dictionary, objectDictionary)
            column.longText = TemplateUtil.evaluateText("simpleLongText", dictionary, objectDictionary)
            // This link lets drawTableRow pass this table's topGap into drawLongText.
            column.parentTable = table
            row.columnList.add(column)
        }

        /**
         * Builds a five-column list with one row per pie item. The ratios add up to 1.0. The first
         * cell's colour is painted through foregroundColor, inset by the table spacing.
         */
        fun buildPieDetailTable(pieChartItemList: MutableList<PieChartItem>): Table {
            val table = Table.create()

            // custom column alignment
            table.columnRatioList = mutableListOf(
                    0.030, // color box
                    0.030, // color alignment box
                    0.580, // item description
                    0.180, // bar size
                    0.180) // bar percentage

            table.columnAlignList = mutableListOf(
                    2, // color box
                    2, // color alignment box
                    2, // item description
                    3, // bar size
                    3) // bar percentage

            // Every row has exactly five cells, matching the five ratios, so drawTableRow does not
            // skip any row.
            for (pieItem in pieChartItemList) {
                val row = Row.create()

                // color layout
                val cell10 = Column.createEmpty()
                // An empty cell with a foreground colour still gets painted, since drawTableRow
                // fills foregroundColor at the row's full height.
                cell10.foregroundColor = pieItem.color
                row.columnList.add(cell10)

                val cell20 = Column.createEmpty()
                // An empty cell that only keeps a gap between the colour box and the text.
                row.columnList.add(cell20)

                // description
                val cell30 = Column.createEmpty()
                cell30.text = pieItem.text
                row.columnList.add(cell30)

                // bar sizes
                val cell40 = Column.createEmpty()
                cell40.text = pieItem.valueText
                row.columnList.add(cell40)

                // bar percentage
                val cell50 = Column.createEmpty()
                cell50.text = pieItem.percentageText
                row.columnList.add(cell50)

                table.rowList.add(row)
            }

            if (pieChartItemList.isNotEmpty()) {
                // spread the detail rows over the 150 high pie chart
                val spacingTopBottom = (150.0 / pieChartItemList.size - 16.0) / 2 + 0.32
                table.spacing = UIEdgeInsetsMake(
                        spacingTopBottom,
                        1.0,
                        spacingTopBottom,
                        1.0)
            }

            return table
        }

        /**
         * Builds a single four-column row for one bar item. The ratios add up to 1.0.
         */
        fun buildBarInfoTable(pieChartItem: PieChartItem): Table {
            val table = Table.create()

            table.columnRatioList = mutableListOf(
                    0.46, // item description
                    0.18, // item count
                    0.18, // bar percentage
                    0.18) // bar size

            table.columnAlignList = mutableListOf(
                    2, // item description
                    3, // item count
                    3, // bar percentage
                    3) // bar size

            val row = Row.create()

            val cell10 = Column.createEmpty()
            cell10.text = pieChartItem.text
            row.columnList.add(cell10)

            val cell11 = Column.createEmpty()
            // The count is formatted as a whole number with "%d".
            cell11.text = "%d".format(pieChartItem.count)
            row.columnList.add(cell11)

            val cell20 = Column.createEmpty()
            cell20.text = pieChartItem.percentageText
            row.columnList.add(cell20)

            val cell30 = Column.createEmpty()
            cell30.text = pieChartItem.valueText
            row.columnList.add(cell30)

            table.rowList.add(row)

            return table
        }

        /**
         * Builds a two-column row where the first column's width ratio is the bar length and the
         * second is the unfilled rest.
         */
        fun buildBarColorTable(pieChartItem: PieChartItem, pieChartItemMaxValue: Double): Table {
            val table = Table.create()

            // compute resizing ratio for bar
            val value = if (pieChartItem.value >= 0) pieChartItem.value else 0.0
            // Negative values are clamped to 0. Example: value 30 with maximum 120 gives columns
            // of 0.25 and 0.75. When the maximum is 0, the filled ratio is 0.
            val ratioFilled = if (pieChartItemMaxValue > 0) value / pieChartItemMaxValue else 0.0

            // build the table itself
            table.columnRatioList = mutableListOf(ratioFilled, 1.0 - ratioFilled)
            table.columnAlignList = mutableListOf(2, 2)

            val row = Row.create()

            // filled
            val cell00 = Column.createEmpty()
            // A single space gives the filled cell text, so the row gets a real text height.
            // Without it the bar would measure 0 high and its background would not show.
            cell00.text = " "
            cell00.backgroundColor = pieChartItem.color
            row.columnList.add(cell00)

            // remaining
            val cell01 = Column.createEmpty()
            // The unfilled cell is empty and has no colour, so only its ratio slot takes space.
            row.columnList.add(cell01)

            table.rowList.add(row)
            return table
        }

        /**
         * Compares absolute values, so a negative value can set the maximum. An empty list returns
         * 0, which makes every bar's filled ratio 0.
         */
        fun calculatePieChartItemMaxValue(pieChartItemList: MutableList<PieChartItem>): Double {
            var maxValue = 0.0
            for (item in pieChartItemList) {
                val value = Math.abs(item.value)
                if (value > maxValue) {
                    maxValue = value
                }
            }
            return maxValue
        }
    }
}
