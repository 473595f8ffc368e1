/*
 * Lists upcoming IPOs in a single table section. viewDidLoad starts StockUtil.loadUpcomingIpos,
 * and its callback replaces ipoItemList and rebuilds the table; until that callback runs, the
 * table shows the empty list. Each map-shaped item is bound to a CellIpoUpcoming.
 */
package com.alvelia.crypto

import android.view.View

class IpoUpcomingListViewController : TableViewController() {

    var ipoItemList = Util.emptyDictionaryList()

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockIpoUpcomingIPOs, Language.stockIpos)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        StockUtil.loadUpcomingIpos { ipoItemList ->
            this.ipoItemList = ipoItemList
            buildReloadTable()
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()
        addListSection(ipoItemList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellIpoUpcoming()
    }

    override fun cellViewBindItem(
        viewHolder: ItemViewHolder,
        item: Any,
        section: TableSection,
        row: Int
    ) {
        // Items that are not maps return early, leaving the recycled cell as it was.
        val ipoItem = item as? MutableMap<String, Any> ?: return
        val cell = viewHolder.view as CellIpoUpcoming
        cell.updateByIpoUpcoming(ipoItem)
    }
}
