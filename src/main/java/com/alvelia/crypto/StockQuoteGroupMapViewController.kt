/*
 * Shows a group of crypto quotes as a resizable visual map, with a tab strip above it that
 * switches between symbol groups or watchlists. Preferences in Setting.instance drive the chosen
 * tab, the visual type and the map size. reloadData is the central path: it picks the group, sizes
 * the map, loads snapshots, starts live updates and then rebuilds the map off the main thread.
 * Live quotes from StockRealtimeUtil are pushed into the map cell one item at a time. Tapping a
 * group opens a nested controller of the same kind with that group fixed.
 */
package com.alvelia.crypto

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import yummypets.com.stevia.height

class StockQuoteGroupMapViewController : TableViewController() {
    /**
     * When set, it fixes both the navigation title and the quote group for every reload.
     */
    var initialStockQuoteGroup: StockQuoteGroup? = null
    /**
     * The group currently shown; visualMapSize and every quote list handed to other objects read
     * from it, so it must be rebuilt before either is used.
     */
    var stockQuoteGroup = StockQuoteGroup()
    var visualSymbolListType = VisualSymbolListType.System
    val stockRealtimeUtil = StockRealtimeUtil()
    val cellSymbolGroupTab = CellAutoScrollTabView()
    val cellVisualItemGroupView = CellVisualItemGroupView()


    override fun viewDidLoad() {
        super.viewDidLoad()

        val navigationTitleDefault = Language.stockMenuTopCryptos
        val navigationSubTitleDefault = Language.crypto

        val customTitle = this.initialStockQuoteGroup?.groupName
        if (customTitle != null && customTitle.length > 0) {
            // A blank or missing group name falls back to the default title.
            setNavigationTitle(customTitle, navigationSubTitleDefault)
        }
        else {
            setNavigationTitle(navigationTitleDefault, navigationSubTitleDefault)
        }
        startDelayTask({ timerReloadData() }, StockUtil.highPriorityRefreshInterval * 1000)
        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        // Releases the live quote source that reloadData started.
        stockRealtimeUtil.free()
    }

    fun getAvailableStockQuoteList(): List<StockQuote> {
        return stockQuoteGroup.getAllStockQuoteList()
    }

    fun updateCellSymbolGroupTab() {
        when (this.visualSymbolListType) {
            VisualSymbolListType.System -> {
                val tabTitleList = arrayListOf(Language.homeWidgetMajorCryptos)
                cellSymbolGroupTab.autoScrollTabView.setFillWidth(true)
                // Stored group ids are 1-based and tab indexes 0-based, so id 1 selects the first
                // tab.
                cellSymbolGroupTab.autoScrollTabView.setSelectedIndex(Setting.instance.stockQuoteVisualSymbolGroupId - 1)
                cellSymbolGroupTab.autoScrollTabView.setTabTitleList(tabTitleList)
                cellSymbolGroupTab.autoScrollTabView.setTabSelectedBlock { selectedIndex: Int, _: Int, _: Int ->

                    Setting.instance.stockQuoteVisualSymbolGroupId = selectedIndex + 1
                    reloadData()
                }
            }
            VisualSymbolListType.Watchlist -> {
                val tabTitleList = mutableListOf<String>()
                // Tab order follows the stored watchlist order, so the saved index doubles as the
                // tab position.
                StockWatchlist.getInstanceAll().forEach { stockWatchlist -> tabTitleList.add(stockWatchlist.name)}
                cellSymbolGroupTab.autoScrollTabView.setFillWidth(false)
                cellSymbolGroupTab.autoScrollTabView.setPadding(20, 20, 20, 20)
                cellSymbolGroupTab.autoScrollTabView.setSelectedIndex(Setting.instance.stockQuoteVisualWatchlistIndex)
                cellSymbolGroupTab.autoScrollTabView.setTabTitleList(tabTitleList)
                cellSymbolGroupTab.autoScrollTabView.setTabSelectedBlock { selectedIndex: Int, _: Int, _: Int ->
                    Setting.instance.stockQuoteVisualWatchlistIndex = selectedIndex
                    reloadData()
                }
            }
        }
    }

    fun createCellVisualItemGroupView() {
        cellVisualItemGroupView.tabTitleList = StockQuote.visualItemTabList
        // The stored visual type id is 1-based; id 1 selects tab 0 and a tap on tab 2 stores id 3.
        cellVisualItemGroupView.selectedTabIndex = Setting.instance.stockQuoteVisualTypeId -1
        cellVisualItemGroupView.preferredHeight = visualMapSize(Setting.instance.stockQuoteVisualSizeId)
        cellVisualItemGroupView.tabSelectedBlock = { selectedIndex: Int ->
            Setting.instance.stockQuoteVisualTypeId = selectedIndex + 1
            updateCellVisualItemGroupView()
        }

        // The cast assumes every map item wraps a StockQuote; any other item type throws.
        cellVisualItemGroupView.visualItemSelectedBlock = { visualItem: VisualItem ->
            val stockQuote = visualItem.item as StockQuote
            showStockQuoteDetailViewController(stockQuote)
        }

        cellVisualItemGroupView.visualItemGroupSelectedBlock = { visualItemGroup: VisualItemGroup ->
            val stockQuoteGroup = visualItemGroup.item as StockQuoteGroup
            showStockQuoteGroupMapViewController(stockQuoteGroup)
        }
    }

