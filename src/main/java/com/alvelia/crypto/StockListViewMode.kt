/*
 * Lists the stock list display modes, each with a fixed integer value, and fromInt maps a stored
 * integer back to its mode.
 */
package com.alvelia.crypto

/**
 * StockListViewMode enum
 */
enum class StockListViewMode(val value: Int) {

    SummaryChart(1),
    FullChart(2),
    CompactChart(3),
    Board(4),
    CompactBoard(5),
    HeatMap(6),
    Visual(7),
    QuoteLine(8);

    companion object {
        fun fromInt(value: Int): StockListViewMode {
            var result : StockListViewMode? = null
            for (item in StockListViewMode.values()) {
                if (item.value == value) {
                    result = item
                    break
                }
            }
            // Unmatched values fall back to SummaryChart, so fromInt(9) and fromInt(0) both return
            // SummaryChart.
            return result ?: StockListViewMode.SummaryChart
        }
    }
}
