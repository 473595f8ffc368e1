/*
 * A stock group list screen specialised to commodity futures. It sets its own title and subtitle
 * before letting the base class finish the navigation title. It also replaces the data source with
 * `StockUtil`'s commodity futures group list.
 */
package com.alvelia.crypto

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//                                         CommodityFutureListViewController
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////

class CommodityFutureListViewController : StockGroupListViewController()
{
    override fun updateNavigationTitle()
    {
        // These are assigned before `super` runs, so the base update sees the commodity texts.
        title = Language.stockMenuCommodities
        subtitle = Language.stockMarket

        super.updateNavigationTitle()
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                              dataFetch
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    override fun loadStockQuoteGroupList(completionBlock : () -> Unit)
    {
        // The caller's completion runs only after `stockQuoteGroupList` holds the loaded groups.
        StockUtil.loadCommodityFutureStockQuoteGroupList() {
            stockQuoteGroupList = it
            completionBlock()
        }
    }
}
