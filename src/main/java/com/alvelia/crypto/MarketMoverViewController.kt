/*
 * Shows market-mover groups as a table. viewDidLoad fetches the groups through
 * StockUtil.loadMarketMovers, stores them and rebuilds the table. buildSectionList turns each
 * group into a list section. cellViewBindItem fills a CellTopBottomLeftRight and, when a row's
 * item holds quote groups, opens them on tap in a StockGroupListViewController.
 */
package com.alvelia.crypto

import android.view.View

class MarketMoverViewController: TableViewController() {

    /**
     * Stays empty until the load callback runs, so any earlier build adds no group sections.
     */
    var tableGroupList: List<TableGroup> = mutableListOf()

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockMenuMarketMovers, Language.stockMenuNoteworthyStocks)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        StockUtil.loadMarketMovers { tgs ->
            tableGroupList = tgs
            buildReloadTable()
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // Each group becomes one section, in list order.
        tableGroupList.forEach { tg ->
            addListSection(tg.title, tg.itemList as MutableList<Any>)
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellTopBottomLeftRight()
    }

    override fun cellViewBindItem(
        viewHolder: ItemViewHolder,
        item: Any,
        section: TableSection,
        row: Int
    ) {
        // Rows whose item is not a TableItem are left unbound.
        val currentTableItem = (item as? TableItem) ?: return
        val cell = viewHolder.view as CellTopBottomLeftRight
        cell.labelTop.text = currentTableItem.title
        cell.labelBottomLeft.text = currentTableItem.leftFooter
        cell.labelBottomRight.text = currentTableItem.rightFooter
        cell.cellSelectedBlock = cellSelectedBlock@{
            // The item payload must be a list of quote groups. Otherwise, a tap does nothing.
            val quoteGroupList = currentTableItem.item.let { it as? MutableList<StockQuoteGroup> } ?: return@cellSelectedBlock
            val nextController = StockGroupListViewController()
            // The chart range is read from the saved setting when the row is tapped, not when it
            // is bound.
            nextController.chartRange = StockChartRangeType.fromInt(
                Setting.instance.stockScreenResultChartRangeId)
            nextController.stockQuoteGroupList = quoteGroupList
            nextController.title = currentTableItem.title
            nextController.subtitle = "Gainers / Losers - ${currentTableItem.title}"
            pushViewController(nextController)
        }
    }
}
