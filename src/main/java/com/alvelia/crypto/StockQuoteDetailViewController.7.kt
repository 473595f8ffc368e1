package com.alvelia.crypto

import android.transition.TransitionManager
import yummypets.com.stevia.height

class StockQuoteDetailViewController: TableViewController() {
	var stockQuote = StockQuote()
	private var stockQuoteSwitchList = mutableListOf<StockQuote>()
	private var relatedStockQuoteList = mutableListOf<StockQuote>()
	private var relatedStockAlertList = mutableListOf<StockAlert>()
	var relatedStockOptionList = mutableListOf<StockOption>()
    val cellDictionaryRelatedStock = mutableMapOf<String, CellStockQuote>()
	private var chartRange = loadChartRange()
	private var expandedRelatedStockQuote: StockQuote? = null
	private var buttonPrevious = ToolbarItem(R.drawable.icon_gray_arrow_left, ButtonPreviousAction(this))
    private var buttonNext = ToolbarItem(R.drawable.icon_gray_arrow_right, ButtonNextAction(this))
	private var buttonStockOption = ToolbarItem(R.drawable.icon_gray_stopwatch, ButtonStockOptionAction(this))

    internal class ButtonPreviousAction(val vc: StockQuoteDetailViewController): () -> Unit {
        override fun invoke() {
            vc.navToPreviousStock()
        }
    }

    internal class ButtonNextAction(val vc: StockQuoteDetailViewController): () -> Unit {
        override fun invoke() {
            vc.navToNextStock()
        }
    }

    internal class ButtonStockOptionAction(val vc: StockQuoteDetailViewController): () -> Unit {
        override fun invoke() {
            vc.showOptionListViewController()
        }
    }

    /**
     * After an alert changes, the alerts for this quote are reloaded and the watchlist rule alerts
     * are processed again.
     */
    internal class AlertUpdatedAction(val vc: StockQuoteDetailViewController): () -> Unit {
        override fun invoke() {
            vc.startLoadStockAlerts()
            StockWatchlistRuleAlertUtil.processStockWatchlistRuleAlertList()
        }
    }

    private class CalculateByStockChartDataAction(val stockQuote: StockQuote, val vc: StockQuoteDetailViewController): () -> Unit {
        override fun invoke() {
            StockChartUtil.calculateStockChartData(stockQuote, StockChartRangeType.TwoYear)
            if (vc.isVisible()) { vc.updateCellStockSentiment() }
        }
    }

    private val stockQuoteLabel = StockQuoteLabel()
    private val stockRealtimeUtil = StockRealtimeUtil()
    private val stockRelatedRealtimeUtil = StockRealtimeUtil()
    private val cellStockSummary = CellStockSummary()
    private val cellStockStatistics = CellStockStatistics()
    private val cellStockTabChart: CellStockTabChart = initCellStockTabChart()

	fun startRealTimeStockQuoteObserver() {
		// The observer follows a one-item list holding the current quote; it must be restarted
		// after a switch to follow a new quote.
		stockRealtimeUtil.stockQuoteList = arrayListOf<StockQuote>().apply {
			add(stockQuote)
		}
		stockRealtimeUtil.stockQuoteReceviedBlock = { _ ->
			if (isVisible()) {
				updateStockQuoteSummary()
			}
		}
		stockRealtimeUtil.startRealTimeStockQuoteObserver()
	}

	fun switchToStockQuote(index: Int) {
		// Out-of-range indexes are ignored, so callers may pass a neighbour index without checking
		// the ends.
		if (index >= 0 && index < stockQuoteSwitchList.size) {
            // Editing ends before the quote changes so pending input does not apply to the new
            // quote.
            endEditing()

			stockQuote = stockQuoteSwitchList[index]

			reloadTable()
			stockQuoteLabel.resetView()
			cellStockSummary.resetSubviews()
			cellStockStatistics.resetSubviews()
			// Every per-quote view is reset before the new data loads so values from the previous
			// quote are not shown in the meantime.
			cellStockTabChart.stockTabChartView.resetChartLoaded()
			updateCellStockComparison()
			updateNavStatus()

            updateAdView()
            updateNavTabApperence()
			reloadData()
		}
	}

