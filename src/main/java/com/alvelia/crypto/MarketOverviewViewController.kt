/*
 * Drives a scrollable market overview screen made of watchlist, futures, portfolio, news,
 * stock-scan, stock-note and note sections, each capped at five items. reloadData starts
 * independent async loads; each completion stores its list and rebuilds the table, and the quote
 * loads also start realtime observers that push updates into already bound cells. Bound cells are
 * tracked in two dictionaries keyed by symbol (plus section id) or portfolio name, so realtime
 * ticks and expand/collapse toggles can reach the right view without a table reload. Section
 * headers and item taps push or present detail controllers, and header buttons cycle and persist
 * the list view mode.
 */
package com.alvelia.crypto

import android.transition.TransitionManager
import android.view.View
import yummypets.com.stevia.height

class MarketOverviewViewController : TableViewController() {
	/**
	 * Section identifiers; value is stored as each section's typeId when sections are built and
	 * mapped back by fromInt when headers and cells are created or bound.
	 */
	enum class SectionType(val value: Int) {

		StockIndices(1),
		SectorPerformance(2),
		Watchlist(3),
		Futures(4),
		Portfolios(5),
		MarketNews(6),
		MarketStockScan(7),
		StockNote(8),
		Note(9)
		;

		companion object {

			/**
			 * Unknown values fall back to StockIndices, e.g. fromInt(0) or fromInt(42) both give
			 * StockIndices, so callers never receive null.
			 */
			fun fromInt(value: Int) = SectionType.values().firstOrNull { it.value == value } ?: StockIndices
		}
	}

	/**
	 * When true, applyCellPortfolioExpand gives every portfolio cell the expanded height
	 * regardless of expandedPortfolio.
	 */
	var expandAllCells: Boolean = false
		private set
	/**
	 * At most one portfolio is expanded at a time; toggleCellPortfolioExpand keeps this and
	 * applyCellPortfolioExpand reapplies it to recycled cells.
	 */
	var expandedPortfolio: Portfolio? = null
	var expandedStockQuote: StockQuote? = null
	/**
	 * Single-listener hooks; showPortfolioStockListViewController overwrites the first two so only
	 * the most recently pushed portfolio screen is refreshed.
	 */
	var portfolioListCalculatedBlock: (() -> Unit)? = null
	var portfolioListRealtimeDataUpdatedBlock: (() -> Unit)? = null
	var portfolioListUpdatedBlock: (() -> Unit)? = null

	// limit
	val itemCountLimit = 5

	// cells
	val cellMarketOverview = CellMarketOverview(StockChartRangeType.OneDay)
	/**
	 * Owned here and released in viewDidUnload together with cellMarketOverview.
	 */
	val cellSectorMap = CellSectorMap()

	// watchlist
	val watchlistStockQuoteList = StockWatchlist.getMainStockWatchlist().toStockQuoteList().toMutableList()
	/**
	 * Filled from the first group returned by loadFutureStockQuoteList; stays empty if no group
	 * arrives.
	 */
	var futureStockQuoteList = mutableListOf<StockQuote>()
	/**
	 * Both modes start from the general setting, then reloadData replaces them with the
	 * overview-specific settings.
	 */
	var stockListViewModeWatchlist = StockListViewMode.fromInt(Setting.instance.stockListViewMode)
	var stockListViewModeFutures = StockListViewMode.fromInt(Setting.instance.stockListViewMode)
	/**
	 * Chart range used when creating chart cells and when sizing the full chart in
	 * fullChartCellHeight.
	 */
	var stockQuoteChartRange = StockChartRangeType.OneDay
	/**
	 * A single shared view used as the whole section whenever Watchlist or Futures is in Visual
	 * mode, so both sections can show the same instance.
	 */
	val cellVisualItemGroupView = CellVisualItemGroupView()
	/**
	 * Maps a key of "SYMBOL" or "SYMBOL:sectionId" to the cell currently showing that quote; grid
	 * cells appear under several keys, one per symbol in their row.
	 */
	val cellStockQuoteDictionary = mutableMapOf<String, BaseCellStockQuote>()
	/**
	 * Realtime feed for watchlist plus futures quotes; portfolioQuoteRealtimeUtil is a separate
	 * feed for portfolio holdings.
	 */
	val stockQuoteRealtimeUtil = StockRealtimeUtil()

	// portfolios
	var portfolioList = Portfolio.instanceAll.take(itemCountLimit).toMutableList()
	/**
	 * Quotes for all holdings of the loaded portfolios, reused by each throttled recalculation.
	 */
	var portfolioStockQuoteList = mutableListOf<StockQuote>()
	/**
	 * Time of the last throttled portfolio recalculation; starts at dateEmpty, so the first
	 * realtime tick is compared against it.
	 */
	var lastUpdateDate = dateEmpty
	/**
	 * Maps cellDictionaryPortfolioKey(portfolio) to the pie cell currently bound to that
	 * portfolio.
	 */
	val cellPortfolioDictionary = mutableMapOf<String, CellPortfolioChangeDetailPie>()
	val portfolioQuoteRealtimeUtil = StockRealtimeUtil()
	/**
	 * Minimum number of timestamp units between two portfolio recalculations in
	 * updateViewByStockQuoteList.
	 */
	val portfolioRealtimeUpdateInterval = 1.68 * 1

	// stock scan
	var marketStockScanTableItemList = mutableListOf<TableItem>()

	// news
	var newsArticleList = mutableListOf<Article>()

	// notes
	var stockNoteList = StockNote.instanceAll.take(itemCountLimit).toMutableList()
	/**
	 * Like stockNoteList, taken once at construction and capped at itemCountLimit; reloadData does
	 * not refresh these two lists.
	 */
	var noteList = Note.instanceAll.take(itemCountLimit).toMutableList()

	// TableViewController
	override fun updateNavigationTitle() {
		super.updateNavigationTitle()
		setNavigationTitle(Language.stockMenuMarketOverview, Language.stockMenuMarketOverview)
	}

