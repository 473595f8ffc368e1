/*
 * Handles a scan API response by reading its "data" field as a JSON string, decoding it, building
 * the market scan table groups and passing them to completionBlock. The async block inherits
 * Dispatchers.Main, so decoding and building also run on the main thread, and completionBlock runs
 * there after await.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class MarketStockScanResponseHandler(val completionBlock: (tableDataList: List<TableGroup>) -> Unit): (Map<String, Any>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any>) {
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            val tableDataList = async {
                val dataString = Util.dictionaryString(responseDictionary, "data")
                val dataDictionary = Util.jsonDecode(dataString)
                StockScanViewController.buildMarketStockScanGroupList(dataDictionary)
            }.await()
            completionBlock(tableDataList)
        }
    }
}
