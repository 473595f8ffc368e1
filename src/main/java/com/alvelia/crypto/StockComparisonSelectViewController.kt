/*
 * Lets the user pick what quotes or a portfolio are compared against, listing market stock indices
 * in one section and saved comparisons in another. A tap stores an id made of a kind prefix and
 * the row number, "m:<row>" for an index or "c:<row>" for a comparison, in the setting for the
 * current comparisonTarget. It then reads the matching StockComparison back, passes it to
 * stockComparisonSelectedBlock and pops. The is...Selected helpers rebuild the same id format to
 * test a row against a stored setting.
 */
package com.alvelia.crypto

import android.view.View

class StockComparisonSelectViewController: TableViewController() {

    /**
     * Called once per tap with the comparison read back from the settings, just before this
     * controller pops.
     */
    var stockComparisonSelectedBlock: ((StockComparison) -> Unit)? = null
    
    /**
     * Picks which setting a tap writes; any other target writes nothing but still reports the
     * quote-side comparison and pops.
     */
    var comparisonTarget = ComparisonTarget.StockQuote

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        this.setNavigationTitle(
            TextUtil.textPrefixSelect(Language.comparison),
            Language.comparisons
        )
    }

    fun showStockComparisonListViewController() {
        pushViewController(StockComparisonListViewController())
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // The index section comes first, and each row's position within its own section becomes
        // the number in its id.
        addListSection(Language.stockIndices, MarketStock.instanceAll as MutableList<Any>)
        addListSection(Language.comparisons, StockComparison.instanceAll as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {

        return CellLabel()
    }

    override fun cellViewBindItem(
        viewHolder: ItemViewHolder,
        item: Any,
        section: TableSection,
        row: Int
    ) {

        if (item is MarketStock) {

            // The id records position, not identity: the index in row 3 gives "m:3", which names
            // whatever index sits at row 3 later.
            val modeId = String.format("m:%d", row)

            val cellView = viewHolder.view as CellLabel

            cellView.label.text = item.title

            cellView.setOnClickListener {

                when (comparisonTarget) {
                    ComparisonTarget.StockQuote -> Setting.instance.stockQuoteComparisonId = modeId
                    ComparisonTarget.Portfolio -> Setting.instance.portfolioComparisonId = modeId
                    else -> { }
                }
                // The reported value is read back from the setting of the current target, so it is
                // the tapped choice.
                val stockComparison = if (comparisonTarget == ComparisonTarget.Portfolio) StockComparison.portfolioStockComparison else StockComparison.stockQuoteStockComparison()
                stockComparisonSelectedBlock?.invoke(stockComparison)
                popViewController()
            }

        } else {

            var stockComparison = item as StockComparison
            // Same scheme with a "c" prefix, so the comparison in row 0 gives "c:0", distinct from
            // index "m:0".
            val modeId = String.format("c:%d", row)
            val cellView = viewHolder.view as CellLabel

            cellView.label.text = stockComparison.title

            cellView.setOnClickListener {

                when (comparisonTarget) {
                    ComparisonTarget.StockQuote -> Setting.instance.stockQuoteComparisonId = modeId
                    ComparisonTarget.Portfolio -> Setting.instance.portfolioComparisonId = modeId
                    else -> { }
                }
                // Only the Portfolio target reads the portfolio comparison; every other target
                // reports the quote-side comparison.
                val stockComparison = if (comparisonTarget == ComparisonTarget.Portfolio) StockComparison.portfolioStockComparison else StockComparison.stockQuoteStockComparison()
                stockComparisonSelectedBlock?.invoke(stockComparison)
                popViewController()
            }
        }
    }

    enum class SectionType(val value: Int) {
        MarketStock(1),
        StockComparison(2);

        companion object {
            /**
             * Returns the case whose value matches, and falls back to MarketStock for any unknown
             * id, so 5 gives MarketStock.
             */
            fun fromInt(id: Int): SectionType {
                for (sectionType in SectionType.values()) {
                    if (sectionType.value == id) {
                        return sectionType
                    }
                }
                return SectionType.MarketStock
            }
        }
    }

    fun showMarketStocklistViewController() {

    }

    /**
     * The Portfolio variants test against portfolioComparisonId, and the StockQuote variants below
     * test against stockQuoteComparisonId.
     */
    fun isPortfolioMaketStockIndexSelected(index: Int): Boolean {
        return isMaketStockIndexSelected(
            index,
            Setting.instance.portfolioComparisonId
        )
    }

    fun isPortfolioStockComparisonIndexSelected(index: Int): Boolean {
        return isStockComparisonIndexSelected(
            index,
            Setting.instance.portfolioComparisonId
        )
    }

    fun isStockQuoteMaketStockIndexSelected(index: Int): Boolean {
        return isMaketStockIndexSelected(
            index,
            Setting.instance.stockQuoteComparisonId
        )
    }

    fun isStockQuoteStockComparisonIndexSelected(index: Int): Boolean {
        return isStockComparisonIndexSelected(
            index,
            Setting.instance.stockQuoteComparisonId
        )
    }

    fun isMaketStockIndexSelected(index: Int, settingValue: String): Boolean {
        val indexString = String.format("m:%d", index)
        // This is an exact string match, so index 2 matches "m:2" but not "c:2", keeping index
        // rows and comparison rows apart.
        return indexString == settingValue
    }

    fun isStockComparisonIndexSelected(index: Int, settingValue: String): Boolean {
        val indexString = String.format("c:%d", index)
        return indexString == settingValue
    }
}
