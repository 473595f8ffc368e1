/*
 * Lists the saved stock screens in an editable table, grouped by exchange, and opens either a
 * screen's results or its editor. On load it registers two notification observers and builds
 * groups from the shared StockScreen.instanceAll list. A cloud setting change for the
 * "stockScreenList" key, or a "stockScreenListChanged" notification, rebuilds the groups.
 * Selecting a row requests the screen's matching symbols through a cached API call and pushes a
 * StockGroupListViewController with them. The row's image button pushes a
 * StockScreenViewController, and deleting a row removes that screen from the shared list and saves
 * it.
 */
package com.alvelia.crypto

import android.view.View

class StockScreenListViewController: TableViewController() {
    val tableGroupList = mutableListOf<TableGroup>()
    /**
     * Both observers are kept in fields so viewDidUnload can remove the same instances that
     * viewDidLoad registered; they are nulled after removal.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver { notification -> listSettingChangedInCloud(notification) }
    var notificationObserverStockScreenListChanged: NotificationObserver? = NotificationObserver { notification -> stockScreenListChanged(notification) }

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockScreen, Language.stockScreener)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        NotificationCenter.addObserver("stockScreenListChanged", notificationObserverStockScreenListChanged)
        buildTableGroup()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
        NotificationCenter.removeObserver("stockScreenListChanged", notificationObserverStockScreenListChanged)
        notificationObserverStockScreenListChanged = null
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Items that are not strings are ignored, and only the "stockScreenList" key triggers a
        // rebuild.
        val key = notification.item as? String ?: return
        if (key == "stockScreenList") {
            buildTableGroup()
        }
    }

    fun buildTableGroup() {
        // Groups are found by a linear search on exchange and appear in the order each exchange is
        // first seen. For example, screens on exchanges A, B, A give group A with two rows
        // followed by group B with one.
        tableGroupList.clear()
        for (screen in StockScreen.instanceAll) {
            var group: TableGroup? = null
            for (g in tableGroupList) {
                if (g.item == screen.exchange) {
                    group = g
                    break
                }
            }
            val item = TableItem()
            item.title = screen.name
            item.item = screen
            if (group != null) {
                group.itemList.add(item)
            } else {
                // An exchange without a known name gets a group with an empty title.
                group = TableGroup.create(StockExchange.exchangeName(screen.exchange) ?: "")
                group.itemList = mutableListOf()
                group.item = screen.exchange
                group.itemList.add(item)
                tableGroupList.add(group)
            }
        }
        buildReloadTable()
    }

    fun loadScreenResult(stockScreen: StockScreen) {
        val cacheManager = CacheManager.appCacheOneMinute
        val sqliteCacheManager = SqliteCacheManager.appCacheOneMinute
        // The screen's own dictionary goes under "params", so the response depends on its
        // exchange, sort, limit and criteria.
        val apiParam = mutableMapOf<String,Any?>(
            "controller" to "stock",
            "action" to "stockScreen",
            "params" to stockScreen.toDictionary(),
        )
        // cachedApiResponseProcess receives the footer show and hide blocks to bracket the
        // request, and dataProcess to handle the response dictionary. It is given the one-minute
        // cache managers.
        val beforeRequest = {
            showLoadingInTableFooter()
        }
        val dataProcess = { dictionary: Map<String, Any?> ->
            val symbolList = Util.dictionaryStringList(dictionary, "symbolList")
            showScreenResultStockQuoteGroupListViewController(symbolList, stockScreen.name)
            Unit
        }
        val afterRequest = {
            hideLoadingInTableFooter()
        }
        CacheUtil.cachedApiResponseProcess(apiParam, cacheManager, sqliteCacheManager, beforeRequest, afterRequest, dataProcess)
    }

    fun showScreenResultStockQuoteGroupListViewController(symbolList: List<String>, title: String) {
        val controller = StockGroupListViewController()
        // The chart range comes from the saved stockScreenResultChartRangeId setting.
        controller.chartRange = StockChartRangeType.fromInt(Setting.instance.stockScreenResultChartRangeId)
        controller.stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(StockUtil.symbolListToStockQuoteList(symbolList))
        controller.title = title
        controller.subtitle = Language.stockScreener
        pushViewController(controller)
    }

    override fun buildActionItemList(): List<ActionItem> {
        return mutableListOf(
            ActionItem.create(Language.stockAddStockScreen, R.drawable.icon_gray_add) {
                addStockScreen()
            },
            ActionItem.create(Language.stockEditStockScreen, R.drawable.icon_gray_remove) {
                toggleTableEditing()
            }
        )
    }

    override fun initBottomToolbar() {
        val toolbarItemList = mutableListOf(
            ToolbarItem(R.drawable.icon_gray_remove) {
                toggleTableEditing()
            },
            ToolbarItem(R.drawable.icon_gray_add) {
                addStockScreen()
            }
        )
        buildBottomToolbar(toolbarItemList)
    }

    fun addStockScreen() {
        var name = Language.stockNewStockScreen
        // Append an increasing number until the name is unique
        while (!StockScreen.isIdentifierUniqueInStorage(name)) {
            // The prefix drops any trailing digits and the space before them. For example, a taken
            // name "Screen 3" gives prefix "Screen" and number 4, so the next candidate is "Screen
            // 4".
            val prefix = TextUtil.extractString(name, "^(.*?)\\d*\$").trim()
            val num = TextUtil.intValue(TextUtil.extractString(name, "(\\d+)\$")) + 1
            name = String.format("%s %d", prefix, num)
        }
        // The new screen is only handed to the editor and is not added to instanceAll here. Its
        // defaults are the saved scan exchange, sorting by descending market capitalization, a
        // 100-row limit and no criteria.
        val screen = StockScreen()
        screen.name = name
        screen.exchange = Setting.instance.stockScanExchange
        screen.sortBy = "marketCapitalization.desc"
        screen.limit = 100
        screen.criteriaList = mutableListOf()
        val controller = StockScreenViewController()
        controller.stockScreen = screen
        pushViewController(controller)
    }

    fun editStockScreen(stockScreen: StockScreen) {
        val controller = StockScreenViewController()
        controller.stockScreen = stockScreen
        pushViewController(controller)
    }

    fun stockScreenListChanged(notification: Notification) {
        // buildTableGroup already calls buildReloadTable before this second reloadTable.
        buildTableGroup()
        reloadTable()
    }

    override fun buildSectionList() {
        super.buildSectionList()
        for (group in tableGroupList) {
            // Each exchange group becomes one section, with its TableItems passed as the section's
            // rows.
            addListSection(0, group.title, group.itemList as MutableList<Any>)
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        // Every row uses the same cell type with a disclosure accessory.
        val cell = CellLabelImageButton()
        cell.accessoryViewType = AccessoryViewType.Disclosure
        return cell
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Rows that are not TableItems are left unbound. The tap and button blocks are set only
        // when the item holds a StockScreen.
        val tableItem = item as? TableItem ?: return
        val cell = viewHolder.view as CellLabelImageButton
        cell.label.text = tableItem.title
        val screen = tableItem.item as? StockScreen
        if (screen != null) {
            cell.cellSelectedBlock = {
                loadScreenResult(screen)
            }
            cell.imageButtonClickedBlock = {
                editStockScreen(screen)
            }
        }
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        val tableItem = item as? TableItem ?: return
        val screen = tableItem.item as? StockScreen ?: return
        // The shared list is changed and persisted here, but tableGroupList is not rebuilt in this
        // method.
        StockScreen.instanceAll.remove(screen)
        StockScreen.saveInstanceAll()
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        // Every row can be deleted.
        return true
    }
}
