/*
 * Edits one stock screen: its name, exchange, sort order, result limit and an ordered list of
 * criteria strings, then runs it on the server and shows the matching symbols. The field catalogue
 * is fetched through the one-day API and database caches and turned into table groups plus a
 * lookup that turns criteria strings into titles. The table is rebuilt from that lookup and
 * stockScreen.criteriaList, and cellCriteriaList is kept index-aligned with that list so edits,
 * deletes and moves can find the criteria behind a cell. Every change is written back at once
 * through saveStockScreen, which also adds a new screen to the stored list and posts a change
 * notification.
 */
package com.alvelia.crypto

import android.view.View
import android.widget.TextView

class StockScreenViewController: TableViewController() {
    override fun updateNavigationTitle() {
        // Falls back to an empty title while no screen is assigned.
        val title = stockScreen?.name ?: stringEmpty
        setNavigationTitle(title, Language.stockScreener)
    }

    var stockScreen: StockScreen? = null
    /**
     * Snapshot of the screen's hashText taken when the view loads; hasUnsavedValidChange compares
     * against it.
     */
    var stockScreenHash: String = stringEmpty
    /**
     * Maps a criteria key to its display title: the bare field key for range fields, and "key:1"
     * or "key:2" for the bullish and bearish variants.
     */
    var fieldDictionary: MutableMap<String, String> = mutableMapOf()
    var fieldTableGroupList: MutableList<TableGroup> = mutableListOf()
    /**
     * One cell per criteria, in the same order as stockScreen.criteriaList, so an index found here
     * is also the index of that criteria.
     */
    var cellCriteriaList: MutableList<BaseTableViewCell> = mutableListOf()

    override fun viewDidLoad() {
        super.viewDidLoad()

        // Taken before loading starts, so the hash reflects the screen as it was opened.
        stockScreenHash = stockScreen?.hashText ?: stringEmpty
        startLoadStockScreenFieldList()
    }

    override fun popViewController() {
        if (hasUnsavedValidChange()) {
            saveStockScreen()
            super.popViewController()
        } else {
            super.popViewController()
        }
    }

    fun hasUnsavedValidChange(): Boolean {
        // With no screen there is nothing to save, so this reports no change.
        stockScreen ?: return false

        // Any difference from the load-time snapshot counts as a change, including one already
        // saved by the edit handlers.
        return stockScreenHash != stockScreen?.hashText
    }

    fun startLoadStockScreenFieldList()
    {
        // The field catalogue is read through one-day caches, so repeated calls, such as the one
        // after each criteria toggle, can be served from cache.
        val apiCache = CacheManager.appCacheOneDay
        val dbCache = SqliteCacheManager.appCacheOneDay
        val params = mutableMapOf(
                "controller" to "stock",
                "action" to "stockScreenFields"
        )

        val preRetrievingBlock = {
            showLoadingInTableFooter()
        }
        val processingBlock = { responseDictionary: Map<String, Any> ->
            val stockScreenFieldDictionary = Util.dictionaryDictionary(responseDictionary, "fieldMapping")
            populateStockScreenFieldList(stockScreenFieldDictionary)
        }
        val postRetrievingBlock = {
            this.hideLoadingInTableFooter()
        }
        // The table is rebuilt before the labels are filled, because updateSingletonCells writes
        // to labels that buildSectionList creates.
        val completionBlock = {
            buildReloadTable()
            updateSingletonCells()
        }
        CacheUtil.cachedApiResponseProcess(params, apiCache, dbCache, preRetrievingBlock, postRetrievingBlock, processingBlock, completionBlock)

    }