	/**
	 * The first reload runs immediately; startDelayTask schedules another via timerReloadData
	 * after StockUtil.highPriorityRefreshInterval seconds, converted to milliseconds.
	 */
	override fun viewDidLoad() {
		super.viewDidLoad()
		reloadData()
		startDelayTask({ timerReloadData() }, StockUtil.highPriorityRefreshInterval * 1000)
	}

	fun timerReloadData() {
		reloadData()
	}

	/**
	 * Re-reads both view modes from settings before loading, so the sections built by later
	 * completions use the current modes.
	 */
	fun reloadData() {
		stockListViewModeWatchlist = StockListViewMode.fromInt(Setting.instance.overviewWatchlistStockListViewMode)
		stockListViewModeFutures = StockListViewMode.fromInt(Setting.instance.overviewFutureStockListViewMode)
		// The four loads run independently and their completions may arrive in any order; each
		// ends in buildReloadTable or a portfolio callback, so the table fills in as data arrives.
		loadFutureStockQuoteList()
		loadMarketStockScan()
		loadMarketNews()
		loadPortfolioList()
	}

	/**
	 * Releases the owned cells and stops both realtime feeds so no further updates reach this
	 * screen's cells.
	 */
	override fun viewDidUnload() {
		super.viewDidUnload()
		cellMarketOverview.free()
		cellSectorMap.free()
		stockQuoteRealtimeUtil.free()
		portfolioQuoteRealtimeUtil.free()
	}

	// StockScan
	fun loadMarketStockScan() = StockScanViewController.loadMarketStockScanGroupList {
		// Only the second group (index 1) is shown; with fewer than two groups the previous list
		// is kept, but the table is still rebuilt.
		val groupList = it
		if (groupList.size > 1) {
			marketStockScanTableItemList = groupList[1].itemList.take(itemCountLimit).toMutableList()
		}
		buildReloadTable()
	}

	// News
	fun loadMarketNews() = NewsListing.loadNewsListing(RssFeed.create(Language.stockMenuMarketNews)) {
		// Article.loadArticleListStatus fills each article's status, which cellStockNewsBindItem
		// reads to draw the read indicator.
		newsArticleList = NewsItem.toArticleList(it.newsList).take(itemCountLimit).toMutableList()
		Article.loadArticleListStatus(newsArticleList)
		buildReloadTable()
	}

	// StockQuote Refresh
	fun getAvailableStockQuoteList(): List<StockQuote> {
		// Builds a new list each call with watchlist quotes first and futures after, e.g. 3
		// watchlist and 2 futures quotes give 5 items; an empty result means nothing to load or
		// observe.
		val list = mutableListOf<StockQuote>()
		if (watchlistStockQuoteList.isNotEmpty()) {
			list.addAll(watchlistStockQuoteList)
		}
		if (futureStockQuoteList.isNotEmpty()) {
			list.addAll(futureStockQuoteList)
		}
		return list
	}

	/**
	 * Called after the futures load so the snapshot covers both lists; when both are empty it only
	 * rebuilds the table and starts no realtime observer.
	 */
	fun startLoadStockQuoteList() {
		if (getAvailableStockQuoteList().isNotEmpty()) {
			StockSnapshotUtil.loadStockQuoteList(getAvailableStockQuoteList()) {
				// Visual mode needs its tab and selection handlers installed before the table
				// rebinds the shared visual cell.
				if (stockListViewModeWatchlist == StockListViewMode.Visual) {
					createCellVisualItemGroupView()
				}
				startRealTimeWatchlistObserver()
				buildReloadTable()
			}
		} else {
			buildReloadTable()
		}
	}

	/**
	 * Refreshes snapshot data for the same combined list and rebuilds the table without touching
	 * the realtime observer.
	 */
	fun startLoadPartialDelayedWatchlistStockData() {
		StockSnapshotUtil.loadPartialStockQuoteList(getAvailableStockQuoteList()) {
			buildReloadTable()
		}
	}

	/**
	 * Same partial snapshot load as above, but also restarts the realtime observer with the
	 * current quote list before rebuilding.
	 */
	fun startLoadPartialDeltaDelayedWatchlistStockData() {
		StockSnapshotUtil.loadPartialStockQuoteList(getAvailableStockQuoteList()) {
			startRealTimeWatchlistObserver()
			buildReloadTable()
		}
	}

	/**
	 * Replaces the observed list and handler each time, so calling it again after a reload
	 * observes the newest combined list.
	 */
	fun startRealTimeWatchlistObserver() {
		stockQuoteRealtimeUtil.stockQuoteList = getAvailableStockQuoteList()
		// Each tick updates views in place instead of reloading the table; the branch follows the
		// watchlist mode only, even for futures quotes.
		stockQuoteRealtimeUtil.stockQuoteReceviedBlock = {
			val newStockQuote = it
			if (stockListViewModeWatchlist == StockListViewMode.Visual) {
				val visualItem = newStockQuote.toVisualItem(StockQuoteVisualItemType.fromInt(Setting.instance.stockQuoteVisualTypeId))
				cellVisualItemGroupView.updateViewByVisualItem(visualItem)
			} else {
				// Finds every registered cell for this symbol across sections, e.g. one in
				// Watchlist and one in Futures, and updates each.
				cellStockQuoteListInDictionary(newStockQuote).forEach { it.updateByStockQuote(newStockQuote) }
			}

		}
		stockQuoteRealtimeUtil.startRealTimeStockQuoteObserver()
	}

	// Future StockQuote
	fun loadFutureStockQuoteList() = StockUtil.loadFutureStockQuoteGroupList {
		val stockQuoteGroupList = it
		// Only the first group is used; an empty result keeps the previous futures list, and the
		// watchlist load still proceeds.
		if (stockQuoteGroupList.size > 0) {
			futureStockQuoteList = stockQuoteGroupList[0].stockQuoteList
		}
		startLoadStockQuoteList()
	}

	// Portfolios
	fun loadPortfolioList() = PortfolioUtil.loadPortfolioListStockQuote(portfolioList) {
		// Loads quotes for the shown portfolios, computes their values, then starts the portfolio
		// realtime feed and fires the calculated hook.
		val stockQuoteList = it
		portfolioStockQuoteList = stockQuoteList.toMutableList()
		PortfolioUtil.calculatePortfolioList(portfolioList, stockQuoteList)
		startRealTimePortfolioObserver()
		portfolioListCalculated()
	}

