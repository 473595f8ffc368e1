/*
 * Shows the current user's virtual trading funds as one table section, titled with the user's
 * name. Each row shows a fund label, its grouped amount and a relative creation date.
 */
package com.alvelia.crypto

import android.view.View

class TradingFundListViewController : TableViewController() {
    var userFundList: List<StockFund> = ArrayList()
    var tradingFundAddedBlock: (() -> Unit)? = null

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockTradingVirtualFunds, User.currentUser.name)
    }

    /**
     * Rebuilds the sections from userFundList and reloads, so callers assign the list before
     * calling it.
     */
    fun tradingInfoUpadted() {
        buildReloadTable()
    }

    override fun buildSectionList() {
        super.buildSectionList()
        buildSingleSection(userFundList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View = CellTopLeftRightBottomLeftRight()

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        (item as? StockFund)?.also { fund ->
            (viewHolder.view as CellTopLeftRightBottomLeftRight).also { cell ->
                val inAppProduct = InApp.fundInappProductByPartialIdentifier(fund.fundId)
                // A matching in-app product supplies the label. Without one, the two built-in fund
                // ids get fixed texts and any other fund shows its transaction text.
                var subtitle = inAppProduct?.subtitle ?: ""
                if (inAppProduct == null) {
                    subtitle = when {
                        (fund.fundId == "initialFund") -> Language.stockMenuVirtualTradingInitialFund
                        (fund.fundId == "rewardedFund") -> Language.stockMenuVirtualTradingRewardedFund
                        else -> fund.transaction
                    }
                }
                cell.labelTopLeft.text = subtitle
                cell.labelTopRight.text = Util.groupingNumberFormat(fund.amount)
                // Funds with an empty created date show N/A in place of a relative date.
                if (Util.isDateEmpty(fund.created)) {
                    cell.labelBottomLeft.text = "N/A"
                } else {
                    cell.labelBottomLeft.text = Util.smartDateText(fund.created)
                }
            }
        }
    }
}
