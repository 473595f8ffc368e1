/*
 * Reuses the four-slot compact board cell and turns heatmap mode on for every slot.
 */
package com.alvelia.crypto

class CellStockQuoteHeatmap : CellStockQuoteBoardCompact() {
    init {
        stockBoardCompactView0.heatmap = true
        stockBoardCompactView1.heatmap = true
        stockBoardCompactView2.heatmap = true
        stockBoardCompactView3.heatmap = true
    }
}