	/**
	 * Every tick from this feed is funneled into the throttled updateViewByStockQuoteList, which
	 * ignores ticks that arrive too soon.
	 */
	fun startRealTimePortfolioObserver() {
		portfolioQuoteRealtimeUtil.stockQuoteList = portfolioStockQuoteList
		portfolioQuoteRealtimeUtil.stockQuoteReceviedBlock = {
			updateViewByStockQuoteList()
		}
		portfolioQuoteRealtimeUtil.startRealTimeStockQuoteObserver()
	}

	/**
	 * Recalculates at most once per portfolioRealtimeUpdateInterval; ticks inside the window are
	 * dropped rather than queued.
	 */
	fun updateViewByStockQuoteList() {
		if (Util.timestamp() - Util.timestamp(lastUpdateDate) > portfolioRealtimeUpdateInterval) {
			lastUpdateDate = Util.time()
			// Uses every portfolio in Portfolio.instanceAll, not only the capped portfolioList,
			// with the holdings quotes loaded earlier.
			val portfolioList = Portfolio.instanceAll
			PortfolioUtil.calculatePortfolioList(portfolioList, portfolioStockQuoteList)
			portfolioListCalculated()
			// Only portfolios with a currently bound cell are redrawn; others get their values
			// recalculated without a view update.
			portfolioList.forEach {
				val key = cellDictionaryPortfolioKey(it)
				if (cellPortfolioDictionary.containsKey(key)) {
					cellPortfolioDictionary[key]?.updateView(it)
				}
			}
			portfolioListRealtimeDataUpdated()
		}
	}

	/**
	 * Invokes the optional hook; nothing happens when no portfolio screen has registered one.
	 */
	fun portfolioListCalculated() {
		portfolioListCalculatedBlock?.let { it() }
	}

	fun portfolioListRealtimeDataUpdated() {
		portfolioListRealtimeDataUpdatedBlock?.let { it() }
	}

	fun portfolioListUpdated() {
		portfolioListUpdatedBlock?.let { it() }
	}

	/**
	 * Recycled views are rebound to other portfolios, so any old key still pointing at this view
	 * is removed first; afterwards each view appears under exactly one key.
	 */
	fun addToPortfolioCellDictionary(key: String, cellPortfolioChangeDetailPie: CellPortfolioChangeDetailPie) {
		val dictionary = cellPortfolioDictionary
		// filter returns a new map, so removing from the dictionary while iterating its result
		// does not disturb the iteration.
		val removeKeys = dictionary.filter { it.value == cellPortfolioChangeDetailPie }
		removeKeys.forEach { dictionary.remove(it.key) }
		cellPortfolioDictionary[key] = cellPortfolioChangeDetailPie
	}

	/**
	 * The normal height is set first because a recycled view may still carry the expanded height
	 * of the portfolio it showed before.
	 */
	fun applyCellPortfolioExpand(selectedPortfolio: Portfolio, cellPortfolioChangeDetailPie: CellPortfolioChangeDetailPie) {
		val normalCellHeight = CellPortfolioChangeDetailPie.normalCellHeight
		val expandedCellHeight = CellPortfolioChangeDetailPie.expandedCellHeight
		if (expandAllCells) {
			cellPortfolioChangeDetailPie.height(expandedCellHeight)
		} else {
			cellPortfolioChangeDetailPie.height(normalCellHeight)
			if (expandedPortfolio == selectedPortfolio) {
				cellPortfolioChangeDetailPie.height(expandedCellHeight)
			}
		}
	}
	
	/**
	 * Three cases: expand a different portfolio and collapse the old one, collapse the already
	 * expanded one, or expand when none is open; ignored while the table is being edited.
	 */
	fun toggleCellPortfolioExpand(cellPortfolioChangeDetailPie: CellPortfolioChangeDetailPie, selectedPortfolio: Portfolio, position: Int) {
		if (isTableEditing()) return
		val normalCellHeight = CellPortfolioChangeDetailPie.normalCellHeight
		val expandedCellHeight = CellPortfolioChangeDetailPie.expandedCellHeight
		// The old cell is found through the dictionary; if it has scrolled off and is no longer
		// registered, only expandedPortfolio changes and applyCellPortfolioExpand corrects it when
		// rebound.
		if (expandedPortfolio != null) {
			if (expandedPortfolio != selectedPortfolio) { // open new
				cellPortfolioChangeDetailPie.height(expandedCellHeight)
				val oldKey = cellDictionaryKey(expandedPortfolio)
				if (cellPortfolioDictionary.containsKey(oldKey)) { // close old
					cellPortfolioDictionary[oldKey]?.height(normalCellHeight)
				}
				expandedPortfolio = selectedPortfolio
			} else { // close
				cellPortfolioChangeDetailPie.height(normalCellHeight)
				expandedPortfolio = null
			}
		} else { // open
			cellPortfolioChangeDetailPie.height(expandedCellHeight)
			expandedPortfolio = selectedPortfolio
		}
		// The delayed transition must begin before requestLayout so the height change is animated
		// rather than applied instantly.
		TransitionManager.beginDelayedTransition(recyclerView)
		cellPortfolioChangeDetailPie.requestLayout()
	}

	/**
	 * Produces keys like "cell-Growth" from the portfolio name; the same format as
	 * cellDictionaryPortfolioKey, so both find the same entries.
	 */
	fun cellDictionaryKey(portfolio: Portfolio?): String {
		return "cell-${portfolio?.name}"
	}

	fun cellDictionaryPortfolioKey(portfolio: Portfolio?): String {
		return "cell-${portfolio?.name}"
	}

