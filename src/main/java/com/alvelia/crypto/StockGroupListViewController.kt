/*
 * Shows a watch list of stock quotes grouped into table sections, with several cell layouts: one
 * quote per row, chunks of 2 to 4 quotes per row, or a single shared visual-group cell. Loading
 * runs in steps. loadStockQuoteGroupList fills stockQuoteGroupList, StockSnapshotUtil loads
 * snapshot data for the flattened quote list, and its callback sorts the groups and rebuilds the
 * table. Full and delta reloads also restart the realtime observer. Realtime quotes reach rows
 * through cellDictionary, which every bind fills, so each update finds the cells for its symbol.
 * Filtering, sorting, row expansion and the tag popup all change shared fields and then rebuild
 * the table.
 */
package com.alvelia.crypto

import android.transition.TransitionManager
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top
import yummypets.com.stevia.width

open class StockGroupListViewController : TableViewController() {

    /**
     * Working group list, possibly a filtered copy. Sections, sorting and
     * getAvailableStockQuoteList all read from it, and filterChanged replaces it with filtered
     * groups.
     */
    var stockQuoteGroupList: MutableList<StockQuoteGroup> = mutableListOf()
    /**
     * The explicit setter gets its own JVM name so it does not clash with the property's generated
     * setter after erasure. It stores a new mutable copy, so later sorting or filtering does not
     * touch the caller's list.
     */
    @JvmName("setStockQuoteGroupListValue")
    fun setStockQuoteGroupList(value: List<StockQuoteGroup>) { stockQuoteGroupList = value.toMutableList() }
    /**
     * 0 means manual order with no sorting. Values above 0 come from the sort menu and index both
     * sortFieldname and sortFieldText.
     */
    var currentSortFieldId: Int = 0
    /**
     * Reset to false (descending) when a different field is picked, and flipped when the same
     * field is picked again.
     */
    var currentSortAsending: Boolean = false
    var chartRange: StockChartRangeType = StockChartRangeType.OneDay
    /**
     * Starts from the saved setting, and changeListViewMode writes every change back to it.
     */
    var stockListViewMode = StockListViewMode.fromInt(Setting.instance.stockListViewMode)
    /**
     * Non-null only while the sort menu exists, and showSortActions uses that as its show or hide
     * toggle.
     */
    var popupMenuViewSorting: PopupMenuView? = null
    /**
     * Flipped by toggleExpandMode and saved to Setting.expandWatchList. Turning it on clears
     * expandedStockQuote.
     */
    var expandAllCells: Boolean = false
    var forceOneChartOnly: Boolean = false
    var forceCollapseAllCells: Boolean = false
    var stockQuoteListUpdatedBlock: (() -> Unit)? = null
    /**
     * Non-null while a tag popup is attached to contentView, so at most one exists at a time.
     */
    var tagSelectView: TagSelectView? = null

    /**
     * Together with selectionMode, turns a quote tap into a pick. The quote goes to this block and
     * the screen pops instead of opening details.
     */
    var stockQuoteSelectedBlock: ((StockQuote) -> Unit)? = null
    var selectionMode: Boolean = false

