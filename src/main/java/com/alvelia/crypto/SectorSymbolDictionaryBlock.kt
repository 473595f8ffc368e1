/*
 * Hands a symbol-to-StockSector map straight to StockUtil as the sector symbol dictionary.
 */
package com.alvelia.crypto

internal object SectorSymbolDictionaryBlock : (Map<String, StockSector>) -> Unit {

    override fun invoke(sectorSymbolDictionary: Map<String, StockSector>) {

        StockUtil.setDataSectorSymbolDictionary(sectorSymbolDictionary)
    }
}