	// new table
	public override fun buildSectionList() {
		super.buildSectionList()
		// Visual mode turns the whole section into one row holding the shared visual cell instead
		// of one row per quote.
		if (stockListViewModeWatchlist == StockListViewMode.Visual) {
			addSingleCellSection(SectionType.Watchlist.value, Language.watchlists, cellVisualItemGroupView)
		} else {
			// Quotes per row: CompactChart 2, Board 3, CompactBoard and HeatMap 4, any other mode
			// 1.
			val numberOfCells = when (stockListViewModeWatchlist) {
				StockListViewMode.CompactChart -> 2
				StockListViewMode.Board -> 3
				StockListViewMode.CompactBoard, StockListViewMode.HeatMap -> 4
				else -> 1
			}
			if (numberOfCells == 1) {
				addListSection(SectionType.Watchlist.value, Language.watchlists, watchlistStockQuoteList as MutableList<Any>)
			} else {
				// For grid modes each row is a sublist, e.g. 7 quotes in Board mode give rows of
				// 3, 3 and 1, and the binder casts each row back to a list of quotes.
				val rowList = watchlistStockQuoteList.chunked(numberOfCells)
				addListSection(SectionType.Watchlist.value, Language.watchlists, rowList as MutableList<Any>)
			}
		}
		if (stockListViewModeFutures == StockListViewMode.Visual) {
			addSingleCellSection(SectionType.Futures.value, Language.stockFutures, cellVisualItemGroupView)
		} else {
			val numberOfCells = when (stockListViewModeFutures) {
				StockListViewMode.CompactChart -> 2
				StockListViewMode.Board -> 3
				StockListViewMode.CompactBoard, StockListViewMode.HeatMap -> 4
				else -> 1
			}
			if (numberOfCells == 1) {
				addListSection(SectionType.Futures.value, Language.stockFutures, futureStockQuoteList as MutableList<Any>)
			} else {
				val rowList = futureStockQuoteList.chunked(numberOfCells)
				addListSection(SectionType.Futures.value, Language.stockFutures, rowList as MutableList<Any>)
			}
		}

		// Remaining sections are always added in this fixed order, even when their lists are
		// empty.
		addListSection(SectionType.Portfolios.value, Language.stockMenuPortfolios, portfolioList as MutableList<Any>)
		addListSection(SectionType.MarketNews.value, Language.stockMenuMarketNews, newsArticleList as MutableList<Any>)
		addListSection(SectionType.MarketStockScan.value, Language.stockStockScanMarket, marketStockScanTableItemList as MutableList<Any>)
		addListSection(SectionType.StockNote.value, Language.stockMenuNotes, stockNoteList as MutableList<Any>)
		addListSection(SectionType.Note.value, Language.notes, noteList as MutableList<Any>)
	}

	// segue
	fun showStockQuoteDetailViewController(stockQuote: StockQuote, symbolList: List<String>) {
		// The swipe list comes from the given symbols, unlike the single-argument overload below,
		// which uses the watchlist.
		val viewController = StockQuoteDetailViewController()
		viewController.stockQuote = stockQuote
		viewController.stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(symbolList)
		pushReplaceViewController(viewController)
	}

