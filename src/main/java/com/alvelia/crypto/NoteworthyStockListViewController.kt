/*
 * Shows the market's noteworthy stock groups. loadStockQuoteGroupList fills stockQuoteGroupList
 * from StockUtil.loadNoteworthyStockQuoteGroupList before it calls the caller's completion block.
 * Each section header gets a More accessory that pushes a deeper list, chosen by the section id.
 */
package com.alvelia.crypto

import android.view.View

class NoteworthyStockListViewController : StockGroupListViewController() {

    override fun updateNavigationTitle() {
        title = Language.stockMenuNoteworthyStocks
        subtitle = Language.stockMarket
        super.updateNavigationTitle()
    }

    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        showLoadingInTableFooter()
        StockUtil.loadNoteworthyStockQuoteGroupList { loadedStockQuoteGroupList ->
            this.stockQuoteGroupList = loadedStockQuoteGroupList
            completionBlock()
        }
    }

    override fun viewForHeaderInSection(section: TableSection): View? {
        val cell = CellSection()
        cell.accessoryViewType = AccessoryViewType.More

        // Section ids "trending" and "earning" open their own lists. Any other id, including an
        // unexpected one, opens a stock scan over the market source.
        when (section.id) {
            "trending" -> {
                cell.accessoryClickedBlock = {
                    val viewController = TrendingStockListViewController()
                    pushViewController(viewController)
                }
            }

            "earning" -> {
                cell.accessoryClickedBlock = {
                    val viewController = EarningStockListViewController()
                    pushViewController(viewController)
                }
            }

            else -> {
                cell.accessoryClickedBlock = {
                    val viewController = StockScanViewController()
                    viewController.stockScanSourceType = StockScanSourceType.Market
                    pushViewController(viewController)
                }
            }
        }
        return cell
    }
}