    /**
     * Each cell sits under at most one key, because addToCellDictionary first drops earlier
     * entries for the same cell.
     */
    val cellDictionary = mutableMapOf<String, BaseCellStockQuote>() // key: symbol or symbol:sectionId
    /**
     * At most one expanded row in the chart modes, compared with ==. Null means every row has
     * normal height.
     */
    var expandedStockQuote: StockQuote? = null
    /**
     * One shared instance that serves as the only cell in Visual mode. Its callbacks are wired
     * once in createCellVisualItemGroupView.
     */
    val cellVisualItemGroupView = CellVisualItemGroupView()
    /**
     * Does no fetching here and only runs the callback. Data then stays whatever was set through
     * the setter unless a subclass overrides this.
     */
    open fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        completionBlock()
    }
    /**
     * Pushes live quotes into cells through startRealTimeStockQuoteObserver, and is freed in
     * viewDidUnload.
     */
    val stockRealtimeUtil = StockRealtimeUtil()
    /**
     * Snapshot of the list from before the first non-empty filter. Every reload clears it, so the
     * next filter starts from freshly loaded data.
     */
    private var unfilteredStockQuoteGroupList: MutableList<StockQuoteGroup>? = null

    /**
     * Sets default titles only when no title is set yet. The sort suffix is built in a local, so
     * repeated calls never stack suffixes. For example, with field 3 descending and subtitle S,
     * the shown subtitle is "S - <price label> ↓".
     */
    override fun updateNavigationTitle() {
        if (title.isEmpty()) {
            title = Language.stockStocks
            subtitle = Language.stockMarket
        }

        var analyticSubTitle = subtitle
        if (currentSortFieldId != 0) {
            val sortingOrderSymbol = if (currentSortAsending) "↑" else "↓"
            analyticSubTitle = "%s - %s %s".format(analyticSubTitle, sortFieldText(currentSortFieldId), sortingOrderSymbol)
        }
        setNavigationTitle(title, analyticSubTitle)
    }

    override fun viewWillDisappear() {
        super.viewWillDisappear()
        // The popup is attached to contentView, so it is removed before the screen goes away.
        hideTagSelectView()
    }

    /**
     * The visual view's callbacks are wired before the first reload can bind it. The timer task
     * gets StockUtil.highPriorityRefreshInterval converted to milliseconds.
     */
    override fun viewDidLoad() {
        super.viewDidLoad()
        createCellVisualItemGroupView()
        reloadData()
        startDelayTask(fun() = timerReloadData(), StockUtil.highPriorityRefreshInterval * 1000)
    }

    override fun viewDidResume() {
        super.viewDidResume()
        // Every resume triggers a full reload, including realtime observer setup when quotes
        // exist.
        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        stockRealtimeUtil.free()
    }

    /**
     * Clears the filter snapshot, then loads groups and runs the full snapshot load in the
     * completion callback.
     */
    open fun reloadData() {
        unfilteredStockQuoteGroupList = null
        loadStockQuoteGroupList(fun() {
            startLoadDelayedStockData()
        })
    }

    /**
     * Keeps the group list as it is. It only resets chart cells to the current range and refreshes
     * snapshot data for the quotes already loaded.
     */
    fun timerReloadData() {
        resetStockQuoteItemViewDictionary()
        startLoadPartialDelayedStockData()
    }

    /**
     * Takes the old flattened list before reloading, then passes the new and old lists to
     * mergeSnapshotStockQuoteList before the partial load. The merge is skipped when nothing was
     * loaded before.
     */
    fun partialReloadData() {
        val oldStockQuoteList = getAvailableStockQuoteList()
        unfilteredStockQuoteGroupList = null

        loadStockQuoteGroupList(fun() {
            if (oldStockQuoteList.isNotEmpty()) {
                StockSnapshotUtil.mergeSnapshotStockQuoteList(getAvailableStockQuoteList(), oldStockQuoteList)
            }
            startLoadPartialDelayedStockData()
        })
    }

    /**
     * Same steps as partialReloadData, but its load callback also restarts the realtime observer.
     */
    fun partialDeltaReloadData() {
        val oldStockQuoteList = getAvailableStockQuoteList()
        unfilteredStockQuoteGroupList = null

        loadStockQuoteGroupList(fun() {
            if (oldStockQuoteList.isNotEmpty()) {
                StockSnapshotUtil.mergeSnapshotStockQuoteList(getAvailableStockQuoteList(), oldStockQuoteList)
            }
            startLoadPartialDeltaDelayedStockData()
        })
    }

    /**
     * Keeps the cell mappings and only applies the current chartRange to each registered cell and
     * resets its chart.
     */
    fun resetStockQuoteItemViewDictionary() {
        cellDictionary.forEach {
            val cell = it.value
            cell.chartRange = chartRange
            cell.resetChartView()
        }
    }

    /**
     * Drops every mapping. This is needed when the list mode changes, because the old cell objects
     * no longer match the new cell types.
     */
    fun rebuildStockQuoteItemViewDictionary() {
        cellDictionary.clear()
    }

    fun createCellVisualItemGroupView() {
        cellVisualItemGroupView.tabTitleList = StockQuote.visualItemTabList
        // The setting holds a 1-based visual type id and the tab index is 0-based. For example, id
        // 2 maps to tab 1, and picking tab 1 saves 2.
        cellVisualItemGroupView.selectedTabIndex = Setting.instance.stockQuoteVisualTypeId - 1
        cellVisualItemGroupView.tabSelectedBlock = fun(selectedTabIndex: Int) {
            Setting.instance.stockQuoteVisualTypeId = selectedTabIndex + 1
            updateCellVisualItemGroupView()
        }

        // Assumes the visual items carry a StockQuote and the groups carry a StockQuoteGroup,
        // matching what updateCellVisualItemGroupView builds.
        cellVisualItemGroupView.visualItemSelectedBlock = fun(visualItem: VisualItem) {
            val stockQuote = visualItem.item as StockQuote
            showStockQuoteDetailViewController(stockQuote)
        }

        cellVisualItemGroupView.visualItemGroupSelectedBlock = fun(visualItemGroup: VisualItemGroup) {
            val stockQuoteGroup = visualItemGroup.item as StockQuoteGroup
            showStockQuoteGroupListMapViewController(stockQuoteGroup)
        }
    }

    fun updateCellVisualItemGroupView() {
        // Wraps all current groups in one nameless parent group so the whole list converts into a
        // single visual item group.
        val stockQuoteGroup = StockQuoteGroup()
        stockQuoteGroup.groupName = stringEmpty
        stockQuoteGroup.stockQuoteGroupList = stockQuoteGroupList
        val stockQuoteVisualItemType = StockQuoteVisualItemType.fromInt(Setting.instance.stockQuoteVisualTypeId)
        val visualItemGroup = stockQuoteGroup.toVisualItemGroup(stockQuoteVisualItemType)
        cellVisualItemGroupView.visualItemGroup = visualItemGroup
        cellVisualItemGroupView.updateView()
    }

    /**
     * The cell and quote arguments are only used when opening; hiding ignores them.
     */
    fun toggleTagSelectView(cellStockQuote: CellStockQuote, stockQuote: StockQuote) {
        if (tagSelectView == null) {
            showTagSelectView(cellStockQuote, stockQuote)
        } else {
            hideTagSelectView()
        }
    }

    fun showTagSelectView(cellStockQuote: CellStockQuote, stockQuote: StockQuote) {
        createTagSelectViewIfNeeded(cellStockQuote, stockQuote)
    }

    fun hideTagSelectView() {
        if (tagSelectView != null) {
            tagSelectView?.removeFromParent()
            tagSelectView = null
        }
    }

    fun createTagSelectViewIfNeeded(cellStockQuote: CellStockQuote, stockQuote: StockQuote) {
        if (tagSelectView == null) {
            createTagSelectView(cellStockQuote, stockQuote)
        }
    }

    /**
     * The popup is 280 by 60, centred horizontally, with its top 30 above the tapped cell's
     * offsetY. Picking a tag closes the popup first and then applies the tag.
     */
    fun createTagSelectView(cellStockQuote: CellStockQuote, stockQuote: StockQuote) {
        val tagSelectView = TagSelectView()
        tagSelectView.tagList = Tag.instanceAll
        tagSelectView.selectedTagList = stockQuote.tagList

        contentView.subviews(tagSelectView)
        tagSelectView.width(280)
        tagSelectView.height(60)
        tagSelectView.centerHorizontally()
        tagSelectView.top(cellStockQuote.offsetY - 30)
        tagSelectView.updateView()

        tagSelectView.tagSelectedBlock = fun(selectedTag: Tag) {
            hideTagSelectView()
            updateStockQuoteTag(cellStockQuote, stockQuote, selectedTag)
        }

        this.tagSelectView = tagSelectView
    }

    fun updateStockQuoteTagView(cellStockQuote: CellStockQuote, stockQuote: StockQuote) {
        cellStockQuote.updateStockQuoteTag(stockQuote)
    }

    /**
     * The limit only blocks adding. With 80 or more tagged quotes, a tag the quote lacks triggers
     * the upgrade alert. A tag it already has is still toggled off, saved and redrawn.
     */
    fun updateStockQuoteTag(cellStockQuote: CellStockQuote, stockQuote: StockQuote, tag: Tag) {
        if (StockQuoteTag.countOfTaggedStockQuote >= 80 && !StockQuoteTag.tagListContainTag(stockQuote.tagList, tag)) {
            showUpgradeAlert()
        } else {
            StockQuoteTag.toggleStockQuoteTag(stockQuote, tag)
            StockQuoteTag.saveStockQuoteTagList(stockQuote)
            updateStockQuoteTagView(cellStockQuote, stockQuote)
        }
    }

    /**
     * Only action: cycle the list mode. The bottom toolbar offers the same action.
     */
    override fun buildActionItemList(): List<ActionItem> {
        val actions = mutableListOf<ActionItem>()

        actions.add(ActionItem.create(Language.stockActionChangeListMode, R.drawable.icon_gray_column) {
            changeListViewMode()
        })

        return actions
    }

    override fun shouldShowLoadingInTableFooter(): Boolean {
        return true
    }

    override fun initBottomToolbar() {
        val toolbarItems = mutableListOf<ToolbarItem>()

        toolbarItems.add(ToolbarItem(R.drawable.icon_gray_column) {
            changeListViewMode()
        })

        buildBottomToolbar(toolbarItems)
    }

    override fun internalClicked() {

    }

    /**
     * With quotes, the snapshot load runs first and its callback starts the observer, sorts and
     * rebuilds. With none, it skips loading and the observer and rebuilds directly so the empty
     * table still shows.
     */
    fun startLoadDelayedStockData() {
        if (getAvailableStockQuoteList().isNotEmpty()) {
            StockSnapshotUtil.loadStockQuoteList(getAvailableStockQuoteList(), fun() {
                startRealTimeStockQuoteObserver()
                sortStockQuoteGroupList()
                buildReloadTable()
            })
        } else {
            buildReloadTable()
        }
    }

    /**
     * Used by the timer and by partialReloadData. It refreshes and re-sorts without restarting the
     * realtime observer.
     */
    fun startLoadPartialDelayedStockData() {
        StockSnapshotUtil.loadPartialStockQuoteList(getAvailableStockQuoteList(), fun() {
            sortStockQuoteGroupList()
            buildReloadTable()
        })
    }

    fun startLoadPartialDeltaDelayedStockData() {
        StockSnapshotUtil.loadPartialStockQuoteList(getAvailableStockQuoteList(), fun() {
            startRealTimeStockQuoteObserver()
            sortStockQuoteGroupList()
            buildReloadTable()
        })
    }

    /**
     * The observer gets the current flattened list. Updates are ignored while the screen is not
     * visible. Visual mode patches one item in the shared view. Other modes update every cell
     * registered for the symbol, since one symbol can sit in several sections.
     */
    fun startRealTimeStockQuoteObserver() {
        stockRealtimeUtil.stockQuoteList = getAvailableStockQuoteList()
        stockRealtimeUtil.stockQuoteReceviedBlock = fun(stockQuote: StockQuote) {
            if (isVisible) {
                if (stockListViewMode == StockListViewMode.Visual) {
                    val stockQuoteVisualItemType = StockQuoteVisualItemType.fromInt(Setting.instance.stockQuoteVisualTypeId)
                    val visualItem = stockQuote.toVisualItem(stockQuoteVisualItemType)
                    cellVisualItemGroupView.updateViewByVisualItem(visualItem)
                } else {
                    val cellStockQuotes = cellStockQuoteListInDictionary(stockQuote)
                    for (cellStockQuote in cellStockQuotes) {
                        cellStockQuote.updateByStockQuote(stockQuote)
                    }
                }
            }
        }

        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    // Property form of getAvailableStockQuoteList that callers use; a fresh list on every read
    val availableStockQuoteList: MutableList<StockQuote>
        @JvmName("availableStockQuoteListValue") get() = getAvailableStockQuoteList()

    /**
     * Concatenates group lists in order and keeps duplicates across groups. The list is new on
     * each call, but it holds the groups' own quote objects.
     */
    fun getAvailableStockQuoteList(): MutableList<StockQuote> {
        val stockQuoteList = mutableListOf<StockQuote>()

        for (stockQuoteGroup in stockQuoteGroupList) {
            stockQuoteList.addAll(stockQuoteGroup.stockQuoteList)
        }

        return stockQuoteList
    }

    /**
     * Matches on the symbol part of each key. For example, keys "ABC" and "ABC:7" both match
     * symbol ABC, and the map keeps one cell per key.
     */
    fun cellStockQuoteListInDictionary(stockQuote: StockQuote): MutableList<BaseCellStockQuote> {
        val cellStockQuoteListInDictionary = mutableMapOf<String, BaseCellStockQuote>()

        for (cellStockQuote in cellDictionary) {
            val symbol = symbolFromDictionaryKey(cellStockQuote.key)

            if (symbol == stockQuote.symbol) {
                cellStockQuoteListInDictionary[cellStockQuote.key] = cellStockQuote.value
            }
        }

        return cellStockQuoteListInDictionary.values.toMutableList()
    }

    /**
     * Returns the text before the first colon, so "ABC:7" gives "ABC" and "ABC" stays "ABC".
     */
    fun symbolFromDictionaryKey(key: String): String {
        val symbolValue: String
        if (key.contains(":")) {
            symbolValue = key.split(":").firstOrNull() ?: key
        } else {
            symbolValue = key
        }

        return symbolValue
    }

    /**
     * For example, ("ABC", "7") gives "ABC:7" and ("ABC", null) gives "ABC". Bind passes
     * section.id, which addSection sets to the group id.
     */
    fun cellDictionaryKey(symbol: String, sectionId: String? = null): String {
        return if (sectionId != null) "%s:%s".format(symbol, sectionId) else symbol
    }

    /**
     * Visual mode uses one section with the shared view. Otherwise there is one section per group,
     * and rows are quotes or chunks. For example, 10 quotes in Board mode give rows of 3, 3, 3 and
     * 1. An empty group still adds an empty section.
     */
    override fun buildSectionList() {
        super.buildSectionList()

        if (stockListViewMode == StockListViewMode.Visual) {
            addSingleCellSection(cellVisualItemGroupView)
        } else {
            val groupSize = when (stockListViewMode) {
                StockListViewMode.CompactChart -> 2
                StockListViewMode.Board -> 3
                StockListViewMode.CompactBoard, StockListViewMode.HeatMap -> 4
                else -> 1
            }

            for (stockQuoteGroup in stockQuoteGroupList) {
                if (groupSize == 1) {
                    addSection(stockQuoteGroup, stockQuoteGroup.stockQuoteList)
                } else {
                    addSection(stockQuoteGroup, stockQuoteGroup.stockQuoteList.chunked(groupSize))
                }
            }
        }
    }

    /**
     * The section keeps the group as its item and groupId as its id. That id later becomes the
     * suffix of cellDictionary keys.
     */
    fun addSection(stockQuoteGroup: StockQuoteGroup, list: List<Any>){
        val section = TableSection.create(stockQuoteGroup.groupName, list as MutableList<Any>, ctx, sectionParameters)
        section.item = stockQuoteGroup
        section.id = stockQuoteGroup.groupId
        sectionList.add(section)
    }

    /**
     * The detail screen gets the full flattened list to switch between quotes, and replaces the
     * current pushed screen.
     */
    fun showStockQuoteDetailViewController(stockQuote: StockQuote){
        val viewController = StockQuoteDetailViewController()
        viewController.stockQuote = stockQuote
        viewController.stockQuoteSwitchList = getAvailableStockQuoteList()
        pushReplaceViewController(viewController)
    }

    fun showStockQuoteGroupListMapViewController(selectedStockQuoteGroup: StockQuoteGroup) {
        val viewController = StockQuoteGroupMapViewController()
        viewController.stockQuoteGroup = selectedStockQuoteGroup
        pushViewController(viewController)
    }

    /**
     * Each mode has one cell class. Visual always returns the shared instance, not a new view.
     */
    override fun viewForItemInSection(section: TableSection): View {
        return when (stockListViewMode) {
            StockListViewMode.SummaryChart -> CellStockQuote(chartRange, ChartViewMode.Compact)
            StockListViewMode.FullChart -> CellStockQuote(chartRange, ChartViewMode.Full)
            StockListViewMode.CompactChart -> CellStockQuoteCompactChart(chartRange)
            StockListViewMode.Board -> CellStockQuoteBoard()
            StockListViewMode.CompactBoard -> CellStockQuoteBoardCompact()
            StockListViewMode.HeatMap -> CellStockQuoteHeatmap()
            StockListViewMode.Visual -> cellVisualItemGroupView
            StockListViewMode.QuoteLine -> CellStockQuoteLine()
        }
    }

    /**
     * Registers the bound cell under its quote's key, fills it, and wires its callbacks. The
     * callbacks capture section and viewHolder, so adapterPosition is read at tap time, not at
     * bind time.
     */
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val cell = viewHolder.view as BaseCellStockQuote

        when (stockListViewMode) {
            StockListViewMode.SummaryChart, StockListViewMode.FullChart -> {
                // A row that is not a StockQuote returns early and also skips the
                // showStockQuoteBlock wiring at the end.
                val stockQuote = section.list[row] as? StockQuote ?: return
                addToCellDictionary(cellDictionaryKey(stockQuote.symbol, section.id), cell)

                val cellStockQuote = cell as CellStockQuote
                // Resets the height first, because recycled views may still carry an expanded
                // row's height.
                applyCellStockQuoteExpand(stockQuote, cellStockQuote)
                cell.updateByStockQuote(stockQuote)

                cellStockQuote.toggleCellExpandBlock = fun(stockQuote: StockQuote) {
                    toggleCellExpand(cellStockQuote, stockQuote, section, viewHolder.adapterPosition)
                }

                cell.showStockChartBlock = fun(stockQuote: StockQuote) {
                    swhoStockChartViewController(stockQuote)
                }

                cellStockQuote.tagClickedBlock = fun() {
                    toggleTagSelectView(cellStockQuote, stockQuote)
                }

                // A rebound expanded row must show its chart again and re-request layout for the
                // expanded height to take effect.
                if (stockQuote == expandedStockQuote) {
                    cellStockQuote.showChartView(stockQuote)
                    cell.height(expandedCellHeight(cellStockQuote))
                    cell.requestLayout()
                }
            }
            StockListViewMode.CompactChart -> {
                // Chunked rows hold a list of quotes produced by chunked in buildSectionList. Any
                // other row leaves the cell unfilled.
                val list = section.list[row] as? MutableList<StockQuote>

                if (list != null) {
                    for (stockQuote in list) {
                        addToCellDictionary(cellDictionaryKey(stockQuote.symbol, section.id), cell)
                    }
                    with(cell as CellStockQuoteCompactChart) {
                        updateByStockQuoteList(list)
                    }
                }

                cell.showStockChartBlock = fun(stockQuote: StockQuote) {
                    swhoStockChartViewController(stockQuote)
                }
            }
            StockListViewMode.Board -> {
                val list = section.list[row] as? MutableList<StockQuote>

                if (list != null) {
                    for (stockQuote in list) {
                        addToCellDictionary(cellDictionaryKey(stockQuote.symbol, section.id), cell)
                    }
                    with(cell as CellStockQuoteBoard) {
                        updateByStockQuoteList(list)
                    }
                }
            }
            StockListViewMode.CompactBoard -> {
                val list = section.list[row] as? MutableList<StockQuote>

                if (list != null) {
                    for (stockQuote in list) {
                        addToCellDictionary(cellDictionaryKey(stockQuote.symbol, section.id), cell)
                    }
                    with(cell as CellStockQuoteBoardCompact) {
                        updateByStockQuoteList(list)
                    }
                }
            }
            StockListViewMode.HeatMap -> {
                val list = section.list[row] as? MutableList<StockQuote>

                if (list != null) {
                    for (stockQuote in list) {
                        addToCellDictionary(cellDictionaryKey(stockQuote.symbol, section.id), cell)
                    }
                    with(cell as CellStockQuoteHeatmap) {
                        updateByStockQuoteList(list)
                    }
                }
            }
            StockListViewMode.Visual -> {
                // The cell is the shared view, so binding just rebuilds its whole visual group
                // from the current list.
                updateCellVisualItemGroupView()
            }
            StockListViewMode.QuoteLine -> {
                val stockQuote = section.list[row] as? StockQuote
                if (stockQuote != null) {
                    addToCellDictionary(cellDictionaryKey(stockQuote.symbol, section.id), cell)

                    cell.updateByStockQuote(stockQuote)

                    // Only QuoteLine rows open details on a plain row tap.
                    cell.cellSelectedBlock = fun() {
                        showStockQuoteDetailViewController(stockQuote)
                    }
                }
            }
        }

        // Set in every mode. In selectionMode it hands the quote back and pops this screen;
        // otherwise it opens details.
        cell.showStockQuoteBlock = fun(stockQuote: StockQuote) {
            if (selectionMode) {
                stockQuoteSelectedBlock?.invoke(stockQuote)
                popViewController()
            } else {
                showStockQuoteDetailViewController(stockQuote)
            }
        }
    }

    fun copyToClipboard() {

    }

    /**
     * Removes every entry already pointing at this cell before adding the new key. A recycled view
     * then stops receiving realtime updates for the quote it showed before.
     */
    fun addToCellDictionary(key: String, cellStockQuote: BaseCellStockQuote) {
        //注意至少要保存当前的cell 所以需要移除先
        val iterator = cellDictionary.entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value == cellStockQuote) {
                iterator.remove()
            }
        }

        cellDictionary[key] = cellStockQuote
    }

    /**
     * Always sets the normal height first, then the expanded height only for the expanded quote.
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
     * Compact charts use a fixed 150. Full charts derive the height from contentView width, and
     * that also resizes the cell's chart view.
     */
    fun expandedCellHeight(cellStockQuote: CellStockQuote): Int {
        val expandedCellHeight: Int
        if (cellStockQuote.chartViewMode == ChartViewMode.Compact) {
            expandedCellHeight = 150
        } else {
            expandedCellHeight = fullChartCellHeight(contentView.width, cellStockQuote)
        }
        return expandedCellHeight
    }

    /**
     * Three cases. If another row is expanded, this one grows and the old cell, looked up with
     * this row's section id, shrinks. If this row is expanded, it collapses. If none is, this row
     * expands. Taps are ignored while editing.
     */
    fun toggleCellExpand(cellStockQuote: CellStockQuote, selectedStockQuote: StockQuote, section: TableSection, position: Int) {
        if (isTableEditing) {
            return
        }

        val normalCellHeight = CellStockQuote.normalCellHeight
        val expandedCellHeight = expandedCellHeight(cellStockQuote)

        if (expandedStockQuote != null) {
            if (expandedStockQuote != selectedStockQuote) {
                //expand new cell
                cellStockQuote.height(expandedCellHeight)

                val oldCell = cellDictionary[cellDictionaryKey(expandedStockQuote?.symbol ?: stringEmpty, section.id)]
                oldCell?.height(normalCellHeight)

                expandedStockQuote = selectedStockQuote
            } else {
                //collapse same cell
                cellStockQuote.height(normalCellHeight)
                expandedStockQuote = null
            }
        } else {
            //first expand cell
            cellStockQuote.height(expandedCellHeight)
            expandedStockQuote = selectedStockQuote
        }

        // start layout transition
        TransitionManager.beginDelayedTransition(recyclerView)
        cellStockQuote.requestLayout()

        // The chart is shown only when this tap left the row expanded, not after a collapse.
        if (selectedStockQuote == expandedStockQuote) {
            cellStockQuote.showChartView(selectedStockQuote)
        }
    }

    /**
     * Chart height comes from the medium config for the width in points, plus 66 for the rest of
     * the row. For example, a 200 chart gives 266, truncated by toInt.
     */
    fun fullChartCellHeight(cellWidth: Int, cellStockQuote: CellStockQuote): Int {
        val chartConfig = ChartConfig.mediumChartConfig(chartRange)

        val chartHeight = chartConfig.flexibleChartHeight(UiUtil.toPointDouble(cellWidth))
        cellStockQuote.stockChartView.height(chartHeight)

        return (chartHeight + 66).toInt()
    }

    fun shouldShowExpandedStockQuote(stockQuote: StockQuote): Boolean {
        return expandedStockQuote != null && stockQuote == expandedStockQuote
    }

    /**
     * Empty text hands off to partialReloadData, which clears the snapshot and reloads. Otherwise
     * every filter runs against the snapshot taken on the first call, so widening the text brings
     * matches back. Groups keep their names, and empty groups remain as empty sections.
     */
    fun filterChanged(filterText: String) {
        if (filterText.isEmpty()) {
            partialReloadData()
            return
        }

        val sourceStockQuoteGroupList = unfilteredStockQuoteGroupList ?: stockQuoteGroupList
        unfilteredStockQuoteGroupList = sourceStockQuoteGroupList

        val filteredStockQuoteGroupList = mutableListOf<StockQuoteGroup>()
        for (stockQuoteGroup in sourceStockQuoteGroupList) {
            val filteredStockQuoteGroup = StockQuoteGroup()
            filteredStockQuoteGroup.groupName = stockQuoteGroup.groupName

            val filteredStockQuoteList = mutableListOf<StockQuote>()
            for (stockQuote in stockQuoteGroup.stockQuoteList) {
                // Fields are joined without separators and matched case-sensitively. With symbol
                // "ABC" and name "Abc Co", the text "CAb" matches across the join.
                var matchText = stockQuote.symbol
                if (stockQuote.name.isNotEmpty()) {
                    matchText += stockQuote.name
                }
                val stockQuoteDisplayName = StockUtil.stockQuoteDisplayName(stockQuote)
                if (stockQuoteDisplayName.isNotEmpty()) {
                    matchText += stockQuoteDisplayName
                }

                if (matchText.contains(filterText)) {
                    filteredStockQuoteList.add(stockQuote)
                }
            }
            filteredStockQuoteGroup.stockQuoteList = filteredStockQuoteList
            filteredStockQuoteGroupList.add(filteredStockQuoteGroup)
        }

        stockQuoteGroupList = filteredStockQuoteGroupList
        buildReloadTable()
    }

    fun changeChartRange() {
        val viewController = KeyValueSelectViewController()
        viewController.optionList = ChartConfig.chartRangeKeyValueList()
        viewController.selectedKey = "%d".format(chartRange.value)
        viewController.title = Language.stockActionSelectChartRange
        // Keys are range values as decimal strings, parsed back with TextUtil.intValue. After a
        // pick, the range is stored, chart cells reset and the table rebuilds.
        viewController.keySelectedBlock = fun(selectedKey: String) {
            chartRange = StockChartRangeType.fromInt(TextUtil.intValue(selectedKey))
            persistChartRangeIfNeeded()
            resetStockQuoteItemViewDictionary()
            buildReloadTable()
        }
        pushViewController(viewController)
    }

    /**
     * Does nothing here. It runs after each chart range pick.
     */
    open fun persistChartRangeIfNeeded() {

    }

    fun showBacktestingStockListViewController() {
        val viewController = BacktestingStockListViewController()
        viewController.stockQuoteList = getAvailableStockQuoteList()
        pushViewController(viewController)
    }

    fun showEarningStockListViewController(){
        val viewController = EarningStockListViewController()
        // Hands over only symbols, derived from the flattened list, so quotes in several groups
        // give repeated entries.
        viewController.symbolList = StockUtil.stockQuoteListToSymbolList(getAvailableStockQuoteList())

        pushViewController(viewController)
    }

    /**
     * Turning it on needs the premium app, while turning it off is always allowed. Enabling it
     * clears the single expanded row.
     */
    fun toggleExpandMode() {
        if (!expandAllCells && !InApp.isPremiumApp) {
            showUpgradeAlert()
            return
        }
        expandAllCells = !expandAllCells
        Setting.instance.expandWatchList = expandAllCells
        if (expandAllCells) {
            expandedStockQuote = null
        }
        buildReloadTable()
    }

    /**
     * Leaves edit mode and drops cell mappings before the mode changes, so stale cells of the old
     * type never get realtime updates. Then it saves, rebuilds, and shows the new mode name.
     */
    open fun changeListViewMode() {
        exitEditModeIfNeeded()

        rebuildStockQuoteItemViewDictionary()

        stockListViewMode = StockViewMode.nextStockListViewMode(stockListViewMode)
        Setting.instance.stockListViewMode = stockListViewMode.value
        buildReloadTable()

        showAnimatedMessage("${Language.stockListChangedListMode}: ${StockViewMode.stockListViewModeName(stockListViewMode)}")
    }

    fun customizeListViewMode() {
        pushViewController(StockViewModeViewController())
        buildReloadTable()
    }

    fun swhoStockChartViewController(stockQuote: StockQuote) {
        val viewController = StockChartViewController()
        viewController.stockQuote = stockQuote
        viewController.stockQuoteSwitchList = getAvailableStockQuoteList()

        // On phones with the portrait chart setting, the chart is pushed in portrait. Otherwise it
        // is presented.
        if (UiUtil.isPhone && Setting.instance.chartPortrait) {
            viewController.orientationPortrait = true
            pushViewController(viewController)
        } else {
            presentViewController(viewController)
        }
    }

    /**
     * Creates the menu and fades it in over 300 ms when none exists, and raises it above the
     * table.
     */
    fun showSortActions() {
        if (popupMenuViewSorting == null) {
            createPopupMenuViewSorting()
            UiUtil.showAnimatedView(popupMenuViewSorting, 300L)
            popupMenuViewSorting?.bringToFront()
        } else {
            hidePopupMenuView()
        }
    }

    fun createPopupMenuViewSorting() {
        val popupMenuView = PopupMenuView()
        // Starts fully transparent so showAnimatedView can fade it in. It is then pinned into
        // contentView with the Stevia layout DSL.
        popupMenuView.alpha = 0f
        contentView.subviews(popupMenuView)
        layout(
                0, I - popupMenuView - I, 0
        )

        popupMenuView.actionItemList = buildSortingActionItemList()
        popupMenuView.buttonCloseClicked = fun() {
            hidePopupMenuViewSorting()
        }
        popupMenuViewSorting = popupMenuView
    }

    /**
     * The reference is cleared only after the 300 ms fade-out, so during the fade showSortActions
     * still sees a menu.
     */
    fun hidePopupMenuViewSorting() {
        UiUtil.hideAnimatedView(popupMenuViewSorting, 300L, fun() {
            contentView.removeView(popupMenuViewSorting)
            popupMenuViewSorting = null
        })
    }

    /**
     * Picking field 3 twice gives descending, then ascending. Picking 0 stores no sort, so
     * sortStockQuoteGroupList keeps the loaded order. The reload sorts inside its load callback.
     */
    fun sortActionMenuClicked(selectedIndex: Int) {
        if (selectedIndex == currentSortFieldId) {
            currentSortAsending = !currentSortAsending
        } else {
            currentSortAsending = false
        }

        currentSortFieldId = selectedIndex

        persistSortingIfNeeded()
        partialReloadData()
    }

    /**
     * Sorts only for a field above 0, but always refreshes the title so the subtitle matches the
     * current sort state.
     */
    fun sortStockQuoteGroupList() {
        if (currentSortFieldId > 0) {
            val sortField = sortFieldname(currentSortFieldId)
            StockQuoteGroup.sortList(stockQuoteGroupList, sortField, currentSortAsending)
        }

        updateNavigationTitle()
    }

    /**
     * Saves the sort only when the persistent-sorting setting is on.
     */
    fun persistSortingIfNeeded() {
        if (Setting.instance.watchlistSortingPersistent) {
            Setting.instance.watchlistSortAscending = currentSortAsending
            Setting.instance.watchlistSortFieldId = currentSortFieldId
        }
    }

    /**
     * Builds items for indices 0 to 11, and each item's id returns as selectedIndex to
     * sortActionMenuClicked.
     */
    fun buildSortingActionItemList(): MutableList<ActionItem> {
        val list = mutableListOf<ActionItem>()

        for (i in 0..11) {
            list.add(ActionItem.create(i, sortFieldText(i), R.drawable.icon_gray_sort) {
                sortActionMenuClicked(it)
            })
        }

        return list
    }

    /**
     * Maps a sort index to the field name passed to StockQuoteGroup.sortList. Unknown indices fall
     * back to "symbol", and 0 never reaches sorting.
     */
    fun sortFieldname(index: Int): String {
        return when (index) {
            0 -> "symbol" //manual sort
            1 -> "symbol"
            2 -> "name"
            3 -> "lastTrade"
            4 -> "volume"
            5 -> "marketCapValue"
            6 -> "change"
            7 -> "changeInPercent"
            8 -> "afterHourChange"
            9 -> "afterHourChangeInPercent"
            10 -> "targetPercentage"
            11 -> "returnYtd"
            12 -> "return1y"
            13 -> "return6m"
            14 -> "return3m"
            else -> "symbol"
        }
    }

    /**
     * Labels use the same indices as sortFieldname and appear both in the menu and in the
     * navigation subtitle.
     */
    fun sortFieldText(index: Int): String {
        return when (index) {
            0 -> Language.stockSortNoSort //manual sort
            1 -> Language.stockSortBySymbol
            2 -> Language.stockSortByName
            3 -> Language.stockSortByPrice
            4 -> Language.stockSortByVolume
            5 -> Language.stockSortByMarketCap
            6 -> Language.stockSortByChange
            7 -> Language.stockSortByChangePercentage
            8 -> Language.stockSortByAfterHourChange
            9 -> Language.stockSortByAfterHourChangeInPercent
            10 -> Language.stockSortByTargetPercentage
            11 -> Language.stockLabelYtdReturn
            12 -> Language.stockLabel1yrReturn
            13 -> Language.stockLabel6MonthReturn
            14 -> Language.stockLabel3MonthReturn
            else -> Language.stockSortNoSort
        }
    }

    fun showStockBadgeView(){

    }
}
