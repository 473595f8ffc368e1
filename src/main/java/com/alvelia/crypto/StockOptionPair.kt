/*
 * Groups a flat list of option quotes into one row per strike by pairing each call with the put
 * whose symbol differs only in the c/p letter. For example, "x240119c00150000" and
 * "x240119p00150000" both become "x24011900150000". Each pair fills in as quotes arrive, and the
 * result is sorted by strike.
 */
package com.alvelia.crypto

import java.util.LinkedHashMap

class StockOptionPair {
    var strikePrice: Double = 0.0
    var stockOptionCall: StockOption = StockOption()
    var stockOptionPut: StockOption = StockOption()
    var callSelected: Boolean = false
    var putSelected: Boolean = false

    companion object {
        fun buildStockOptionPair(stockOptionList: List<StockOption>) : List<StockOptionPair> {
            var stockOptionPairList: MutableList<StockOptionPair> = mutableListOf()
            val stockOptionPairMap: MutableMap<String, StockOptionPair> = LinkedHashMap()

            for (stockOption in stockOptionList) {
                // drop the call/put letter so both sides of a strike share one key
                val symbol = TextUtil.replaceString(
                        stockOption.optionSymbol.lowercase(),
                        "(\\d+)([cp])(\\d+)",
                        "\$1\$3"
                )
                // The first quote for a key sets the pair's strikePrice. A later quote with the
                // same key only overwrites its call or put slot, so a duplicate replaces the
                // earlier quote.
                var pair = stockOptionPairMap[symbol]
                if (pair == null) {
                    pair = StockOptionPair()
                    pair.strikePrice = stockOption.strikePrice
                    stockOptionPairMap[symbol] = pair
                    stockOptionPairList.add(pair)
                }

                if (stockOption.stockOptionType == StockOptionType.Call) {
                    pair.stockOptionCall = stockOption
                }
                else
                    if (stockOption.stockOptionType == StockOptionType.Put) {
                    pair.stockOptionPut = stockOption
                    }
            }
            // sortedBy is stable, so pairs with equal strikes keep their map insertion order.
            // Lists of zero or one pair are returned as built.
            if (stockOptionPairList.count() > 1) {
                stockOptionPairList = stockOptionPairList.sortedBy { it.strikePrice }.toMutableList()
            }

            return stockOptionPairList
        }
    }


}
