/*
 * Marks the selected news item as read, sets its cell's read indicator, then opens the news detail
 * screen through the controller.
 */
package com.alvelia.crypto

class MarkNewsReadAndShowDetailAction(private val selectedStockQuoteNews:StockQuoteNews, private val cellReadTopBottomLeftRight:CellReadTopBottomLeftRight, private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        StockQuoteNews.markStockQuoteNewsAsRead(selectedStockQuoteNews)
        cellReadTopBottomLeftRight.updateReadIndicator(true)
        controller.showStockQuoteNewsDetailViewController(selectedStockQuoteNews)
    }
}
