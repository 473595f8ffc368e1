/*
 * Shows a pick list of watchlists and portfolios and reports the tapped row through
 * watchlistSelectedBlock before popping itself. viewDidLoad fills tableGroupList before building
 * the table, and buildSectionList turns each group into one section, so the groups must exist
 * first. Watchlist rows carry a string prefixed with "wathclist:", while portfolio rows carry the
 * bare portfolio name; that prefix is how a receiver can tell the two kinds apart.
 */
package com.alvelia.crypto

import android.view.View

class WatchlistPortfolioSelectViewController : TableViewController() {
    /**
     * Called with the tapped row's item string, or with an empty string when the item is not a
     * String; when null, a tap only closes the screen.
     */
    var watchlistSelectedBlock: ((String) -> Unit)? = null

    enum class SectionType(val value: Int) {
        Watchlist(0),
        Portfolio(1);

        companion object {
            /**
             * Unknown values fall back to Watchlist rather than failing.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Watchlist
        }
    }

    val tableGroupList = mutableListOf<TableGroup>()

    override fun updateNavigationTitle() {
        setNavigationTitle(TextUtil.textPrefixSelect(Language.stockWatchlistAndPortfolio), Language.stockWatchlistAndPortfolio)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        buildTableGroup()
        buildReloadTable()
    }

    fun buildTableGroup() {
        // Clearing first keeps a repeated build from duplicating both sections.
        tableGroupList.clear()

        // watchlist
        run {
            val watchlistList = StockWatchlist.getInstanceAll()
            tableGroupList.add(TableGroup().apply {
                itemList = mutableListOf()
                tag = SectionType.Watchlist.value
                title = Language.stockWatchlist
                watchlistList.map {
                    itemList.add(TableItem().apply {
                        title = it.name
                        leftFooter = String.format(Language.stockFormatNumberOfStocks, it.distinctSymbolList.count())
                        item = String.format("%s:%s", "wathclist", it.name)
                    })
                }
                // The aggregate row is appended after the named watchlists, so it is always the
                // last row of its group.
                itemList.add(TableItem().apply {
                    title = "[All Watchlists]"
                    leftFooter = String.format(Language.stockFormatNumberOfStocks, StockWatchlist.getAllDistinctSymbolList().count())
                    item = String.format("%s:%s", "wathclist", "[All Watchlists]")
                })
            })
        }

        // portfolio
        run {
            val portfolioList = Portfolio.getInstanceAll()
            tableGroupList.add(TableGroup().apply {
                tag = SectionType.Portfolio.value
                itemList = mutableListOf()
                title = "Portfolios"
                portfolioList.map {
                    itemList.add(TableItem().apply {
                        title = it.name
                        val symbolList = PortfolioUtil.portfolioSymbolList(it)
                        symbolList.count()
                        leftFooter = String.format(Language.stockFormatNumberOfStocks, symbolList.count())
                        item = it.name
                    })
                }
            })
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // Each group's tag (0 or 1 from SectionType) is passed as the section id; the unchecked
        // cast only retypes the list, which type erasure allows.
        tableGroupList.map { tableGroup ->
            @Suppress("UNCHECKED_CAST")
            addListSection(
                tableGroup.tag,
                tableGroup.title,
                tableGroup.itemList as MutableList<Any>
            )
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        // Every row uses this one cell type, and the cast in cellViewBindItem depends on that.
        val cell = CellTopBottomLeftRight()
        return cell
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val tableItem = item as? TableItem ?: return
        val cell = viewHolder.view as CellTopBottomLeftRight
        cell.labelTop.text = tableItem.title
        cell.labelBottomLeft.text = tableItem.leftFooter
        cell.labelBottomRight.text = tableItem.rightFooter

        cell.setOnClickListener {
            val sectionType = SectionType.fromInt(section.typeId)
            // Without premium, only rows 0 to 2 of each section can be picked: with four
            // watchlists, the fourth one (row 3) and the aggregate row (row 4) show the upgrade
            // alert instead.
            if (sectionType == SectionType.Watchlist && row >= 3 && !InApp.isPremiumApp) {
                showUpgradeAlert()
                return@setOnClickListener
            }
            if (sectionType == SectionType.Portfolio && row >= 3 && !InApp.isPremiumApp) {
                showUpgradeAlert()
                return@setOnClickListener
            }
            watchlistSelectedBlock?.invoke(tableItem.item as? String ?: "")
            popViewController()
        }
    }
}