	fun navToPreviousStock() {
		// Matches by symbol, not identity, so a quote object equal in symbol still finds its
		// position; at the first item the index becomes -1 and the range check blocks the move.
		val index = stockQuoteIndex(stockQuote, stockQuoteSwitchList) - 1
		if (index >= 0 && index < stockQuoteSwitchList.size) {
			switchToStockQuote(index)
		}
	}

	fun navToNextStock() {
		val index = stockQuoteIndex(stockQuote, stockQuoteSwitchList) + 1
		if (index >= 0 && index < stockQuoteSwitchList.size) {
			switchToStockQuote(index)
		}
	}

    fun stockQuoteIndex(aStockQuote: StockQuote, aStockQuoteList: List<StockQuote>): Int {
        for ((i, stockQuote) in aStockQuoteList.withIndex()) {
            if (aStockQuote.symbol == stockQuote.symbol) {
                return i
            }
        }
        return -1
    }

	fun switchToStockSymbol(stockSymbol: String) {
        val index = stockQuoteSwitchList.indexOfFirst { stockSymbol == it.symbol }
		if (index != -1) {
			switchToStockQuote(index)
		}
	}

	fun updateNavStatus() {
		val index = stockQuoteIndex(stockQuote, stockQuoteSwitchList)
		// An index of -1 means the current quote is not in the switch list, so both directions are
		// treated as ends and both buttons are disabled. An empty list also gives -1.
		val isFirstStock = (index == -1 || index == 0)
		val isLastStock = (index == -1 || index == stockQuoteSwitchList.size - 1)

		buttonPrevious.button.enabled = !isFirstStock
		buttonPrevious.iconLabel.alpha =
            if (isFirstStock) { 0.5f } else { 1.0f }

		buttonNext.button.enabled = !isLastStock
		buttonNext.iconLabel.alpha =
            if (isLastStock) { 0.5f } else { 1.0f }

        cellStockStatistics.leftRightSwipeNavView.updateNavStatus(isFirstStock, isLastStock)

		// The options button is turned off for indexes and treasuries, and is dimmed to half alpha
		// in that case.
		buttonStockOption.button.enabled = !stockQuote.isIndex && !stockQuote.isTreasury
		buttonStockOption.iconLabel.alpha =
            if (!stockQuote.isIndex && !stockQuote.isTreasury) { 1.0f } else { 0.5f }
	}

	fun showStockChartViewController(selectedStockQuote: StockQuote) {
		val vc = StockChartViewController()
		vc.stockQuote = selectedStockQuote
		vc.chartRange = StockChartRangeType.fromInt(Setting.instance.watchlistListChartRangeId)
		// The chart screen can step through the related quotes; its range comes from the watchlist
		// chart setting, not from this screen's range.
		vc.stockQuoteSwitchList = relatedStockQuoteList

		// Only phones with the portrait chart setting push the chart in portrait; all other cases
		// present it.
		if (UiUtil.isPhone && Setting.instance.chartPortrait) {
			vc.orientationPortrait = true
			pushViewController(vc)
		} else {
			presentViewController(vc)
		}
	}

    fun startLoadDelayedRelatedStockQuoteList() {
        // The cell dictionary is cleared first so realtime updates cannot reach cells built for an
        // earlier list; it is filled again as cells are created.
        cellDictionaryRelatedStock.clear()

        // With no related quotes neither the snapshot load nor the realtime observer is started.
        if (relatedStockQuoteList.isNotEmpty()) {
            StockSnapshotUtil.loadStockQuoteList(relatedStockQuoteList) {
                startRealTimeRelatedStockQuoteObserver()
            }
        }
    }

