/*
 * Lets the user pick a portfolio from one group that lists every portfolio plus an aggregated
 * "[All Portfolios]" entry. viewDidLoad builds tableGroupList first and then the table, whose
 * sections buildSectionList makes from those groups. A tap hands the row's Portfolio to
 * portfolioSelectedBlock and then pops the screen unless ignorePopViewController is set.
 */
package com.alvelia.crypto

import android.view.View

class PortfolioSelectViewController: TableViewController() {
    var portfolioSelectedBlock: ((Portfolio) -> Unit)? = null
    var ignorePopViewController = false
    var portfolio = Portfolio()
    val tableGroupList = ArrayList<TableGroup>()

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockNavTitleSelectPortfolio, Language.stockPortfolio)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        buildTableGroup()
        buildReloadTable()
    }

    fun buildTableGroup() {
        // Cleared first, so calling it again does not add a second group.
        tableGroupList.clear()

        val fullPortfolioList = Portfolio.instanceAll
        val group = TableGroup()
        group.title = Language.stockMenuPortfolios

        for (portfolio in fullPortfolioList) {
            val item = TableItem()
            item.title = portfolio.name
            val list = PortfolioUtil.portfolioSymbolList(portfolio)
            // The footer shows how many symbols PortfolioUtil.portfolioSymbolList returns for the
            // portfolio.
            item.leftFooter = String.format(Language.stockFormatNumberOfStocks, list.size)
            item.item = portfolio
            group.itemList.add(item)
        }

        // The summary entry is built from all portfolios and added last, after the individual
        // ones.
        val portfolio = PortfolioUtil.summaryPortfolio(Portfolio.instanceAll)
        portfolio.name = "[All Portfolios]"
        val item = TableItem()
        item.title = "[All Portfolios]"
        item.leftFooter = "[All Portfolios]"
        item.item = portfolio
        group.itemList.add(item)

        tableGroupList.add(group)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        for (group in tableGroupList) {
            // The group's tag serves as the section type id.
            addListSection(group.tag, group.title, group.itemList as MutableList<Any>)
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellTopBottomLeftRight()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val tableItem = item as? TableItem ?: return
        val cell = viewHolder.view as CellTopBottomLeftRight

        cell.labelTop.text = tableItem.title
        cell.labelBottomLeft.text = tableItem.leftFooter
        cell.labelBottomRight.text = tableItem.rightFooter

        cell.setOnClickListener {
            // The callback runs before the pop, and the pop still happens when no callback is set.
            portfolioSelectedBlock?.let {
                val portfolio = tableItem.item as Portfolio
                it(portfolio)
            }
            if (!ignorePopViewController) {
                popViewController()
            }
        }
    }
}
