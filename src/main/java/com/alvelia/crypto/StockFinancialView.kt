/*
 * Draws a two-column table of a stock's financial statements on this view's canvas and measures
 * how tall that table is. onDraw scales the canvas by screen density, builds a one-page Layout
 * bound to the canvas and hands it to buildTable, which fills rows from the current
 * stockFinancial. calculateHeight runs the same buildTable with a layout sized from the view
 * frame, calls draw(true) and returns the table's tableHeight. Assign stockFinancial before
 * drawing or measuring, because both read it.
 */
package com.alvelia.crypto

import android.graphics.Canvas

class StockFinancialView : LayoutView() {

    var stockFinancial = StockFinancial()

    init {
        // View groups skip onDraw by default, so without this call the table would never be
        // painted.
        this.setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Scaling by density lets the table work in points, which matches the page size converted
        // with toPointDouble below.
        canvas.scale(UiUtil.screenDensity, UiUtil.screenDensity)

        val layout = Layout()
        layout.pageSize = CGSizeMake(UiUtil.toPointDouble(width), UiUtil.toPointDouble(height))
        layout.forPage = 1
        layout.currentPage = 1
        layout.context = canvas

        val table = buildTable(layout)
        table.draw()
    }

    fun buildTable(layout: Layout): Table {
        // Table
        val table = Table.create()
        table.layout = layout

        table.horizontalLine = 0.3
        table.width = layout.pageSize.width
        // Column widths are shares of the table width: for a width of 300 the title column gets
        // 195 and the value column 105.
        table.columnRatioList = arrayListOf(0.65, 0.35)
        table.columnAlignList = arrayListOf(2, 3)
        table.spacing = UIEdgeInsetsMake(5.0, 1.0, 5.0, 1.0)

        // Font
        val font = systemFontOfSize(14.0)
        val color = Color.black

        val incomeStatementItems: List<StockFinancialItem>
        val balanceSheetItems: List<StockFinancialItem>
        val cashFlowItems: List<StockFinancialItem>
        val metricItems: List<StockFinancialItem>
        // All four sections come from the same period, quarterly when available and annual
        // otherwise.
        if (this.stockFinancial.hasQuarterlyStatement) {
            incomeStatementItems = stockFinancial.incomeStatementQuarterlyList
            balanceSheetItems = stockFinancial.balanceSheetStatementQuarterlyList
            cashFlowItems = stockFinancial.cashflowStatementQuarterlyList
            metricItems = stockFinancial.metricStatementQuarterlyList
        } else {
            incomeStatementItems = stockFinancial.incomeStatementAnnualList
            balanceSheetItems = stockFinancial.balanceSheetStatementAnnualList
            cashFlowItems = stockFinancial.cashflowStatementAnnualList
            metricItems = stockFinancial.metricStatementAnnualList
        }

        var valueList = ArrayList<ArrayList<String>>()
        // With no income statement items nothing is added, so the table has no rows even if the
        // other lists hold data.
        if (incomeStatementItems.isEmpty().not()) {
            // Every section header shows the date of the last income statement item.
            val reportDate = incomeStatementItems.last().date
            val reportDateText = Util.dateFormat(reportDate, "M/dd/yyyy")

            valueList.add(arrayListOf(Language.stockFinancialIncomeStatement, reportDateText))
            for (item in incomeStatementItems) {
                valueList.add(arrayListOf(item.title, item.text))
            }

            valueList.add(arrayListOf(Language.stockFinancialBalanceSheet, reportDateText))
            for (item in balanceSheetItems) {
                valueList.add(arrayListOf(item.title, item.text))
            }

            valueList.add(arrayListOf(Language.stockFinancialCashFlow, reportDateText))
            for (item in cashFlowItems) {
                valueList.add(arrayListOf(item.title, item.text))
            }

            valueList.add(arrayListOf(Language.stockFinancialMetrics, reportDateText))
            for (item in metricItems) {
                valueList.add(arrayListOf(item.title, item.text))
            }

            Table.buildFooterTableRowList(table, valueList as MutableList<Any>, font, color, 0, null, 0, 0)

            // Header rows are found by comparing the first column's text with the four section
            // titles, so a data item titled exactly like a section gets the same styling.
            for (row in table.rowList) {
                // Skipping empty rows keeps first() and last() from throwing.
                if (row.columnList.isEmpty()) {
                    continue
                }
                val column1 = row.columnList.first()
                val column2 = row.columnList.last()

                if (column1.text == Language.stockFinancialBalanceSheet ||
                        column1.text == Language.stockFinancialIncomeStatement ||
                        column1.text == Language.stockFinancialCashFlow ||
                        column1.text == Language.stockFinancialMetrics) {
                    row.backgroundColor = 0xFFF8F8F8.toInt()
                    column1.textFont = boldSystemFontOfSize(14.0)
                    column2.textFont = boldSystemFontOfSize(14.0)
                }
            }
        }

        return table
    }

    fun calculateHeight(): Double {
        val layout = Layout()
        // Unlike onDraw, the page size here is the frame size as is, with no point conversion.
        layout.pageSize = this.frame.size

        val table = buildTable(layout)
        table.draw(true)

        return table.tableHeight
    }
}
