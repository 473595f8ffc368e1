/*
 * Shows economic calendar events as a sectioned table. The caller fills tableGroupList,
 * buildSectionList turns each group into a titled section, and each row is bound to a
 * CellEconomicEvent from its TableItem.
 */
package com.alvelia.crypto

import android.view.View

class EconomicEventListViewController : TableViewController() {

    /**
     * Must be filled before sections are built; each group becomes one section, in list order.
     */
    var tableGroupList = mutableListOf<TableGroup>()

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockEconomicCalendar, Language.stockEconomicCalendar)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
    }

    override fun buildSectionList() {
        super.buildSectionList()

        for (tableGroup in tableGroupList) {
            addListSection(tableGroup.title, tableGroup.itemList as MutableList<Any>)
        }
    }

    override fun viewForItemInSection(section: TableSection): View = CellEconomicEvent()

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // A row whose item is not a TableItem, or whose payload is not a map, is left unbound.
        val event = item as? TableItem ?: return
        val cell = viewHolder.view as CellEconomicEvent
        val economicEvent = event.item as? MutableMap<String, Any> ?: return
        cell.labelTitle.text = event.title
        cell.updateByEconomicEvent(economicEvent)
    }
}
