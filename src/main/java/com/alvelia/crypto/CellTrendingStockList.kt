/*
 * Shows trending symbols in a heatmap list. The list loads once on construction and reloads on
 * each scheduled task, with the low-priority interval scaled by 1000.
 */
package com.alvelia.crypto

class CellTrendingStockList: CellHeatmapListView() {
	init {
		reloadData()
	}

	override fun scheduleTask() {
		startDelayTask({ reloadData() }, StockUtil.lowPriorityRefreshInterval * 1000)
	}

	override fun reloadData() {
		StockUtil.loadTrendingSymbolList(block = { symbolListLocaed ->
			this.symbolList = symbolListLocaed
			super.reloadData()
		} )
	}
}