    /**
     * Both outputs are cleared first, so calling this again replaces the catalogue instead of
     * adding to it.
     */
    fun populateStockScreenFieldList(stockScreenFieldDictionary: Map<String, Any?>) {
        fieldDictionary.clear()
        fieldTableGroupList.clear()

        for ((sectionTypeString, sectionDictionaryObject) in stockScreenFieldDictionary) {
            // Entries that are not maps are skipped, so an unexpected section shape yields no
            // group.
            val sectionDictionary = sectionDictionaryObject as? MutableMap<String, Any> ?: continue
            val tableGroup = TableGroup()

            // Any section type other than general or indicator gets the candlestick-pattern title.
            when (sectionTypeString) {
                "general" -> tableGroup.title = Language.stockScreenGeneral
                "indicator" -> tableGroup.title = Language.stockChartIndicators
                else -> tableGroup.title = Language.stockChartCandlestickPatterns
            }

            tableGroup.position = Util.dictionaryInt(sectionDictionary, "position")

            for ((key, value) in sectionDictionary) {
                // Non-map values are skipped here, so the section's own "position" value never
                // reaches the item code.
                val itemDictionary = value as? MutableMap<String, Any> ?: continue // TableItem
                if (key == "position") {
                    continue
                }

                val stockScreenRange = Util.dictionaryString(itemDictionary, "range")
                // An item with a non-empty range becomes one range row; an item without one
                // becomes a bullish row and a bearish row.
                if (stockScreenRange.length > 0) { // range item
                    val criteria = "%s:%s".format(key, stockScreenRange)
                    val title = Util.dictionaryString(itemDictionary, "text")
                    val tableItem = TableItem()
                    tableItem.title = title
                    tableItem.item = criteria
                    // Positions are doubled so each item gets its own even slot and a bearish
                    // variant can take the odd slot after it; position 3 sorts as 6 and the next
                    // item, position 4, as 8.
                    tableItem.position = Util.dictionaryInt(itemDictionary, "position") * 2 // 2n, original position
                    tableGroup.itemList.add(tableItem)
                    // Range titles are stored under the bare key, because buildSectionList
                    // extracts that key from a "key:[from,to]" criteria before the lookup.
                    fieldDictionary[key] = title
                } else { // bullish, bearish item
                    run { // bullish
                        val criteria = "%s:%d".format(key, 1) // bullish 1 bearish 2
                        val title = Util.dictionaryString(itemDictionary, "bullish")
                        val tableItem = TableItem()
                        tableItem.title = title
                        tableItem.item = criteria
                        tableItem.position = Util.dictionaryInt(itemDictionary, "position") * 2 // 2n
                        tableGroup.itemList.add(tableItem)
                        // Bullish and bearish titles are stored under the full criteria string,
                        // which is exactly what buildSectionList looks up for non-range criteria.
                        fieldDictionary[criteria] = title
                    }

                    run { // bearish
                        val criteria = "%s:%d".format(key, 2)
                        val title = Util.dictionaryString(itemDictionary, "bearish")
                        val tableItem = TableItem()
                        tableItem.title = title
                        tableItem.item = criteria
                        // For position 3 the bullish row sorts at 6 and the bearish at 7, so the
                        // pair stays adjacent and in that order.
                        tableItem.position = Util.dictionaryInt(itemDictionary, "position") * 2 + 1 // 2n+1
                        tableGroup.itemList.add(tableItem)
                        fieldDictionary[criteria] = title
                    }
                }
            }

            // Sections with no usable items are left out of the group list.
            if (tableGroup.itemList.isNotEmpty()) {
                Util.sortListAscByPosition(tableGroup.itemList as MutableList<Any>)
                fieldTableGroupList.add(tableGroup)
            }
        }

        Util.sortListAscByPosition(fieldTableGroupList as MutableList<Any>)
    }

    fun loadScreenResult() {
        // The non-null screen is captured locally so the result handler can read its name later.
        val stockScreen = stockScreen ?: return

        // The screen is saved before the request so the stored copy matches the criteria being
        // run.
        saveStockScreen()

        // Results use much shorter caches than the field catalogue: one minute in memory and five
        // minutes in the database.
        val apiCache = CacheManager.appCacheOneMinute
        val dbCache = SqliteCacheManager.appCacheFiveMinute
        val params = mutableMapOf(
                "controller" to "stock",
                "action" to "stockScreen",
                "params" to stockScreen.toDictionary()
        )

        val preRetrievingBlock = {
            showLoadingInTableFooter()
        }
        val processingBlock = { responseDictionary: Map<String, Any> ->
            val symbolList = Util.dictionaryStringList(responseDictionary, "symbolList")
            showScreenResultStockQuoteGroupListViewController(symbolList, stockScreen.name)
        }
        val postRetrievingBlock = {
            this.hideLoadingInTableFooter()
        }
        CacheUtil.cachedApiResponseProcess(params, apiCache, dbCache, preRetrievingBlock, postRetrievingBlock, processingBlock)
    }