	/**
	 * Chart data is not loaded here; the pushed controller calls loadChartDataListBlock with
	 * whichever range the user picks.
	 */
	fun showMarketDataChartViewController(stockComparison: StockComparison, chartRange: StockChartRangeType) {
		fun buildChartDrawingBlock(stockQuoteHistoryList: List<ChartData>): ChartDrawing {
			return StockComparison.buildInteractiveChartDrawing(stockQuoteHistoryList)
		}

		val viewController = DataChartViewController()
		viewController.name = stockComparison.title
		viewController.chartRange = chartRange
		viewController.chartRangeList = CHARTRANGELIST_STOCKQUOTE
		// Forwards each range request to the comparison so switching ranges fetches that range's
		// data.
		viewController.loadChartDataListBlock = { chartRange: StockChartRangeType, completion: ((List<ChartData>) -> Unit)? ->
			stockComparison.loadComparisonChartData(chartRange, completion)
		}
		viewController.buildChartDrawing = { buildChartDrawingBlock(it) }

		// On phones with the portrait chart setting the chart is pushed in portrait; otherwise it
		// is presented.
		if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
			viewController.orientationPortrait = true
			pushViewController(viewController)
		} else {
			presentViewController(viewController)
		}
	}

	/**
	 * Static counterpart of the local builder above, also delegating to
	 * StockComparison.buildInteractiveChartDrawing.
	 */
	companion object {
		// The market data chart's drawing (ChartDrawingBuilder).
		fun buildChartDrawingBlock(chartDataList: List<ChartData>): ChartDrawing {
			return StockComparison.buildInteractiveChartDrawing(chartDataList)
		}
	}

	/**
	 * Matches on the symbol part of each key, so "AAPL" and "AAPL:3" both match AAPL; grid cells
	 * registered under several symbols are returned once per matching key.
	 */
	fun cellStockQuoteListInDictionary(stockQuote: StockQuote): MutableList<BaseCellStockQuote> {
		return cellStockQuoteDictionary.filter { symbolFromDictionaryKey(it.key) == stockQuote.symbol }.values.toMutableList()
	}

	/**
	 * Takes the text before the first colon, e.g. "AAPL:3" gives "AAPL"; keys without a colon are
	 * returned unchanged.
	 */
	fun symbolFromDictionaryKey(key: String): String {
		var symbol = key
		if (key.contains(":")) {
			symbol = key.split(":").firstOrNull() ?: key
		}
		return symbol
	}

	/**
	 * With a section id the key is "symbol:id", e.g. ("AAPL", "3") gives "AAPL:3"; with null it is
	 * just the symbol.
	 */
	fun cellStockQuoteDictionaryKey(symbol: String, sectionId: String? = null): String {
		var key = symbol
		sectionId?.let {
			key = "${symbol}:${it}"
		}
		return key
	}

	/**
	 * Same rebinding rule as addToPortfolioCellDictionary: each view is kept under one key only,
	 * dropping keys from its previous binding.
	 */
	fun addToStockQuoteCellDictionary(key: String, cellStockQuote: BaseCellStockQuote) {
		val dictionary = cellStockQuoteDictionary
		val removeKeys = dictionary.filter { it.value == cellStockQuote }
		removeKeys.forEach { dictionary.remove(it.key) }
		cellStockQuoteDictionary[key] = cellStockQuote
	}

	/**
	 * Resets to normal before checking, so a recycled cell never keeps another quote's expanded
	 * height.
	 */
	fun applyCellStockQuoteExpand(stockQuote: StockQuote, cellStockQuote: CellStockQuote) {
		val normalCellHeight = CellStockQuote.normalCellHeight
		val expandedCellHeight = expandedCellHeight(cellStockQuote)
		cellStockQuote.height(normalCellHeight)
		if (expandedStockQuote == stockQuote) {
			cellStockQuote.height(expandedCellHeight)
		}
	}

	/**
	 * Compact chart cells use a fixed 150; full chart cells derive their height from the content
	 * width.
	 */
	fun expandedCellHeight(cellStockQuote: CellStockQuote): Int {
		return if (cellStockQuote.chartViewMode == ChartViewMode.Compact) {
			150
		} else {
			fullChartCellHeight(contentView.width, cellStockQuote)
		}
	}

	/**
	 * Mirrors toggleCellPortfolioExpand but looks up the previously expanded cell with the tapped
	 * section's id, and shows the chart once the tapped quote ends up expanded.
	 */
	fun toggleStockQuoteCellExpand(cellStockQuote: CellStockQuote, selectedStockQuote: StockQuote, section: TableSection, position: Int) {
		if (isTableEditing()) return
		val normalCellHeight = CellStockQuote.normalCellHeight
		val expandedCellHeight = expandedCellHeight(cellStockQuote)
		if (expandedStockQuote != null) {
			if (expandedStockQuote != selectedStockQuote) { // open new
				cellStockQuote.height(expandedCellHeight)
				// A null expanded quote would give an empty symbol here, but this branch only runs
				// when expandedStockQuote is non-null.
				val oldKey = cellStockQuoteDictionaryKey(expandedStockQuote?.symbol ?: "", section.id)
				if (cellStockQuoteDictionary.keys.contains(oldKey)) { // close old
					cellStockQuoteDictionary[oldKey]?.height(normalCellHeight)
				}
				expandedStockQuote = selectedStockQuote // expand
			} else { // close
				cellStockQuote.height(normalCellHeight)
				expandedStockQuote = null
			}
		} else { // open
			cellStockQuote.height(expandedCellHeight)
			expandedStockQuote = selectedStockQuote
		}
		TransitionManager.beginDelayedTransition(recyclerView)
		cellStockQuote.requestLayout()
		// After a collapse expandedStockQuote is null, so the chart is shown only when this tap
		// expanded the cell.
		if (selectedStockQuote == expandedStockQuote)
			cellStockQuote.showChartView(selectedStockQuote)
	}

	/**
	 * Also sizes the cell's chart view to the computed chart height, then adds 66 for the rest of
	 * the cell, e.g. a 200 chart gives a 266 cell.
	 */
	fun fullChartCellHeight(cellWidth: Int, cellStockQuote: CellStockQuote): Int {
		val chartConfig = ChartConfig.mediumChartConfig(stockQuoteChartRange)
		var chartHeight = chartConfig.flexibleChartHeight(UiUtil.toPointDouble(cellWidth))
		cellStockQuote.stockChartView.height(chartHeight)
		chartHeight += 66
		return chartHeight.toInt()
	}

	/**
	 * True only when some quote is expanded and it equals the given one; false when none is
	 * expanded.
	 */
	fun shouldShowExpandedStockQuote(stockQuote: StockQuote): Boolean {
		return if (null != expandedStockQuote) {
			stockQuote == expandedStockQuote
		} else {
			false
		}
	}

	/**
	 * Swiping in the detail screen moves through the watchlist quotes.
	 */
	fun showStockQuoteDetailViewController(stockQuote: StockQuote) {
		val viewController = StockQuoteDetailViewController()
		viewController.stockQuote = stockQuote
		viewController.stockQuoteSwitchList = watchlistStockQuoteList
		pushReplaceViewController(viewController)
	}

	/**
	 * Opens a map screen for one group, reached from the visual cell's group selection.
	 */
	fun showStockQuoteGroupListMapViewController(selectedStockQuoteGroup: StockQuoteGroup) {
		val viewController = StockQuoteGroupMapViewController()
		viewController.stockQuoteGroup = selectedStockQuoteGroup
		pushViewController(viewController)
	}

	/**
	 * Besides pushing the list, it takes over the portfolio calculated and realtime hooks so
	 * throttled recalculations reload the pushed screen's table.
	 */
	fun showPortfolioStockListViewController(selectedPortfolio: Portfolio) {
		val viewController = PortfolioStockListViewController()
		viewController.portfolio = selectedPortfolio
		// Edits made on the pushed screen rebuild this overview and notify any
		// portfolioListUpdatedBlock listener.
		viewController.portfolioStockListUpdatedBlock = {
			buildReloadTable()
			portfolioListUpdated()
		}
		// realtime
		portfolioListCalculatedBlock = { viewController.buildReloadTable() }
		portfolioListRealtimeDataUpdatedBlock = { viewController.buildReloadTable() }
		pushViewController(viewController)
	}

	/**
	 * Same phone-portrait rule as showMarketDataChartViewController, with the watchlist as the
	 * swipe list.
	 */
	fun showStockChartViewController(stockQuote: StockQuote) {
		val viewController = StockChartViewController()
		viewController.stockQuote = stockQuote
		viewController.stockQuoteSwitchList = watchlistStockQuoteList
		if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
			viewController.orientationPortrait = true
			pushViewController(viewController)
		} else {
			presentViewController(viewController)
		}
	}

	/**
	 * Targets for the section header taps dispatched by showViewControllerBySectionType.
	 */
	fun showIndexGroupStockQuoteListViewController() = pushViewController(IndexGroupStockQuoteListViewController())
	fun showStockWatchlistStockListViewController() = pushViewController(StockWatchlistStockListViewController())
	fun showFutureStockListViewController() = pushViewController(FutureListViewController())
	fun showStockQuoteGroupMapViewController() = pushViewController(StockQuoteGroupMapViewController())
	fun showPortfolioListViewController() = pushViewController(PortfolioListViewController())
	fun showStockNoteListViewController() = pushViewController(StockNoteListViewController())
	fun showNoteListViewController() = pushViewController(NoteListViewController())
	fun showStockScanMarketViewController() = pushViewController(StockScanMarketViewController())

	/**
	 * The note screen receives a quote built from the symbol alone; saving a note rebuilds this
	 * table.
	 */
	fun showStockNoteViewController(symbol: String) {
		val viewController = StockNoteViewController()
		viewController.stockQuote = StockQuote.create(symbol)
		viewController.noteUpadatedBlock = { buildReloadTable() }
		pushViewController(viewController)
	}

	/**
	 * Saving the note rebuilds this table so the notes section shows the change.
	 */
	fun showNoteViewController(note: Note) {
		val viewController = NoteViewController()
		viewController.note = note
		viewController.noteUpdatedBlock = { buildReloadTable() }
		pushViewController(viewController)
	}

	/**
	 * Opens the article's link in the web view with its title and source.
	 */
	fun showArticleDetailViewController(article: Article) {
		showWebViewController(article.articleUrl, article.title, article.source)
	}

	/**
	 * Installs tabs and selection handlers on the shared visual cell; its contents are filled by
	 * updateCellVisualItemGroupView.
	 */
	fun createCellVisualItemGroupView() {
		cellVisualItemGroupView.tabTitleList = StockQuote.visualItemTabList
		// The stored type id is one-based while tab indexes are zero-based, e.g. setting 2 selects
		// tab 1, and tapping tab 1 stores 2 again.
		cellVisualItemGroupView.selectedTabIndex = Setting.instance.stockQuoteVisualTypeId - 1
		cellVisualItemGroupView.tabSelectedBlock = {
			Setting.instance.stockQuoteVisualTypeId = it + 1
			updateCellVisualItemGroupView()
		}
		cellVisualItemGroupView.visualItemSelectedBlock = { showStockQuoteDetailViewController(it.item as StockQuote) }
		cellVisualItemGroupView.visualItemGroupSelectedBlock = { showStockQuoteGroupListMapViewController(it.item as StockQuoteGroup) }
	}

	/**
	 * Rebuilds the visual group from the watchlist quotes using the current visual type and
	 * redraws the cell.
	 */
	fun updateCellVisualItemGroupView() {
		val stockQuoteGroup = StockQuoteGroup()
		stockQuoteGroup.stockQuoteList = watchlistStockQuoteList
		val visualItemType = StockQuoteVisualItemType.fromInt(Setting.instance.stockQuoteVisualTypeId)
		cellVisualItemGroupView.visualItemGroup = stockQuoteGroup.toVisualItemGroup(visualItemType)
		cellVisualItemGroupView.updateView()
	}

	fun showArticleGroupListViewController() = pushViewController(ArticleGroupListViewController())

	/**
	 * Maps every section type to its full-list screen; used by both header kinds.
	 */
	fun showViewControllerBySectionType(sectionType: SectionType) {
		when (sectionType) {
			SectionType.StockIndices -> showIndexGroupStockQuoteListViewController()
			SectionType.SectorPerformance -> showStockQuoteGroupMapViewController()
			SectionType.Watchlist -> showStockWatchlistStockListViewController()
			SectionType.Futures -> showFutureStockListViewController()
			SectionType.Portfolios -> showPortfolioListViewController()
			SectionType.MarketNews -> showArticleGroupListViewController()
			SectionType.MarketStockScan -> showStockScanMarketViewController()
			SectionType.StockNote -> showStockNoteListViewController()
			SectionType.Note -> showNoteListViewController()
		}
	}

	/**
	 * Moves to the next mode, persists it, rebuilds with the new row grouping and cell types, then
	 * shows the new mode's name.
	 */
	fun changeWatchlistListViewMode() {
		stockListViewModeWatchlist = StockViewMode.nextStockListViewMode(stockListViewModeWatchlist)
		Setting.instance.overviewWatchlistStockListViewMode = stockListViewModeWatchlist.value
		buildReloadTable()
		val message = "${Language.stockListChangedListMode}: ${StockViewMode.stockListViewModeName(stockListViewModeWatchlist)}"
		showAnimatedMessage(message)
	}

	/**
	 * Same cycling as the watchlist, using the futures mode and its own setting.
	 */
	fun changeFutureListViewMode() {
		stockListViewModeFutures = StockViewMode.nextStockListViewMode(stockListViewModeFutures)
		Setting.instance.overviewFutureStockListViewMode = stockListViewModeFutures.value
		buildReloadTable()
		val message = "${Language.stockListChangedListMode}: ${StockViewMode.stockListViewModeName(stockListViewModeFutures)}"
		showAnimatedMessage(message)
	}

	// header
	override fun viewForHeaderInSection(section: TableSection): View? {
		// Watchlist and Futures headers get an extra button that cycles their view mode; every
		// header opens the section's full list when tapped or via its accessory.
		val sectionType = SectionType.fromInt(section.typeId)
		return if (sectionType == SectionType.Watchlist || sectionType == SectionType.Futures) {
			CellSectionExtraButton().apply {
				accessoryViewType = AccessoryViewType.More
				accessoryClickedBlock = { showViewControllerBySectionType(sectionType) }
				setOnClickListener { showViewControllerBySectionType(sectionType) }
				imageView.setImage(R.drawable.icon_gray_column)
				extraButtonClicked = {
					if (sectionType == SectionType.Watchlist) {
						changeWatchlistListViewMode()
					} else {
						changeFutureListViewMode()
					}
				}
			}
		} else {
			CellSection().apply {
				accessoryViewType = AccessoryViewType.More
				accessoryClickedBlock = { showViewControllerBySectionType(sectionType) }
				setOnClickListener { showViewControllerBySectionType(sectionType) }
			}
		}
	}

	// cell
	override fun viewForItemInSection(section: TableSection): View? {
		// Creates views by section type; stock quote sections choose the cell class from the
		// section's current view mode.
		val sectionType = SectionType.fromInt(section.typeId)
		return when (sectionType) {
			SectionType.StockIndices -> super.viewForItemInSection(section)
			SectionType.SectorPerformance -> super.viewForItemInSection(section)
			SectionType.Watchlist -> viewForCellStockQuote(section)
			SectionType.Futures -> viewForCellStockQuote(section)
			SectionType.Portfolios -> CellPortfolioChangeDetailPie()
			SectionType.MarketNews -> CellReadTopBottomLeftRight()
			SectionType.MarketStockScan -> CellChartPattern()
			SectionType.StockNote -> CellStockNote()
			SectionType.Note -> CellNote()
		}
	}

	/**
	 * Dispatches binding by section type; SectorPerformance items are not bound here.
	 */
	override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
		val sectionType = SectionType.fromInt(section.typeId)
		when (sectionType) {
			SectionType.StockIndices -> super.cellViewBindItem(viewHolder, item, section, row)
			SectionType.SectorPerformance -> {}
			SectionType.Watchlist -> cellStockQuoteBindItem(viewHolder, item, section, row)
			SectionType.Futures -> cellStockQuoteBindItem(viewHolder, item, section, row)
			SectionType.Portfolios -> cellPortfolioBindItem(viewHolder, item, section, row)
			SectionType.MarketNews -> cellStockNewsBindItem(viewHolder, item, section, row)
			SectionType.MarketStockScan -> cellStockScanBindItem(viewHolder, item, section, row)
			SectionType.StockNote -> cellStockNoteBindItem(viewHolder, item, section, row)
			SectionType.Note -> cellNoteBindItem(viewHolder, item, section, row)
		}
	}

	/**
	 * Reads the portfolio from the section list and skips non-portfolio rows; registers the cell
	 * before applying expansion so later toggles can find it.
	 */
	fun cellPortfolioBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
		val rowData = section.list[row]
		val portfolio = rowData as? Portfolio ?: return
		val cell = viewHolder.view as CellPortfolioChangeDetailPie
		// Registering first lets toggleCellPortfolioExpand collapse this cell when another
		// portfolio is opened.
		addToPortfolioCellDictionary(cellDictionaryPortfolioKey(portfolio), cell)
		applyCellPortfolioExpand(portfolio, cell)
		cell.cellSelectedBlock = { showPortfolioStockListViewController(portfolio) }
		cell.toggleCellExpandBlock = { toggleCellPortfolioExpand(cell, portfolio, viewHolder.adapterPosition) }
		cell.updateView(portfolio)
	}

	/**
	 * Items that are not articles are skipped; the cell shows title, formatted publish time and
	 * source.
	 */
	fun cellStockNewsBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
		val rowData = section.list[row]
		val article = rowData as? Article ?: return
		val cell = viewHolder.view as CellReadTopBottomLeftRight
		cell.accessoryViewType = AccessoryViewType.Disclosure
		cell.labelTop.text = article.title
		// Formats as year-month-day hours:minutes, e.g. 2024-03-05 14:07.
		cell.labelBottomLeft.text = Util.dateFormat(article.publishedDate, "yyyy-MM-dd HH:mm")
		cell.labelBottomRight.text = article.source
		// A status of 1 draws the article as read; tapping marks it read immediately before
		// opening it.
		cell.updateReadIndicator(article.status == 1)
		cell.cellSelectedBlock = {
			cell.updateReadIndicator(true)
			showArticleDetailViewController(article)
		}
	}

	/**
	 * The row opens the note screen, while the stock button opens the quote detail built from the
	 * note's symbol.
	 */
	fun cellStockNoteBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
		val stockNote = item as? StockNote ?: return
		val cell = viewHolder.view as CellStockNote
		cell.updateCell(stockNote)
		cell.cellSelectedBlock = { showStockNoteViewController(stockNote.stockSymbol) }
		cell.buttonStockClickedBlock = { showStockQuoteDetailViewController(StockQuote.create(stockNote.stockSymbol)) }
	}

	/**
	 * Items that are not notes are skipped; tapping opens the note for editing.
	 */
	fun cellNoteBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
		val note = item as? Note ?: return
		val cell = viewHolder.view as CellNote
		cell.updateCell(note)
		cell.cellSelectedBlock = { showNoteViewController(note) }
	}

	/**
	 * The item's payload is expected to be a list of stock quote groups; tapping pushes them with
	 * the saved stock scan chart range.
	 */
	fun cellStockScanBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
		val tableItem = item as? TableItem ?: return
		val cell = viewHolder.view as CellChartPattern
		cell.labelTop.setFontSize(16.8)
		cell.labelTop.text = tableItem.title
		cell.labelBottom.text = tableItem.leftFooter
		var imageId = 0
		// Tag 7 selects the up icon and tag 8 the down icon; any other tag leaves imageId at 0.
		if (tableItem.tag == 7) {
			imageId = R.drawable.icon_set_noteworthy_up
		} else if (tableItem.tag == 8) {
			imageId = R.drawable.icon_set_noteworthy_down
		}
		cell.accessoryViewType = AccessoryViewType.Disclosure
		cell.labelTop.text = tableItem.title
		cell.labelBottom.text = tableItem.leftFooter
		cell.imageViewCross.imageView.setImage(imageId)
		// Replaces the listener on each bind so a recycled cell opens the groups of its current
		// item.
		cell.setOnClickListener {
			val viewController = StockGroupListViewController()
			viewController.chartRange = StockChartRangeType.fromInt(Setting.instance.stockScanResultChartRangeId)
			viewController.stockQuoteGroupList = tableItem.item as? MutableList<StockQuoteGroup> ?: mutableListOf()
			viewController.title = tableItem.title
			viewController.subtitle = section.title
			pushViewController(viewController)
		}
	}

	/**
	 * The cell class follows the section's own mode; in Visual mode the shared visual cell is
	 * returned instead of a new view.
	 */
	fun viewForCellStockQuote(section: TableSection): View? {
		val sectionType = SectionType.fromInt(section.typeId)
		// Any section other than Watchlist uses the futures mode; only Watchlist and Futures reach
		// this method.
		val stockListViewMode = if (sectionType == SectionType.Watchlist) stockListViewModeWatchlist else stockListViewModeFutures
		val cell: View =
			when (stockListViewMode) {
				StockListViewMode.SummaryChart -> CellStockQuote(stockQuoteChartRange, ChartViewMode.Compact)
				StockListViewMode.FullChart -> CellStockQuote(stockQuoteChartRange, ChartViewMode.Full)
				StockListViewMode.CompactChart -> CellStockQuoteCompactChart(stockQuoteChartRange)
				StockListViewMode.Board -> CellStockQuoteBoard()
				StockListViewMode.CompactBoard -> CellStockQuoteBoardCompact()
				StockListViewMode.HeatMap -> CellStockQuoteHeatmap()
				StockListViewMode.Visual -> cellVisualItemGroupView
				StockListViewMode.QuoteLine -> CellStockQuoteLine()
			}
		return cell
	}

	/**
	 * Binds by the section's current mode; single-quote modes read one quote per row, grid modes
	 * read one sublist per row.
	 */
	fun cellStockQuoteBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
		val sectionType = SectionType.fromInt(section.typeId)
		val stockListViewMode = if (sectionType == SectionType.Watchlist) stockListViewModeWatchlist else stockListViewModeFutures
		// Assigned in every branch, so showStockQuoteBlock below can be set once for every mode.
		val cell: BaseCellStockQuote
		when (stockListViewMode) {
			// Rows that are not single quotes return before any block is attached.
			StockListViewMode.SummaryChart, StockListViewMode.FullChart -> {
				val stockQuote = section.list[row] as? StockQuote ?: return
				cell = viewHolder.view as CellStockQuote
				addToStockQuoteCellDictionary(cellStockQuoteDictionaryKey(stockQuote.symbol, section.id), cell)
				applyCellStockQuoteExpand(stockQuote, cell)
				cell.updateByStockQuote(stockQuote)
				cell.toggleCellExpandBlock =  { stockQuote -> toggleStockQuoteCellExpand(cell, stockQuote, section, viewHolder.adapterPosition) }
				cell.showStockChartBlock = { showStockChartViewController(it) }
				// A recycled cell showing the expanded quote must redraw its chart and take the
				// expanded height again.
				if (stockQuote == expandedStockQuote) {
					cell.showChartView(stockQuote)
					cell.height(expandedCellHeight(cell))
					cell.requestLayout()
				}
			}
			// Grid cells are registered under every symbol in their row after dropping earlier
			// keys, so a realtime tick for any of those symbols reaches this cell.
			StockListViewMode.CompactChart -> {
				cell = viewHolder.view as CellStockQuoteCompactChart
				val stockQuoteList = section.list[row] as? MutableList<StockQuote>
				if (null != stockQuoteList) {

					// Removing by value clears every key this view held from a previous row before
					// the new row's symbols are added.
					cellStockQuoteDictionary.values.removeAll { it == cell }
					for (stockQuote in stockQuoteList) {
						cellStockQuoteDictionary[cellStockQuoteDictionaryKey(stockQuote.symbol, section.id)] = cell
					}
					cell.updateByStockQuoteList(stockQuoteList)
				}
				cell.showStockChartBlock = { showStockChartViewController(it) }
			}
			// Board, CompactBoard and HeatMap follow the same registration steps as CompactChart
			// but attach no chart block.
			StockListViewMode.Board -> {
				cell = viewHolder.view as CellStockQuoteBoard
				val stockQuoteList = section.list[row] as? MutableList<StockQuote>
				if (null != stockQuoteList) {
					cellStockQuoteDictionary.values.removeAll { it == cell }
					for (stockQuote in stockQuoteList) {
						cellStockQuoteDictionary[cellStockQuoteDictionaryKey(stockQuote.symbol, section.id)] = cell
					}
					cell.updateByStockQuoteList(stockQuoteList)
				}
			}
			StockListViewMode.CompactBoard -> {
				cell = viewHolder.view as CellStockQuoteBoardCompact
				val stockQuoteList = section.list[row] as? MutableList<StockQuote>
				if (null != stockQuoteList) {
					cellStockQuoteDictionary.values.removeAll { it == cell }
					for (stockQuote in stockQuoteList) {
						cellStockQuoteDictionary[cellStockQuoteDictionaryKey(stockQuote.symbol, section.id)] = cell
					}
					cell.updateByStockQuoteList(stockQuoteList)
				}
			}
			StockListViewMode.HeatMap -> {
				cell = viewHolder.view as CellStockQuoteHeatmap
				val stockQuoteList = section.list[row] as? MutableList<StockQuote>
				if (null != stockQuoteList) {
					cellStockQuoteDictionary.values.removeAll { it == cell }
					for (stockQuote in stockQuoteList) {
						cellStockQuoteDictionary[cellStockQuoteDictionaryKey(stockQuote.symbol, section.id)] = cell
					}
					cell.updateByStockQuoteList(stockQuoteList)
				}
			}
			// The single visual cell is refreshed from the watchlist whenever this section is
			// bound.
			StockListViewMode.Visual -> {
				cell = viewHolder.view as CellVisualItemGroupView
				updateCellVisualItemGroupView()
			}
			// One quote per row, registered like chart cells but without expansion; tapping opens
			// its detail.
			StockListViewMode.QuoteLine -> {
				cell = viewHolder.view as CellStockQuoteLine
				val stockQuote = section.list[row] as? StockQuote
				if (null != stockQuote) {
					addToStockQuoteCellDictionary(cellStockQuoteDictionaryKey(stockQuote.symbol, section.id), cell)
					cell.updateByStockQuote(stockQuote)
					cell.cellSelectedBlock = { showStockQuoteDetailViewController(stockQuote) }
				}
			}
		}
		// Set after the mode branches, so even cells whose row data failed the cast get a detail
		// handler.
		cell.showStockQuoteBlock = { showStockQuoteDetailViewController(it) }
	}
}
