package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class StockSectorSummaryListProcessingBlock (
    private val completionBlock: ((List<StockSector>) -> Unit)
) : ((Map<String, Any>) -> Unit) {

    /**
     * gets list of sectors and passes it to the completion block
     * @param [responseDictionary] The dictionary returned from web api.
     */
    override fun invoke(responseDictionary: Map<String, Any>) {

        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {

            // async inherits the Main dispatcher, so parsing runs on the main thread too.
            val deferredStockSectorList = async {
                val sectorSummaryList = Util.dictionaryDictionaryList(responseDictionary, "sectorSummaryList")
                val list = StockSector.fromDictionaryList(sectorSummaryList)

                list
            }

            val stockSectorList = deferredStockSectorList.await()

            // The completion block gets the list only after parsing finishes, and it is called on
            // the main thread.
            completionBlock(stockSectorList)
        }
    }


}
