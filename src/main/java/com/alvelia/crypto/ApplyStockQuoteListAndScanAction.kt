/*
 * Callable that installs the collected chart lists on the controller and then runs its scan, the
 * same steps as the controller's group notify block.
 */
package com.alvelia.crypto

internal class ApplyStockQuoteListAndScanAction(val controller: StockScanViewController,
                                                val tempStockQuoteListList: MutableList<List<StockQuote>>): () -> Unit {
    override fun invoke() {
        controller.stockQuoteListList = tempStockQuoteListList
        controller.scanStockList()
    }
}
