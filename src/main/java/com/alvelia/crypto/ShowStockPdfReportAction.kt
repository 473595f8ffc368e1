/*
 * When invoked, asks the controller to show the stock PDF report.
 */
package com.alvelia.crypto

class ShowStockPdfReportAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.showStockPdfReport()
    }
}