    fun showScreenResultStockQuoteGroupListViewController(symbolList: List<String>, title: String) {
        val vc = StockGroupListViewController()

        vc.chartRange = StockChartRangeType.FiveDay
        // Each returned symbol becomes a quote in a single group, shown with a five-day chart
        // range.
        vc.stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(StockUtil.symbolListToStockQuoteList(symbolList))
        vc.title = title
        vc.subtitle = Language.stockScreener

        pushViewController(vc)
    }

    fun showStockScreenFieldListViewController()
    {
        val stockScreen = stockScreen ?: return

        val vc = StockScreenFieldListViewController()
        vc.stockScreen = stockScreen
        // The field list shares this controller's group list instead of a copy, so it sees the
        // catalogue as last loaded.
        vc.tableGroupList = fieldTableGroupList
        // Selecting a field toggles it: a criteria already present is removed, otherwise it is
        // appended to the end, and the catalogue load then rebuilds this table.
        vc.screenFieldSelected = { criteria ->
            if (stockScreen.isCriteriaSelected(criteria))
                stockScreen.removeCriteria(criteria)
            else
                stockScreen.criteriaList.add(criteria)
            startLoadStockScreenFieldList()
        }

        pushViewController(vc)
    }

    override fun buildActionItemList(): MutableList<ActionItem> {
        val itemArray = arrayListOf<ActionItem>()
        itemArray.add(ActionItem.create(TextUtil.textPrefixAdd(Language.stockScreenCriteria), R.drawable.icon_gray_add) { showStockScreenFieldListViewController() })
        itemArray.add(ActionItem.create(TextUtil.textPrefixAdd(Language.stockScreenCriteria), R.drawable.icon_gray_remove) { toggleTableEditing() })
        itemArray.add(ActionItem.create(TextUtil.textPrefixAdd(Language.stockScreenCriteria), R.drawable.icon_gray_recycle_bin) { showRemoveAllCriteriaAlert() })
        itemArray.add(ActionItem.create(Language.stockScreenRun, R.drawable.icon_gray_rotate) { loadScreenResult() })
        return itemArray
    }

