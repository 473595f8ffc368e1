/*
 * Shows a read-only table of stock market trading hours, extended-hours sessions and holidays. On
 * load the screen sets its title and calls reloadData, which sends a cached API request through
 * one-day cache stores and shows a footer spinner while data is fetched. The processing block
 * decodes the JSON string under "data" and rebuilds every section. Each section is tagged with a
 * SectionType value, and viewForItemInSection and cellViewBindItem both switch on that tag to
 * create and fill cells.
 */
package com.alvelia.crypto

import android.view.View

class TradingHourViewController : TableViewController() {

    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(Language.stockMenuTradingHoursHolidays, Language.stockMarket)
        reloadData()
    }

    @Suppress("UNCHECKED_CAST")
    fun buildTableViewCellSectionList(responseDictionary: Map<String, Any?>) {
        // The section list is rebuilt from scratch on each call, so processing another response
        // replaces the old sections instead of appending duplicates.
        sectionList.clear()

        // trading hours
        CellLabel().then {
            it.label.text = "Monday through Friday 9:30 a.m. to 4:00 p.m. ET."
            it.isClickable = false
            addSingleCellSection(SectionType.TradingHour.value, Language.stockTradingHours, it)
        }

        // extended hours
        addListSection(
            SectionType.ExtendedHour.value, "Extended-hours Trading", arrayListOf(
                "Pre-market trading: 4:00 a.m. to 9:30 a.m. ET.",
                "After-hours trading: 4:00 p.m. to 8:00 p.m. ET."
            ) as MutableList<Any>
        )

        // holidays
        val itemList: MutableList<KeyValuePair> = mutableListOf()
        val currentYear = Util.yearOfDate(Util.time())
        // Only the "holiday" entry whose "year" equals the current year is used; if none matches,
        // find yields null and the holidays section is still added, with an empty list.
        Util.dictionaryDictionaryList(responseDictionary, "holiday").find { item ->
            Util.dictionaryInt(item, "year") == currentYear
        }.let { dictionary ->
            if (dictionary != null) {
                Util.dictionaryDictionaryList(dictionary, "list").forEach { item ->
                    val text = Util.dictionaryString(item, "text")
                    val dateText = Util.dictionaryString(item, "dateText")
                    // Each holiday becomes a pair whose key (text) fills the left label and whose
                    // value (dateText) fills the right label when bound.
                    itemList.add(KeyValuePair(text, dateText))
                }
            }
        }
        addListSection(SectionType.ItemList.value, Language.stockHolidays, itemList as MutableList<Any>)

        // Called once, after all three sections exist, so the table redraws with the complete set.
        bindReloadTable()
    }

    fun reloadData() {
        // stock/tradingHoursHolidays
        val source = CacheManager.appCacheOneDay
        val destination = SqliteCacheManager.appCacheOneDay
        val request = mutableMapOf("controller" to "stock", "action" to "cachedData", "params" to mutableMapOf("key" to "tradingHoursHolidays"))
        CacheUtil.cachedApiResponseProcess(
            request, source, destination,
            preRetrievingBlock = { showLoadingInTableFooter() },
            postRetrievingBlock = { hideLoadingInTableFooter() },
            processingBlock = { responseDictionary ->
                val data = Util.dictionaryString(responseDictionary, "data")
                buildTableViewCellSectionList(Util.jsonDecode(data))
            },
        )
    }

    enum class SectionType(val value: Int) {
        TradingHour(1),
        ExtendedHour(2),
        ItemList(3),
        ;

        companion object {
            /**
             * Unknown ids fall back to TradingHour; for example, typeId 9 is treated as the single
             * pre-built cell section.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: TradingHour
        }
    }

    override fun viewForItemInSection(section: TableSection): View? = when (SectionType.fromInt(section.typeId)) {
        // Depends on buildTableViewCellSectionList having stored a BaseTableViewCell as the first
        // item; an empty list makes first() throw.
        SectionType.TradingHour -> section.list.first() as BaseTableViewCell
        SectionType.ExtendedHour -> CellLabel()
        SectionType.ItemList -> CellLeftRight()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) = when (SectionType.fromInt(section.typeId)) {
        // Nothing to bind, because the cell was filled when it was created.
        SectionType.TradingHour -> {}
        SectionType.ExtendedHour -> {
            section.list[row].let {
                // Rows that are not Strings are skipped silently and leave the recycled label
                // unchanged.
                if (it is String) {
                    val view = viewHolder.view as CellLabel
                    view.label.text = it
                }
            }
        }
        SectionType.ItemList -> {
            section.list[row].let {
                if (it is KeyValuePair) {
                    val key = it.key
                    val value = it.value
                    val view = viewHolder.view as CellLeftRight
                    view.isClickable = false
                    view.alignment = LeftRightAlignment.LongLeft
                    view.labelLeft.text = key
                    view.labelRight.text = value
                }
            }
        }
    }
}
