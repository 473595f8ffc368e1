/*
 * Groups a web api response's sector-member rows into a map from sector symbol to StockSector and
 * hands it to the completion block. Invoke launches on the main dispatcher, builds the map in an
 * async child on that same dispatcher, awaits it, and then calls the completion block.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class StockSectorSymbolDictionaryProcessingBlock (
    private val completionBlock: ((Map<String, StockSector>) -> Unit)
) : ((Map<String, Any>) -> Unit) {

    /**
     * gets list of sector members and passes a map of sector symbol to StockSector to the completion block
     * @param [responseDictionary] The dictionary returned from web api.
     */
    override fun invoke(responseDictionary: Map<String, Any>) {

        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {

            val deferredSymbolDictionary = async {
                val sectorSymbolList = Util.dictionaryDictionaryList(responseDictionary, "sectorSymbolList")
                val newSymbolDictionary = mutableMapOf<String, StockSector>()
                for(sectorSymbolMap in sectorSymbolList) {
                    val sectorKey = Util.dictionaryString(sectorSymbolMap, "sectorSymbol")
                    val symbolValue = Util.dictionaryString(sectorSymbolMap, "symbol")

                    // The first row for a sector creates its StockSector and stores it, and later
                    // rows reuse it, so rows A/X and A/Y give one entry A with symbols X and Y.
                    val stockSector = newSymbolDictionary[sectorKey] ?: StockSector()
                    if (newSymbolDictionary[sectorKey] == null) {
                        newSymbolDictionary[sectorKey] = stockSector
                    }
                    stockSector.symbolList += symbolValue

                }

                newSymbolDictionary

            }

            val newSymbolDictionary = deferredSymbolDictionary.await()

            completionBlock(newSymbolDictionary)
        }
    }


}
