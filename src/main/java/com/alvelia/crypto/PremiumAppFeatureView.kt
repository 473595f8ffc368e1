/*
 * Renders featureData as a three-column table painted straight onto the view's canvas, and
 * measures that same table's height. onDraw and calculateHeight both go through buildTable, so
 * they share column ratios, alignment, spacing and header styling. Drawing scales the canvas to
 * points and sizes the page from the view's width and height, while measuring uses frame.size and
 * draws with calculateOnly. featureData must be set before either call.
 */
package com.alvelia.crypto

import android.graphics.Canvas

class PremiumAppFeatureView : LayoutView() {

    var featureData: List<List<String>> = mutableListOf()

    init {
        // Cleared so that Android calls onDraw for this view; otherwise the table is never
        // painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawView(canvas)

    }

    fun drawView(
        canvas: Canvas,
    ) {

        // Layout works in points, so scale the canvas from pixels
        canvas.scale (UiUtil.screenDensity, UiUtil.screenDensity);

        val size = CGSizeMake(UiUtil.toPointDouble(width), UiUtil.toPointDouble(height))

        val layout = Layout()
        layout.pageSize = size
        layout.forPage = 1
        layout.currentPage = 1
        layout.context = canvas

        buildTable(layout).draw()

    }

    fun buildTable(
        layout: Layout
    ): Table {

        val table = Table.create()
        table.layout = layout
        table.horizontalLine = 0.3
        table.width = layout.pageSize.width
        // Column widths are fractions of the table width: at 300 points wide the columns get 150,
        // 75 and 75.
        table.columnRatioList = mutableListOf(0.5, 0.25, 0.25)
        table.columnAlignList = mutableListOf(2, 3, 3)
        table.spacing = UIEdgeInsetsMake(5.0, 2.0, 5.0, 2.0)

        val headerFont = Font()
        headerFont.fontSize = 14.0

        Table.buildHeaderTableRowList(table = table, listList = featureData as MutableList<Any>, striped = false, rowFont = null, rowTextColor = 0, rowBackgroundColor = 0, headerRowFont = headerFont, headerRowTextColor = Color.darkGray, headerRowBackgroundColor = 0)

        return table

    }

    fun calculateHeight(): Double {
        val layout = Layout()
        layout.pageSize = frame.size
        val table = buildTable(layout)
        table.draw(calculateOnly = true)
        return table.tableHeight
    }

}