    override fun initBottomToolbar() {
        // The toolbar gives a shorter route to two of the actions: edit mode and adding criteria.
        val toolbarItemList = arrayListOf<ToolbarItem>(
                ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() },
                ToolbarItem(R.drawable.icon_gray_add) { showStockScreenFieldListViewController() }
        )
        buildBottomToolbar(toolbarItemList)
    }

    /**
     * These labels are assigned in buildSectionList and read by updateSingletonCells, so they must
     * not be read before the first table build.
     */
    lateinit var labelName: LabelView
    lateinit var labelExchange: LabelView
    lateinit var labelSortBy: LabelView
    lateinit var labelLimit: LabelView

    override fun buildSectionList() {
        super.buildSectionList()

        // Cleared before the loop below refills it, keeping it aligned with the rebuilt criteria
        // list.
        cellCriteriaList.clear()

        run { // identifier name
            val cell = CellLeftRight()
            cell.alignment = LeftRightAlignment.LongRight
            cell.accessoryViewType = AccessoryViewType.Disclosure
            cell.labelLeft.text = Language.titleName
            cell.cellSelectedBlock = { changeStockScreenName() }
            labelName = cell.labelRight

            addSingleCellSection(cell)
        }

        run { // exchange
            val cell = CellLeftRightImage()
            cell.alignment = LeftRightAlignment.LongRight
            cell.accessoryViewType = AccessoryViewType.Disclosure
            cell.labelLeft.text = Language.stockExchange
            cell.cellSelectedBlock = { showExchangeListViewController() }
            labelExchange = cell.labelRight

            addSingleCellSection(cell)
        }

        run { // sortBy
            val cell = CellLeftRight()
            cell.alignment = LeftRightAlignment.LongRight
            cell.accessoryViewType = AccessoryViewType.Disclosure
            cell.labelLeft.text = Language.orderBy
            cell.cellSelectedBlock = { showSortBySelectView() }
            labelSortBy = cell.labelRight

            addSingleCellSection(cell)
        }


        run { // limit
            val cell = CellLeftRight()
            cell.alignment = LeftRightAlignment.LongRight
            cell.accessoryViewType = AccessoryViewType.Disclosure
            cell.labelLeft.text = Language.stockScreenLimit
            cell.cellSelectedBlock = { showLimitSelectView() }
            labelLimit = cell.labelRight

            addSingleCellSection(cell)
        }

        // Each criteria gets its own section of type Criteria, which is what allows only these
        // rows to be edited and moved.
        for (criteria in stockScreen?.criteriaList ?: arrayListOf())
        {
            var cell: BaseTableViewCell?
            val rangeFiledKey = TextUtil.extractString(criteria, "(.+):\\[.+\\]")
            if (rangeFiledKey.isNotEmpty()) {
                // A key missing from the catalogue shows an empty title instead of failing.
                val title = fieldDictionary[rangeFiledKey] ?: stringEmpty
                val rangeFrom = TextUtil.extractString(criteria, ".+:\\[(.+),.+\\]")
                val rangeTo = TextUtil.extractString(criteria, ".+:\\[.+,(.+)\\]")

                // Range rows are not clickable; editing happens in the two text fields, and each
                // change rewrites the criteria through criteriaTextFieldChanged.
                val cellRangeTextField = CellRangeTextField()
                cellRangeTextField.isClickable = false
                cellRangeTextField.label.fontSize = 17.0
                (cellRangeTextField.textFieldFrom as TextView).setTextViewChanged { criteriaTextFieldChanged(rangeFiledKey, cellRangeTextField) }
                (cellRangeTextField.textFieldTo as TextView).setTextViewChanged { criteriaTextFieldChanged(rangeFiledKey, cellRangeTextField) }
                cellRangeTextField.label.text = title
                (cellRangeTextField.textFieldFrom as TextView).txt = rangeFrom
                (cellRangeTextField.textFieldTo as TextView).txt = rangeTo
                cell = cellRangeTextField
            } else {
                val title = fieldDictionary[criteria] ?: stringEmpty
                val cellLabel = CellLabel()
                cellLabel.accessoryViewType = AccessoryViewType.None
                cellLabel.isClickable = false
                cellLabel.label.text = title
                cell = cellLabel
            }
            cellCriteriaList.add(cell)
            addSingleCellSection(SectionType.Criteria.value, cell)
        }


        run { // run
            val cellButton = CellLeftRightButton()
            cellButton.preferredHeight = 100
            cellButton.separatorBottom.setHidden(true)
            cellButton.buttonLeft.text = TextUtil.textPrefixAdd(Language.stockScreenCriteria)
            cellButton.buttonLeftClickedBlock = { showStockScreenFieldListViewController() }
            cellButton.buttonRight.text = Language.stockScreenRun
            cellButton.buttonRightClickedBlock = { loadScreenResult() }
            addSingleCellSection(cellButton)
        }
    }

    enum class SectionType(val value: Int) {
        SingletonCell(0),
        Criteria(1),
        Control(2);

        companion object {
            /**
             * An unknown type id falls back to SingletonCell, which makes that section neither
             * editable nor movable.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: SingletonCell
        }

    }
    override fun viewForItemInSection(section: TableSection): View {
        // Every section here is added as a single-cell section, so its first item is the whole
        // row.
        return section.list.first() as BaseTableViewCell
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return SectionType.fromInt(section.typeId) == SectionType.Criteria
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return SectionType.fromInt(section.typeId) == SectionType.Criteria
    }

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        // Both ends must be criteria sections, so criteria can only be reordered among themselves.
        return SectionType.fromInt(sectionFrom.typeId) == SectionType.Criteria && SectionType.fromInt(sectionTo.typeId) == SectionType.Criteria
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        stockScreen ?: return
        val cell = item as? BaseTableViewCell ?: return

        // The cell's position in cellCriteriaList is also the criteria's position in the screen's
        // list, so both lists are trimmed at the same index.
        val index = cellCriteriaList.indexOf(cell)
        if (index < cellCriteriaList.size && index < stockScreen!!.criteriaList.size) {
            cellCriteriaList.removeAt(index)
            stockScreen!!.criteriaList.removeAt(index)

            saveStockScreen()
        }
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        // Each criteria has its own section, so the adapter moves nothing; the cells of the two
        // sections give the criteria indexes, and the table is rebuilt in the new order.
        val indexFrom = cellCriteriaList.indexOf(sectionFrom.list.first())
        val indexTo = cellCriteriaList.indexOf(sectionTo.list.first())
        // The criteria is taken out and reinserted; moving from index 2 to index 0 turns [a, b, c]
        // into [c, a, b].
        stockScreen!!.criteriaList.add(indexTo, stockScreen!!.criteriaList.removeAt(indexFrom))
        saveStockScreen()
        buildReloadTable()
        updateSingletonCells()
    }

    fun updateSingletonCells() {
        val stockScreen = stockScreen ?: return

        labelName.text = stockScreen.name
        labelExchange.text = StockExchange.exchangeName(stockScreen.exchange)
        labelSortBy.text = StockScreen.sortByName(stockScreen.sortBy)
        // The limit is shown as a plain integer, matching the keys offered by getLimitTextList.
        labelLimit.text = "%d".format(stockScreen.limit)
    }

    fun criteriaTextFieldChanged(rangeFiledKey: String, cell: CellRangeTextField)
    {
        val stockScreen = stockScreen ?: return
        // The cell's index locates the criteria it edits, relying on the alignment of the two
        // lists.
        val index = cellCriteriaList.indexOf(cell)
        // Both fields are read each time, so one edit rewrites the whole range; key "pe" with
        // fields "5" and "20" gives "pe:[5,20]".
        val criteria = "%s:[%s,%s]".format(rangeFiledKey, (cell.textFieldFrom as TextView).txt, (cell.textFieldTo as TextView).txt)
        stockScreen.criteriaList[index] = criteria
        saveStockScreen()
    }

    fun showExchangeListViewController() {
        val stockScreen = stockScreen ?: return

        val vc = ExchangeListViewController()
        vc.currentExchange = stockScreen.exchange
        vc.exchangeSelectedBlock = { exchange -> exchangeListViewExchangeSelected(exchange) }
        pushViewController(vc)
    }

    fun exchangeListViewExchangeSelected(selectedExchange: StockExchange) {
        val stockScreen = stockScreen ?: return
        // The exchange is stored by its name, and the exchange label is refreshed from that name
        // by updateSingletonCells.
        stockScreen.exchange = selectedExchange.name
        saveStockScreen()

        reloadTable()
    }

    fun sanitizeRangeValueText(text: String): String {
        var sanitizedText = ""
        for (c in text) {
            if ("0123456789.-KBMT".indexOf(c) != -1)
                sanitizedText += c
        }
        return sanitizedText
    }

    fun showRemoveAllCriteriaAlert()
    {
        val stockScreen = stockScreen ?: return

        showConfirmAlertMessage(Language.messageRemoveAllRecords) {
            // The list is replaced with a new empty one only after the user confirms.
            stockScreen.criteriaList = arrayListOf()
            saveStockScreen()
            buildReloadTable()
            updateSingletonCells()
        }
    }

    fun changeStockScreenName()
    {
        val stockScreen = stockScreen ?: return

        showStockScreenNameAlert(TextUtil.textConcatSpace(Language.stockScreen, Language.titleName), stockScreen.name)
    }

    fun showStockScreenNameAlert(message: String, stockScreenName: String)
    {
        val stockScreen = stockScreen ?: return

        val identifierPlaceholder = Language.stockWatchlistName
        // The callback checks the trimmed name; an empty or already-used name reopens this alert
        // with the matching message and the trimmed text prefilled, and only an accepted name is
        // applied.
        showTextFieldAlertMessage(stringEmpty, message, stockScreenName, identifierPlaceholder) { stockScreenName: String ->
            val name = stockScreenName.trim()
            when {
                name.isEmpty() -> {
                    showStockScreenNameAlert(Language.messageNameEmpty, name)
                }
                !StockWatchlist.isIdentifierUniqueInStorage(name) -> {
                    showStockScreenNameAlert(Language.messageNameUsed, name)
                }
                else -> {
                    stockScreen.name = name
                    saveStockScreen()

                    // The controller title and navigation title are updated here because
                    // updateNavigationTitle is not called on this path.
                    title = name
                    setNavigationTitle(title, Language.stockScreener)
                    buildReloadTable()
                    updateSingletonCells()
                }
            }
        }
    }

    fun saveStockScreen()
    {
        val stockScreen = stockScreen ?: return
        var stockScreenList = StockScreen.instanceAll
        // A screen missing from the stored list is new and is added; a screen already there is
        // saved where it is.
        if (-1 == stockScreenList.indexOf(stockScreen)) {
            if (!StockScreen.isIdentifierUniqueInStorage(stockScreen.name))
                // A clashing name gets " 1" appended once, so "Growth" becomes "Growth 1"; the new
                // name is not checked again.
                stockScreen.name = "%s 1".format(stockScreen.name)
            stockScreenList.add(stockScreen)
        }

        // The whole list is written out on every save, and listeners are told through the
        // "stockScreenListChanged" notification.
        StockScreen.saveInstanceAll()
        NotificationCenter.postNotification("stockScreenListChanged", null)
    }

    fun showSortBySelectView() {
        val stockScreen = stockScreen ?: return

        val vc = KeyValueSelectViewController()
        vc.optionList = getSortBySelectList()
        vc.selectedKey = stockScreen.sortBy
        vc.title = Language.stockScreenSortBy
        // The chosen key is stored as the sort order, saved, and the table reloaded to show the
        // new label.
        vc.keySelectedBlock = { key: String ->
            stockScreen.sortBy = key
            saveStockScreen()
            reloadTable()
        }
        pushViewController(vc)
    }

    fun getSortBySelectList(): List<KeyValuePair> {
        var keyValueList = mutableListOf<KeyValuePair>()

        for (sortByMapping in StockScreen.sharedSortByMappingList)
        {
            // Options follow the order of the shared sort mapping list, one key-value pair for
            // each mapping.
            ChartConfig.appendKeyValuePair(sortByMapping.key, sortByMapping.value, keyValueList)
        }

        return keyValueList
    }

    fun showLimitSelectView() {
        val stockScreen = stockScreen ?: return

        val vc = KeyValueSelectViewController()
        vc.optionList = getLimitTextList()
        vc.selectedKey = "%d".format(stockScreen.limit)
        vc.title = Language.stockScreenResultLimit
        // Keys are numeric strings, so they are turned back into an integer limit before saving.
        vc.keySelectedBlock = { key: String ->
            stockScreen.limit = TextUtil.intValue(key)
            saveStockScreen()
            reloadTable()
        }
        pushViewController(vc)
    }

    fun getLimitTextList(): List<KeyValuePair> {
        val keyValueList = mutableListOf<KeyValuePair>()

        // The limit options are fixed, and each key equals its label.
        ChartConfig.appendKeyValuePair("10", "10", keyValueList)
        ChartConfig.appendKeyValuePair("20", "20", keyValueList)
        ChartConfig.appendKeyValuePair("50", "50", keyValueList)
        ChartConfig.appendKeyValuePair("100", "100", keyValueList)
        ChartConfig.appendKeyValuePair("150", "150", keyValueList)
        ChartConfig.appendKeyValuePair("200", "200", keyValueList)

        return keyValueList
    }
}