    fun updateCellVisualItemGroupView() {
        // The visual group is built on the IO dispatcher, and the view update and the hiding of
        // the loading view then run back on Main.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                val visualType = StockQuoteVisualItemType.fromInt(Setting.instance.stockQuoteVisualTypeId)
                cellVisualItemGroupView.visualItemGroup = stockQuoteGroup.toVisualItemGroup(visualType)
            }

            cellVisualItemGroupView.updateView()

            hideLoadingView()
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // Two single-cell sections are added: the tab strip first, then the map.
        updateCellSymbolGroupTab()
        addSingleCellSection(cellSymbolGroupTab)

        createCellVisualItemGroupView()
        addSingleCellSection(cellVisualItemGroupView)
    }

    /**
     * The group is built first because visualMapSize reads its quote count; the observer gets its
     * receive block before it starts, and the map is rebuilt only once snapshots are loaded.
     */
    fun reloadData() {
        showLoadingView()
        buildStockQuoteGroup()
        updateVisualMapSize(Setting.instance.stockQuoteVisualSizeId)
        StockSnapshotUtil.loadStockQuoteListOnce(getAvailableStockQuoteList()) {
            createRealTimeStockQuoteObserver()
            startRealTimeStockQuoteObserver()
            updateCellVisualItemGroupView()
        }
    }

    /**
     * When no group was passed in, this takes the chosen watchlist's symbols with the watchlist
     * list type and the top-10 crypto group otherwise. A passed-in group is reused on every
     * reload, including after a watchlist toggle.
     */
    fun buildStockQuoteGroup() {
        if (this.initialStockQuoteGroup == null && this.visualSymbolListType == VisualSymbolListType.Watchlist) {
            // getOrNull turns a stale or out-of-range watchlist index into an empty symbol list.
            this.stockQuoteGroup = StockQuoteGroup(stringEmpty, stringEmpty, StockWatchlist.getInstanceAll().getOrNull(Setting.instance.stockQuoteVisualWatchlistIndex)?.symbolList.orEmpty())
        }
        else if (this.initialStockQuoteGroup == null) {
            this.stockQuoteGroup =  StockMapping.top10CryptoStockQuoteGroup
        }
        else if (this.initialStockQuoteGroup != null){
            this.stockQuoteGroup = this.initialStockQuoteGroup!!
        }
    }

    fun startRealTimeStockQuoteObserver() {
        // The observer tracks exactly the list returned for the current group, so it has to be
        // reset after each group change.
        stockRealtimeUtil.setStockQuoteList(getAvailableStockQuoteList())
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun createRealTimeStockQuoteObserver() {
        stockRealtimeUtil.setStockQuoteReceviedBlock { receivedStockQuote: StockQuote ->
            updateRealtimeStockQuoteCellInAllSections(receivedStockQuote)
        }
    }

    /**
     * Each received quote is converted with the current visual type and handed to the map cell as
     * a single item.
     */
    fun updateRealtimeStockQuoteCellInAllSections(updatedStockQuote: StockQuote) {
        val visualType = StockQuoteVisualItemType.fromInt(Setting.instance.stockQuoteVisualTypeId)
        cellVisualItemGroupView.updateViewByVisualItem(updatedStockQuote.toVisualItem(visualType))
    }

    fun showStockQuoteDetailViewController(selectedStockQuote: StockQuote) {
        val vc = StockQuoteDetailViewController()
        vc.stockQuote = selectedStockQuote
        // The detail screen can step through the same quotes this map shows.
        vc.stockQuoteSwitchList = getAvailableStockQuoteList()
        pushReplaceViewController(vc)
    }

    fun showStockQuoteGroupMapViewController(selectedStockQuoteGroup: StockQuoteGroup) {
        val vc = StockQuoteGroupMapViewController()
        vc.stockQuoteGroup = selectedStockQuoteGroup
        // Setting the initial group makes the new controller take its title from the group and
        // keep it across reloads and list-type toggles.
        vc.initialStockQuoteGroup = selectedStockQuoteGroup
        pushViewController(vc)
    }

    fun changeToNextMapType() {
        cellVisualItemGroupView.changeToNextTab()
        UiUtil.delay(100) {
            // The tab title is read after the 100 ms delay, from whatever selectedTabIndex holds
            // at that time.
            val message = String.format("Switched to %s", cellVisualItemGroupView.tabTitleList[cellVisualItemGroupView.selectedTabIndex])
            showAnimatedMessage(message)
        }
    }

    fun toggleVisualSymbolListType() {
        if (this.visualSymbolListType == VisualSymbolListType.System) {
            this.visualSymbolListType = VisualSymbolListType.Watchlist
        }
        else {
            this.visualSymbolListType = VisualSymbolListType.System
        }
        // Tabs are rebuilt and redrawn before reloadData so their titles match the new list type.
        updateCellSymbolGroupTab()
        cellSymbolGroupTab.autoScrollTabView.reloadView()
        reloadData()
    }

    override fun buildActionItemList(): List<ActionItem> {
        val actionItemList = arrayListOf<ActionItem>()
        actionItemList.add(ActionItem.create("Decrease Map Size", R.drawable.icon_gray_zoom_out) { decreaseVisualMapSize() })
        actionItemList.add(ActionItem.create("Increase Map Size", R.drawable.icon_gray_zoom_in) { increaseVisualMapSize() })
        actionItemList.add(ActionItem.create(Language.visualItemToggleSystemWatchlist, R.drawable.icon_gray_comparison) { toggleVisualSymbolListType() })
        return actionItemList
    }

    override fun initBottomToolbar() {
        val toolbarItemList = arrayListOf<ToolbarItem>()
        toolbarItemList.add(ToolbarItem(R.drawable.icon_gray_comparison) { toggleVisualSymbolListType() })
        buildBottomToolbar(toolbarItemList)
    }

    fun increaseVisualMapSize() {
        // Without premium or rewarded access, resizing is allowed only when the stored size is 4
        // to 6; from 6 an increase reaches 7, after which both buttons show the upgrade alert.
        if (!InApp.canUsePremiumOrRewardedAd && (Setting.instance.stockQuoteVisualSizeId < 4 || Setting.instance.stockQuoteVisualSizeId > 6)) {
            showUpgradeRewardedAlert {  }
            return
        }
        // Size ids stay within 1 to 10.
        if (Setting.instance.stockQuoteVisualSizeId < 10) {
            Setting.instance.stockQuoteVisualSizeId += 1
            updateVisualMapSize(Setting.instance.stockQuoteVisualSizeId)
        }
    }

    fun decreaseVisualMapSize() {
        if (!InApp.canUsePremiumOrRewardedAd && (Setting.instance.stockQuoteVisualSizeId < 4 || Setting.instance.stockQuoteVisualSizeId > 6)) {
            showUpgradeRewardedAlert {  }
            return
        }
        if (Setting.instance.stockQuoteVisualSizeId > 1) {
            Setting.instance.stockQuoteVisualSizeId -= 1
            updateVisualMapSize(Setting.instance.stockQuoteVisualSizeId)
        }
    }

    fun updateVisualMapSize(sizeIndex: Int) {
        showLoadingView()
        // The cell height is set at once and the content is redrawn 100 ms later, under the
        // loading view.
        cellVisualItemGroupView.height(visualMapSize(sizeIndex))
        UiUtil.delay(100) {
            cellVisualItemGroupView.updateView()
            hideLoadingView()
        }
    }

    /**
     * Returns a pixel height from a 1-based size id. The base is the screen height, scaled to 48%
     * when the group has quotes. With a 2000 px screen and quotes, the base is 960, so id 1 gives
     * 480, id 2 gives 672, id 3 gives 1056, id 4 gives 1440 and id 5 gives 1728. Id 7 gives 1728 +
     * (4800 − 1728) / 5 × 2 = 2956.8, truncated to 2956.
     */
    fun visualMapSize(sizeIndex: Int): Int {
        stockQuoteGroup ?: return 0
        var mapSize = UiUtil.height.toDouble()
        if (stockQuoteGroup.stockQuoteList.size > 0) {
            mapSize *= 0.48
        }
        var maxSize = mapSize / 2
        val stepFiveSize = (1.8 * mapSize)
        val stepTenSize = 5 * mapSize
        // Ids of 1 or below keep half the base height.
        if (sizeIndex <= 1) {
            maxSize = maxSize.toDouble()
        }
        else if (sizeIndex == 2) {
            maxSize = mapSize * 0.7
        }
        else if (sizeIndex == 3) {
            maxSize = mapSize * 1.1
        }
        else if (sizeIndex == 4) {
            maxSize = mapSize * 1.5
        }
        else if (sizeIndex == 5) {
            maxSize = stepFiveSize
        }
        else {
            // sizes above 5 step linearly from 1.8x up towards 5x the base height
            maxSize = stepFiveSize + (((stepTenSize - stepFiveSize) / 5) * (sizeIndex - 5))
        }
        return maxSize.toInt()
    }

    fun timerReloadData() {
    }
}