    fun startRealTimeRelatedStockQuoteObserver() {
        stockRelatedRealtimeUtil.stockQuoteList = relatedStockQuoteList
        stockRelatedRealtimeUtil.stockQuoteReceviedBlock = { receivedStockQuote ->
            if (isVisible()) {
                var stockSymbol = receivedStockQuote.symbol
                val relatedStockCell = cellDictionaryRelatedStock[stockSymbol]
                if (relatedStockCell != null) {
                    relatedStockCell.updateByStockQuote(receivedStockQuote)
                }
            }
        }
        stockRelatedRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun toggleCellStockQuoteExpand(cellStockQuote: CellStockQuote, selectedStockQuote: StockQuote, position: Int) {
        val normalHeight = CellStockQuote.normalCellHeight
        val expandedHeight = CellStockQuote.expandedCellHeight

        // Only one related stock cell is expanded at a time
        if (expandedRelatedStockQuote != null) {
            // A different cell was tapped, so this cell grows and the one expanded before is
            // collapsed by looking up its symbol in the related cell dictionary; if that cell is
            // not registered, only the new one changes.
            if (expandedRelatedStockQuote != selectedStockQuote) {
                cellStockQuote.height(expandedHeight)
                var lastExpandedRelatedStockQuote = expandedRelatedStockQuote
                var symbol = lastExpandedRelatedStockQuote?.symbol ?: ""
                val lastSelectedRelatedStockCell = cellDictionaryRelatedStock[symbol]
                if (lastSelectedRelatedStockCell != null) {
                    lastSelectedRelatedStockCell.height(normalHeight)
                }
                expandedRelatedStockQuote = selectedStockQuote
            } else {
                // Tapping the expanded cell again collapses it and leaves no cell expanded.
                cellStockQuote.height(normalHeight)
                expandedRelatedStockQuote = null
            }
        } else {
            cellStockQuote.height(expandedHeight)
            expandedRelatedStockQuote = selectedStockQuote
        }

        // Starts the animated transition before the layout request so the height change is
        // animated rather than jumping.
        TransitionManager.beginDelayedTransition(recyclerView)
        cellStockQuote.requestLayout()

        // The chart view is shown only when this cell ends up expanded, not when it was just
        // collapsed.
        if (selectedStockQuote == expandedRelatedStockQuote) {
            cellStockQuote.showChartView(selectedStockQuote)
        }
    }

    fun showStockQuoteDetailViewController(selectedStockQuote: StockQuote) {
        val vc = StockQuoteDetailViewController()
        vc.stockQuote = selectedStockQuote
        // The new detail screen switches among the related quotes, not the current switch list,
        // and replaces this screen instead of stacking on it.
        vc.stockQuoteSwitchList = relatedStockQuoteList
        pushReplaceViewController(vc)
    }

	fun startLoadDelayedStockQuote() {
		// Load delayed stock quote
		StockSnapshotUtil.loadStockQuote(stockQuote) {
			updateStockQuoteSummary()
			reloadTable()
			startRealTimeStockQuoteObserver()
			loadCellStockTabChart()
		}
	}

	fun startLoadPartialDelayedStockQuote() {
		// Load delayed partial stock quote
		StockSnapshotUtil.loadPartialStockQuote(stockQuote) {
			updateStockQuoteSummary()
			reloadTable()
			startRealTimeStockQuoteObserver()
		}
	}

	fun startDelayCalculateByStockChartData() {
		// Calculate from the two-year chart, at once if it is cached, otherwise after a short delay
		if (StockChartUtil.hasCachedServerStockChart(stockQuote, StockChartRangeType.TwoYear)) {
			calculateByStockChartData()
		} else {
			// Without a cached two-year chart the load waits 180 ms before starting.
			UiUtil.delay(180L) {
				calculateByStockChartData()
			}
		}
	}

	fun calculateByStockChartData() {
		// Works on a clone so the two-year chart calculation, which may finish later, never writes
		// into a quote that has since been replaced by a switch; the action also checks visibility
		// before touching the sentiment cell.
		val cloneStockQuote = stockQuote.clone()
		StockChartUtil.loadStockChartData(cloneStockQuote, StockChartRangeType.TwoYear,
            CalculateByStockChartDataAction(cloneStockQuote, this)
        )
	}

    fun startLoadStockSentiment() {
        StockSentimentStat.loadStockSentimentStat(stockQuote) {
            updateCellStockSentiment()
        }
    }

	fun startLoadStockFinancial() {
		// Load stock financial
		if (stockQuote.isIndex || stockQuote.isFuture ||
			stockQuote.isTreasury || stockQuote.isCurrency || stockQuote.isCrypto) {
		} else {
			StockUtil.loadStockFinancial(stockQuote) {
				cellStockFinancial.stockFinancial = stockQuote.stockFinancial

				updateCellStockFinancial()
			}
		}
	}

	fun startLoadWatchedStockOptions() {
		// Load stock options
		if (stockQuote.isIndex || stockQuote.isFuture ||
			stockQuote.isTreasury || stockQuote.isCurrency || stockQuote.isCrypto) {
		} else {
			var fullWatchOptionList = StockOption.instanceAll
			var watchStockOptionList = mutableListOf<StockOption>()
			for (watchedOption in fullWatchOptionList) {
				if (watchedOption.stockSymbol == stockQuote.symbol) {
					watchStockOptionList += watchedOption
				}
			}
            // Options are ordered by expiration date, then strike price within the same date.
            watchStockOptionList.sortWith(compareBy<StockOption>({ it.expirationDate }, { it.strikePrice }))

			// With no watched options the table is rebuilt at once; otherwise the list is assigned
			// only after its snapshots load, so the table never shows options without quote data.
			if (watchStockOptionList.isEmpty()) {
				relatedStockOptionList = watchStockOptionList
				buildReloadTable()
			} else {
				StockSnapshotUtil.loadStockOptionList(watchStockOptionList) {
					relatedStockOptionList = watchStockOptionList
                    buildReloadTable()
				}
			}
		}
	}

	fun startLoadStockAlerts() {
		StockAlert.loadUserStockAlertList { alertList ->
			loadRelatedStockAlertList(alertList)
		}
	}

	fun loadRelatedStockAlertList(alerts: List<StockAlert>) {
		var alertList = mutableListOf<StockAlert>()
		for (alert in alerts) {
			if (alert.symbol == stockQuote.symbol) {
				alertList += alert
			}
		}
		// Sorts newest first; a list of one or none needs no sort.
		if (alertList.size > 1) {
            alertList.sortByDescending { it.createdDate }
		}
		relatedStockAlertList = alertList
		buildReloadTable()
	}

    fun showStockPdfReport() {
        showLoadingView()

        var chartConfig = ChartConfig.rangeChartConfig(chartRange)
        val stockPdf = StockPdf()
        stockPdf.stockQuote = stockQuote
        stockPdf.chartConfig = chartConfig
        stockPdf.chartRange = chartRange
        stockPdf.generatePdfFile { filenamne ->
            hideLoadingView()

            val vc = PdfViewController()
            vc.filename = filenamne
            vc.title = stockQuote.symbol
            vc.subtitle = Language.chart
            pushViewController(vc)
        }
    }

	fun showChartConfigViewController() {
	    val vc = ChartConfigViewController()
	    // Edits either the config for the current range or the shared generic config, depending on
	    // the separate-config setting.
	    vc.chartConfig = if (Setting.instance.useSeperateStockChartConfig) {
            ChartConfig.rangeChartConfig(chartRange)
        } else {
            ChartConfig.genericChartConfig()
        }
	    vc.chartConfigChangedBlock = {
			updateCellStockTabChart()
            reloadData()
	    }
	    pushViewController(vc)
	}

	fun showStockDetailSectionController() {
        val vc = StockDetailCategorySectionController()
        vc.sectionListChangedBlock = {
			loadStockDetailSectionList()
			updateSectionTabView()
            buildReloadTable()
        }
        pushViewController(vc)
	}

    fun showAlertAddViewController() {
        showAlertAddViewController(null)
    }

    fun showAlertAddViewController(stockAlert: StockAlert?) {
        val vc = AlertAddViewController()
        vc.alertUpdatedBlock = AlertUpdatedAction(this)
        // A new alert gets the symbol preset; an existing alert is passed in for editing instead.
        if (stockAlert == null) {
            vc.symbol = stockQuote.symbol
            vc.stockQuote = stockQuote
        } else {
            vc.stockQuote = stockQuote
            vc.stockAlert = stockAlert
        }
        pushViewController(vc)
    }

    fun showOptionListViewController() {
        val vc = StockOptionListViewController()
        vc.stockQuote = stockQuote
        vc.stockOptionListUpdated = {
            startLoadWatchedStockOptions()
        }
        pushViewController(vc)
    }

}
